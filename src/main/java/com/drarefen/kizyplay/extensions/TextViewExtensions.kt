/*
 * Builds an unstarted animator that fades a TextView out, sets the new text resource when the
 * fade-out ends, then fades it back in; the caller must start it.
 */
package com.drarefen.kizyplay.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView

/**
 * Switch text
 *
 * @param newText New text
 */
fun TextView.switchText(newText: Int): Animator {
    val animatorSet = AnimatorSet()
    val fadeIn = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)
    val fadeOut = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f)
    fadeOut.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            setText(newText)
        }
    })
    // Playing them in sequence makes the text change while the view is fully transparent.
    animatorSet.playSequentially(fadeOut, fadeIn)

    return animatorSet
}
