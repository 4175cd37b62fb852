package com.drarefen.epos.uiclass

class UiClassComparator : Comparator<UiClass> {

    companion object {
        /**
         * Later duplicate entries such as the second Dock and ContactSensor never change a result,
         * because the first occurrence is always matched before them.
         */
        val sortOrder = arrayListOf(
            "RollerShutter",
            "AdjustableSlatsRollerShutter",
            "SwingingShutter",
            "ExteriorScreen",
            "ExteriorVenetianBlind",
            "Window",
            "Screen",
            "VenetianBlind",
            "Curtain",
            "Gate",
            "GarageDoor",
            "DoorLock",
            "Alarm",
            "Siren",
            "Camera",
            "Dock",
            "Awning",
            "Pergola",
            "ExteriorHeatingSystem",
            "Light",
            "OnOff",
            "HeatingSystem",
            "HitachiHeatingSystem",
            "EvoHome",
            "HeatPumpSystem",
            "SwimmingPool",
            "WaterHeatingSystem",
            "VentilationSystem",
            "Pod",
            "Dock",
            "Generic",
            "MusicPlayer",
            "LightSensor",
            "TemperatureSensor",
            "WindowHandle",
            "OccupancySensor",
            "ContactSensor",
            "RainSensor",
            "SmokeSensor",
            "ContactSensor",
            "ElectricitySensor",
            "GasSensor",
            "ConsumptionSensor",
            "ThermalEnergySensor",
            "WaterSensor",
            "HumiditySensor",
            "RemoteController"
        )
    }

    /**
     * Names are matched case-insensitively against sortOrder; whichever name appears first in the
     * list sorts earlier.
     */
    override fun compare(uiClass: UiClass?, another: UiClass?): Int {
        // Nulls sort after every non-null entry and compare equal to each other, so they keep
        // their relative position under a stable sort.
        if (uiClass == null || another == null) {
            // Cant compare by name
            return if (uiClass == null) (if (another == null) 0 else 1) else -1
        } else if (another.name.equals(uiClass.name, true)) {
            return 0
        } else {

            // Example: Light vs Gate finds Gate first and returns 1, placing Gate ahead of Light.
            for (s in sortOrder) {
                if (uiClass.name.equals(s, true)) {
                    return -1
                } else if (another.name.equals(s, true)) {
                    return 1
                }
            }
        }

        // Reached when neither name is listed, so unknown classes compare equal to each other and
        // sort after listed ones.
        return 0
    }
}
