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
        // Field 0 is ignored; a missing field 1 throws IndexOutOfBoundsException, while MAC and
        // password become null when absent.
        var ssid = splitFields[1]
        var mac = splitFields.getOrNull(3)
        var password = splitFields.getOrNull(4)
        //format SSID
        ssid = ssid.trim { it <= ' ' }
        // A 12-character SSID is grouped 4-4-4, e.g. "ABCDEFGHIJKL" becomes "ABCD-EFGH-IJKL".
        if (ssid.length == 12) {
            ssid = "${ssid.substring(0, 4)}-${ssid.substring(4, 8)}-${ssid.substring(8)}"
        }
        mac = mac?.trim { it <= ' ' }
        password = password?.trim { it <= ' ' }

        Log.i(TAG, "Connection TAG content : $ssid;$mac")
        return ConnectionInputContent(ssid, mac, password, "WPA")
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
