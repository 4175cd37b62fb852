/*
 * When the current Lottie animation ends, this listener swaps the view to the error animation and
 * replays it from the start.
 */
package com.drarefen.kizyplay.activities.register.smartkiz.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.drarefen.kizyplay.R

class BoxBlinkFragmentErrorStepClosure internal constructor(private val icon: LottieAnimationView) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // Detaching first stops the end of the error animation from running this listener again.
        icon.removeAllAnimatorListeners()
        icon.setAnimation(R.raw.error)
        icon.cancelAnimation()
        icon.progress = 0F
        icon.playAnimation()
    }
}
