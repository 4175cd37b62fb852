/*
 * Extension functions that build View animations: circular reveal and hide, fades, scale pulses,
 * and size, position, rotation and margin changes, plus YoYo techniques, resource animations and
 * keyboard shortcuts. Most return an unstarted Animator, so the caller adds listeners or combines
 * them before calling start. unreveal, the YoYo helpers and playAnimation run on their own. Size
 * and margin helpers rewrite layoutParams on every frame, while the rest drive view properties
 * directly.
 */
package fr.drarefen.extensions.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils

import androidx.annotation.AnimRes
import androidx.core.view.ViewCompat

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

import fr.drarefen.extensions.animator.addOnEndAnimation
import fr.drarefen.extensions.context.dp2px
import fr.drarefen.extensions.context.hideKeyboard
import fr.drarefen.extensions.context.showKeyboard

import kotlin.math.hypot
import kotlin.math.max

// Falls back to a fade-in when the view is not attached to a window yet
inline fun View.reveal(centerX: Int, centerY: Int): Animator {
    visibility = View.VISIBLE
    return if (isAttachedToWindow) {
        // The radius goes past the diagonal. For 100x100 it is hypot(110, 100) ≈ 148.7, times 1.1
        // ≈ 163.5 px, so the circle still covers the whole view when the center is at a corner.
        ViewAnimationUtils.createCircularReveal(this, centerX, centerY, 0.0f, hypot(width * 1.1, height.toDouble()).toFloat() * 1.1f).apply {
            duration = 400L
        }
    } else {
        // The fade-in is returned unstarted, like the reveal, so callers start either branch the
        // same way.
        fadeIn()
    }
}

inline fun View.reveal(centerX: Int, centerY: Int, width: Int = this.width, height: Int = this.height): Animator {
    visibility = View.VISIBLE
    // For a detached view this overload returns an animator from 0 to 1 that changes nothing.
    // Listeners the caller adds still fire, and the view, already made visible above, appears at
    // once.
    val circularReveal = if (ViewCompat.isAttachedToWindow(this)) {
        // The end radius is the diagonal of the given size: 300x400 gives 500, enough to cover the
        // view from a corner.
        ViewAnimationUtils.createCircularReveal(this, centerX, centerY, 0.0f, hypot(width.toDouble(), height.toDouble()).toFloat())
    } else {
        ValueAnimator.ofInt(0, 1)
    }
    // Set after the branch so the 400 ms applies to the fallback too.
    circularReveal.duration = 400L
    return circularReveal
}

inline fun View.unreveal(centerX: Int, centerY: Int) {
    // Starts at once from max(width, height), e.g. 300 for a 300x200 view. From a corner that is
    // less than the 360 px diagonal, so the far corner is clipped from the first frame.
    ViewAnimationUtils.createCircularReveal(this, centerX, centerY, max(width, height).toFloat(), 0f).apply {
        interpolator = AccelerateDecelerateInterpolator()
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // INVISIBLE rather than GONE keeps the view's layout space, so a later reveal
                // doesn't shift siblings.
                visibility = View.INVISIBLE
            }
        })
        start()
    }
}

inline fun View.fadeIn() = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).apply {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
            visibility = View.VISIBLE
            // Alpha is zeroed here rather than at creation, so the view is untouched until the
            // caller starts the animator.
            alpha = 0f
        }
    })
}

inline fun View.fadeOut() = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f).apply {
    addOnEndAnimation {
        // Alpha is restored to 1 after hiding, so showing the view later by visibility alone
        // doesn't leave it transparent.
        visibility = View.GONE
        alpha = 1f
    }
}

inline fun View.displayTechnique(techniques: Techniques, duration: Long, delay: Long = 0L, callback: YoYo.AnimatorCallback? = null) {
    YoYo.with(techniques)
            .duration(duration)
            .delay(delay)
            .onStart { visibility = View.VISIBLE; callback?.call(it) }
            .playOn(this)
}
inline fun View.hideTechnique(techniques: Techniques, duration: Long, delay: Long = 0L, callback: YoYo.AnimatorCallback? = null) {
    YoYo.with(techniques)
            .duration(duration)
            .delay(delay)
            .onEnd { visibility = View.INVISIBLE; callback?.call(it) }
            .playOn(this)
}

// A duration of -1 keeps the one defined in the animation resource
inline fun View.playAnimation(@AnimRes id: Int, duration: Long = -1L, delay: Long = 0L) {
    // Handler() binds to the calling thread's Looper, so this must be called from a thread that
    // has one, normally the main thread. The view is shown only when the delay expires.
    Handler().postDelayed({
        this.visibility = View.VISIBLE
        val anim = AnimationUtils.loadAnimation(context, id)
        if(duration != -1L) anim.duration = duration
        this.startAnimation(anim)
    }, delay)
}

inline fun View.bounce(): Animator = AnimatorSet().apply {
    // Each axis goes from the current scale up to 1.2 and back to 1 within the set's 200 ms, so an
    // already scaled view still ends at 1.
    val sx = ObjectAnimator.ofFloat(this@bounce, "scaleX", scaleX, 1.2f, 1f)
    val sy = ObjectAnimator.ofFloat(this@bounce, "scaleY", scaleY, 1.2f, 1f)
    duration = 200L
    playTogether(sx, sy)
}

inline fun View.bounceInversed(): Animator = AnimatorSet().apply {
    // Same shape as bounce, but dipping to 0.8.
    val sx = ObjectAnimator.ofFloat(this@bounceInversed, "scaleX", scaleX, 0.8f, 1f)
    val sy = ObjectAnimator.ofFloat(this@bounceInversed, "scaleY", scaleY, 0.8f, 1f)
    duration = 200L
    playTogether(sx, sy)
}

inline fun View.scaleTo(to: Float): Animator = AnimatorSet().apply {
    // Starting from the current scale lets an interrupted scaleTo continue without a jump.
    val sx = ObjectAnimator.ofFloat(this@scaleTo, "scaleX", scaleX, to)
    val sy = ObjectAnimator.ofFloat(this@scaleTo, "scaleY", scaleY, to)
    duration = 200L
    playTogether(sx, sy)
}

inline fun View.alphaTo(to: Float): Animator = ObjectAnimator.ofFloat(this@alphaTo, View.ALPHA, alpha, to).apply {
    duration = 200L
}

inline fun View.expand(height: Int): Animator {
    // The target is in dp: 100 at density 2.0 becomes 200 px. The animation starts from the
    // current measured height in px.
    val dpHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), this.resources.displayMetrics)
    return ValueAnimator.ofFloat(this.height.toFloat(), dpHeight).apply {
        addUpdateListener {
            // Reassigning layoutParams, not just mutating it, makes the view request a new layout
            // on each frame.
            layoutParams = layoutParams.apply {
                this.height = (it.animatedValue as Float).toInt()
            }
        }
    }
}

/**
 * Ends at height 0 but leaves visibility unchanged.
 */
inline fun View.collapse(): Animator = ValueAnimator.ofFloat(this.height.toFloat(), 0f).apply {
    addUpdateListener {
        layoutParams = layoutParams.apply {
            this.height = (it.animatedValue as Float).toInt()
        }
    }
}

inline fun View.rotate(to: Float): Animator = ObjectAnimator.ofFloat(this, View.ROTATION, this.rotation, to)
inline fun View.rotateX(to: Float): Animator = ObjectAnimator.ofFloat(this, View.ROTATION_X, this.rotationX, to)
inline fun View.showKeyboard() = context.showKeyboard(this)
inline fun View.hideKeyboard() = context.hideKeyboard(this)

/**
 * Unlike expand, the target here is already in pixels.
 */
inline fun View.heightTo(to: Int): Animator = ValueAnimator.ofFloat(this.height.toFloat(), to.toFloat()).apply {
    addUpdateListener {
        layoutParams = layoutParams.apply {
            this.height = (it.animatedValue as Float).toInt()
        }
    }
}

inline fun View.widthTo(to: Int): Animator = ValueAnimator.ofFloat(this.width.toFloat(), to.toFloat()).apply {
    addUpdateListener {
        layoutParams = layoutParams.apply {
            this.width = (it.animatedValue as Float).toInt()
        }
    }
}

inline fun View.xTo(to: Float) = ObjectAnimator.ofFloat(this, View.X, this.x, to)
inline fun View.yTo(to: Float) = ObjectAnimator.ofFloat(this, View.Y, this.y, to)

/**
 * Only the frame moves during the animation. Writing right - left into layoutParams.width keeps
 * the new size when the parent lays out again.
 */
inline fun View.leftTo(to: Int) = ObjectAnimator.ofInt(this, "left", this.left, to).addOnEndAnimation {
    layoutParams = layoutParams.apply {
        this.width = right - left
    }
}

inline fun View.rightTo(to: Int) = ObjectAnimator.ofInt(this, "right", this.right, to).addOnEndAnimation {
    layoutParams = layoutParams.apply {
        this.width = right - left
    }
}

/**
 * The cast throws ClassCastException unless the layout params are MarginLayoutParams. The target
 * is in dp, converted by dp2px, and ofInt makes animatedValue an Int.
 */
inline fun View.marginTopTo(top: Float): Animator = ValueAnimator.ofInt((layoutParams as ViewGroup.MarginLayoutParams).topMargin, context.dp2px(top).toInt()).apply {
    addUpdateListener {
        layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = it.animatedValue as Int
        }
    }
}

/**
 * Same rules as marginTopTo, applied to marginStart.
 */
inline fun View.marginStartTo(start: Float): Animator = ValueAnimator.ofInt((layoutParams as ViewGroup.MarginLayoutParams).marginStart, context.dp2px(start).toInt()).apply {
    addUpdateListener {
        layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = it.animatedValue as Int
        }
    }
}
