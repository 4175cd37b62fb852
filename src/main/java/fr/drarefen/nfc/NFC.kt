/*
 * Launches the NFC scan screen. Callers check for an adapter with hasNFC, configure a Builder with
 * a title and a Parser, then call show. show parcels an NFCViewModel into an intent and starts
 * NFCActivity for a result under REQUEST_NFC; the parsed value comes back under
 * EXTRA_BARCODE_CONTENT.
 */
package fr.drarefen.nfc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Parcelable
import fr.drarefen.nfc.activity.NFCActivity
import fr.drarefen.nfc.activity.NFCViewModel
import fr.drarefen.parser.parser.Parser

object NFC {

    val REQUEST_NFC: Int = 102
    val EXTRA_BARCODE_CONTENT: String = "extra_barcode_content"
    const val MIME_TEXT_PLAIN = "text/plain"

    fun hasNFC(context: Context): Boolean =
            NfcAdapter.getDefaultAdapter(context) != null

    class Builder<T : Parcelable>(private val activity: Activity) {

        private val viewModel: NFCViewModel<T> = NFCViewModel()

        init {
            viewModel.title = activity.getString(R.string.scan)
        }

        fun title(resId: Int): Builder<T> {
            viewModel.title = activity.getString(resId)
            return this
        }

        fun title(text: String): Builder<T> {
            viewModel.title = text
            return this
        }

        fun parser(parser: Parser<T>): Builder<T> {
            viewModel.parser = parser
            return this
        }

        fun show() {
            val intent = Intent(activity, NFCActivity::class.java)
            // The view model is written to the parcel when the activity starts, so parser must
            // have been set and must be Serializable, or writeToParcel throws.
            intent.putExtra("viewModel", viewModel)
            activity.startActivityForResult(intent, REQUEST_NFC)
        }
    }
}
