/*
 * Holds nine string fields for a device and makes it a Parcelable, reading the fields back in the
 * order writeToParcel writes them. The nested Type enum stores, for each format, one regex
 * fragment per field plus a shared suffix pattern. It also collects eight of those fragments into
 * an ordered patterns array.
 */
package fr.drarefen.parser.models

import android.os.Parcel
import android.os.Parcelable

data class ZigBeeDevice(
    val eui48: String,
    val eui64: String,
    val installCode: String,
    val deviceId: String,
    val pinCode: String,
    val industrialReference: String,
    val manufacturerCode: String,
    val familyId: String,
    val patternSuffix: String
) : Parcelable {

    /**
     * The !! makes a null string in any of the nine slots throw here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(eui48)
        parcel.writeString(eui64)
        parcel.writeString(installCode)
        parcel.writeString(deviceId)
        parcel.writeString(pinCode)
        parcel.writeString(industrialReference)
        parcel.writeString(manufacturerCode)
        parcel.writeString(familyId)
        parcel.writeString(patternSuffix)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ZigBeeDevice> {
        override fun createFromParcel(parcel: Parcel): ZigBeeDevice {
            return ZigBeeDevice(parcel)
        }

        override fun newArray(size: Int): Array<ZigBeeDevice?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each constant gives each field a fragment with one capture group for its value. An empty
     * string leaves that field without a pattern.
     */
    enum class Type(
        val eui48: String,
        val eui64: String,
        val installCode: String,
        val deviceId: String,
        val pinCode: String,
        val industrialReference: String,
        val manufacturerCode: String,
        val familyId: String,
        val patternSuffix: String
    ) {
        UNKNOWN(
            eui48 = "",
            eui64 = "",
            installCode = "",
            deviceId = "",
            pinCode = "",
            industrialReference = "",
            manufacturerCode = "",
            familyId = "",
            patternSuffix = ""
        ),
        /**
         * Because the group is lazy, the pattern eui=(.*?)(&|\Z) applied to eui=ABC&zic=42
         * captures ABC. It stops at the first & rather than the last.
         */
        SOMFY(
            eui48 = "",
            eui64 = "eui=(.*?)",
            installCode = "zic=(.*?)",
            deviceId = "1220di=(.*?)",
            pinCode = "1220bpc=(.*?)",
            industrialReference = "1220ir=(.*?)",
            manufacturerCode = "",
            familyId = "",
            patternSuffix = "(&|\\Z)"
        ),
        /**
         * The suffix escapes $ because $ is a regex anchor. So a literal $ ends a value, as do %
         * and the end of input.
         */
        ZIGBEE_DOTDOT(
            eui48 = "B:(.*?)",
            eui64 = "Z:(.*?)",
            installCode = "I:(.*?)",
            deviceId = "D:(.*?)",
            pinCode = "P:(.*?)",
            industrialReference = "",
            manufacturerCode = "M:(.*?)",
            familyId = "F:(.*?)",
            patternSuffix = "(\\$|%|\\Z)"
        );

        /**
         * Lists eight fragments in field order, from eui48 to familyId. patternSuffix is left out.
         */
        val patterns: Array<String> = arrayOf(
            eui48,
            eui64,
            installCode,
            deviceId,
            pinCode,
            industrialReference,
            manufacturerCode,
            familyId
        )
    }
}
