/*
 * Orders devices by where their label first appears in a fixed priority list, matched without
 * regard to letter case, so sorted lists group devices by kind in that order. Labels not in the
 * list tie with each other.
 */
package com.drarefen.epos.device

class DeviceComparator : Comparator<Device> {
    /**
     * A null on either side, equal labels, or two labels both absent from sortOrder all compare as
     * equal (0).
     */
    override fun compare(lhs: Device?, rhs: Device?): Int {
        if (lhs == null || rhs == null) return 0

        var foundLhs: Boolean
        var foundRhs: Boolean

        // This check has to come before the loop. Without it, two devices with the same listed
        // label would match the same entry, lhs would win with -1, and compare(a, a) would not be
        // 0.
        if (rhs.label.equals(lhs.label, true)) return 0

        // The device whose label appears first in sortOrder comes first
        for (s in sortOrder) {
            foundLhs = lhs.label.equals(s, true)
            foundRhs = rhs.label.equals(s, true)

            // For example, take lhs DimmerLight and rhs PositionableRollerShutter: the scan
            // reaches PositionableRollerShutter at index 1 first, so foundRhs returns 1 and the
            // shutter sorts ahead. A listed label also beats an unlisted one, because only the
            // listed side can ever match.
            if (foundLhs) return -1
            if (foundRhs) return 1
        }

        // Reached only when neither label appears anywhere in sortOrder.
        return 0
    }

    companion object {

        /**
         * The list is scanned top to bottom with case-insensitive equality, so entries that differ
         * only in letter case match the same labels, and only the earlier one is ever reached.
         */
        val sortOrder = arrayListOf(
            // Rolling shutters
            "PositionableRollerShutterWithLowSpeedManagement",
            "PositionableRollerShutter",
            "PositionableProjectionRollerShutter",
            "PositionableTiltedRollerShutter",
            "UpDownRollerShutter",
            "PositionableOrOrientableRollerShutter",
            "PositionableOrProgressiveOrientableRollerShutter",
            "UpDownSwingingShutter",
            // Screens
            "PositionableScreen",
            "UpDownExteriorScreen",
            "PositionableExteriorVenetianBlind",
            "UpDownExteriorVenetianBlind",
            // Windows
            "PositionableWindow",
            "PositionableTiltedWindow",
            "PositionableAndLockableSlidingWindow",
            "PositionableTiltedScreen",
            "UpDownScreen",
            "PositionableVenetianBlind",
            "UpDownVenetianBlind",
            "UpDownCurtain",
            "UpDownDualCurtain",
            // Garage doors
            "PositionableGateWithPedestrianPosition",
            "PositionableSlidingGateWithPedestrianPosition",
            "OpenCloseGate",
            "OpenCloseSlidingGateWithPedestrianPosition",
            "OpenCloseSlidingGate",
            "OpenCloseGate4T",
            "OpenCloseSlidingGate4T",
            "PositionableGarageDoor",
            "PositionableGarageDoorWithPedestrianPosition",
            "PositionableGarageDoorWithPartialPosition",
            "PositionableSlidingGarageDoor",
            "UpDownGarageDoor",
            "DiscretePositionableGarageDoor",
            "OpenCloseSlidingGarageDoorWithPedestrianPosition",
            "PositionableSlidingGarageDoorWithPartialPosition",
            "UpDownGarageDoorWithVentilationPosition",
            "UpDownGarageDoor4T",
            "OpenCloseSlidingGarageDoor4T",
            // Security
            "DoorLock",
            "StatefulAlarmController",
            "StatelessAlarmController",
            "GenericCamera",
            // Awnings
            "PositionableHorizontalAwning",
            "UpDownHorizontalAwning",
            "PergolaHorizontalAwning",
            // Heating
            "StatelessExteriorHeating",
            // Lights
            "StatefulOnOffLight",
            "DimmerLight",
            "OnOffLight",
            "StatefulOnOff",
            "StatelessOnOff",
            "RTSThermostat",
            "HeatPump",
            "EvoHomeController",
            "HeatingSetPoint",
            "DHWSetPoint",
            "ThermostatSetPoint",
            "ThermostatSetpoint",
            // Ventilation
            "VentilationInlet",
            "VentilationTransfer",
            "VentilationOutlet",
            // Equipment
            "SwimmingPool",
            "IOGeneric",
            "RainSensor",
            "OpeningSensor",
            "VibrationSensor",
            "EwattchTICCounter",
            "Generic16ChannelsCounter",
            "InstantElectricPowerConsumptionSensor",
            // Remotes
            "RTSGeneric",
            "RTSGeneric4T"
        )
    }
}
