package fr.drarefen.parser.parser

import fr.drarefen.parser.models.RTNDevice

class RTNParser : Parser<RTNDevice>() {

    override fun parse(content: String): RTNDevice {
        val rawValue = content.split(" ")

        // Each token is "key%value"; only the value after the first '%' is kept, in fixed order
        // name, manufacturer, year.
        val deviceName = rawValue[0].split("%")[1]
        val manufacturerCode = rawValue[1].split("%")[1]
        val year = rawValue[2].split("%")[1]

        return RTNDevice(deviceName, manufacturerCode, year)
    }

    override fun hasCorrectBarcode(rawValue: String): Boolean {
        val splitRawValue = rawValue.split(" ")
        // Exactly three space-separated tokens, each with exactly one '%', so parse can index
        // [0..2] and [1] safely.
        if (splitRawValue.size != 3) return false
        splitRawValue.forEach {
            if (it.split("%").size != 2) return false
        }
        return true
    }
}
