/*
 * Builds the configuration for a QR scanning screen and launches that screen for a result. Each
 * Builder owns one QRViewModel: the init block fills it with default texts and a main color, and
 * the chainable setters then overwrite fields one at a time. show() puts the model into an Intent
 * extra named "viewModel" and starts QRActivity with REQUEST_QR, and the screen sends the scanned
 * value back under EXTRA_BARCODE_CONTENT.
 */
package fr.drarefen.qrcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import fr.drarefen.extensions.context.color
import fr.drarefen.parser.parser.Parser
import fr.drarefen.qrcode.activity.QRActivity
import fr.drarefen.qrcode.activity.QRViewModel

object QRCode {

    const val EXTRA_BARCODE_CONTENT = "extra_barcode_content"

    /**
     * Request code passed to startActivityForResult, so the caller's result handler can tell this
     * scan's reply apart from its other results.
     */
    const val REQUEST_QR = 51
    const val RESULT_NO_QR = 52



    /**
     * When fragment is given, the result is delivered to that fragment; otherwise context has to
     * be an Activity for show() to launch anything.
     */
    class Builder<T : Parcelable>(val context: Context, val fragment: Fragment? = null) {

        private val qrViewModel = QRViewModel<T>()

        /**
         * The defaults are set here so the lateinit strings already hold values when writeToParcel
         * reads them, even if no setter is called.
         */
        init {
            qrViewModel.noQRCode = context.getString(R.string.no_qr_code)
            qrViewModel.title = context.getString(R.string.scan)
            qrViewModel.color = context.color(R.color.white)
        }

        fun title(@StringRes resId: Int): Builder<T> {
            qrViewModel.title = context.getString(resId)
            return this
        }

        fun title(text: String): Builder<T> {
            qrViewModel.title = text
            return this
        }

        fun setNoQRCode(@StringRes resId: Int): Builder<T> {
            qrViewModel.noQRCode = context.getString(resId)
            return this
        }

        fun setNoQRCode(text: String): Builder<T> {
            qrViewModel.noQRCode = text
            return this
        }

        fun parser(parser: Parser<T>): Builder<T> {
            qrViewModel.parser = parser
            return this
        }

        fun errorQR(@StringRes resId: Int): Builder<T> {
            qrViewModel.errorLabel = resId
            return this
        }

        fun isTablet(isTablet: Boolean): Builder<T> {
            qrViewModel.isTablet = isTablet
            return this
        }

        fun mainColor(@ColorRes resId: Int): Builder<T> {
            qrViewModel.color = context.color(resId)
            return this
        }

        fun textColor(@ColorRes resId: Int): Builder<T> {
            qrViewModel.textColor = context.color(resId)
            return this
        }

        /**
         * The fragment takes precedence over the context; with no fragment and a context that is
         * not an Activity, nothing is started and the call returns without any error.
         */
        fun show() {
            val intent = Intent(context, QRActivity::class.java).apply { putExtra("viewModel", qrViewModel) }

            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_QR)
            } else if (context is Activity) {
                context.startActivityForResult(intent, REQUEST_QR)
            }
        }

    }
}
