/*
 * Resolves device types by id or case-insensitive widget name, falling back to unknown. The ids
 * are independent of RTSDeviceType's, so the same widget can map to different numbers in each
 * enum.
 */
package com.drarefen.epos.enums

enum class RTWDeviceType(
    val value: Int,
    override val widget: String
) : RTDeviceType {
    /**
     * Constants are not in id order, and ids 2 to 10 each occur once. Here UpDownScreen is 3,
     * while RTSDeviceType uses 15.
     */
    UpDownScreen(3, "UpDownScreen"),
    UpDownExteriorScreen(2, "UpDownExteriorScreen"),
    UpDownExteriorVenetianBlind(10, "UpDownExteriorVenetianBlind"),
    UpDownHorizontalAwning(5, "UpDownHorizontalAwning"),
    OnOffLight(9, "OnOffLight"),
    StatelessOnOff(7, "StatelessOnOff"),
    UpDownRollerShutter(4, "UpDownRollerShutter"),
    UpDownSwingingShutter(8, "UpDownSwingingShutter"),
    UpDownVenetianBlind(6, "UpDownVenetianBlind"),
    unknown(-1, "");

    override fun toString(): String {
        return widget
    }

    companion object {
        @JvmStatic
        fun fromId(id: Int): RTWDeviceType {
            return values().firstOrNull {
                id == it.value
            } ?: unknown
        }

        @JvmStatic
        fun fromString(text: String?): RTWDeviceType {
            return values().find {
                text?.equals(it.toString(), true) ?: false
            } ?: unknown
        }
    }
}
