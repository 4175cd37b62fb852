package fr.drarefen.parser.parser

import fr.drarefen.parser.models.ZigBeeDevice
import fr.drarefen.parser.models.ZigBeeDevice.Type

class ZigBeeParser : Parser<ZigBeeDevice>() {

    override fun parse(content: String): ZigBeeDevice {
        // The first type in declaration order with a matching non-empty pattern wins; no match
        // falls back to UNKNOWN.
        val type = Type.values()
                .find { it.patterns.filter { it.isNotEmpty() }.any { Regex(it).matches(content) } }
                ?: Type.UNKNOWN
        return ZigBeeDevice(
                matchValue(type, type.eui48, content) ?: "",
                matchValue(type, type.eui64, content) ?: "",
                matchValue(type, type.installCode, content) ?: "",
                matchValue(type, type.deviceId, content) ?: "",
                matchValue(type, type.pinCode, content) ?: "",
                matchValue(type, type.industrialReference, content) ?: "",
                matchValue(type, type.manufacturerCode, content) ?: "",
                matchValue(type, type.familyId, content) ?: "",
                matchValue(type, type.patternSuffix, content) ?: ""
        )
    }

    override fun hasCorrectBarcode(rawValue: String): Boolean {
        return Type.values().any { type ->
            type.patterns.filter { it.isNotEmpty() }.any { Regex(it).matches(rawValue) }
        }
    }

    /**
     * Returns null for an empty pattern; otherwise group 1 of the first match of pattern plus the
     * type suffix, so each pattern needs a capturing group.
     */
    private fun matchValue(type: Type, pattern: String, content: String): String? {
        if (pattern.isEmpty()) return null
        val finalPattern = pattern + type.patternSuffix
        val match = Regex(finalPattern).find(content)
        return match?.groupValues?.let { it[1] }
    }
}
