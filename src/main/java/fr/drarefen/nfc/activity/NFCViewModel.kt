/*
 * Carries the scan title and parser across the activity launch as a Parcelable and judges each
 * scanned text. handleContent checks the text with the parser and reports to contract. Only title
 * and parser are parceled, so the receiving activity must set contract after unparceling.
 */
package fr.drarefen.nfc.activity

import android.os.Parcel
import android.os.Parcelable
import fr.drarefen.parser.parser.Parser
import java.io.Serializable

class NFCViewModel<T : Parcelable> : Parcelable {

    lateinit var contract: NFCContract<T>
    lateinit var title: String
    lateinit var parser: Parser<T>

    constructor()

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()!!
        // Reads the fields in the order writeToParcel writes them: title, then parser.
        @Suppress("UNCHECKED_CAST")
        parser = parcel.readSerializable() as Parser<T>
    }

    fun handleContent(content: String) {
        if(parser.hasCorrectBarcode(content)){
            contract.onNFCSuccess(parser.parse(content))
        } else {
            contract.onNFCError()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // Any parser that does not implement Serializable makes this cast throw.
        parcel.writeSerializable(parser as Serializable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NFCViewModel<*>> {
        override fun createFromParcel(parcel: Parcel): NFCViewModel<*> {
            // The type argument does not survive the parcel, so callers cast the result back
            // unchecked.
            return NFCViewModel<Parcelable>(parcel)
        }

        override fun newArray(size: Int): Array<NFCViewModel<*>?> {
            return arrayOfNulls(size)
        }
    }

}
