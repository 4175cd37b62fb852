/*
 * Holds compile-time String constants that fix the spelling of command names, all as members of
 * one Kotlin object with no state and no methods. Each const val is inlined into the code that
 * reads it, so callers work with the literal text and a changed value only takes effect where that
 * code is recompiled. Several names hold the same value, for example SET_OPERATING_MODE_COMMAND,
 * OPERATING_MODE_COMMAND, SET_THERMAL_OPERATING_MODE and SET_OPERATING_MODE all hold
 * "setOperatingMode", so any of them matches the same text. Values are camelCase and
 * case-sensitive under String equality, and a number of values differ from their constant's name,
 * so searches should go by value.
 */
package com.drarefen.epos.device

/**
 * Being an object that holds only const vals, it cannot be constructed and has nothing to
 * initialise at run time; members are read as DeviceCommandName.NAME or imported one by one, and
 * every member is a String.
 */
object DeviceCommandName {

    const val SEND_PRIVATE = "sendPrivate"

    /**
     * ON and OFF hold the bare values "on" and "off"; the timer forms below are separate full
     * strings, so "onWithTimer" and "onWithInternalTimer" each need their own constant and neither
     * equals ON.
     */
    const val ON = "on"
    const val ON_WITH_TIMER = "onWithTimer"
    const val ON_WITH_INTERNAL_TIMER = "onWithInternalTimer"
    const val OFF = "off"
    const val INCREASING_FREQUENCY_BIP = "increasingFrequencyBip"
    const val SHORT_BIP = "shortBip"
    const val BIP = "bip"

    /**
     * The value of SET_ON_OFF is a prefix of SET_ON_OFF_LIGHT's value: "setOnOff" versus
     * "setOnOffLight". A startsWith or contains check on "setOnOff" would match both, while plain
     * equality tells them apart.
     */
    const val SET_ON_OFF = "setOnOff"
    const val SET_ON_OFF_LIGHT = "setOnOffLight"

    /**
     * The constant name leaves out the "set" prefix and the "Position" suffix that the value
     * carries, so looking for the text "setRockerPosition" finds this member while a search on
     * "Rocker" in names alone may not.
     */
    const val ROCKER_COMMAND = "setRockerPosition"
    const val SET_PICTO_VALUE = "setPictoValue"
    /**
     * INC_COMMAND and DEC_COMMAND hold the three-letter values "inc" and "dec"; they share no
     * prefix with the step commands STEP_POSITIVE_COMMAND and STEP_NEGATIVE_COMMAND further down.
     */
    const val INC_COMMAND = "inc"
    const val DEC_COMMAND = "dec"
    /**
     * Holds "setGroupVolume", the same value as SET_GROUP_VOLUME further down, so the two
     * constants are interchangeable in any comparison and changing one without the other would
     * split a single command name into two.
     */
    const val SET_VOLUME_COMMAND = "setGroupVolume"
    const val PLAY_URI_COMMAND = "playURI"

    const val WINK = "wink"
    /**
     * IDENTIFY holds "identify", the same value as IDENTIFY_COMMAND further down;
     * START_IDENTIFY_COMMAND and STOP_IDENTIFY_COMMAND are separate values that do not equal it.
     */
    const val IDENTIFY = "identify"
    const val NAME_COMMAND = "setName"

    const val UPDATE = "update"

    const val STEP_NEGATIVE_COMMAND = "stepNegative"
    const val STEP_POSITIVE_COMMAND = "stepPositive"

    /**
     * The value "setCTB" is much shorter than the constant name, so a search by either one does
     * not turn up the other; keep this name and value together when renaming.
     */
    const val TEMPERATURE_AND_INTENSITY_LIGHT_COMMAND = "setCTB"
    const val AUTO_COMMAND = "auto"
    const val TEST = "test"

    const val SET_MULTI_LEVEL_SWITCH = "setMultilevelSwitch"
    /**
     * AUTOMODE, COMFORTMODE, ECOMODE and FREEZEPROTECTIONMODE hold lower camelCase values such as
     * "autoMode" and "ecoMode", while their names run the words together without underscores.
     */
    const val AUTOMODE = "autoMode"
    const val CYCLIC = "cyclic"
    const val COMFORTMODE = "comfortMode"
    const val ECOMODE = "ecoMode"
    const val FREEZEPROTECTIONMODE = "freezeProtectionMode"

    const val CANCEL = "cancel"
    const val EXIT_DEROGATION = "exitDerogation"

    const val PAIR = "pair"

    /**
     * The value writes "Setpoint" with a lowercase p, while REFRESH_THERMOSTAT_SET_POINT further
     * down holds "refreshThermostatSetPoint" with an uppercase P; under case-sensitive equality
     * the two spellings are different text.
     */
    const val SET_THERMOSTAT_SET_POINT = "setThermostatSetpoint"
    /**
     * The three ring values differ only in the middle word, "Single", "Double" and "Three", each
     * followed by "SimpleSequence".
     */
    const val RING_SINGLE_SIMPLE_SEQUENCE = "ringWithSingleSimpleSequence"
    const val RING_DOUBLE_SIMPLE_SEQUENCE = "ringWithDoubleSimpleSequence"
    const val RING_THREE_SIMPLE_SEQUENCE = "ringWithThreeSimpleSequence"

    const val START = "start"
    const val STOP = "stop"
    const val PARTIAL = "partial"

    /**
     * OPEN, CLOSE, UP, DOWN, RIGHT, TILT and MY are short lowercase values; TILT's "tilt" is a
     * prefix of the values of TILT_NEGATIVE_COMMAND and TILT_POSITIVE_COMMAND near the end, and
     * MY's "my" is a prefix of MY_WITH_TIMER's "myWithTimer".
     */
    const val OPEN = "open"
    const val CLOSE = "close"
    const val UP = "up"
    const val DOWN = "down"
    const val RIGHT = "right"
    const val TILT = "tilt"
    const val MY = "my"
    const val MY_WITH_TIMER = "myWithTimer"

    const val ALARM_ON = "alarmOn"
    const val ALARM_OFF = "alarmOff"
    const val ARM_ANNEX = "armAnnex"
    const val DISARM_ANNEX = "disarmAnnex"
    const val ARM_PERIMETER = "armPerimeter"

    const val LOCK = "lock"
    const val UNLOCK = "unlock"

    /**
     * CLOSED, UNLOCKED, LOCKED and OPENED hold past-tense values next to the present-tense LOCK,
     * UNLOCK, OPEN and CLOSE; "close" and "closed" differ by one letter, so only exact equality
     * keeps them apart.
     */
    const val CLOSED = "closed"
    const val UNLOCKED = "unlocked"
    const val LOCKED = "locked"
    const val OPENED = "opened"

    /**
     * CLOSURE_COMMAND holds "setClosure", which is a prefix of every setClosureOr and
     * setClosureAnd value further down, for example "setClosureAndLinearSpeed", and also of
     * "setClosureOrRockerPosition".
     */
    const val CLOSURE_COMMAND = "setClosure"
    const val LIGHT_TEMPERATURE_COMMAND = "setColorTemperature"
    /**
     * Holds "setIntensity", the same value as SET_INTENSITY further down, while
     * SET_INTENSITY_WITH_TIMER and REFRESH_INTENSITY are distinct values.
     */
    const val LIGHT_INTENSITY_COMMAND = "setIntensity"
    const val HUE_SATURATION_BRIGHTNESS_COMMAND = "setHSB"
    /**
     * TARGET_TEMPERATURE_COMMAND and SET_TARGET_TEMPERATURE both hold "setTargetTemperature", so
     * code may use either name and still send or match the same text.
     */
    const val TARGET_TEMPERATURE_COMMAND = "setTargetTemperature"
    const val SET_TARGET_TEMPERATURE = "setTargetTemperature"
    const val REFRESH_AMBIENT_TEMPERATURE_COMMAND = "refreshAmbientTemperature"

    const val TARGET_DHW_TEMPERATURE_COMMAND = "setTargetDHWTemperature"
    /**
     * SET_ECO_TEMPERATURE_COMMAND and SET_COMFORT_TEMPERATURE_COMMAND hold the same values as
     * SET_ECO_TEMPERATURE and SET_COMFORT_TEMPERATURE further down, giving each of these two
     * values a second name.
     */
    const val SET_ECO_TEMPERATURE_COMMAND = "setEcoTemperature"
    const val SET_COMFORT_TEMPERATURE_COMMAND = "setComfortTemperature"
    const val SET_ECO_COMFORT_MODE_COMMAND = "setEcoComfortMode"
    const val SET_TIMER_FOR_TRANSITORY_STATE_COMMAND ="setTimerForTransitoryState"
    const val REFRESH_EFFECTIVE_TEMPERATURE_SETPOINT_COMMAND = "refreshEffectiveTemperatureSetpoint"
    const val REFRESH_BATTERY_LEVEL = "refreshBatteryLevel"
    const val REFRESH_MANUFACTURER_SPECIFIC = "refreshManufacturerSpecific"
    const val REFRESH_RELATIVE_HUMIDITY_COMMAND = "refreshRelativeHumidity"
    const val REFRESH_DHW_MODE_COMMAND = "refreshDHWMode"
    /**
     * REFRESH_OPERATING_MODE_COMMAND has the same value as REFRESH_OPERATING_MODE, and
     * REFRESH_HEATING_LEVEL_COMMAND has the same value as REFRESH_HEATING_LEVEL, so each of these
     * values is reachable under two names.
     */
    const val REFRESH_OPERATING_MODE_COMMAND = "refreshOperatingMode"
    const val REFRESH_HEATING_LEVEL_COMMAND = "refreshHeatingLevel"
    const val REFRESH_HEATING_LEVEL = "refreshHeatingLevel"
    const val REFRESH_ENERGY_HEAT_TARGET_TEMPERATURE = "refreshEnergyHeatTargetTemperature"
    const val REFRESH_HEATING_TARGET_TEMPERATURE = "refreshHeatingTargetTemperature"
    const val REFRESH_COOLING_TARGET_TEMPERATURE = "refreshCoolingTargetTemperature"
    /**
     * The target-temperature members come in groups that share a suffix across the "reset",
     * "refresh" and "set" prefixes, for example resetHeatingTargetTemperature,
     * refreshHeatingTargetTemperature and setHeatingTargetTemperature; the cooling group here has
     * only refresh and reset, and SET_COOLING_TARGET_TEMPERATURE sits further down.
     */
    const val RESET_ENERGY_HEAT_TARGET_TEMPERATURE = "resetEnergyHeatTargetTemperature"
    const val RESET_HEATING_TARGET_TEMPERATURE = "resetHeatingTargetTemperature"
    const val RESET_COOLING_TARGET_TEMPERATURE = "resetCoolingTargetTemperature"
    const val SET_ENERGY_HEAT_TARGET_TEMPERATURE = "setEnergyHeatTargetTemperature"
    const val SET_HEATING_TARGET_TEMPERATURE = "setHeatingTargetTemperature"
    const val REFRESH_CURRENT_OPERATING_MODE = "refreshCurrentOperatingMode"
    const val SET_BOOST_ACTIVATION_COMMAND = "setBoostActivation"
    const val REFRESH_DHW_DEROGATION_MODE = "refreshDHWDerogationMode"
    const val REFRESH_PASS_APC_COOLING_MODE = "refreshPassAPCCoolingMode"
    const val REFRESH_PASS_APC_HEATING_MODE = "refreshPassAPCHeatingMode"
    /**
     * The name mentions DHW but the value is the plain "refreshTargetTemperature", the same text
     * held by REFRESH_TARGET_TEMPERATURE_COMMAND and REFRESH_TARGET_TEMPERATURE further down, so
     * all three names resolve to one value.
     */
    const val REFRESH_DHW_TARGET_TEMPERATURE = "refreshTargetTemperature"
    const val REFRESH_PASS_APC_COOLING_PROFILE = "refreshPassAPCCoolingProfile"
    /**
     * Each zones value is the matching single value with "Zones" inserted after "refresh", for
     * example "refreshPassAPCCoolingProfile" becomes "refreshZonesPassAPCCoolingProfile"; the two
     * forms are separate constants and neither matches the other.
     */
    const val REFRESH_ZONES_PASS_APC_COOLING_PROFILE = "refreshZonesPassAPCCoolingProfile"
    const val REFRESH_PASS_APC_HEATING_PROFILE = "refreshPassAPCHeatingProfile"
    const val REFRESH_ZONES_PASS_APC_HEATING_PROFILE = "refreshZonesPassAPCHeatingProfile"
    const val REFRESH_ZONES_TARGET_TEMPERATURE = "refreshZonesTargetTemperature"
    const val REFRESH_SYSTEM_STATUS = "refreshSystemStatus"
    const val REFRESH_INSTALLATION = "refreshInstallation"

    const val REFRESH_OPERATING_MODE = "refreshOperatingMode"
    /**
     * Several values here differ from their constant names: REFRESH_AWAY_MODE holds
     * "refreshAwayModeDuration", the two boost date constants drop the "State" of their names, and
     * REFRESH_FORCE_HEATING_STATE ends in "Mode" rather than "State".
     */
    const val REFRESH_AWAY_MODE = "refreshAwayModeDuration"
    const val REFRESH_BOOST_END_DATE_STATE = "refreshBoostEndDate"
    const val REFRESH_BOOST_START_DATE_STATE = "refreshBoostStartDate"
    /**
     * Holds "refreshBoostModeDuration", the same value as
     * REFRESH_TOWEL_DRYER_BOOST_DURATION_COMMAND further down, although the two names point at
     * different groups.
     */
    const val REFRESH_BOOST_MODE_DURATION = "refreshBoostModeDuration"
    const val REFRESH_FORCE_HEATING_STATE = "refreshForceHeatingMode"

    /**
     * The value "refreshDerogatedTargetTemperature" spells out what the abbreviated name shortens;
     * its setting counterpart is DEROGATED_TARGET_TEMPERATURE_COMMAND with
     * "setDerogatedTargetTemperature".
     */
    const val REFRESH_DEROG_TEMP_COMMAND ="refreshDerogatedTargetTemperature"
    const val REFRESH_REDUCED_TEMPERATURE ="refreshReducedTemperature"
    const val REFRESH_COMFORT_TEMPERATURE ="refreshComfortTemperature"
    const val REFRESH_ECO_TEMPERATURE= "refreshEcoTemperature"
    /**
     * The floor and sensor members form groups that share a suffix across "refresh", "reset" and,
     * further down, "set", for example refreshFloorMinTemperature, resetFloorMinTemperature and
     * setFloorMinTemperature.
     */
    const val REFRESH_FLOOR_MIN_TEMPERATURE = "refreshFloorMinTemperature"
    const val REFRESH_FLOOR_MAX_TEMPERATURE = "refreshFloorMaxTemperature"
    const val REFRESH_FLOOR_SENSOR_CALIBRATION = "refreshFloorSensorCalibration"
    const val REFRESH_EXTERNAL_SENSOR_CALIBRATION = "refreshExternalSensorCalibration"
    const val RESET_FLOOR_MIN_TEMPERATURE = "resetFloorMinTemperature"
    const val RESET_FLOOR_MAX_TEMPERATURE = "resetFloorMaxTemperature"
    const val RESET_FLOOR_SENSOR_CALIBRATION = "resetFloorSensorCalibration"
    const val RESET_EXTERNAL_SENSOR_CALIBRATION = "resetExternalSensorCalibration"
    const val REFRESH_FLOOR_TEMPERATURE_SENSOR_TYPE = "refreshFloorTemperatureSensorType"
    const val RESET_FLOOR_TEMPERATURE_SENSOR_TYPE ="resetFloorTemperatureSensorType"
    /**
     * SET_OPERATING_MODE_COMMAND is the first of four constants in this object that hold
     * "setOperatingMode"; the others are OPERATING_MODE_COMMAND, SET_THERMAL_OPERATING_MODE and
     * SET_OPERATING_MODE.
     */
    const val SET_OPERATING_MODE_COMMAND ="setOperatingMode"
    const val RESET_OPEARTING_MODE = "resetOperatingMode"
    const val SET_BOOST_MODE_DURATION_COMMAND ="setBoostModeDuration"

    /**
     * SET_DEROGATION's value "setDerogation" is a prefix of this value "setDerogationMode" and of
     * SET_DEROGATION_TIME's "setDerogationTime", so only exact equality tells the three apart.
     */
    const val SET_DEROGATION_MODE_COMMAND = "setDerogationMode"
    const val SET_DEROGATION = "setDerogation"
    const val DEROGATED_TARGET_TEMPERATURE_COMMAND = "setDerogatedTargetTemperature"
    const val SET_REDUCED_TEMPERATURE_COMMAND= "setReducedTemperature"
    const val SET_COMFORT_TEMPERATURE= "setComfortTemperature"
    const val SET_ECO_TEMPERATURE= "setEcoTemperature"
    /**
     * The comfort and eco target values come in plain, heating and cooling forms, such as
     * "setComfortTargetTemperature", "setComfortHeatingTargetTemperature" and
     * "setComfortCoolingTargetTemperature"; each form is its own string.
     */
    const val SET_COMFORT_TARGET_TEMPERATURE = "setComfortTargetTemperature"
    const val SET_ECO_TARGET_TEMPERATURE = "setEcoTargetTemperature"
    const val SET_PRECOMFORT_TARGET_TEMPERATURE = "setPrecomfortTargetTemperature"
    const val SET_COMFORT_HEATING_TARGET_TEMPERARTURE = "setComfortHeatingTargetTemperature"
    const val SET_COMFORT_COOLING_TARGET_TEMPERARTURE = "setComfortCoolingTargetTemperature"
    const val SET_ECO_HEATING_TARGET_TEMPERATURE = "setEcoHeatingTargetTemperature"
    const val SET_ECO_COOLING_TARGET_TEMPERATURE = "setEcoCoolingTargetTemperature"
    /**
     * The value ends in "InProgMode" although the name does not, and uses "Setpoint" with a
     * lowercase p, the same spelling as its refresh counterpart
     * REFRESH_SET_POINT_LOWERING_TEMPERATURE_IN_PROG_MODE.
     */
    const val SET_SETPOINT_LOWERING_TEMPERATURE_COMMAND= "setSetpointLoweringTemperatureInProgMode"
    /**
     * "setHolidays" is a prefix of the three values that follow it; SET_HOLIDAY_MODE_COMMAND
     * further down uses the singular "setHolidayMode" while SET_HOLIDAY_ON_OFF_WITH_TIMER uses the
     * plural "setHolidaysOnOffWithTimer".
     */
    const val SET_HOLIDAYS_COMMAND= "setHolidays"
    const val SET_HOLIDAYS_TARGET_TEMPERATURE_COMMAND= "setHolidaysTargetTemperature"
    const val SET_HOLIDAYS_PERIOD1_FIRST_DAY_COMMAND = "setHolidaysPeriod1FirstDay"
    const val SET_HOLIDAYS_PERIOD1_LAST_DAY_COMMAND = "setHolidaysPeriod1LastDay"
    const val SET_CONTROL_BLOCK_MENU_COMMAND= "setControlBlockMenu"
    const val SET_SENSOR_SELECT= "setSensorSelect"
    const val RESET_SENSOR_SELECT= "resetSensorSelect"
    const val SET_FLOOR_MIN_TEMPERATURE= "setFloorMinTemperature"
    const val SET_FLOOR_MAX_TEMPERATURE= "setFloorMaxTemperature"
    const val SET_FLOOR_SENSOR_CALIBRATION= "setFloorSensorCalibration"
    const val SET_EXTERNAL_SENSOR_CALIBRATION= "setExternalSensorCalibration"
    const val SET_FLOOR_TEMPERATURE_SENSOR_TYPE= "setFloorTemperatureSensorType"
    const val SET_MINIMUM_TEMPERATURE = "setMinimumTemperature"
    const val SET_MAXIMUM_TEMPERATURE = "setMaximumTemperature"
    const val REFRESH_MINIMUM_TEMPERATURE = "refreshMinimumTemperature"
    const val REFRESH_MAXIMUM_TEMPERATURE = "refreshMaximumTemperature"
    const val RESET_MINIMUM_TEMPERATURE = "resetMinimumTemperature"
    const val RESET_MAXIMUM_TEMPERATURE = "resetMaximumTemperature"
    const val SET_HOLIDAY_MODE_COMMAND="setHolidayMode"
    const val SET_HOLIDAY_ON_OFF_WITH_TIMER = "setHolidaysOnOffWithTimer"
    const val SET_ABSCENCE_TIME_COMMAND ="setAbscenceTime"
    const val SET_INTRUSION_DETECTED_COMMAND ="setIntrusionDetected"
    /**
     * The seven weekday schedule members are listed in alphabetical order of the day name rather
     * than in week order, Friday first and Wednesday last.
     */
    const val SET_FRIDAY_TIME_SWITCH_SCHEDULE_COMMAND ="setFridayTimeSwitchSchedule"
    const val SET_MONDAY_TIME_SWITCH_SCHEDULE_COMMAND ="setMondayTimeSwitchSchedule"
    const val SET_SATURDAY_TIME_SWITCH_SCHEDULE_COMMAND ="setSaturdayTimeSwitchSchedule"
    const val SET_SUNDAY_TIME_SWITCH_SCHEDULE_COMMAND ="setSundayTimeSwitchSchedule"
    const val SET_THURSDAY_TIME_SWITCH_SCHEDULE_COMMAND ="setThirsdayTimeSwitchSchedule"
    const val SET_TUESDAY_TIME_SWITCH_SCHEDULE_COMMAND ="setTuesdayTimeSwitchSchedule"
    const val SET_WEDNESDAY_TIME_SWITCH_SCHEDULE_COMMAND ="setWednesdayTimeSwitchSchedule"
    /**
     * REFRESH_LOCKED_UNLOCKED and SET_LOCKED_UNLOCKED_BUTTON_COMMAND are separate values; the set
     * form carries a "Button" suffix that the refresh form lacks.
     */
    const val REFRESH_LOCKED_UNLOCKED ="refreshLockedUnlocked"
    const val SET_LOCKED_UNLOCKED_BUTTON_COMMAND ="setLockedUnlockedButton"
    const val SET_MINIBOX_PROG_MODE_COMMAND ="setMiniboxProgMode"
    const val SET_AIR_DEMAND_MODE_COMMAND = "setAirDemandMode"
    /**
     * The low battery threshold members form a reset, set and refresh group that share the suffix
     * "LowBatteryThreshold".
     */
    const val RESET_LOW_BATTERY_THRESHOLD = "resetLowBatteryThreshold"
    const val SET_LOW_BATTERY_THRESHOLD = "setLowBatteryThreshold"
    const val REFRESH_LOW_BATTERY_THRESHOLD = "refreshLowBatteryThreshold"
    const val SET_TAHOMA_ROOM_THERMOSTAT_AVAILABLE_COMMAND = "setTahomaRoomThermostatAvailable"
    const val SET_ELECTRIC_POWER_COMMAND = "setElectricPower"
    const val SET_CONTROL_SWIMMING_POOL_COMMAND = "setControlSwimmingPool"
    const val SET_CONTROL_SWIMMING_POOL_TEMPERATURE_COMMAND = "setControlSwimmingPoolSettingTemperature"
    const val SET_FROST_PROTECTION_TEMPERATURE_COMMAND = "setFrostProtectionTemperature"
    const val REFRESH_VENTILATION_COMMAND = "refreshVentilationState"
    const val REFRESH_VENTILATION_CONFIGURATION_MODE = "refreshVentilationConfigurationMode"

    const val SET_AIR_DEMAND = "setAirDemand"
    const val SET_CONTROL_COMMUNICATION_ALARM_BIT_COMMAND = "setControlCommunicationAlarmBit"
    /**
     * The anti-legionella and DHW control pairs each have a plain value and a "SettingTemperature"
     * value, for example "setControlDHW" and "setControlDHWSettingTemperature", where the first is
     * a prefix of the second.
     */
    const val SET_CONTROL_ANTI_LEGIONELLA_COMMAND ="setControlAntiLegionella"
    const val SET_CONTROL_ANTI_LEGIONELLA_SETTING_TEMPERATURE_COMMAND = "setControlAntiLegionellaSettingTemperature"
    const val FORCE_RCM_COMMAND = "forceRCM"
    const val SET_CONTROL_DHW_COMMAND = "setControlDHW"
    const val SET_CONTROL_DHW_SETTING_TEMPERATURE_COMMAND = "setControlDHWSettingTemperature"
    /**
     * The four OTC values differ only in heating or cooling and in the trailing zone number, 1 or
     * 2.
     */
    const val SET_CONTROL_HEATING_OTC_ZONE_1_COMMAND= "setControlHeatingOTCZone1"
    const val SET_CONTROL_HEATING_OTC_ZONE_2_COMMAND= "setControlHeatingOTCZone2"
    const val SET_CONTROL_COOLING_OTC_ZONE_1_COMMAND= "setControlCoolingOTCZone1"
    const val SET_CONTROL_COOLING_OTC_ZONE_2_COMMAND= "setControlCoolingOTCZone2"
    /**
     * Holds "setControlUnit", the same value as SET_CONTROL_UNIT further down;
     * SET_CONTROL_UNIT_MODE_COMMAND's "setControlUnitMode" starts with the same text but is a
     * different value.
     */
    const val SET_CONTROL_UNIT_COMMAND = "setControlUnit"
    const val SET_CONTROL_CIRCUIT_1_COMMAND = "setControlCircuit1"
    const val SET_CONTROL_CIRCUIT_2_COMMAND = "setControlCircuit2"
    const val SET_DATE_TIME = "setDateTime"

    const val SET_ROOM_TEMPERATURE_COMMAND= "setRoomTemperature"
    const val SET_ALL_MODE_TEMPERATURES = "setAllModeTemperatures"
    const val SET_MODE_TEMPERATURE = "setModeTemperature"

    const val SET_AWAY_MODE_DURATION_COMMAND  ="setAwayModeDuration"
    /**
     * CANCEL_ABSENCE spells "Absence" in its value, while the SET_ABSENCE members further down are
     * a separate group and do not share a prefix with it.
     */
    const val CANCEL_ABSENCE  ="cancelAbsence"
    const val REFRESH_COMFORT_ROOM_TEMPERATURE_COMMAND ="refreshComfortRoomTemperature"
    const val SET_COMFORT_ROOM_TEMPERATURE_COMMAND ="setComfortRoomTemperature"
    const val REFRESH_TIME_PROGRAM_COMMAND = "refreshTimeProgram"
    const val SET_AUTO_MODE_COMMAND = "setAutoMode"
    /**
     * Holds "setSchedulingType", the same value as SET_SCHEDULING_TYPE_COMMAND further down.
     */
    const val SET_SCHEDULING_TYPE_STATE_COMMAND = "setSchedulingType"

    /**
     * "setTimeProgram" is a prefix of SET_TIME_PROGRAM_BY_ID's "setTimeProgramById", so a
     * startsWith test would not separate them.
     */
    const val SET_TIME_PROGRAM_STATE_COMMAND = "setTimeProgram"


    /**
     * Second holder of "setOperatingMode"; see SET_OPERATING_MODE_COMMAND for the other names
     * sharing this value.
     */
    const val OPERATING_MODE_COMMAND = "setOperatingMode"

    const val SET_DHW_FORCED_CHARGING_COMMAND = "setDHWForcedCharging"

    const val SET_HEATING_LEVEL_COMMAND = "setHeatingLevel"
    const val SET_HEATING_LEVEL_FOR_TRIGGER_COMMAND = "setHeatingLevelForTrigger"
    const val REFRESH_THERMOSTAT_MODE = "refreshThermostatMode"
    const val REFRESH_ALL_THERMOSTAT_STATES = "refreshAllThermostatStates"
    /**
     * The report-on-button members form a set, refresh and reset group sharing the suffix
     * "ReportSentOnPressingButtonConfiguration".
     */
    const val SET_REPORT_SENT_ON_PRESSING_BUTTON_CONFIGURATION = "setReportSentOnPressingButtonConfiguration"
    const val REFRESH_REPORT_SENT_ON_PRESSING_BUTTON_CONFIGURATION = "refreshReportSentOnPressingButtonConfiguration"
    const val RESET_REPORT_SENT_ON_PRESSING_BUTTON_CONFIGURATION = "resetReportSentOnPressingButtonConfiguration"
    /**
     * The three central setting values differ only in the trailing digit 1, 2 or 3, and
     * SET_NATIVE_LEVELS_LIST_COMMAND sits between the first and second.
     */
    const val SET_CENTRAL_SETTING_1_COMMAND ="setCentralSetting1"
    const val SET_NATIVE_LEVELS_LIST_COMMAND ="setNativeLevelsList"
    const val SET_CENTRAL_SETTING_2_COMMAND ="setCentralSetting2"
    const val SET_CENTRAL_SETTING_3_COMMAND ="setCentralSetting3"
    const val SET_TARGET_ALL_ZONES = "setTargetAllZones"
    const val SET_TARGET_TIME = "setTargetTime"
    const val SET_TARGET_INFRA_CONFIG = "setTargetInfraConfig"
    const val SET_SCHEDULING_TYPE_COMMAND ="setSchedulingType"
    const val SET_VENTILATION_MODE_COMMAND = "setVentilationMode"
    const val SET_VENTILATION_CONFIGURATION_MODE_COMMAND = "setVentilationConfigurationMode"
    /**
     * The explicit String type on this and other members gives the same type that is inferred for
     * the untyped ones; both forms are compile-time constants.
     */
    const val LIST_RECORDED_FILED: String ="listRecordedFiles"
    const val GET_HISTORY = "getHistory"
    const val TAKE_PICTURE: String = "takePicture"
    const val REFRESH_MULTI_LEVEL_SWITCH = "refreshMultilevelSwitch"
    const val CHECK_EVENT_TRIGGER = "checkEventTrigger"
    /**
     * REFRESH_CLOSURE and GET_CLOSURE are two separate values, "refreshClosure" and "getClosure",
     * that share only the "Closure" suffix.
     */
    const val REFRESH_CLOSURE = "refreshClosure"
    const val GET_CLOSURE = "getClosure"
    const val STOP_CALIBRATION = "stopCalibration"
    /**
     * TAKE_PICTURE's "takePicture" is a prefix of this "takePictureSequence", so exact equality is
     * needed to keep the single and sequence forms apart.
     */
    const val TAKE_PICTURE_SEQUENCE = "takePictureSequence"
    const val REFRESH_SET_POINT_LOWERING_TEMPERATURE_IN_PROG_MODE = "refreshSetpointLoweringTemperatureInProgMode"
    const val REFRESH_DISPLAYED_TEMPERATURE = "refreshDisplayedTemperature"
    const val SET_DISPLAYED_TEMPERATURE = "setDisplayedTemperature"
    const val RESET_DISPLAYED_TEMPERATURE = "resetDisplayedTemperature"
    const val REFRESH_HALTED_TEMPERATURE = "refreshHaltedTemperature"
    const val REFRESH_SENSOR_SELECT = "refreshSensorSelect"
    /**
     * "refreshDerogationMode" and "refreshDerogationRemainingTime" share the prefix
     * "refreshDerogation" and differ after it.
     */
    const val REFRESH_DEROGATION_REMAINING_TIME ="refreshDerogationRemainingTime"
    const val REFRESH_DEROGATION_MODE = "refreshDerogationMode"
    const val SET_MAIN_OPERATION = "setMainOperation"
    const val REFRESH_POD_MODE = "refreshPodMode"
    const val SET_DHW_DEROGATION_MODE_COMMAND = "setDHWDerogationMode"
    const val SET_DHW_PUSH_COMMAND = "setDHWPush"
    const val SET_THERMOSTAT_RTC_COMMAND = "setThermostatRTC"
    const val SET_THERMOSTAT_MODE = "setThermostatMode"

    const val CANCEL_HEATING_LEVEL_COMMAND = "cancelHeatingLevel"
    const val SET_OPENING_PERCENTAGE = "setOpeningPercentage"
    const val REFRESH_OPENING_PERCENTAGE = "refreshOpeningPercentage"

    /**
     * The repeater members are spread out: ACTIVATE_REPEATER_LEVEL1 and DEACTIVATE_REPEATER sit
     * further down, each with its own value.
     */
    const val ACTIVATE_REPEATER_LEVEL2 = "activateRepeaterLevel2"

    /** Window covering **/

    const val REFRESH_STATUS_STATE = "refreshStatus"
    /**
     * REFRESH_STATE holds "refreshState", while REFRESH_STATUS_STATE above holds "refreshStatus";
     * the two are distinct strings.
     */
    const val REFRESH_STATE = "refreshState"
    const val SET_POSITION_LIMITATION = "setPositionLimitation"
    const val SET_POSITION_NO_LIMIT = "setPositionNoLimit"
    const val SET_POSITION_BY_STEP = "setPositionByStep"
    /**
     * DEPLOYMENT_COMMAND holds "setDeployment", which differs from DEPLOY's "deploy" and
     * UNDEPLOY's "undeploy" further down.
     */
    const val DEPLOYMENT_COMMAND = "setDeployment"


    /**
     * Second holder of "identify", the same value as IDENTIFY above.
     */
    const val IDENTIFY_COMMAND = "identify"
    const val START_IDENTIFY_COMMAND = "startIdentify"
    const val STOP_IDENTIFY_COMMAND = "stopIdentify"
    const val REFRESH_IDENTIFIER_COMMAND = "refreshIdentifier"

    /**
     * The memorized position values come in set and goTo pairs for positions 1, 2 and 3, with the
     * number placed directly after "Memorized".
     */
    const val SET_MEMORIZED_1_POSITION = "setMemorized1Position"
    const val GO_TO_MEMORIZED_1_POSITION = "goToMemorized1Position"
    const val SET_MEMORIZED_2_POSITION = "setMemorized2Position"
    const val GO_TO_MEMORIZED_2_POSITION = "goToMemorized2Position"
    const val SET_MEMORIZED_3_POSITION = "setMemorized3Position"
    const val GO_TO_MEMORIZED_3_POSITION = "goToMemorized3Position"

    /**
     * The meter report interval and hysteresis members each form a set, refresh and reset group
     * with a shared suffix, as do the button slide members below them.
     */
    const val SET_METER_REPORT_INTERVAL_CONFIGURATION = "setMeterReportIntervalConfiguration"
    const val REFRESH_METER_REPORT_INTERVAL_CONFIGURATION = "refreshMeterReportIntervalConfiguration"
    const val RESET_METER_REPORT_INTERVAL_CONFIGURATION = "resetMeterReportIntervalConfiguration"

    const val SET_METER_REPORT_HYSTERESIS_CONFIGURATION = "setMeterReportHysteresisConfiguration"
    const val REFRESH_METER_REPORT_HYSTERESIS_CONFIGURATION = "refreshMeterReportHysteresisConfiguration"
    const val RESET_METER_REPORT_HYSTERESIS_CONFIGURATION = "resetMeterReportHysteresisConfiguration"
    const val SET_BUTTON_SLIDE_FUNCTION_ACTIVATION = "setButtonSlideFunctionActivation"
    const val REFRESH_BUTTON_SLIDE_FUNCTION_ACTIVATION = "refreshButtonSlideFunctionActivation"
    const val RESET_BUTTON_SLIDE_FUNCTION_ACTIVATION = "resetButtonSlideFunctionActivation"

    /**
     * The IR values are each distinct; "deleteIRCommand" is a prefix of neither
     * "deleteAllIRCommands" nor the add values, while "addIRCommands" and "addSingleIRCode" share
     * only "add".
     */
    const val LAUNCH_IR_COMMAND = "launchIRCommand"
    const val ADD_IR_COMMANDS = "addIRCommands"
    const val ADD_SINGLE_IR_CODE = "addSingleIRCode"
    const val DELETE_IR_COMMAND = "deleteIRCommand"
    const val DELETE_ALL_IR_COMMANDS = "deleteAllIRCommands"
    const val UPDATE_IR_BLASTER_DATABASE = "updateIRBlasterDatabase"

    const val SET_TOWEL_DRYER_TIME_PROGRAM = "setTowelDryerTimeProgram"
    const val SET_TOWEL_DRYER_OPERATING_MODE = "setTowelDryerOperatingMode"
    const val SET_TOWEL_DRYER_TEMPORARY_STATE = "setTowelDryerTemporaryState"
    const val SET_TOWEL_DRYER_BOOST_MODE_DURATION ="setTowelDryerBoostModeDuration"
    const val SET_DRYING_DURATION = "setDryingDuration"
    const val REFRESH_TOWEL_DRYER_TEMPORARY_STATE_COMMAND = "refreshTowelDryerTemporaryState"
    /**
     * The name mentions the towel dryer, but the value is the shorter "refreshDryingDuration",
     * which pairs with SET_DRYING_DURATION's "setDryingDuration".
     */
    const val REFRESH_TOWEL_DRYER_DRYING_DURATION_COMMAND = "refreshDryingDuration"
    const val REFRESH_TOWEL_DRYER_TIME_PROGRAM_COMMAND = "refreshTowelDryerTimeProgram"
    /**
     * Holds "refreshBoostModeDuration", the same value as REFRESH_BOOST_MODE_DURATION above, so
     * the two names are interchangeable.
     */
    const val REFRESH_TOWEL_DRYER_BOOST_DURATION_COMMAND = "refreshBoostModeDuration"
    const val SET_BOOST_ON_OFF_STATE = "setBoostOnOffState"
    const val SET_BOOST_MODE = "setBoostMode"
    const val SET_BOOST_START_DATE = "setBoostStartDate"
    const val SET_BOOST_END_DATE = "setBoostEndDate"

    const val GLOBAL_CONTROL_COMMAND ="globalControl"
    const val HITACHI_GLOBAL_CONTROL_DHW = "globalControlDHW"


    const val COMMAND_ACTIVATE = "activate"
    /**
     * "learn" is a prefix of every learnWith value; LEARN_WITH_TIMEOUT's value writes "TimeOut"
     * with an uppercase O, which case-sensitive equality does not treat as "Timeout".
     */
    const val COMMAND_LEARN = "learn"
    const val LEARN_WITH_ADDRESS = "learnWithAddress"
    const val LEARN_WITH_PROFILE = "learnWithProfile"
    const val LEARN_WITH_PROFILE_AND_SUBTYPE = "learnWithProfileAndSubtype"
    const val LEARN_WITH_PROFILE_AND_SUBTYPE_AND_ADDRESS = "learnWithProfileAndSubtypeAndAddress"
    const val LEARN_WITH_TIMEOUT = "learnWithTimeOut"
    const val ADD_NODE_ENTRY = "addNodeEntry"
    const val DELETE_NODE_ENTRY = "deleteNodeEntry"
    const val DELETE_ALL_ENTRIES = "deleteAllEntries"
    const val SET_WAKE_UP_INTERVAL = "setWakeUpInterval"
    const val REFRESH_BINDING_TABLE = "refreshBindingTable"
    const val REFRESH_ROUTING_TABLE = "refreshRoutingTable"
    const val REFRESH_CONTROLLER_ADDRESS_COMMAND = "refreshControllerAddress"
    const val RESET_FACTORY_DEFAULTS = "resetFactoryDefaults"

    /**
     * The button and display brightness members form four groups, active and dimmed for each, and
     * every group has a reset, refresh and set value sharing its suffix.
     */
    const val RESET_ACTIVE_STATE_BUTTON_BRIGHTNESS = "resetActiveStateButtonBrightness"
    const val SET_ACTIVE_STATE_BUTTON_BRIGHTNESS = "setActiveStateButtonBrightness"
    const val REFRESH_ACTIVE_STATE_BUTTON_BRIGHTNESS = "refreshActiveStateButtonBrightness"

    const val RESET_DIMMED_STATE_BUTTON_BRIGHTNESS = "resetDimmedStateButtonBrightness"
    const val REFRESH_DIMMED_STATE_BUTTON_BRIGHTNESS = "refreshDimmedStateButtonBrightness"
    const val SET_DIMMED_STATE_BUTTON_BRIGHTNESS = "setDimmedStateButtonBrightness"

    const val RESET_ACTIVE_STATE_DISPLAY_BRIGHTNESS = "resetActiveStateDisplayBrightness"
    const val REFRESH_ACTIVE_STATE_DISPLAY_BRIGHTNESS = "refreshActiveStateDisplayBrightness"
    const val SET_ACTIVE_STATE_DISPLAY_BRIGHTNESS = "setActiveStateDisplayBrightness"

    const val RESET_DIMMED_STATE_DISPLAY_BRIGHTNESS = "resetDimmedStateDisplayBrightness"
    const val REFRESH_DIMMED_STATE_DISPLAY_BRIGHTNESS = "refreshDimmedStateDisplayBrightness"
    const val SET_DIMMED_STATE_DISPLAY_BRIGHTNESS = "setDimmedStateDisplayBrightness"

    /**
     * The touch sound and touch vibration members each form a set, refresh and reset group that
     * share the suffix "Activation".
     */
    const val SET_TOUCH_SOUND_ACTIVATION = "setTouchSoundActivation"
    const val REFRESH_TOUCH_SOUND_ACTIVATION = "refreshTouchSoundActivation"
    const val RESET_TOUCH_SOUND_ACTIVATION = "resetTouchSoundActivation"

    const val SET_TOUCH_VIBRATION_ACTIVATION = "setTouchVibrationActivation"
    const val REFRESH_TOUCH_VIBRATION_ACTIVATION = "refreshTouchVibrationActivation"
    const val RESET_TOUCH_VIBRATION_ACTIVATION = "resetTouchVibrationActivation"

    const val RESUME = "resume"
    const val PAUSE = "pause"
    const val GET_NAME = "getName"

    /**
     * "setRGB" is a prefix of "setRGBWithTimer", and "setIntensity" is a prefix of
     * "setIntensityWithTimer", so each plain form and its timer form are told apart only by exact
     * equality.
     */
    const val COMMAND_SET_RGB = "setRGB"
    const val COMMAND_SET_RGB_WITH_TIMER = "setRGBWithTimer"
    /**
     * Second holder of "setIntensity", the same value as LIGHT_INTENSITY_COMMAND above.
     */
    const val SET_INTENSITY = "setIntensity"
    const val SET_INTENSITY_WITH_TIMER= "setIntensityWithTimer"

    const val SET_PREVIOUS_TARGET_TEMPERATURE = "setPreviousTargetTemperature"

    const val SEND_OPAQUE_COMMAND = "sendOpaqueCommand"
    const val BIND = "bind"
    const val UNBIND = "unbind"

    const val COMMAND_FOR_CANCEL_NETATMO_DEROGATED_TARGET_TEMPERATURE = "cancelNetatmoDerogatedTargetTemperature"
    const val COMMAND_SET_NETATMO_DEROGATED_TARGET_ROOM_TEMPERATURE = "setNetatmoDerogatedTargetRoomTemperature"
    const val COMMAND_SET_NETATMO_OPERATING_MODE = "setNetatmoOperatingMode"
    /**
     * The on-off state values share the suffix "OnOffState" for heating, DHW, cooling and
     * derogation, while "setHeatingCoolingAutoSwitch" stands apart from that pattern.
     */
    const val SET_HEATING_ON_OFF_STATE = "setHeatingOnOffState"
    const val SET_HEATING_COOLING_AUTO_SWITCH = "setHeatingCoolingAutoSwitch"
    const val SET_DHW_ON_OFF_STATE = "setDHWOnOffState"
    const val SET_COOLING_ON_OFF_STATE = "setCoolingOnOffState"
    const val SET_DEROGATION_ON_OFF_STATE = "setDerogationOnOffState"
    const val SET_HUE_AND_SATURATION = "setHueAndSaturation"

    const val DEACTIVATE_REPEATER = "deactivateRepeater"

    const val DEPLOY = "deploy"
    const val UNDEPLOY = "undeploy"

    const val SET_COUNTRY_CODE = "setCountryCode"
    const val SET_WIFI_MODE = "setWifiMode"
    const val GET_SONOS_FAVOURITES = "getSonosFavorites"

    /**
     * START_LEARN and STOP_LEARN hold "startLearn" and "stopLearn"; "startLearn" is also a prefix
     * of START_LEARN_WITH_MODE's "startLearnWithMode".
     */
    const val START_LEARN = "startLearn"
    const val STOP_LEARN = "stopLearn"
    const val ACTIVATE_REPEATER_LEVEL1 = "activateRepeaterLevel1"

    const val TOGGLE = "toggle"
    const val DISARM = "disarm"
    const val ARM = "arm"
    /**
     * The value "setTargetModeAlias" puts "Mode" before "Alias", the reverse of the name's order,
     * so a search by name words in order does not match it.
     */
    const val SET_TARGET_ALIAS_MODE = "setTargetModeAlias"
    const val SET_TARGET_ALARM_MODE_COMMAND = "setTargetAlarmMode"

    /**
     * The name says DEVICE but the value says Node, "replaceFailedNode", while IS_FAILED_DEVICE's
     * value keeps "Device"; REMOVE_FAILED_NODE uses "Node" in both.
     */
    const val REPLACE_FAILED_DEVICE = "replaceFailedNode"
    const val IS_FAILED_DEVICE = "isFailedDevice"
    const val START_LEARN_WITH_MODE = "startLearnWithMode"
    const val REMOVE_FAILED_NODE = "removeFailedNode"
    const val SET_AUTO_MANU_COMMAND = "setAutoManu"

    const val LEVEL_COMMAND = "setLevel"

    const val SET_ACTIVEMODE = "setActiveMode"
    /**
     * "refreshActiveMode" and "refreshActiveModes" differ only by a trailing s, so exact equality
     * is needed to tell them apart.
     */
    const val REFRESH_ACTIVE_MODE = "refreshActiveMode"
    const val REFRESH_ACTIVE_MODES = "refreshActiveModes"
    const val REFRESH_THERMOSTAT_SUPPORTED_MODE = "refreshThermostatSupportedMode"
    const val REFRESH_THERMOSTAT_SET_POINT = "refreshThermostatSetPoint"
    const val SET_CONTROL_UNIT_MODE_COMMAND = "setControlUnitMode"
    const val SET_AUTO_MANU_MODE_COMMAND = "setAutoManuMode"
    const val SET_GLOBAL_AUTO_MODE_COMMAND = "setGlobalAutoMode"
    /**
     * SET_GLOBAL_AUTO_MANU_MODE_COMMAND and SET_GLOBAL_AUTO_MANU_MODE both hold
     * "setGlobalAutoManuMode".
     */
    const val SET_GLOBAL_AUTO_MANU_MODE_COMMAND = "setGlobalAutoManuMode"
    const val SET_GLOBAL_AUTO_MANU_MODE = "setGlobalAutoManuMode"
    /**
     * The value "setManuAndSetPointModes" adds "Set" and a plural "Modes" that the name does not
     * carry.
     */
    const val SET_MANU_AND_POINT_MODE_COMMAND = "setManuAndSetPointModes"

    const val SET_POINT_MODE_COMMAND = "setSetPointMode"
    /**
     * SET_POINT_TYPE_AND_TARGET_TEMPERATURE and SET_SET_POINT_TYPE_AND_TARGET_TEMPERATURE hold the
     * same value, and SET_THERMAL_OPERATING_MODE is a third holder of "setOperatingMode".
     */
    const val SET_POINT_TYPE_AND_TARGET_TEMPERATURE = "setSetPointTypeAndTargetTemperature"
    const val SET_SET_POINT_TYPE_AND_TARGET_TEMPERATURE = "setSetPointTypeAndTargetTemperature"
    const val SET_THERMAL_OPERATING_MODE = "setOperatingMode"

    const val SET_SPACE_MODE_COMMAND = "setSpaceMode"
    /**
     * The four pass APC values differ only in the word after "setPassAPC": "OperatingMode",
     * "HeatingMode", "CoolingMode" or "DHWMode".
     */
    const val SET_PASS_APC_OPERATING_MODE = "setPassAPCOperatingMode"
    const val SET_PASS_APC_HEATING_MODE = "setPassAPCHeatingMode"
    const val SET_PASS_APC_COOLING_MODE = "setPassAPCCoolingMode"
    const val SET_PASS_APC_DHW_MODE = "setPassAPCDHWMode"
    const val SET_TIME_PROGRAM_BY_ID = "setTimeProgramById"
    const val PEDESTRIAN_POSITION_COMMAND = "setPedestrianPosition"
    const val ORIENTATION_COMMAND = "setOrientation"
    const val SET_FORCE_HEATING_COMMAND = "setForceHeating"
    /**
     * Holds "refreshTargetTemperature", shared with REFRESH_DHW_TARGET_TEMPERATURE above and
     * REFRESH_TARGET_TEMPERATURE below.
     */
    const val REFRESH_TARGET_TEMPERATURE_COMMAND = "refreshTargetTemperature"
    const val SET_EXPECTED_PRESENCE_COMMAND ="setExpectedPresence"
    const val SET_OCCUPANCY_ACTIVATION_COMMAND ="setOccupancyActivation"
    const val SET_BABY_CARE_FUNCTION_ACTIVATION_COMMAND = "setBabyCareFunctionActivation"
    const val SET_OPEN_WINDOW_DETECTION_ACTIVATION_COMMAND ="setOpenWindowDetectionActivation"
    const val REFRESH_OCCUPANCY_COMMAND = "refreshOccupancy"
    const val SET_CURRENT_OPERATING_MODE_COMMAND ="setCurrentOperatingMode"
    /**
     * The value carries "Group1", which the constant name leaves out.
     */
    const val SET_UNIT_MEASUREMENT_GROUP_CONFIGURATION = "setUnitMeasurementGroup1Configuration"
    const val SET_AUTOMATIC_TURN_OFF_DELAY_CONFIGURATION = "setAutomaticTurnOffDelayConfiguration"
    const val SET_INPUT_1_SWITCH_TYPE_CONFIGURATION = "setInput1SwitchTypeConfiguration"

    const val REFRESH_REMAINING_TIME = "refreshRemainingTime"
    const val DISCOVER: String = "discover"
    const val SET_COUNT_DETECT_PRESENCE: String = "setCountDetectPresence"
    const val SET_EXPECTED_NUMBER_OF_SHOWER: String = "setExpectedNumberOfShower"
    const val NO_PERSON_INSIDE_COMMAND: String = "noPersonInside"

    const val PERSON_INSIDE_COMMAND: String = "personInside"

    const val SET_ALARM_STATUS: String = "setAlarmStatus"

    const val SET_SIREN_STATUS: String = "setSirenStatus"
    const val SET_ALARM_DELAY_COMMAND: String = "setAlarmDelay"
    const val SET_TEMPORARY_TEMPERATURE_COMMAND: String = "setTemporaryTemperature"
    /**
     * The control zone values come in pairs that differ only in the trailing zone number, 1 or 2,
     * for room ambient temperature, thermostat setting, water cooling and water heating.
     */
    const val SET_ROOM_AMBIENT_TEMPERATURE_CONTROL_ZONE_1_COMMAND ="setRoomAmbientTemperatureControlZone1"
    const val SET_ROOM_AMBIENT_TEMPERATURE_CONTROL_ZONE_2_COMMAND= "setRoomAmbientTemperatureControlZone2"
    const val SET_THERMOSTAT_SETTING_CONTROL_ZONE_1_COMMAND ="setThermostatSettingControlZone1"
    const val SET_THERMOSTAT_SETTING_CONTROL_ZONE_2_COMMAND="setThermostatSettingControlZone2"
    const val SET_WATER_COOLING_SETTING_TEMPERATURE_CONTROL_ZONE_1_COMMAND = "setWaterCoolingSettingTemperatureControlZone1"
    const val SET_WATER_COOLING_SETTING_TEMPERATURE_CONTROL_ZONE_2_COMMAND = "setWaterCoolingSettingTemperatureControlZone2"
    const val SET_WATER_HEATING_SETTING_TEMPERATURE_CONTROL_ZONE_1_COMMAND = "setWaterHeatingSettingTemperatureControlZone1"
    const val SET_WATER_HEATING_SETTING_TEMPERATURE_CONTROL_ZONE_2_COMMAND = "setWaterHeatingSettingTemperatureControlZone2"
    const val SET_ECO_MODE_OFFSET_COMMAND ="setEcoModeOffset"
    const val SET_CURRENT_STATE_COMMAND = "setCurrentState"
    /**
     * "refreshThermalConfiguration" is a prefix of "refreshThermalConfigurationAvailability", and
     * the set form "setThermalConfiguration" has no "Mode" despite the name
     * SET_THERMAL_CONFIGURATION_MODE.
     */
    const val REFRESH_THERMAL_CONFIGURATION_CONFIGURATION = "refreshThermalConfiguration"
    const val SET_THERMAL_CONFIGURATION_MODE = "setThermalConfiguration"
    const val REFRESH_THERMAL_CONFIGURATION_AVAILABILITY = "refreshThermalConfigurationAvailability"
    const val SET_ABSENCE_MODE: String = "setAbsenceMode"
    /**
     * "setAbsenceStartDate" is a prefix of "setAbsenceStartDateTime", and likewise for the end
     * date, so the date and date-time forms are separated only by exact equality.
     */
    const val SET_ABSENCE_START_DATE = "setAbsenceStartDate"
    const val SET_ABSENCE_END_DATE = "setAbsenceEndDate"
    const val SET_ABSENCE_START_DATE_TIME = "setAbsenceStartDateTime"
    const val SET_ABSENCE_END_DATE_TIME = "setAbsenceEndDateTime"
    const val SET_ABSENCE_HEATING_TARGET_TEMPERATURE = "setAbsenceHeatingTargetTemperature"
    const val SET_ABSENCE_COOLING_TARGET_TEMPERATURE = "setAbsenceCoolingTargetTemperature"
    const val SET_COOLING_TARGET_TEMPERATURE: String = "setCoolingTargetTemperature"
    /**
     * "setDHWMode" and "setDHWMMode" differ by a single letter M, so the two must never be
     * compared loosely.
     */
    const val SET_DHW_MODE_COMMAND = "setDHWMode"
    const val SET_DHW_M_MODE_COMMAND = "setDHWMMode"
    const val SET_DEROGATION_TIME: String = "setDerogationTime"
    const val SET_CONTROL_UNIT: String = "setControlUnit"
    /**
     * The target temperature hysteresis members form a set, reset and refresh group sharing the
     * suffix "TargetTemperatureHysteresis".
     */
    const val SET_TARGET_TEMPERATURE_HYSTERESIS: String = "setTargetTemperatureHysteresis"
    const val RESET_TARGET_TEMPERATURE_HYSTERESIS = "resetTargetTemperatureHysteresis"
    const val REFRESH_TARGET_TEMPERATURE_HYSTERESIS = "refreshTargetTemperatureHysteresis"
    const val SET_ACTIVE_HEATING_TIME_PROGRAM: String = "setActiveHeatingTimeProgram"
    const val SET_ACTIVE_COOLING_TIME_PROGRAM: String = "setActiveCoolingTimeProgram"
    const val SET_MODE: String = "setMode"
    const val SET_HEATING_MODE_COMMAND: String = "setHeatingMode"
    const val SET_PROGRAMMING_SLOTS: String = "setProgrammingSlots"
    const val SET_ACTIVE_TIME_PROGRAM_COMMAND: String = "setActiveTimeProgram"
    const val ALARM_PARTIAL_1: String = "alarmPartial1"
    const val ALARM_PARTIAL_2: String = "alarmPartial2"
    const val SET_TARGET_SPIN_SPEED: String = "setTargetSpinSpeed"
    const val SET_HVAC_MODE: String = "setHVACMode"
    /**
     * Fourth holder of "setOperatingMode"; the same text as SET_OPERATING_MODE_COMMAND,
     * OPERATING_MODE_COMMAND and SET_THERMAL_OPERATING_MODE.
     */
    const val SET_OPERATING_MODE: String = "setOperatingMode"
    const val SET_OPERATING_RANGE = "setOperatingRange"
    /**
     * Third holder of "refreshTargetTemperature", alongside REFRESH_DHW_TARGET_TEMPERATURE and
     * REFRESH_TARGET_TEMPERATURE_COMMAND.
     */
    const val REFRESH_TARGET_TEMPERATURE: String = "refreshTargetTemperature"
    const val SET_PILOT_WIRE_MODE: String = "setPilotWireMode"
    const val ARM_PARTIAL_DAY: String = "armPartialDay"
    const val ARM_PARTIAL_NIGHT: String = "armPartialNight"
    /**
     * All seven values from here through CLOSURE_AND_PROJECTION_COMMAND start with "setClosure",
     * CLOSURE_COMMAND's value; the word after it, "Or" or "And", and the rest of the value pick
     * the form.
     */
    const val CLOSURE_OR_ORIENTATION_COMMAND: String = "setClosureOrOrientation"
    const val CLOSURE_OR_PEDESTRIAN_COMMAND: String = "setClosureOrPedestrianPosition"
    const val CLOSURE_OR_ROCKER_COMMAND: String = "setClosureOrRockerPosition"
    const val CLOSURE_OR_TIGHT_COMMAND: String = "setClosureOrTightPosition"
    const val CLOSURE_AND_ORIENTATION_COMMAND: String = "setClosureAndOrientation"
    const val CLOSURE_AND_LINEAR_SPEED_COMMAND: String = "setClosureAndLinearSpeed"
    const val CLOSURE_AND_PROJECTION_COMMAND: String = "setClosureAndProjectionAngle"
    const val PARTIAL_POSITION_COMMAND: String = "partialPosition"
    const val REVERSE_DIRECTION: String = "reverseDirection"
    const val REFRESH_QUBINO_ROLLER_SHUTTER_OPERATING_MODE = "refreshQubinoRollerShutterOperatingMode"
    const val SET_QUBINO_ROLLER_SHUTTER_OPERATING_MODE_STATE = "setQubinoRollerShutterOperatingMode"
    /**
     * Second holder of "setGroupVolume", the same value as SET_VOLUME_COMMAND above.
     */
    const val SET_GROUP_VOLUME = "setGroupVolume"
    const val SET_MEMORIZED_SIMPLE_VOLUME = "setMemorizedSimpleVolume"

    const val SET_POSITION_AND_LINEAR_SPEED: String = "setPositionAndLinearSpeed"
    const val START_EXCLUSION_WITH_MODE = "startExclusionWithMode"
    const val STOP_EXCLUSION = "stopExclusion"
    /**
     * "startInclusion" is a prefix of "startInclusionWithMode", which is itself a prefix of
     * "startInclusionWithModeAndSecurityLevel"; the same holds for "startExclusion" and
     * "startExclusionWithMode", and for "leaveNetwork" and "leaveNetworkOnly".
     */
    const val START_INCLUSION = "startInclusion"
    const val START_INCLUSION_WITH_MODE = "startInclusionWithMode"
    const val START_INCLUSION_WITH_MODE_AND_SECURITY_LEVEL ="startInclusionWithModeAndSecurityLevel"
    const val START_EXCLUSION ="startExclusion"
    const val STOP_INCLUSION ="stopInclusion"
    const val OPEN_NETWORK_MANAGEMENT = "openNetworkManagement"
    const val CLOSE_NETWORK_MANAGEMENT = "closeNetworkManagement"
    const val LEAVE_NETWORK = "leaveNetwork"
    const val LEAVE_NETWORK_ONLY = "leaveNetworkOnly"
    const val OPEN_NETWORK_WITH_COMMISSIONING_MANAGEMENT = "openNetworkWithCommissioningManagement"
    const val SET_UPPER_AND_LOWER_CLOSURE = "setUpperAndLowerClosure"
    const val SET_TWINNING_EXIT = "setTwinningExit"
    const val ALARM_ZONE_ON_COMMAND = "alarmZoneOn"

    const val SET_PROJECTION_ANGLE = "setProjectionAngle"
    const val REFRESH_INTENSITY = "refreshIntensity"
    const val REFRESH_ACTIVE_TIME_PROGRAM = "refreshActiveTimeProgram"
    const val LOCK_POSITION_COMMAND = "setLockPosition"
    /**
     * The temperature report interval and hysteresis members each form a refresh, set and reset
     * group sharing a suffix.
     */
    const val REFRESH_TEMPERATURE_REPORT_INTERVAL_CONFIGURATION ="refreshTemperatureReportIntervalConfiguration"
    const val REFRESH_TEMPERATURE_REPORT_HYSTERESIS_CONFIGURATION="refreshTemperatureReportHysteresisConfiguration"
    const val SET_TEMPERATURE_REPORT_HYSTERESIS_CONFIGURATION= "setTemperatureReportHysteresisConfiguration"
    const val RESET_TEMPERATURE_REPORT_HYSTERESIS_CONFIGURATION= "resetTemperatureReportHysteresisConfiguration"
    const val SET_TEMPERATURE_REPORT_INTERVAL_CONFIGURATION="setTemperatureReportIntervalConfiguration"
    const val RESET_TEMPERATURE_REPORT_INTERVAL_CONFIGURATION="resetTemperatureReportIntervalConfiguration"
    /**
     * The value "setSecuredPositionTemperature" includes "Position", which the name leaves out;
     * its refresh counterpart REFRESH_SECURED_POSITION_TEMPERATURE keeps it in both.
     */
    const val SET_SECURED_TEMPERATURE_COMMAND = "setSecuredPositionTemperature"
    const val REFRESH_SECURED_POSITION_TEMPERATURE = "refreshSecuredPositionTemperature"

    /**
     * Each of the seven weekday time program values is "set", then the English day name, then
     * "TimeProgram", for example Monday gives "setMondayTimeProgram"; they are listed out of week
     * order.
     */
    const val SET_SUNDAY_TIME_PROGRAM = "setSundayTimeProgram"


    const val SET_MONDAY_TIME_PROGRAM = "setMondayTimeProgram"



    const val SET_FRIDAY_TIME_PROGRAM = "setFridayTimeProgram"


    const val SET_SATURDAY_TIME_PROGRAM = "setSaturdayTimeProgram"


    const val SET_TUESDAY_TIME_PROGRAM = "setTuesdayTimeProgram"

    const val SET_WEDNESDAY_TIME_PROGRAM = "setWednesdayTimeProgram"



    const val SET_THURSDAY_TIME_PROGRAM = "setThursdayTimeProgram"


    /**
     * TILT_NEGATIVE_COMMAND and TILT_POSITIVE_COMMAND extend TILT's "tilt"; CYCLE's "cycle" is
     * unrelated to them.
     */
    const val TILT_NEGATIVE_COMMAND = "tiltNegative"
    const val TILT_POSITIVE_COMMAND ="tiltPositive"
    const val CYCLE = "cycle"

    // analogInputDevice
     const val GET_CALIBRATION_STATUS ="getCalibrationStatus"
     /**
      * START_CALIBRATION pairs with STOP_CALIBRATION above, and both are separate from
      * GET_CALIBRATION_STATUS.
      */
     const val START_CALIBRATION ="startCalibration"

     /**
      * The three color intensity values differ only in the color word, Green, Red or Blue, between
      * "set" and "ColorIntensity".
      */
     const val COMMAND_SET_GREEN_COLOR_INTENSITY = "setGreenColorIntensity"
     const val COMMAND_SET_RED_COLOR_INTENSITY = "setRedColorIntensity"
     const val COMMAND_SET_BLUE_COLOR_INTENSITY = "setBlueColorIntensity"
     const val COMMAND_MOVE_OF = "moveOf"

    /**
     * SET_NODE_TYPE and START_JSW_RECORDING are standalone values that share no prefix with any
     * other member.
     */
    const val SET_NODE_TYPE = "setNodeType"
    const val START_JSW_RECORDING = "startJSWRecording"
}
