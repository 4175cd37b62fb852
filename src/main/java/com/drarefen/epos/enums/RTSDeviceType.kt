/*
 * Resolves device types by numeric id or by case-insensitive widget name, falling back to unknown.
 * The 4T and DIY groups encode their base type in the id, and DIY constants reuse base widget
 * names. Because of this, an id identifies one constant, but a widget name may be shared by two.
 */
package com.drarefen.epos.enums

enum class RTSDeviceType(val value: Int, override val widget: String) :
    RTDeviceType {
    /**
     * The base types use ids 0 to 23, skipping 8.
     */
    RTSGeneric(0, "RTSGeneric"),
    UpDownRollerShutter(1, "UpDownRollerShutter"),
    UpDownExteriorVenetianBlind(2, "UpDownExteriorVenetianBlind"),
    UpDownExteriorScreen(3, "UpDownExteriorScreen"),
    UpDownHorizontalAwning(4, "UpDownHorizontalAwning"),
    UpDownGarageDoor(5, "UpDownGarageDoor"),
    OpenCloseGate(6, "OpenCloseGate"),
    OnOffLight(7, "OnOffLight"),
    RTSThermostat(9, "RTSThermostat"),
    UpDownCurtain(10, "UpDownCurtain"),
    UpDownDualCurtain(11, "UpDownDualCurtain"),
    UpDownSwingingShutter(12, "UpDownSwingingShutter"),
    StatelessOnOff(13, "StatelessOnOff"),
    UpDownVenetianBlind(14, "UpDownVenetianBlind"),
    UpDownScreen(15, "UpDownScreen"),
    StatelessExteriorHeating(16, "StatelessExteriorHeating"),
    OpenCloseSlidingGarageDoor(17, "OpenCloseSlidingGarageDoor"),
    OpenCloseSlidingGarageDoorWithPedestrianPosition(
        18,
        "OpenCloseSlidingGarageDoorWithPedestrianPosition"
    ),
    UpDownGarageDoorWithVentilationPosition(19, "UpDownGarageDoorWithVentilationPosition"),
    OpenCloseGateWithPedestrianPosition(20, "OpenCloseGateWithPedestrianPosition"),
    OpenCloseSlidingGate(21, "OpenCloseSlidingGate"),
    OpenCloseSlidingGateWithPedestrianPosition(22, "OpenCloseSlidingGateWithPedestrianPosition"),
    DimmerOnOffLight(23, "DimmerOnOffLight"),

    /**
     * Each 4T id is 400 plus the id of the base type with the same name stem, for example 405 =
     * 400 + 5 for UpDownGarageDoor.
     */
    RTSGeneric4T(400, "RTSGeneric4T"),

    UpDownGarageDoor4T(405, "UpDownGarageDoor4T"),
    OpenCloseGate4T(406, "OpenCloseGate4T"),
    OpenCloseSlidingGarageDoor4T(417, "OpenCloseSlidingGarageDoor4T"),
    OpenCloseSlidingGate4T(421, "OpenCloseSlidingGate4T"),

    /**
     * A null or unmatched name leads here, and so does id -1. An empty name also matches this
     * constant's empty widget.
     */
    unknown(-1, ""),

    /**
     * Each DIY id is 65536 plus the id of the base constant with the same widget, for example
     * 65537 = 65536 + 1 for UpDownRollerShutter.
     */
    RTSDeviceTypeUpDownRollerShutterDIY(65537, "UpDownRollerShutter"),
    RTSDeviceUpDownExteriorVenetianBlindDIY(65538, "UpDownExteriorVenetianBlind"),
    RTSDeviceUpDownExteriorScreenDIY(65539, "UpDownExteriorScreen"),

    RTSDeviceUpDownCurtainDIY(65546, "UpDownCurtain"),
    RTSDeviceUpDownDualCurtainDIY(65547, "UpDownDualCurtain"),
    RTSDeviceUpDownSwingingShutterDIY(65548, "UpDownSwingingShutter"),
    RTSDeviceStatelessOnOffDIY(65549, "StatelessOnOff"),
    RTSDeviceUpDownVenetianBlindDIY(65550, "UpDownVenetianBlind"),
    /**
     * It is declared out of id order, which lookups ignore because the ids are unique.
     */
    RTSDeviceOnOffLightDIY(65543, "OnOffLight"),
    RTSDeviceUpDownScreenDIY(65551, "UpDownScreen"),
    RTSDeviceTypeUpDownGarageDoorDIY(65541, "UpDownGarageDoor"),
    RTSDeviceTypeOpenCloseGateDIY(65542, "OpenCloseGate"),
    RTSDeviceTypeOpenCloseSlidingGarageDoorDIY(65553, "OpenCloseSlidingGarageDoor"),
    RTSDeviceTypeOpenCloseSlidingGarageDoorWithPedestrianPositionDIY(
        65554,
        "OpenCloseSlidingGarageDoorWithPedestrianPosition"
    ),
    RTSDeviceTypeUpDownGarageDoorWithVentilationPositionDIY(
        65555,
        "UpDownGarageDoorWithVentilationPosition"
    ),
    RTSDeviceTypeOpenCloseGateWithPedestrianPositionDIY(
        65556,
        "OpenCloseGateWithPedestrianPosition"
    ),
    RTSDeviceTypeOpenCloseSlidingGateDIY(65557, "OpenCloseSlidingGate"),
    RTSDeviceTypeOpenCloseSlidingGateWithPedestrianPositionDIY(
        65558,
        "OpenCloseSlidingGateWithPedestrianPosition"
    );

    /**
     * Returning the widget makes a DIY constant print the same as its base constant, and
     * fromString compares against this text.
     */
    override fun toString(): String {
        return widget
    }

    companion object {
        @JvmStatic
        fun fromId(id: Int): RTSDeviceType {
            return values().firstOrNull {
                id == it.value
            } ?: unknown
        }

        @JvmStatic
        fun fromString(text: String?): RTSDeviceType {
            return values().find {
                text?.equals(it.toString(), true) ?: false
            } ?: unknown
        }
    }
}
