package com.drarefen.kizyplay.activities.zwaveexclusion

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.google.android.material.snackbar.Snackbar
import com.drarefen.kizyplay.R

/**
 * On animation start set the animation to the error one.
 * On animation end stop the ripple animation, play the error animation.
 * If there is an error, display it in a snackBar.
 */
class ZWaveExclusionActivitySwitchToErrorModeClosure(
    private val activity: ZWaveExclusionActivity,
    private val error: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator?) {
        activity.endImage.setAnimation(R.raw.error)
    }

    override fun onAnimationEnd(animation: Animator?) {
        activity.ripple.stopRippleAnimation()
        activity.endImage.playAnimation()

        // Zero means no message resource, so no snackbar is shown.
        if (error != 0) {
            with(
                Snackbar.make(
                    activity.root,
                    error,
                    Snackbar.LENGTH_INDEFINITE
                )) {
                // The snackbar stays until the user taps OK, which returns the screen to INIT
                // before dismissing it.
                setAction(android.R.string.ok) {
                    activity.switchToStep(ZWaveExclusionActivity.Step.INIT)
                    dismiss()
                }.show()
            }
        }
    }
}
