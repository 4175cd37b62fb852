/*
 * Holds the scanner screen's settings and turns raw barcodes into parsed results. The builder
 * fills the fields, and the model reaches the activity as a Parcelable. There handleQRCode checks
 * each detected barcode with parser and reports to contract. Only the settings and the parser are
 * parceled. contract has to be assigned on the receiving side before any barcode is handled.
 */
package fr.drarefen.qrcode.activity

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import com.google.android.gms.vision.barcode.Barcode

import fr.drarefen.parser.parser.Parser

class QRViewModel<T : Parcelable>() : Parcelable {

    lateinit var contract: QRContract<T>

    lateinit var noQRCode: String

    lateinit var title: String

    /**
     * A value of -1 means "not set". The builder's init replaces color but leaves textColor and
     * errorLabel at -1.
     */
    var color = -1

    var textColor = -1

    var errorLabel = -1

    var isTablet = false

    lateinit var parser: Parser<T>

    var isScanningBarcode: Boolean = false
        private set

    var isSuccess: Boolean = false
        private set

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every value that follows. isTablet is stored as an int, 1 for true and 0
     * for false.
     */
    constructor(parcel: Parcel) : this() {
        noQRCode = parcel.readString()!!
        title = parcel.readString()!!
        color = parcel.readInt()
        textColor = parcel.readInt()
        errorLabel = parcel.readInt()
        isTablet = parcel.readInt() != 0
        parser = parcel.readSerializable() as Parser<T>
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(noQRCode)
        parcel.writeString(title)
        parcel.writeInt(color)
        parcel.writeInt(textColor)
        parcel.writeInt(errorLabel)
        parcel.writeInt(if (isTablet) 1 else 0)
        // The parser goes last, through Java serialization, and the constructor casts it back to
        // Parser<T> without a type check.
        parcel.writeSerializable(parser)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QRViewModel<*>> {
        override fun createFromParcel(parcel: Parcel): QRViewModel<*> {
            // Type arguments are erased at runtime, so building the model with Parcelable as T
            // reads the same data for any caller.
            return QRViewModel<Parcelable>(parcel)
        }

        override fun newArray(size: Int): Array<QRViewModel<*>?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Checks a scanned barcode with the parser and notifies the contract,
     * ignoring new barcodes while one is being handled.
     */
    fun handleQRCode(barcode: Barcode?) {
        Log.d("BARCODE", "RAWVALUE: ${barcode?.rawValue}")
        when {
            // A null barcode or a null raw value is dropped. While isScanningBarcode is true,
            // every later barcode is ignored.
            barcode == null || barcode.rawValue == null -> return
            isScanningBarcode -> return
        }

        // The flag is set before parsing, so repeated detections of the same code are not
        // processed twice. It is cleared only on failure; after a success it stays true, so at
        // most one result reaches the contract.
        isScanningBarcode = true

        isSuccess = parser.hasCorrectBarcode(barcode.rawValue)

        when {
            isSuccess -> contract.onScanSuccess(parser.parse(barcode.rawValue))
            else -> {
                isScanningBarcode = false
                contract.onScanError()
            }
        }
    }

}
