/*
 * Binding adapters for a LottieAnimationView. They start playback or stop and rewind it, tint from
 * a color resource, and set progress directly or animated. Others load a named animation file,
 * loop forever and add animator listeners.
 */
package fr.drarefen.binding

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

@BindingAdapter("playAnimation")
fun playAnimation(animation: LottieAnimationView, shouldPlay: Boolean) {
    if (shouldPlay) animation.playAnimation()
    else {
        animation.cancelAnimation()
        // Rewinds to the first frame so a stopped animation does not freeze midway.
        animation.progress = 0f
    }
}

@BindingAdapter("lottieColorFilter")
fun setLottieColorFilter(animationView: LottieAnimationView, @ColorRes colorRes: Int) {
    animationView.setColorFilter(ContextCompat.getColor(animationView.context, colorRes))
}

@BindingAdapter("lottieProgress", "animLottieProgress")
fun setLottieProgress(animationView: LottieAnimationView, progress: Float, animate: Boolean) {
    if (animate) {
        // Progress is bound in percent and divided by 100 for Lottie's 0 to 1 range; 50 becomes
        // 0.5, reached from the current progress over 600 ms while decelerating.
        val animator = ValueAnimator.ofFloat(animationView.progress, progress / 100)
        animator.duration = 600
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { animationView.progress = (it.animatedValue as Float) }
        animator.start()
    } else {
        animationView.progress = progress / 100
    }
}

@BindingAdapter("animationFile")
fun setAnimationFile(animationView: LottieAnimationView, animationFile: String) {
    // An empty name is skipped, keeping whatever animation is loaded.
    if (animationFile.isEmpty()) return
    animationView.setAnimation(animationFile)
}

@BindingAdapter("lottieLoop")
fun setLottieLoop(animationView: LottieAnimationView, shouldLoop: Boolean) {
    // False leaves the repeat count as it was rather than resetting it.
    if (shouldLoop) animationView.repeatCount = LottieDrawable.INFINITE
}

@BindingAdapter("listener")
fun setListener(view: LottieAnimationView, listener: Animator.AnimatorListener) {
    // Listeners are added, so repeated binds accumulate them.
    view.addAnimatorListener(listener)
}
