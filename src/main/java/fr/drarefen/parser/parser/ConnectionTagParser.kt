package fr.drarefen.parser.parser

import android.util.Log
import fr.drarefen.parser.models.ConnectionInputContent

/**
 * Parser for connection tags.
 * Fields are separated by ';'
 */
class ConnectionTagParser: Parser<ConnectionInputContent>() {

    override fun parse(content: String): ConnectionInputContent {
        // Need to throw IndexOutOfBoundsException if invalid format
        val splitFields = content.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Field 0 is ignored; a missing field 1 throws IndexOutOfBoundsException, while SSID and
        // password become null when absent.
        var boxPin = splitFields[1]
        var ssid = splitFields.getOrNull(3)
        var password = splitFields.getOrNull(4)
        //format box PIN
        boxPin = boxPin.trim { it <= ' ' }
        // A 12-character box PIN is grouped 4-4-4, e.g. "ABCDEFGHIJKL" becomes "ABCD-EFGH-IJKL".
        if (boxPin.length == 12) {
            boxPin = "${boxPin.substring(0, 4)}-${boxPin.substring(4, 8)}-${boxPin.substring(8)}"
        }
        ssid = ssid?.trim { it <= ' ' }
        password = password?.trim { it <= ' ' }

        Log.i(TAG, "Connection TAG content : $boxPin;$ssid")
        return ConnectionInputContent(boxPin, ssid, password, "WPA")
    }

    override fun hasCorrectBarcode(rawValue: String): Boolean {
        val splitFields = rawValue.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Accepts 3 to 5 fields after trailing empty ones are dropped, and field 1 must be exactly
        // 14 characters untrimmed.
        return splitFields.size in 3..5 && splitFields[1].length == 14
    }

    companion object {
        private val TAG = ConnectionTagParser::class.java.simpleName
    }
}
