/*
 * Shows failure feedback on the scanner screen and then lets scanning resume. The red border and
 * the faded-in animation layout are applied at once, while a 1500 ms animator plays the Lottie
 * scan animation.
 */
package fr.drarefen.qrcode.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

import com.daimajia.androidanimations.library.Techniques

import fr.drarefen.extensions.context.color
import fr.drarefen.extensions.views.displayTechnique
import fr.drarefen.extensions.views.hideTechnique
import fr.drarefen.qrcode.R

internal class QRActivityOnScanErrorClosure(private val activity: QRActivity<*>): Runnable {

    override fun run() {
        activity.scanLottieView.setAnimation(R.raw.scan_qr_code)
        // Sets the Lottie view's progress from 0 to 1 by hand over 1500 ms, so the error state
        // lasts exactly that long.
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500)
        valueAnimator.addUpdateListener { animation ->
            activity.scanLottieView.progress = animation.animatedValue as Float
        }
        // Adding an AnimatorListener to the ValueAnimator to handle the end of the animation
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Runs only after the 1500 ms have passed, and resets the detection flag together
                // with the white border and the faded-out layout.
                activity.detectedBarcode = false
                activity.scanAnimationLayout.hideTechnique(Techniques.FadeOut, 400)
                activity.scanActivityScanView.setBorderColor(activity.color(android.R.color.white))
            }
        })
        valueAnimator.start()

        // These run right after start(), so the error state is visible for the whole time the
        // animation plays.
        activity.scanAnimationLayout.displayTechnique(Techniques.FadeIn, 400)
        activity.scanActivityScanView.setBorderColor(activity.color(R.color.red))
    }
}
