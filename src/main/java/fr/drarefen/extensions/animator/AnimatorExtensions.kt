/*
 * Infix helpers that configure an Animator and return that same Animator, so settings chain in one
 * expression, e.g. anim addOnEndAnimation { } setStartDelayExt 100L.
 */
package fr.drarefen.extensions.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.animation.Interpolator

/**
 * The member addListener takes precedence over this extension, so the inner call registers the
 * listener rather than recursing.
 */
infix fun Animator.addListener(listener: Animator.AnimatorListener) = apply { addListener(listener) }

infix fun Animator.addOnEndAnimation(callback: () -> Unit) = apply {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            callback()
        }
    })
}

infix fun Animator.addOnStartAnimation(callback: () -> Unit) = apply {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            callback()
        }
    })
}

infix fun Animator.setInterpolatorExt(interpolator: Interpolator) = apply { this.interpolator = interpolator }

infix fun Animator.setStartDelayExt(delay: Long) = apply { startDelay = delay }
