package com.drarefen.kizyplay.extensions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Scale the current view up to full size or down to zero with animation.
 */
fun View.scaleView(up: Boolean = true): Animator {
    val fullScale = 1f
    val zeroScale = 0f
    val animatorSet = AnimatorSet()
    // Each animation starts from the current scale, so reversing partway through does not jump.
    val scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, this.scaleX, if (up) fullScale else zeroScale)
    val scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, this.scaleY, if (up) fullScale else zeroScale)
    animatorSet.playTogether(scaleX, scaleY)

    // The animator is not started here.
    return animatorSet
}
