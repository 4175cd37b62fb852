/*
 * Plays the success animation, then returns the scanned content to whoever started QRActivity. The
 * success image bounces in over 400 ms, and its callback schedules a further 800 ms wait before
 * the result is sent.
 */
package fr.drarefen.qrcode.activity

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Parcelable

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

import fr.drarefen.extensions.views.displayTechnique
import fr.drarefen.qrcode.QRCode

internal class QRActivityAnimateSuccessClosure(private val activity: QRActivity<*>, private val content: Parcelable?): Runnable {

    override fun run() {
        activity.scanActivitySuccessImageview.run {
            displayTechnique(Techniques.BounceIn, 400, callback = object: YoYo.AnimatorCallback {
                override fun call(animator: Animator?) {
                    // Posting to the main looper's Handler runs setResult and finish on the UI
                    // thread, about 1200 ms after run() starts.
                    Handler(Looper.getMainLooper()).postDelayed({
                        val intent = Intent().apply { putExtra(QRCode.EXTRA_BARCODE_CONTENT, content as Parcelable) }
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }, 800)
                }
            })
        }
    }
}
