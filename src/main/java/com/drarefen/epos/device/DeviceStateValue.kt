/*
 * Declares one singleton object that holds only compile-time string constants, grouped under
 * heading comments for states, deprecated aliases, modes, commands, measurement types, categories
 * and similar values. The object has no methods, no mutable state and no required call order.
 * Kotlin inlines each const val into every caller at compile time, so changing a value has no
 * effect on already compiled users until they are rebuilt. From Java each constant is a static
 * final field read as DeviceStateValue.NAME. Many strings repeat under several names, and one
 * block consists of deprecated aliases that hold the same strings as their replacements.
 */
package com.drarefen.epos.device

/**
 * Member names must be unique in this object, but values may repeat. Two names holding one string
 * cannot be told apart by an equality test, and in a when over a String only the first branch
 * written for that string can ever match. Declaration order has no effect, because each constant
 * is a literal that depends on no other member.
 */
object DeviceStateValue {
    /**
     * TheStates
     */
    const val ABSENCE = "absence"
    /**
     * ACTIVE has a counterpart, INACTIVE ("inactive"), declared much further down under the active
     * and inactive heading.
     */
    const val ACTIVE = "active"
    const val ALARM = "alarm"
    /**
     * ALARM_VALUE holds "alarm", the same string as ALARM, RAIN_ALARM_SENSOR_ACTIVE and the
     * deprecated DEVICE_STATE_VALUE_ALARM. Code that branches on two of these names is testing one
     * value twice.
     */
    const val ALARM_VALUE = "alarm"
    const val ALARM_OFF = "alarmOff"
    const val ALARM_ON = "alarmOn"
    /**
     * ARMED_DAY ("armedDay") and ARMED_NIGHT ("armedNight") are different strings from ARMED_STATE
     * ("armed"). An equality test for "armed" accepts neither of them.
     */
    const val ARMED_DAY = "armedDay"
    const val ARMED_NIGHT = "armedNight"
    const val AUTO = "auto"
    /**
     * This value is written entirely in lower case ("autochangeover"), unlike its camelCase
     * neighbours. Kotlin String equality is exact and case-sensitive, so "autoChangeOver" does not
     * match it.
     */
    const val AUTO_CHANGE_OVER = "autochangeover"
    const val AUXILIARY = "auxiliary"
    const val AVAILABLE = "available"
    const val BISTABLE = "bistable"
    const val CALIBRATED = "calibrated"
    const val CLASSIC = "classic"
    const val CLOSED = "closed"
    const val CLOSING = "closing"
    const val COOL = "cool"
    /**
     * The thermo and demand values contain a space and a hyphen, for example "cool thermo-off". A
     * received string must match them character for character, so "cool_thermo-off" or a trailing
     * space matches none of them.
     */
    const val COOL_THERMO_OFF = "cool thermo-off"
    const val COOL_THERMO_ON = "cool thermo-on"
    const val COOL_DEMAND_OFF = "cool demand-off"
    const val COOLING = "cooling"
    const val CUMULATED = "cumulated"
    const val DAYLOCKED = "daylocked"
    const val DEAD = "dead"
    const val DEFROST = "defrost"
    const val DEROGATION = "derogation"
    /**
     * DHW_OFF ("dhw-off") and SWP_OFF ("swp-off") use a hyphen, while DAY_OFF further down is
     * "day-off". Each one is an exact literal, with no shared prefix handling.
     */
    const val DHW_OFF = "dhw-off"
    /**
     * UP and DOWN are the replacement targets of DEVICE_STATE_VALUE_UP and
     * DEVICE_STATE_VALUE_DOWN, which hold the same "up" and "down".
     */
    const val UP = "up"
    const val DOWN = "down"
    /**
     * DIMETHYLSULFIDE is stored capitalised, like the other gas names under the measured-gases
     * heading. A lower-case "dimethylsulfide" does not equal it.
     */
    const val DIMETHYLSULFIDE = "Dimethylsulfide"
    const val DRYING = "drying"
    const val ENABLED = "enabled"
    const val ENERGY_COOL = "energycool"
    const val ENERGY_HEAT = "energyheat"
    /**
     * ERROR ("error") is the same string as AIR_QUALITY_ERRROR, so an air-quality error and this
     * general error value cannot be distinguished by value.
     */
    const val ERROR = "error"
    const val EXTERNAL_GATEWAY = "externalGateway"
    const val EXTERNAL_SET_POINT = "externalSetpoint"
    const val FANNED_GRILL = "fannedGrill"
    const val FINISHED = "finished"
    const val FIX = "fix"
    const val FORWARD = "forward"
    const val GEOFENCING_MODE = "geofencingMode"
    const val GRILL_FAN = "grillFan"
    const val HEAT = "heat"
    const val HEAT_THERMO_OFF = "heat thermo-off"
    const val HEAT_THERMO_ON = "heat thermo-on"
    const val HEAT_DEMAND_OFF = "heat demand-off"
    /**
     * HIGH_DEMAND is the two-word "high demand", which is a different value from HIGH ("high").
     */
    const val HIGH_DEMAND = "high demand"
    const val HOME_SECURE = "homesecure"
    const val IN_ANALYSIS = "inAnalysis"
    const val INFRASTRUCTURE = "infrastructure"
    const val INSERTED = "inserted"
    const val INTERNAL_SCHEDULING = "internalScheduling"
    /**
     * LIMIT_DOWN and LIMIT_UP contain a space ("limit down", "limit up"), so neither equals DOWN
     * or UP. Note that "limit down".contains("down") is true, so substring tests would confuse the
     * two.
     */
    const val LIMIT_DOWN = "limit down"
    const val LIMIT_UP = "limit up"
    const val LOWSPEED = "lowspeed"
    const val MAINTENANCE_REQUIRED = "maintenanceRequired"
    const val MANUFACTURER_SPECIFIC = "manufacturerspecific"
    const val MONOSTABLE = "monostable"
    /**
     * NO and YES (further down) are plain strings, not Booleans. A Boolean false converted with
     * toString() gives "false", which equals neither.
     */
    const val NO = "no"
    const val NORMAL = "normal"
    /**
     * Three availability strings exist: AVAILABLE "available", NOT_AVAILABLE "not available" (with
     * a space) and UNAVAILABLE "unavailable". None of them equals another.
     */
    const val NOT_AVAILABLE = "not available"
    const val NOT_CALIBRATED = "notCalibrated"
    /**
     * NO_ALARM_VALUE ("noAlarm") equals RAIN_ALARM_SENSOR_INACTIVE, just as ALARM_VALUE equals
     * RAIN_ALARM_SENSOR_ACTIVE.
     */
    const val NO_ALARM_VALUE = "noAlarm"
    /**
     * "off" is shared by OFF, PARAMETER_VALUE_OFF, MODE_OFF, REPEATER_OFF and
     * DEVICE_STATE_VALUE_OFF. By contrast, STATE_OFF holds "STATE_OFF" and does not equal any of
     * them.
     */
    const val OFF = "off"
    const val OFFLINE = "offline"
    const val ON = "on"
    const val ONLINE = "online"
    const val OPENED = "opened"
    const val OPENING = "opening"
    const val PARTIAL_1 = "partial1"
    const val PARTIAL_2 = "partial2"
    /**
     * PARTIAL_STATE and STATE_VALUE_PARTIAL both hold "partial". PARTIAL_1 and PARTIAL_2
     * ("partial1", "partial2") start with that text, so a startsWith("partial") test would accept
     * all three.
     */
    const val PARTIAL_STATE = "partial"
    const val PAUSE = "pause"
    const val PENDING = "pending"
    const val PROGRAM = "program"
    const val REDUCED = "reduced"
    const val REMOVED = "removed"
    const val REST = "rest"
    /**
     * RESUME is stored as upper-case "RESUME", while nearly all its neighbours are lower case. A
     * value of "resume" does not equal it.
     */
    const val RESUME = "RESUME"
    const val RINSE_HOLD = "rinseHold"
    const val RINSE_SPIN = "rinseSpin"
    const val RUN = "run"
    const val SECURED_VENTILATION = "securedVentilation"
    const val SFC = "SFC"
    const val SHIRTS = "shirts"
    const val SNAPSHOT = "snapshot"
    const val SOS = "sos"
    const val SPONGE_COTTON = "spongeCotton"
    const val STANDARD = "standard"
    const val STANDBY = "standby"
    /**
     * STARTED ("started") and FINISHED ("finished") are separate literals. IN_PROGRESS
     * ("inProgress") sits under the state-values heading further down.
     */
    const val STARTED = "started"
    const val SWP_OFF = "swp-off"
    const val TEMPERATURE = "temperature"
    const val TEST = "test"
    const val TILT = "tilt"
    const val TIMER = "timer"
    const val TOTAL = "total"
    const val TOWEL = "towel"
    const val UNAVAILABLE = "unavailable"
    const val UNLOCKED = "unlocked"
    const val UPS = "UPS"
    const val WINTER = "winter"
    const val WOOL = "wool"
    const val YES = "yes"
    /**
     * DETECTED ("detected") and NOTDETECTED ("notDetected") differ in case as well as prefix.
     * Because of that case difference, "notDetected".contains("detected") is false.
     */
    const val DETECTED = "detected"
    const val ZONE_CONTROLLER = "zoneController"
    @Deprecated("Use CLOSED", ReplaceWith("DeviceStateValue.CLOSED", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_CLOSED = "closed"

    /**
     * Device state values
     */
    @Deprecated("Use MY", ReplaceWith("DeviceStateValue.MY", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_MY = "my"
    /**
     * The replacement targets live elsewhere in this same object. For example, MY ("my") is
     * declared under the device-states heading. A reference to a constant declared later in the
     * object is valid, because const vals have no initialisation order.
     */
    @Deprecated("Use UP", ReplaceWith("DeviceStateValue.UP", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_UP = "up"
    @Deprecated("Use DOWN", ReplaceWith("DeviceStateValue.DOWN", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_DOWN = "down"
    @Deprecated("Use FIX", ReplaceWith("DeviceStateValue.FIX", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_FIX = "fix"
    @Deprecated("Use RUN", ReplaceWith("DeviceStateValue.RUN", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_RUN = "run"
    @Deprecated("Use TEST", ReplaceWith("DeviceStateValue.TEST", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_TEST = "test"
    /**
     * IN_PROGRESS, the target here, is declared under the state-values heading near the
     * consumption tariffs. It holds the same "inProgress".
     */
    @Deprecated("Use IN_PROGRESS", ReplaceWith("DeviceStateValue.IN_PROGRESS", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_IN_PROGRESS = "inProgress"
    @Deprecated("Use STOP", ReplaceWith("DeviceStateValue.STOP", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_STOP = "stop"
    @Deprecated("Use GRADIENT", ReplaceWith("DeviceStateValue.GRADIENT", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_GRADIENT = "gradient"
    @Deprecated("Use POINTS", ReplaceWith("DeviceStateValue.POINTS", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_POINTS = "points"
    @Deprecated("Use TIMER", ReplaceWith("DeviceStateValue.TIMER", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_TIMER = "timer"

    /**
     * ROCKER, TILT, IDENTIFY, OPEN and CLOSE are each declared once elsewhere in the object, with
     * the same strings as these aliases.
     */
    @Deprecated("Use ROCKER", ReplaceWith("DeviceStateValue.ROCKER", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ROCKER = "rocker"
    @Deprecated("Use TILT", ReplaceWith("DeviceStateValue.TILT", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_TILT = "tilt"
    @Deprecated("Use IDENTIFY", ReplaceWith("DeviceStateValue.IDENTIFY", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_IDENTIFY = "identify"
    @Deprecated("Use OPEN", ReplaceWith("DeviceStateValue.OPEN", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_OPEN = "open"
    @Deprecated("Use CLOSE", ReplaceWith("DeviceStateValue.CLOSE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_CLOSE = "close"
    @Deprecated("Use AVAILABLE", ReplaceWith("DeviceStateValue.AVAILABLE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_AVAILABLE = "available"
    @Deprecated("Use ERROR", ReplaceWith("DeviceStateValue.ERROR", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ERROR = "error"
    @Deprecated("Use BLOCK", ReplaceWith("DeviceStateValue.BLOCK", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_BLOCK = "block"
    @Deprecated("Use DEPLOY", ReplaceWith("DeviceStateValue.DEPLOY", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_DEPLOY = "deploy"
    @Deprecated("Use UNDEPLOY", ReplaceWith("DeviceStateValue.UNDEPLOY", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_UNDEPLOY = "undeploy"
    /**
     * ON and OFF replace these two aliases. Several non-deprecated names (PARAMETER_VALUE_OFF,
     * MODE_OFF, REPEATER_OFF) also hold "off".
     */
    @Deprecated("Use ON", ReplaceWith("DeviceStateValue.ON", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ON = "on"
    @Deprecated("Use OFF", ReplaceWith("DeviceStateValue.OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_OFF = "off"
    @Deprecated("Use HEAT", ReplaceWith("DeviceStateValue.HEAT", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_HEAT = "heat"
    @Deprecated("Use HEAT_THERMO_OFF", ReplaceWith("DeviceStateValue.HEAT_THERMO_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_HEAT_THERMO_OFF = "heat thermo-off"
    @Deprecated("Use HEAT_THERMO_ON", ReplaceWith("DeviceStateValue.HEAT_THERMO_ON", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_HEAT_THERMO_ON = "heat thermo-on"
    @Deprecated("Use HEAT_DEMAND_OFF", ReplaceWith("DeviceStateValue.HEAT_DEMAND_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_HEAT_DEMAND_OFF = "heat demand-off"
    @Deprecated("Use COOL", ReplaceWith("DeviceStateValue.COOL", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_COOL = "cool"
    @Deprecated("Use COOL_THERMO_OFF", ReplaceWith("DeviceStateValue.COOL_THERMO_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_COOL_THERMO_OFF = "cool thermo-off"
    @Deprecated("Use COOL_THERMO_ON", ReplaceWith("DeviceStateValue.COOL_THERMO_ON", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_COOL_THERMO_ON = "cool thermo-on"
    @Deprecated("Use COOL_DEMAND_OFF", ReplaceWith("DeviceStateValue.COOL_DEMAND_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_COOL_DEMAND_OFF = "cool demand-off"
    @Deprecated("Use DHW_OFF", ReplaceWith("DeviceStateValue.DHW_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_DHW_OFF = "dhw-off"
    @Deprecated("Use SWP_OFF", ReplaceWith("DeviceStateValue.SWP_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_SWP_OFF = "swp-off"
    @Deprecated("Use ZONE1", ReplaceWith("DeviceStateValue.ZONE1", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ZONE1 = "zone1"
    @Deprecated("Use ZONE2", ReplaceWith("DeviceStateValue.ZONE2", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ZONE2 = "zone2"
    @Deprecated("Use ALARM_ON", ReplaceWith("DeviceStateValue.ALARM_ON", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ALARM_ON = "alarmOn"
    @Deprecated("Use ALARM_OFF", ReplaceWith("DeviceStateValue.ALARM_OFF", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ALARM_OFF = "alarmOff"
    @Deprecated("Use SOS", ReplaceWith("DeviceStateValue.SOS", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_SOS = "sos"
    @Deprecated("Use DAYLOCKED", ReplaceWith("DeviceStateValue.DAYLOCKED", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_DAYLOCKED = "daylocked"
    /**
     * "noPersonInside" appears under three names: this alias, NOPERSONINSIDE and NO_BODY_INSIDE.
     */
    @Deprecated("Use NOPERSONINSIDE", ReplaceWith("DeviceStateValue.NOPERSONINSIDE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_NOPERSONINSIDE = "noPersonInside"
    @Deprecated("Use PERSONINSIDE", ReplaceWith("DeviceStateValue.PERSONINSIDE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_PERSONINSIDE = "personInside"
    @Deprecated("Use HOME_SECURE", ReplaceWith("DeviceStateValue.HOME_SECURE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_HOME_SECURE = "homesecure"
    @Deprecated("Use SECURED", ReplaceWith("DeviceStateValue.SECURED", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_SECURED = "secured"
    @Deprecated("Use SUMMER", ReplaceWith("DeviceStateValue.SUMMER", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_SUMMER = "summer"
    @Deprecated("Use PARTIAL_1", ReplaceWith("DeviceStateValue.PARTIAL_1", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_PARTIAL_1 = "partial1"
    @Deprecated("Use PARTIAL_2", ReplaceWith("DeviceStateValue.PARTIAL_2", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_PARTIAL_2 = "partial2"
    @Deprecated("Use STANDARD", ReplaceWith("DeviceStateValue.STANDARD", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_STANDARD = "standard"
    @Deprecated("Use NORMAL", ReplaceWith("DeviceStateValue.NORMAL", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_NORMAL = "normal"
    @Deprecated("Use HIGH_DEMAND", ReplaceWith("DeviceStateValue.HIGH_DEMAND", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_HIGH_DEMAND = "high demand"
    /**
     * This alias and TRUE both hold the four-letter string "true", not a Boolean value.
     */
    @Deprecated("Use TRUE", ReplaceWith("DeviceStateValue.TRUE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_TRUE = "true"
    @Deprecated("Use NO", ReplaceWith("DeviceStateValue.NO", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_NO = "no"
    @Deprecated("Use ALARM", ReplaceWith("DeviceStateValue.ALARM", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_ALARM = "alarm"
    @Deprecated("Use DETECTED", ReplaceWith("DeviceStateValue.DETECTED", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_DETECTED = "detected"
    @Deprecated("Use NOTDETECTED", ReplaceWith("DeviceStateValue.NOTDETECTED", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_NOTDETECTED = "notDetected"
    @Deprecated("Use NOT_AVAILABLE", ReplaceWith("DeviceStateValue.NOT_AVAILABLE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_NOT_AVAILABLE = "not available"
    @Deprecated("Use OPENED", ReplaceWith("DeviceStateValue.OPENED", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_OPENED = "opened"
    @Deprecated("Use PENDING", ReplaceWith("DeviceStateValue.PENDING", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_PENDING = "pending"
    @Deprecated("Use TOTAL", ReplaceWith("DeviceStateValue.TOTAL", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_TOTAL = "total"
    @Deprecated("Use UNAVAILABLE", ReplaceWith("DeviceStateValue.UNAVAILABLE", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_UNAVAILABLE = "unavailable"
    @Deprecated("Use WINTER", ReplaceWith("DeviceStateValue.WINTER", "com.drarefen.epos.device"))
    const val DEVICE_STATE_VALUE_WINTER = "winter"


    /**
     * Device states
     */
    const val AIR_CONDITIONING = "airConditioning"
    const val AT_HOME_MODE = "atHomeMode"
    const val AWAY_COOL = "awaycool"
    const val AWAY_HEAT = "awayheat"
    const val BOTTOM_FAN = "bottomFan"
    const val END_MODE = "endMode"
    const val ENVIRONMENT_PROTECTION = "environmentProtection"
    const val FAN = "fan"
    /**
     * FULL_POWER ("fullpower") and FULL ("full") are different values, even though one begins with
     * the other.
     */
    const val FULL_POWER = "fullpower"
    const val AWAY = "away"
    const val HOME = "home"
    /**
     * NEXTMODE ("nextMode") is a different string from NEXT_MODE ("next_mode") further down. The
     * two spellings never compare equal.
     */
    const val NEXTMODE = "nextMode"
    const val MY = "my"
    const val MAX = "max"
    /**
     * The three memorized values differ only in their final digit, from 1 to 3. No constant exists
     * for any other digit.
     */
    const val MEMORIZED_1 = "memorized1"
    const val MEMORIZED_2 = "memorized2"
    const val MEMORIZED_3 = "memorized3"
    /**
     * Each of these values joins two parts with an underscore and keeps mixed case inside each
     * part, as in "pac24h_elecHC". A value lower-cased before comparison, such as "pac24h_elechc",
     * matches none of them.
     */
    const val PAC24H_ELEC24H = "pac24h_elec24h"
    const val PAC24H_ELECPROG = "pac24h_elecProg"
    const val PAC24H_ELECHC = "pac24h_elecHC"
    const val PACHC_ELECHC = "pacHC_elecHC"
    const val PACPROG_ELECPROG = "pacProg_elecProg"
    const val PEDESTRIAN = "pedestrian"
    const val PERSONINSIDE = "personInside"
    const val POINTS = "points"
    const val ROCKER = "rocker"
    const val NOPERSONINSIDE = "noPersonInside"
    /**
     * NO_BODY_INSIDE holds the same "noPersonInside" as NOPERSONINSIDE directly above it.
     */
    const val NO_BODY_INSIDE = "noPersonInside"
    const val SLEEPING_MODE = "sleepingMode"
    const val FAKE = "fake"
    const val SECURED = "secured"
    const val FULL = "full"
    const val QUICK = "quick"
    const val VERY_QUICK = "veryQuick"

    /**
     * TRUE is the string "true". Comparing it with a Boolean needs an explicit conversion on one
     * side.
     */
    const val TRUE = "true"

    /**
     * Device manufacturer
     */
    const val MANUFACTIRER_DELTADORE = "deltadore"
    const val MANUFACTIRER_OVERKIZ = "Overkiz"

    //Device attribute
    const val DEVICE_ATTRIBUTE_VALUE_MAIN_SUPPLY = "mainSupply"
    const val DEVICE_ATTRIBUTE_VALUE_BATTERY = "battery"

    //Parameter values
    const val PARAMETER_VALUE_COMFORTMODE = "comfort"
    const val PARAMETER_VALUE_ECOMODE = "eco"
    const val PARAMETER_VALUE_OFF = "off"
    const val PARAMETER_VALUE_SECURED = "secured"
    const val PARAMETER_VALUE_AWAYMODE = "away"
    /**
     * PARAM_VALUE_ECONOMY ("economy") is not the same value as PARAMETER_VALUE_ECOMODE ("eco").
     */
    const val PARAM_VALUE_ECONOMY = "economy"
    const val PARAMETER_VALUE_STANDBY = "standby"
    const val PARAMETER_VALUE_HALTED = "halted"

    //Measurement values
    const val TEMPERATURE_IN_KELVIN = "core:TemperatureInKelvin"
    const val TEMPERATURE_IN_CELSIUS = "core:TemperatureInCelcius"

    //Sensor measurement category values
    const val SENSOR_MEASUREMENT_CATEGORY_ELECTRIC_AC = "electric/airConditioning"
    const val SENSOR_MEASUREMENT_CATEGORY_ELECTRIC_DHW = "electric/dhw"
    const val SENSOR_MEASUREMENT_CATEGORY_ELECTRIC_HEATING = "electric/heatingSystem"
    const val SENSOR_MEASUREMENT_CATEGORY_ELECTRIC_OUTLET = "electric/outlet"
    const val SENSOR_MEASUREMENT_CATEGORY_ELECTRIC_OVERALL = "electric/overall"
    const val SENSOR_MEASUREMENT_CATEGORY_ELECTRIC_UNKNOWN = "electric/unknown"
    const val SENSOR_MEASUREMENT_CATEGORY_THERMAL_DHW = "thermalEnergy/dhw"
    const val SENSOR_MEASUREMENT_CATEGORY_THERMAL_HEATING = "thermalEnergy/heatingSystem"
    const val SENSOR_MEASUREMENT_CATEGORY_GAS_HEATING = "gas/heatingSystem"

    //Consumption measurement types
    const val CONSUMPTION_ELECTRICAL_ENERGY_IN_KWH = "core:ElectricalEnergyInkWh"
    const val CONSUMPTION_ELECTRICAL_ENERGY_IN_WH = "core:ElectricalEnergyInWh"
    const val CONSUMPTION_ELECTRICAL_ENERGY_IN_MWH = "core:ElectricalEnergyInMWh"
    /**
     * CONSUMPTION_ELECTRICAL_ENERGY_IN_ABSOLUTE is "core:AbsoluteValue", which does not follow the
     * "ElectricalEnergyIn" pattern of its neighbours.
     */
    const val CONSUMPTION_ELECTRICAL_ENERGY_IN_ABSOLUTE = "core:AbsoluteValue"
    const val CONSUMPTION_ELECTRICAL_POWER_IN_W = "core:ElectricalPowerInW"
    const val CONSUMPTION_ELECTRICAL_POWER_IN_KW= "core:ElectricalPowerInkW"
    const val CONSUMPTION_VOLUME_IN_CUBIC_METER = "core:VolumeInCubicMeter"

    //Consumption entities
    const val ELECTRICAL_CONTRACT_BASE = "Base"
    const val ELECTRICAL_CONTRACT_HC = "HC"
    const val ELECTRICAL_CONTRACT_EJP = "EJP"
    const val ELECTRICAL_CONTRACT_TEMPO = "BBRx"

    //Consumption tariff state types
    const val CONSUMPTION_TARIFF0_STATE = "core:ConsumptionTariff0State"
    const val CONSUMPTION_TARIFF1_STATE = "core:ConsumptionTariff1State"
    const val CONSUMPTION_TARIFF2_STATE = "core:ConsumptionTariff2State"
    const val CONSUMPTION_TARIFF3_STATE = "core:ConsumptionTariff3State"
    const val CONSUMPTION_TARIFF4_STATE = "core:ConsumptionTariff4State"
    const val CONSUMPTION_TARIFF5_STATE = "core:ConsumptionTariff5State"

    //State values
    const val IN_PROGRESS = "inProgress"
    const val FAN_COOKING = "fanCooking"

    //State values
    const val CLOSE = "close"
    const val DEPLOY = "deploy"
    /**
     * LOCK, LOCKED, UNLOCK and UNLOCKED are four distinct values. "unlocked".startsWith("unlock")
     * is true, so only full equality separates UNLOCK from UNLOCKED.
     */
    const val LOCK = "lock"
    const val LOCKED = "locked"
    const val STOP = "stop"
    const val OPEN = "open"
    const val UNDEPLOY = "undeploy"
    const val UNLOCK = "unlock"

    //Lock origins
    const val LOCK_ORIGIN_LOCALUSER = "localUser"
    const val LOCK_ORIGIN_MY_SELF = "myself"
    const val LOCK_ORIGIN_RAIN = "rain"
    const val LOCK_ORIGIN_SECURITY = "security"
    const val LOCK_ORIGIN_USER = "user"
    const val LOCK_ORIGIN_WIND = "wind"

    // Commands
    const val MUTE_COMMAND = "mute"
    const val NEXT_COMMAND = "next"
    const val PLAY_COMMAND = "play"
    const val PAUSE_COMMAND = "pause"
    const val PREVIOUS_COMMAND = "previous"
    const val REWIND_COMMAND = "rewind"
    const val STOP_COMMAND = "stop"
    const val UNMUTE_COMMAND = "unmute"

    //Control commands
    const val MUTE_GROUP_COMMAND = "muteGroup"
    const val UNMUTE_GROUP_COMMAND = "unmuteGroup"
    const val GET_CURRENT_TRANSPORT_ACTIONS = "getCurrentTransportActions"
    const val GET_GROUP_MUTE = "getGroupMute"
    const val GET_GROUP_VOLUME = "getGroupVolume"

    //Control Commands
    const val GET_ALL_PLAYING_INFO = "getAllPlayingInfo"
    const val GET_MEDIA_INFO = "getMediaInfo"
    /**
     * Where a member name is spelled differently from its value, only the value
     * ("getPositionInfo", "getTransportInfo") takes part in comparisons or outgoing text.
     */
    const val GET_POSITINO_INFO = "getPositionInfo"
    const val GET_TRANPORT_INFO = "getTransportInfo"

    //Media state
    const val NO_MEDIA_PRESENT = "NO_MEDIA_PRESENT"
    const val PAUSED_PLAYBACK = "PAUSED_PLAYBACK"
    const val PAUSED_RECORDING = "PAUSED_RECORDING"
    const val PLAYING = "PLAYING"
    const val RECORDING = "RECORDING"
    const val STOPPED = "STOPPED"
    const val TRANSITIONING = "TRANSITIONING"

    //Picto values
    const val PICTO_VALUE_ON_OFF_LIGHT = "onOffLight"
    const val PICTO_VALUE_ON_OFF_SWITCH = "onOffSwitch"

    //ENOcean HCKM
    const val LOW_BATTERY = "lowBattery"
    const val NOTDETECTED = "notDetected"
    const val PERMANENT_HEATING = "permanentHeating"


    // rain sensor
    const val RAIN_ALARM_SENSOR_INACTIVE = "noAlarm"
    const val RAIN_ALARM_SENSOR_ACTIVE = "alarm"

    //Alerting Manager Device

    const val BATTERY_NORMAL = "normal"
    const val BATTERY_LOW = "low"
    const val BATTERY_CRITICAL = "critical"

    //Air Quality Sensor values
    const val EXCELLENT = "excellent"
    const val GOOD = "good"
    const val MOIST = "moist"
    const val TIGHT = "tight"
    const val BAD = "bad"
    const val AIR_QUALITY_ERRROR = "error"
    const val NOK = "nok"
    const val OK = "ok"
    const val NO_DEFECT = "noDefect"

    //Building mode

    const val BUILDING_PROTECTION = "buildingProtection"
    const val HUMAN_PROTECTION = "humanProtection"
    const val ANTIFROST = "antifrost"
    const val ANTIFREEZE = "antifreeze"
    const val STAND_BY = "stand_by"
    const val FURTHERNOTICE = "furtherNotice"

    //Ups mode

    const val MODE_COOL = "cooling"
    const val MODE_HEAT = "heating"
    const val MODE_AUTO = "auto"
    /**
     * MODE_MANU ("manu") and MODE_MANUAL ("manual") are distinct. "manual".startsWith("manu") is
     * true, so prefix tests would accept both.
     */
    const val MODE_MANU = "manu"
    const val MODE_MANUAL = "manual"
    const val MODE_OFF = "off"
    const val MODE_FAN = "fan"
    const val MODE_DEHUMIDIFY = "dehumidify"
    const val MODE_TIMER = "timer"

    //Ventilation level
    const val VENTILATION_AUTO = "auto"
    const val VENTILATION_HI = "hi"
    const val VENTILATION_LO = "lo"
    const val VENTILATION_MED = "med"

    /**
     * STATE_STOP holds the lower-case "stop", unlike the upper-case STATE_ values that follow.
     */
    const val STATE_HORIZONTAL = "horizontal"
    const val STATE_VERTICAL = "vertical"
    const val STATE_BOTH = "both"
    const val STATE_STOP = "stop"

    /**
     * Each of these values is spelled exactly like its own member name, in upper case, so
     * STATE_OFF is "STATE_OFF" and never "off".
     */
    const val STATE_ERROR_CTN = "STATE_ERROR_CTN"
    const val STATE_OFF = "STATE_OFF"
    const val STATE_PILOT_WIRE = "STATE_PILOT_WIRE"
    const val STATE_USER_PROGRAM = "STATE_USER_PROGRAM"
    const val STATE_AUTO_PROG = "STATE_AUTO_PROG"
    const val STATE_COMFORT = "STATE_COMFORT"
    const val STATE_ANTIFROST = "STATE_ANTIFROST"
    const val STATE_ECO = "STATE_ECO"
    const val STATE_WINDOW_OPEN = "STATE_WINDOW_OPEN"

    //Minibox states
    const val MINIBOX_STATE_ANTIFROST = "ANTIFROST"
    const val MINIBOX_STATE_COMFORT = "COMFORT"
    const val MINIBOX_STATE_ECO = "ECO"

    /**
     * Commands
     */

    const val SET_PIR_LIGHT_MODE = "SET_PIR_LIGHT_MODE"
    const val SET_PIR_ABSENCE_TIME = "SET_PIR_ABSENCE_TIME"
    const val SET_PROG = "SET_PROG"
    const val SET_POWER_HEATING = "SET_POWER_HEATING"
    const val SET_WINDOW_OPEN = "SET_WINDOW_OPEN"
    const val SET_ENERGY_COUNTER = "SET_ENERGY_COUNTER"
    const val SET_OFFSET = "SET_OFFSET"
    const val SET_PAIRING_RF = "SET_PAIRING_RF"
    const val SET_TIME = "SET_TIME"

    /**
     * Regulation Modes
     */
    const val REGULATION_MODE_STANDBY = "standby"
    const val REGULATION_MODE_INCREASE = "increase"
    const val REGULATION_MODE_NONE = "none"

    /**
     * Ventilation Level related types
     */

    const val VENTILATION_LOW = "low"
    const val VENTILATION_MEDIUM = "medium"
    const val VENTILATION_HIGH = "high"
    const val VENTILATION_SILENT = "silent"
    const val VENTILATION = "ventilation"
    const val SINGLE_FLOW_CONTROLLED_MECHANICAL_VENTILATION = "singleFlowControlledMechanicalVentilation"
    const val DOUBLE_FLOW_CONTROLLED_MECHANICAL_VENTILATION = "doubleFlowControlledMechanicalVentilation"

    /**
     * Temperature unit
     */
    const val CELSIUS = "celsius"
    const val FAHRENHEIT = "fahrenheit"

    // Windows covering
    const val DAY_OFF = "day-off"

    // complex commands
    const val COMPLEX = "complex"
    const val BASIC = "basic"

    const val STATE_VALUE_PARTIAL = "partial"
    const val STATE_VALUE_PEDESTRIAN = "pedestrian"
    /**
     * STATE_VALUE_UNKNOWN is the word "unknown", a value of its own rather than a fallback for
     * null or empty input.
     */
    const val STATE_VALUE_UNKNOWN = "unknown"

    /**
     * ENABLE ("enable") and ENABLED ("enabled") differ by their final letter, so each must be
     * compared whole.
     */
    const val SUDDEN_DROP_MODE = "suddenDropMode"
    const val ENABLE = "enable"

    const val GRADIENT = "gradient"
    const val PROGRAMMED_COOKING = "programmedCooking"
    const val CLEANING_PYROLITIC_EXPRESS = "cleaningPyroliticExpress"


    const val ECO_COTTON = "ecoCotton"
    const val ACCUMULATION_DOMESTIC_HOT_WATER = "accumulationDomesticHotWater"
    const val LEGIONELLA_PROTECTION = "legionellaprotection"
    const val BOOST = "boost"

    const val SHORT = "short"
    const val DRY = "dry"
    const val SYNTHETICS = "synthetics"
    const val STEAM_MIXED = "steamMixed"
    const val STEAM_EVACUATION = "steamEvacuation"
    const val STEAM_DELICATES = "steamDelicates"
    const val STEAM_COTTON = "steamCotton"
    const val BLOCK = "block"

    /**
     * EVENT_BASED is stored in upper case, while DATE_SCHEDULING ("dateScheduling") and DURATION
     * ("duration") are camelCase and lower case.
     */
    const val EVENT_BASED = "EVENT_BASED"
    const val DATE_SCHEDULING = "dateScheduling"
    const val DURATION = "duration"

    /**
     * The command values are singular lower-case words; "hours" or "Day" would not match them.
     */
    const val COMMAND_VALUE_HOUR = "hour"
    const val COMMAND_VALUE_DAY = "day"
    const val COMMAND_VALUE_MONTH = "month"
    const val NUMBER_OF_DAYS_SCHEDULING = "numberOfDaysScheduling"

    const val DATE = "date"

    /**
     * ARMED_STATE ("armed") and DISARMED_STATE ("disarmed") overlap as text:
     * "disarmed".endsWith("armed") is true.
     */
    const val ARMED_STATE = "armed"
    const val DISARMED_STATE = "disarmed"

    const val IDENTIFY = "identify"

    /**
     * These keyboard values contain a space ("unlock keyboard", "lock keyboard"), and the first
     * one contains the second as a substring.
     */
    const val STATE_UNLOCK_KEYBOARD = "unlock keyboard"
    const val STATE_LOCK_KEYBOARD = "lock keyboard"

    const val ACCESSPOINT = "accesspoint"


    //Occupancy Level
    const val USER_LEVEL_1 = "userLevel1"
    const val USER_LEVEL_2 = "userLevel2"

    //Camera
    const val OFFLOADING = "offloading"

    const val LOW = "low"

    /**
     * NULL is the four-character string "NULL". Kotlin gives false for null == "NULL", and "null"
     * in lower case is not equal to it either.
     */
    const val NULL = "NULL"

    const val CONVECTOR = "convector"

    /**
     * Kotlin identifiers cannot start with a digit or contain a hyphen. That is why the member
     * names rearrange values such as "2-Butanol" and "1-Pentanol".
     */
    const val BUTANOL_2 = "2-Butanol"

    const val BUTYRICACID = "ButyricAcid"
    const val SAAC = "SAAC"
    const val CYCLOPENTANE = "Cyclopentane"
    const val ACETALDEHUDEUE = "AcetaldehydeUe"
    const val ACETONE = "Acetone"
    const val METHYLPROPANOL_1 = "1-Methylpropanol"
    const val PENTANOL_1 = "1-Pentanol"
    const val ALLSUPPORTEDVOC = "allSupportedVOC"

    const val ETHANOL = "Ethanol"
    const val VERYLOW = "verylow"
    const val MEDIUM = "medium"
    const val HIGH = "high"
    const val MANU = "manu"
    /**
     * The two VOC state values carry different prefixes, "core:" and "enocean:". Each prefix is
     * part of the string.
     */
    const val VOC_CONCENTRATION_STATE = "core:VOCConcentrationState"

    const val ENOCEAN_VOC_MEASURED_GAT_STATE = "enocean:EnOceanVOCMeasuredGasState"

    /**
     * NEXT_MODE and FURTHER_NOTICE use snake_case values, so they do not equal NEXTMODE or
     * FURTHERNOTICE.
     */
    const val NEXT_MODE = "next_mode"
    const val FURTHER_NOTICE = "further_notice"

    // freeze mode

    const val FREEZE_MODE = "freezeMode"
    const val FROST_GUARD = "frost_guard"

    // domestic hot water
    const val PROG = "prog"
    const val BOILER = "boiler"
    const val FROST_PROTECTION = "frostprotection"

    // heat pump
    const val EXTERNAL_SCHEDULING = "externalScheduling"
    const val AWAY_MODE = "awayMode"
    const val MANUAL_MODE = "manualMode"
    const val SUMMER = "summer"

    // heating systems
    const val CONVENTIONAL = "conventional"
    const val CONVENTIONAL_FAN = "conventionalFan"
    const val FURNACE = "furnace"
    const val HEATER = "heater"
    const val HEATING = "heating"
    const val HEATING_AND_COOLING = "heatingAndCooling"
    const val HEATPUMP = "heatPump"
    const val HYBRID = "hybrid"

    // power state
    const val ECO = "eco"

    // radiator thermical operation

    const val THERMAL_OPERATING_MODE_NORMAL = "normal"
    const val THERMAL_OPERATING_MODE_ECO = "eco"
    const val THERMAL_OPERATING_MODE_ANTI_FREEZE = "antifreeze"

    /**
     * These configuration states equal COOLING, HEATING and HEATING_AND_COOLING, and the first two
     * also equal MODE_COOL and MODE_HEAT.
     */
    const val THERMAL_CONFIGURATION_STATE_COOLING = "cooling"
    const val THERMAL_CONFIGURATION_STATE_HEATING = "heating"
    const val THERMAL_CONFIGURATION_STATE_HEATING_AND_COOLING = "heatingAndCooling"

    // heat and cooling scheduling type
    const val HEATING_AND_COOLING_COMMON_SCHEDULING = "heatingAndCoolingCommonScheduling"
    const val HEATING_AND_COOLING_SEPARATED_SCHEDULING = "heatingAndCoolingSeparatedScheduling"

    // temperature range
    const val TEMPERATURE_OR_HUMIDITY_OUT_OF_ANALYSIS_RANGE = "temperatureOrHumidityOutOfAnalysisRange"
    const val DRY_AIR_RANGE = "dryAirRange"
    const val HIGH_HUMIDITY_RANGE = "highHumidityRange"
    const val OPTIMAL_AIR_RANGE = "optimalAirRange"
    const val HIGH_TEMPERATURE_AND_HUMIDITY_RANGE = "highTemperatureAndHumidityRange"

    // hot water type
   const val THERMODYNAMIC_DOMESTIC_HOT_WATER = "thermodynamicDomesticHotWater"


    // PEAK and OFF PEAK hours scheduling type
    const val PEAK_AND_OFF_PEAK_TIMES = "peakAndOffPeakTimes"
    const val PEAK_AND_OFF_PEAK_SCHEDULING = "peakAndOffPeakScheduling"

    /**
     * INTERNAL ("internal") and EXTERNAL ("external") are bare words, distinct from
     * INTERNAL_SCHEDULING and EXTERNAL_SCHEDULING.
     */
    const val INTERNAL = "internal"
    const val EXTERNAL = "external"
    /**
     * Active and Inactive states
     */

    const val INACTIVE = "inactive"
    const val PROTECTED = "protected"

    const val STYRENE = "Styrene"
    const val DIETHYLETHER = "DiethylEther"

    const val ZONE1 = "zone1"
    const val ZONE2 = "zone2"


    // Hue lights
    const val CIE_XYZ = "cieXYZ"
    const val LSC = "LSC"
    const val SPORT = "SPORT"
    const val WAITING = "waiting"
    const val REGISTERED = "registred"

    /**
     * The hyphenated forms ("comfort-1") and the camelCase forms ("comfortLevel1") are different
     * values, so COMFORT_1 never equals COMFORT_LEVEL_1.
     */
    const val COMFORT = "comfort"
    const val COMFORT_1 = "comfort-1"
    const val COMFORT_2 = "comfort-2"
    const val COMFORT_LEVEL_1 = "comfortLevel1"
    const val COMFORT_LEVEL_2 = "comfortLevel2"
    const val COMFORT_LEVEL_3 = "comfortLevel3"
    const val COMFORT_LEVEL_4 = "comfortLevel4"

    //Native functional levels
    const val NATIVE_FUNCTIONAL_LEVEL_BASE = "Base"
    const val NATIVE_FUNCTIONAL_LEVEL_MEDIUM = "Medium"
    const val NATIVE_FUNCTIONAL_LEVEL_TOP = "Top"

    //Hue bulb types
    const val HUE_SPOT = "spot"
    const val HUE_LIGHTSTRIP = "lightStrip"
    const val HUE_BLOOM = "bloom"
    const val HUE_CANDLE = "candle"
    const val HUE_BULB = "bulb"
    const val HUE_GO = "go"
    const val HUE_PHOENIX = "phoenix"
    const val HUE_BEYOND_TABLE = "HueBeyondTable"

    //HUE color state
    const val HUE_COLOR_STATE_HS = "hs"
    const val HUE_COLOR_STATE_CT = "ct"

    const val HUE_AND_SATURATION = "hueAndStaturation"

    //Hue color names

    const val HUE_COLOR_TEMPERATURE_MODULE = "colorTemperatureModule"
    const val HUE_COLOR_LIGHT_MODULE = "colorLightModule"

    /**
     * These capitalised values are not equal to the lower-case command strings with the same
     * meaning in their names, such as NEXT_COMMAND.
     */
    const val NEXT = "Next"
    const val PLAY = "Play"
    const val PREVIOUS = "Previous"
    const val SET = "Set"

    const val X_DLNA_SEEKTIME = "X_DLNA_SeekTime"
    const val X_DLNA_SEEKTRACKNR = "X_DLNA_SeekTrackNr"
    /**
     * REWIND holds the same "rewind" as REWIND_COMMAND.
     */
    const val REWIND = "rewind"

    const val REPEATER_LEVEL1 = "level1"
    const val REPEATER_LEVEL2 = "level2"
    const val REPEATER_OFF = "off"

    // Measured gases

    const val ETHYLENEOXIDE = "EthyleneOxide"
    const val METHANOL = "Methanol"
    const val N_HEXANE = "n-Hexane"
    const val AMMONIAC = "Ammoniac"
    const val HYDROGENSULFIDE = "HydrogenSulfide"
    const val BENZENE = "Benzene"
    const val ACETICACID = "AceticAcid"
    const val N_OCTANE = "n-Octane"
    const val FORMALDEHYDE = "Formaldehyde"
    const val PROPIONICEACID = "PropioniceAcid"
    const val TOLUENE = "Toluene"
    const val VALERICACID = "ValericAcid"
    const val XYLENE = "Xylene"
    const val OZONE = "Ozone"
    const val TETRACHLOROETHYLENE = "Tetrachloroethylene"

    //Other
    const val SHUTTER = "shutter"

    //Siren
    const val SIREN_DURATION_DEFAULT_DURATION = "defaultDuration"
    const val SIREN_DURATION_DEFAULT_SOUND_PATTERN = "defaultSoundPattern"
    const val SIREN_REPETITION_TYPE_NO_REPETITION = "noRepetition"
    const val SIREN_REPETITION_TYPE_UNLIMITED = "unlimited"
    /**
     * SIREN_VOLUME_STANDARD shares "standard" with STANDARD and DEVICE_STATE_VALUE_STANDARD.
     */
    const val SIREN_VOLUME_HIGHEST = "highest"
    const val SIREN_VOLUME_MEMORIZED_VOLUME = "memorizedVolume"
    const val SIREN_VOLUME_STANDARD = "standard"

    // Geofencing modes

    const val MANUAL = "manual"

    // Heat Mode

    const val KEEPING_WARM = "keepingWarm"

    /**
     * NOT_MOVING contains a space ("not moving"), and it contains MOVING as a substring.
     */
    const val MOVING = "moving"
    const val NOT_MOVING = "not moving"

    // states

    const val HOLIDAYS = "holidays"

    const val VENETIAN = "venetian"


}
