/*
 * Carries a device's mac, id and type strings and makes them a Parcelable, so Android can pass the
 * object between components.
 */
package fr.drarefen.parser.models

import android.os.Parcel
import android.os.Parcelable

data class RTNDevice(val mac: String, val id: String, val type: String) : Parcelable {

    /**
     * Reads the three strings in the same order writeToParcel writes them. If either side is
     * reordered, the fields come back swapped. A null read throws because of the !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mac)
        parcel.writeString(id)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RTNDevice> {
        override fun createFromParcel(parcel: Parcel): RTNDevice {
            return RTNDevice(parcel)
        }

        override fun newArray(size: Int): Array<RTNDevice?> {
            return arrayOfNulls(size)
        }
    }
}
