package com.drarefen.epos.device

/**
 * The values that device states take, one enum per kind of state.
 *
 * Where an enum carries a value, that value is the text the server uses in the device state and in
 * command parameters: toString returns it, and fromString matches it ignoring case, giving the
 * fallback constant for null or unmatched text. Enums without a value are only built by the device
 * classes themselves.
 */
object EPOSDevicesStates {

    enum class AbsenceModeState(val value: String) {
        ON("on"),
        OFF("off"),
        PROG("prog"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): AbsenceModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class AbsenceSchedulingModeState(val value: String) {
        NUMBER_OF_DAYS_SCHEDULING("numberOfDaysScheduling"),
        DATE_SCHEDULING("dateScheduling"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): AbsenceSchedulingModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class AirQualityState(val value: String) {
        EXCELLENT("excellent"),
        GOOD("good"),
        MOIST("moist"),
        TIGHT("tight"),
        BAD("bad"),
        ERROR("error"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): AirQualityState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class AlarmPanelMainArmType {
        ARMED,
        ARMED_DAY,
        ARMED_NIGHT,
        DISARMED,
        UNKNOWN
    }

    enum class AristonOperatingMode(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): AristonOperatingMode =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class AristonZoneHeatingMode(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): AristonZoneHeatingMode =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class ArmedState {
        ARMED,
        DISARMED,
        UNKNOWN
    }

    enum class AtlanticAirDemandModeState(val value: String) {
        AUTO("auto"),
        AWAY("away"),
        BOOST("boost"),
        HIGH("high"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): AtlanticAirDemandModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class AtlanticElectricalHeaterModeState(val value: String) {
        BOOST("boost"),
        COMFORT("comfort"),
        COMFORT_1("comfort-1"),
        COMFORT_2("comfort-2"),
        ECO("eco"),
        SECURED("secured"),
        FROST_PROTECTION("frostprotection"),
        OFF("off"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): AtlanticElectricalHeaterModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class AtlanticElectricalHeaterNativeFunctionalLevel(val value: String) {
        BASE("Base"),
        MEDIUM("Medium"),
        TOP("Top"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): AtlanticElectricalHeaterNativeFunctionalLevel =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class AtlanticElectricalHeaterRegulationMode(val value: String) {
        STANDBY("standby"),
        INCREASE("increase"),
        NONE("none"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): AtlanticElectricalHeaterRegulationMode =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class AtlanticOperatingModeState {
        STANDBY,
        BASIC,
        PROG,
        AUTO,
        MANUAL,
        INTERNAL,
        UNKNOWN
    }

    enum class AtlanticSchedulingTypeState {
        EXTERNAL,
        INTERNAL
    }

    enum class AtlanticVentilationConfigurationModeState(val value: String) {
        COMFORT("comfort"),
        ECO("eco"),
        STANDARD("standard"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): AtlanticVentilationConfigurationModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class AvailabilityState(val value: String) {
        AVAILABLE("available"),
        UNAVAILABLE("unavailable"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): AvailabilityState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class BatteryState(val value: String) {
        FULL("full"),
        NORMAL("normal"),
        LOW("low"),
        VERY_LOW("verylow"),
        DEAD("dead"),
        NO_DEFECT("noDefect"),
        MAINTENANCE_REQUIRED("maintenanceRequired"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): BatteryState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class CalibrationStatusState(val value: String) {
        CALIBRATED("calibrated"),
        NOT_CALIBRATED("notCalibrated"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): CalibrationStatusState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class ColorModeState(val value: String) {
        HUE_AND_SATURATION("hueAndStaturation"),
        TEMPERATURE("temperature"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): ColorModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class CommunicationState {
        WORKING,
        INTERRUPTED
    }

    enum class ConsumptionMeasureType(val value: String) {
        WH("core:ElectricalEnergyInWh"),
        KWH("core:ElectricalEnergyInkWh"),
        MWH("core:ElectricalEnergyInMWh"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): ConsumptionMeasureType =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class ContactStates {
        CONTACT,
        NO_CONTACT,
        UNKNOWN
    }

    enum class CothermThermostatState {
        COMFORT,
        ECO,
        ANTI_FROST,
        OFF,
        AUTO_PROG,
        PILOT_WIRE,
        ERROR,
        WINDOW_OPEN,
        PAIRING_RF,
        SET_TIME,
        SET_PROG,
        SET_POWER_HEATING,
        SET_ENERGY_COUNTER,
        SET_WINDOW_OPEN,
        SET_PIR_ABSENCE_TIME,
        UNKNOWN
    }

    enum class CycleStageState(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): CycleStageState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class DHWBoostModeState(val value: String) {
        ON("on"),
        OFF("off"),
        PROG("prog"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): DHWBoostModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class DHWDerogationModeState(val value: String) {
        AUTO("auto"),
        COMFORT("comfort"),
        UNKNOWN("");

        override fun toString(): String = value
    }

    enum class DHWMModeState(val value: String) {
        AUTO("auto"),
        FROST_PROTECTION("frostprotection"),
        LEGIONELLA_PROTECTION("legionellaprotection"),
        NORMAL("normal"),
        REDUCED("reduced"),
        UNKNOWN("");
    }

    enum class DimplexVentilationState {
        STATE_SUPPLY,
        STATE_EXHAUST,
        STATE_OFF,
        STATE_AUTO,
        STATE_ONE,
        STATE_TWO,
        STATE_THREE,
        STATE_FOUR,
        UNKNOWN
    }

    enum class ElectricEnergyMeasurementCategory {
        OUTLET,
        DHW,
        AIR_CONDITIONING,
        HEATING_SYSTEM,
        OVERALL,
        UNKNOWN
    }

    enum class ElectricalContractName(val value: String) {
        BASE("Base"),
        HC("HC"),
        EJP("EJP"),
        TEMPO("BBRx"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): ElectricalContractName =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class GasHeaterMeasurementCategory {
        HEATING_SYSTEM,
        UNKNOWN
    }

    enum class HVACModeState(val value: String) {
        AUTO("auto"),
        BUILDING_PROTECTION("buildingProtection"),
        COMFORT("comfort"),
        ECONOMY("economy"),
        STANDBY("standby"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): HVACModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class HeatPumpState {
        COMFORT,
        ECO,
        AWAY,
        OFF
    }

    enum class HeatingDerogationModeState(val value: String) {
        AUTO("auto"),
        COMFORT("comfort"),
        ECO("eco"),
        HOLIDAYS("holidays"),
        UNKNOWN("");

        override fun toString(): String = value
    }

    enum class HeatingInterfaceConfigurationMode(val value: String) {
        HEATING("heating"),
        COOLING("cooling"),
        HEATING_AND_COOLING("heatingAndCooling"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): HeatingInterfaceConfigurationMode =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class HeatingInterfaceOperatingMode(val value: String) {
        NORMAL("normal"),
        ECO("eco"),
        ANTI_FREEZE("antifreeze"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): HeatingInterfaceOperatingMode =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class HeatingStatusState(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): HeatingStatusState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    /**
     * No override of toString: setOperatingMode sends the constant name.
     */
    enum class HeatitOperatingModeState

    enum class HitachiAirHeatPump {
        AUTO,
        HEAT,
        DEHUMIDIFY,
        COOL,
        FAN,
        TIMER,
        HOLIDAYS,
        OFF,
        UNKNOWN
    }

    /**
     * UNKNOWN has an empty value: the zone command then falls back to "manu".
     */
    enum class HitachiAirToWaterState(val value: String) {
        AUTO("auto"),
        MANU("manu"),
        COMFORT("comfort"),
        ECO("eco"),
        HOLIDAYS("holidays"),
        OFF("off"),
        UNKNOWN("");

        override fun toString(): String = value
    }

    enum class HitachiDHWState(val value: String) {
        RUN("run"),
        STOP("stop"),
        STANDARD("standard"),
        HIGH_DEMAND("high demand"),
        OFF("off"),
        UNKNOWN("");

        override fun toString(): String = value
    }

    enum class HitachiSwimmingPoolState {
        RUN,
        STOP,
        UNKNOWN
    }

    enum class HitachiSwingState(val value: String) {
        STOP("stop"),
        VERTICAL("vertical"),
        HORIZONTAL("horizontal"),
        BOTH("both");

        override fun toString(): String = value
    }

    enum class HueColorState {
        HS,
        CT,
        UNKNOWN
    }

    enum class HueLampType(val value: String) {
        SPOT("spot"),
        LIGHT_STRIP("lightStrip"),
        BLOOM("bloom"),
        CANDLE("candle"),
        BULB("bulb"),
        GO("go"),
        PHOENIX("phoenix"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): HueLampType =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class HygrothermalComfortState(val value: String) {
        OPTIMAL_AIR_RANGE("optimalAirRange"),
        DRY_AIR_RANGE("dryAirRange"),
        HIGH_HUMIDITY_RANGE("highHumidityRange"),
        HIGH_TEMPERATURE_AND_HUMIDITY_RANGE("highTemperatureAndHumidityRange"),
        TEMPERATURE_OR_HUMIDITY_OUT_OF_ANALYSIS_RANGE("temperatureOrHumidityOutOfAnalysisRange"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): HygrothermalComfortState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    /**
     * Who set the priority lock (io:PriorityLockOriginatorState).
     */
    enum class LockOrigin(val value: String) {
        LockOriginLocalUser("localUser"),
        LockOriginMySelf("myself"),
        LockOriginRain("rain"),
        LockOriginSecurity("security"),
        LockOriginUser("user"),
        LockOriginWind("wind"),
        LockOriginUnknown("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): LockOrigin =
                values().firstOrNull { it.value.equals(_value, true) } ?: LockOriginUnknown
        }
    }

    enum class LockStates(val value: String) {
        LOCKED("locked"),
        UNLOCKED("unlocked"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): LockStates =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class MaintenanceBatteryState(val value: String) {
        NORMAL("normal"),
        LOW("low"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): MaintenanceBatteryState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    /**
     * The value is the name of the command sent to the media renderer.
     */
    enum class MediaRendererAction(val value: String) {
        PLAY("play"),
        PAUSE("pause"),
        STOP("stop"),
        NEXT("next"),
        PREVIOUS("previous"),
        REWIND("rewind"),
        MUTE("mute"),
        UNMUTE("unmute");

        override fun toString(): String = value
    }

    /**
     * The transport actions the renderer currently allows, as listed in its events.
     */
    enum class MediaRendererCurrentAction(val value: String) {
        PLAY("Play"),
        NEXT("Next"),
        PREVIOUS("Previous"),
        SET("Set"),
        X_DLNA_SEEK_TIME("X_DLNA_SeekTime"),
        X_DLNA_SEEK_TRACK_NR("X_DLNA_SeekTrackNr"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): MediaRendererCurrentAction =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    /**
     * The value is the name of the command that asks the renderer for the information.
     */
    enum class MediaRendererInfoRequest(val value: String) {
        GET_SONOS_FAVOURITES("getSonosFavorites");

        override fun toString(): String = value
    }

    enum class MediaRendererTransportState(val value: String) {
        PLAYING("playing"),
        PAUSED_PLAYBACK("PAUSED_PLAYBACK"),
        STOPPED("STOPPED"),
        TRANSITIONING("TRANSITIONING"),
        RECORDING("RECORDING"),
        PAUSED_RECORDING("PAUSED_RECORDING"),
        NO_MEDIA_PRESENT("NO_MEDIA_PRESENT"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): MediaRendererTransportState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    /**
     * USER_SET sends the caller's own intensity; the others send their value.
     */
    enum class MemorizeLightIntensity(val value: String) {
        MEMORIZED_1("memorized1"),
        MEMORIZED_2("memorized2"),
        MEMORIZED_3("memorized3"),
        USER_SET("");

        override fun toString(): String = value
    }

    enum class MotionState(val value: String) {
        PERSON_IN("personInside"),
        NO_PERSON("noPersonInside"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): MotionState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class MovingStoppedState(val value: String) {
        MOVING("moving"),
        NOT_MOVING("not moving"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): MovingStoppedState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class MultiMeterHourType {
        STATE_BASE,
        STATE_HEURES_CREUSES,
        STATE_HEURES_PLEINES,
        STATE_HEURES_NORMALES,
        STATE_HEURES_DE_POINTE_MOBILE,
        STATE_HEURES_CREUSES_JOURS_BLEUS,
        STATE_HEURES_PLEINES_JOURS_BLEUS,
        STATE_HEURES_CREUSES_JOURS_BLANCS,
        STATE_HEURES_PLEINES_JOURS_BLANCS,
        STATE_HEURES_CREUSES_JOURS_ROUGES,
        STATE_HEURES_PLEINES_JOURS_ROUGES,
        UNKNOWN
    }

    enum class MyFoxAlarmState {
        ARMED,
        PARTIAL,
        DISARMED,
        UNKNOWN
    }

    enum class NestOperatingMode(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): NestOperatingMode =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    /**
     * fromString gives null for text that matches no mode.
     */
    enum class NetatmoOperatingModeState(val value: String) {
        ;

        override fun toString(): String = value

        fun isValidForSetOperationMode(): Boolean = false

        fun isValidForHomeSetOperationMode(): Boolean = false

        companion object {
            @JvmStatic
            fun fromString(_value: String?): NetatmoOperatingModeState? =
                values().firstOrNull { it.value.equals(_value, true) }
        }
    }

    /**
     * fromString gives null for text that matches no mode.
     */
    enum class NetatmoPilotWireModeState(val value: String) {
        ;

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): NetatmoPilotWireModeState? =
                values().firstOrNull { it.value.equals(_value, true) }
        }
    }

    enum class OccupancyActivationState(val value: String) {
        ACTIVE("active"),
        INACTIVE("inactive"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): OccupancyActivationState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class OccupancyState(val value: String) {
        PERSON_IN("personInside"),
        NO_PERSON("noPersonInside"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): OccupancyState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class OnOffState(val value: String) {
        ON("on"),
        OFF("off"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): OnOffState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class OpenCloseStates(val value: String) {
        OPEN("open"),
        CLOSE("closed"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_stateStr: String?): OpenCloseStates =
                values().firstOrNull { it.value.equals(_stateStr, true) } ?: UNKNOWN
        }
    }

    enum class OpenClosedPartialState(val value: String) {
        OPENED("open"),
        CLOSED("closed"),
        PARTIAL("partial"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): OpenClosedPartialState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class OpenClosedTiltState(val value: String) {
        OPEN("open"),
        CLOSED("closed"),
        TILT("tilt"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): OpenClosedTiltState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class OpenClosedVentilationState(val value: String) {
        OPEN("open"),
        CLOSED("closed"),
        SECURED_VENTILATION("securedVentilation"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): OpenClosedVentilationState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class OperatingRangeState(val value: String) {
        PAC24H_ELEC24H("pac24h_elec24h"),
        PAC24H_ELECPROG("pac24h_elecProg"),
        PAC24H_ELECHC("pac24h_elecHC"),
        PACHC_ELECHC("pacHC_elecHC"),
        PACPROG_ELECPROG("pacProg_elecProg"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): OperatingRangeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class OperationalStatusState(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): OperationalStatusState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class PassAPCDHWConfigurationState(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): PassAPCDHWConfigurationState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class PassAPCDHWModeState(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): PassAPCDHWModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class PassAPCDHWProfileState(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): PassAPCDHWProfileState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class PassAPCModeState(val value: String) {
        INTERNAL_SCHEDULING("internalScheduling"),
        MANU("manu"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): PassAPCModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class PassAPCOperatingModeState(val value: String) {
        HEATING("heating"),
        STOP("stop"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): PassAPCOperatingModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class PassAPCProductTypeState(val value: String) {
        HYBRID("hybrid"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): PassAPCProductTypeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class PassAPCProfileState(val value: String) {
        COMFORT("comfort"),
        ECO("eco"),
        ABSENCE("absence"),
        STOP("stop"),
        UNKNOWN("");

        companion object {
            @JvmStatic
            fun fromString(_value: String?): PassAPCProfileState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class PergolaScreenState {
        STRETCHED
    }

    enum class PlayState(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): PlayState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class PortalStates(val value: String) {
        OPEN("open"),
        CLOSE("closed"),
        PEDESTRIAN("pedestrian"),
        PARTIAL("partial"),
        UNKNOWN("unknown");

        override fun toString(): String = value
    }

    enum class PowerSourceType {
        MAIN_SUPPLY,
        BATTERY,
        UNKNOWN
    }

    enum class PriorityLockLevelState(val value: String) {
        USER_LEVEL_1("userLevel1"),
        USER_LEVEL_2("userLevel2"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): PriorityLockLevelState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class PriorityLockOriginatorState(val value: String) {
        LOCAL_USER("localUser"),
        MY_SELF("myself"),
        RAIN("rain"),
        SECURITY("security"),
        USER("user"),
        WIND("wind"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): PriorityLockOriginatorState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class QubinoRollerShutterOperatingModeState(val value: String) {
        SHUTTER("shutter"),
        VENETIAN("venetian");

        override fun toString(): String = value
    }

    enum class RAMSESModeState(val value: String) {
        AUTO("auto"),
        HOLIDAYS("holidays"),
        DAY_OFF("day-off"),
        OFF("off"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): RAMSESModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class RSSIQualityState(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): RSSIQualityState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class RTSState {
        UP,
        DOWN,
        MY,
        CYCLE,
        UNKNOWN
    }

    enum class RTSThermostatState {
        COMFORT,
        ECO,
        FREEZE_PROTECTION,
        AUTO,
        UNKNOWN
    }

    enum class RainState(val value: String) {
        ALARM("alarm"),
        NO_ALARM("noAlarm"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): RainState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class SIMCardConnectivityState(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): SIMCardConnectivityState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class SIMCardStatusState(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): SIMCardStatusState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class SetPointHeatingModeState(val value: String) {
        COMFORT("comfort"),
        ECO("eco"),
        HOLIDAYS("holidays"),
        FROST_PROTECTION("frostprotection"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): SetPointHeatingModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    /**
     * Setpoint types (zwave:SetPointTypeState).
     */
    enum class SetPointState(val value: String) {
        HEATING("heating"),
        COOLING("cooling"),
        FURNACE("furnace"),
        DRY("dry"),
        MOIST("moist"),
        AUTO_CHANGE_OVER("autochangeover"),
        ENERGY_HEAT("energyheat"),
        ENERGY_COOL("energycool"),
        AWAY_HEAT("awayheat"),
        AWAY_COOL("awaycool"),
        FULL_POWER("fullpower"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): SetPointState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class SirenDurationType(val value: String) {
        DEFAULT_DURATION("defaultDuration"),
        DEFAULT_SOUND_PATTERN("defaultSoundPattern");

        override fun toString(): String = value
    }

    enum class SirenRepetitionType(val value: String) {
        NO_REPETITION("noRepetition"),
        UNLIMITED("unlimited");

        override fun toString(): String = value
    }

    enum class SirenVolumeType(val value: String) {
        STANDARD("standard"),
        HIGHEST("highest"),
        MEMORIZED_VOLUME("memorizedVolume"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): SirenVolumeType =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class SmokeStates(val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): SmokeStates =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class SomfyHeatingMode {
        COMFORT,
        ECONOMY,
        FROST_PROTECTION,
        OFF,
        AUTO,
        MANU,
        UNKNOWN
    }

    enum class SomfyThermostatDerogatedType(val value: String) {
        DATE("date"),
        FURTHER_NOTICE("further_notice"),
        NEXT_MODE("next_mode"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): SomfyThermostatDerogatedType =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class SomfyThermostatMode(val value: String) {
        AT_HOME_MODE("atHomeMode"),
        AWAY_MODE("awayMode"),
        SLEEPING_MODE("sleepingMode"),
        SUDDEN_DROP_MODE("suddenDropMode"),
        FREEZE_MODE("freezeMode"),
        GEOFENCING_MODE("geofencingMode"),
        MANUAL_MODE("manualMode"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): SomfyThermostatMode =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    /**
     * value is the text of io:DerogationTypeState; commandValue is the text setDerogation takes.
     */
    enum class SomfyValveDerogatedType(val value: String, private val commandValue: String) {
        DATE("date", "date"),
        FURTHER_NOTICE("furtherNotice", "further_notice"),
        NEXT_MODE("nextMode", "next_mode"),
        UNKNOWN("", "");

        override fun toString(): String = value

        fun toCommandString(): String = commandValue

        companion object {
            @JvmStatic
            fun fromString(_value: String?): SomfyValveDerogatedType =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class SomfyValveHeatingMode(val value: String) {
        COMFORT("comfort"),
        ECO("eco"),
        AWAY("away"),
        FROST_PROTECTION("frostprotection"),
        GEOFENCING("geofencingMode"),
        MANUAL("manual"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): SomfyValveHeatingMode =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class SwitchModeState(val value: String) {
        MONOSTABLE("monostable"),
        BISTABLE("bistable");

        override fun toString(): String = value
    }

    enum class TSKAlarmMode(val value: String) {
        OFF("off"),
        PARTIAL_1("partial1"),
        PARTIAL_2("partial2"),
        TOTAL("total"),
        SOS("sos"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): TSKAlarmMode =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN

            @JvmStatic
            fun toString(mode: TSKAlarmMode): String = mode.value
        }
    }

    enum class TSKIntrusionState(val value: String) {
        DETECTION_DETECTED("detected"),
        DETECTION_NOT_DETECTED("notDetected"),
        DETECTION_PENDING("pending"),
        DETECTION_UNKNOWN("");

        override fun toString(): String = value
    }

    /**
     * The value is the core:MeasuredValueType attribute of the sensor.
     */
    enum class TemperatureMeasuredType(val value: String) {
        CELSIUS("core:TemperatureInCelcius"),
        KELVIN("core:TemperatureInKelvin"),
        FAHRENHEIT("core:TemperatureInFahrenheit"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): TemperatureMeasuredType =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class ThermalConfigurationState(val value: String) {
        HEATING("heating"),
        COOLING("cooling"),
        HEATING_AND_COOLING("heatingAndCooling"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): ThermalConfigurationState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class ThermalEnergyMeasurementCategory {
        DHW,
        HEATING_SYSTEM,
        UNKNOWN
    }

    enum class ThermalSchedulingModeState(val value: String) {
        HEATING_AND_COOLING_COMMON_SCHEDULING("heatingAndCoolingCommonScheduling"),
        HEATING_AND_COOLING_SEPARATED_SCHEDULING("heatingAndCoolingSeparatedScheduling"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): ThermalSchedulingModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    /**
     * Thermostat modes (zwave:ThermostatModeState). getterStateName is the state holding the
     * setpoint of the mode.
     */
    enum class ThermostatState(val value: String, val getterStateName: String) {
        OFF("off", ""),
        HEAT("heat", "zwave:SetPointHeatingValueState"),
        COOL("cool", "zwave:SetPointCoolingValueState"),
        FURNACE("furnace", "zwave:SetPointFurnaceValueState"),
        DRY("dry", "zwave:SetPointDryValueState"),
        MOIST("moist", "zwave:SetPointMoistValueState"),
        AUTO_CHANGE_OVER("autochangeover", "zwave:SetPointAutochangeoverValueState"),
        ENERGY_HEAT("energyheat", "zwave:SetPointEnergyheatValueState"),
        ENERGY_COOL("energycool", "zwave:SetPointEnergycoolValueState"),
        AWAY_HEAT("awayheat", "zwave:SetPointAwayheatValueState"),
        AWAY_COOL("awaycool", "zwave:SetPointAwaycoolValueState"),
        FULL_POWER("fullpower", "zwave:SetPointFullpowerValueState"),
        UNKNOWN("", "");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): ThermostatState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class TowelDryerOperatingState(val value: String) {
        AUTO("auto"),
        INTERNAL("internal"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): TowelDryerOperatingState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class TowelDryerTemporaryState(val value: String) {
        PERMANENT_HEATING("permanentHeating"),
        BOOST("boost"),
        DRYING("drying"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): TowelDryerTemporaryState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    /**
     * Fan speeds as the heat pump reports them (ovp:FanSpeedState).
     */
    enum class VentilationState(val value: String) {
        AUTO("auto"),
        HIGH("hi"),
        MEDIUM("med"),
        LOW("lo"),
        SILENT("silent"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): VentilationState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class VibrationState(val value: String) {
        DETECTED("detected"),
        NOT_DETECTED("notDetected"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): VibrationState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class WaterDetectionState(val value: String) {
        DETECTED("detected");

        override fun toString(): String = value
    }

    enum class WifiModeState(val value: String) {
        INFRASTRUCTURE("infrastructure"),
        ACCESS_POINT("accesspoint"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): WifiModeState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class WindowHandleState {
        OPENED,
        TILTED,
        CLOSED,
        UNKNOWN
    }

    enum class WindowLockState(val value: String) {
        OPEN("open"),
        SECURED("secured"),
        HOME_SECURE("homesecure"),
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): WindowLockState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }

    enum class ZigbeeUpdateState(val value: String) {
        UNKNOWN("");

        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(_value: String?): ZigbeeUpdateState =
                values().firstOrNull { it.value.equals(_value, true) } ?: UNKNOWN
        }
    }
}
