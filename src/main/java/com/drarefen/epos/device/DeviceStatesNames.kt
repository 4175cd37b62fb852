/*
 * Collects the string keys that name device states and device attributes. Each value is a
 * namespace prefix, a colon and a name, with prefixes such as core, io, ovp, modbus, lpb or zwave.
 * The object holds only compile-time String constants, with no functions and no mutable state, so
 * there is no call order to keep. Matching on these keys is plain, case-sensitive String equality,
 * so the prefix is part of the key: io:TargetHeatingLevelState, ovp:TargetHeatingLevelState and
 * enocean:TargetHeatingLevelState are three different keys. Many values appear under more than one
 * constant, so any map or when built from them treats those constants as a single key.
 */
package com.drarefen.epos.device

/**
 * Each const val is inlined at its use sites when they compile, so a changed value only reaches
 * code compiled again against it. A const String can also serve as an annotation argument or a
 * when branch label. The grouping comments below mark runs of related keys, but the unsorted runs
 * mix core, io, ovp, internal and zwave prefixes freely.
 */
object DeviceStatesNames {

    /**
     * The two ATT_ keys carry no State suffix, unlike most keys below. This value shares the
     * upnpcontrol prefix with ATT_UPNP_CONTROL_COORDINATOR, but the names after the colon differ,
     * so they are separate keys.
     */
    const val ATT_SONOS_ZONE_NAME = "upnpcontrol:SonosZoneName"
    const val ATT_DIY = "rts:diy"

    const val ATT_UPNP_CONTROL_COORDINATOR = "upnpcontrol:Coordinator"

    /**
     * Same string as HEATER_EFFECTIVE_TEMPERATURE_SETPOINT further down. Either constant matches
     * the same state, and a map entry stored under one is read back through the other.
     */
    const val EFFECTIVE_TEMPERATURE_SET_POINT_STATE = "io:EffectiveTemperatureSetpointState"
    /**
     * OGP_FEATURES and UNAVAILABLE_FEATURES_STATE share the ogp prefix but are separate keys, and
     * only the second one ends in State.
     */
    const val OGP_FEATURES = "ogp:Features"
    const val UNAVAILABLE_FEATURES_STATE = "ogp:UnavailableFeaturesState"


    /**
     * Same value as HEATER_ALLOW_FORCE_HEATING_STATE, both io:AllowForceHeatingState.
     * HEATER_FORCE_HEATING_STATE is a separate key, io:ForceHeatingState.
     */
    const val ALLOW_FORCE_HEATING_STATE = "io:AllowForceHeatingState"
    const val CO2_HISTORY_STATE = "io:CO2HistoryState"
    /**
     * Equal to STATE_C02_CONCENTRATION in the unsorted block. This key uses the core prefix while
     * the neighbouring CO2_HISTORY_STATE uses io, so the two CO2 keys differ in namespace as well
     * as in name.
     */
    const val CO2_STATE = "core:CO2ConcentrationState"
    const val CUMULATIVE_LOWERING_STATE = "io:CumulatedLoweringState"
    const val DEROGATION_REMAINING_TIME_STATE = "io:DerogationRemainingTimeState"
    /**
     * ovp:TargetHeatingLevelState differs from the io-prefixed and enocean-prefixed keys of the
     * same name further down. The text after the colon matches, but under String equality they are
     * three distinct keys.
     */
    const val HEATING_TARGET_HEATING_LEVEL_STATE = "ovp:TargetHeatingLevelState"
    const val IO_LVALVE_INSTALLATION_MODE_STATE = "io:ValveInstallationModeState"
    const val MAXIMUM_HEATING_LEVEL_STATE = "io:MaximumHeatingLevelState"
    const val EXPECTED_PRESENCE_STATE = "io:ExpectedPresenceState"
    const val PAIRED_MIDROMODULE_WITH_LOW_BATTERY_STATE = "io:PairedMicroModuleWithLowBatteryState"
    /**
     * TIMER_FOR_TRANSITORY_STATE_STATE and HEATER_SETPOINT_TIMER_TRANSITORY_STATE hold the
     * identical io:TimerForTransitoryStateState string. The doubled State in the value is part of
     * the key and must stay when keys are compared or built.
     */
    const val TIMER_FOR_TRANSITORY_STATE_STATE = "io:TimerForTransitoryStateState"
    /**
     * Same string as ECO_TEMPERATURE_STATE and ECO_ROOM_TEMPERATURE_STATE in the unsorted block,
     * so three constants name one key. The similarly named CORE_ECO_TARGET_TEMPERATURE_STATE is a
     * different key, core:EcoTargetTemperatureState.
     */
    const val HEATER_ECO_ROOM_TEMPERATURE_STATE = "core:EcoRoomTemperatureState"
    const val HEATER_SETPOINT_LOWERING_TEMP_IN_PROG_MODE_STATE =
        "io:SetpointLoweringTemperatureInProgModeState"
    const val HEATER_SETPOINT_TIMER_TRANSITORY_STATE = "io:TimerForTransitoryStateState"
    const val HEATER_EFFECTIVE_TEMPERATURE_SETPOINT = "io:EffectiveTemperatureSetpointState"
    /**
     * core:TargetTemperatureState is the value of nine constants in this object: this one and the
     * EVO_, HVAC_, CORE_, THERMOSTAT_, TOWEL_DRYER_, SET_POINT_, DHW_ and HEAT_PUMP_ target
     * temperature constants. A when over a state name with both a HEATER_TARGET_TEMPERATURE_STATE
     * branch and a DHW_TARGET_TEMPERATURE_STATE branch therefore always takes whichever is listed
     * first. The unprefixed TARGET_TEMPERATURE_STATE is not among the nine; it holds
     * core:TargetRoomTemperatureState.
     */
    const val HEATER_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val HEATER_PREVIOUS_TEMPERATURE_STATE = "core:PreviousTargetTemperatureState"

    const val IO_GEOFENCING_MODE_TARGET_TEMPERATURE_STATE =
        "io:GeofencingModeTargetTemperatureState"
    /**
     * These io-prefixed mode target temperature keys and the thermostat-prefixed keys in the block
     * below share the text after the colon, yet they never equal each other because the prefixes
     * differ.
     */
    const val IO_MANUAL_MODE_TARGET_TEMPERATURE_STATE = "io:ManualModeTargetTemperatureState"
    const val IO_DEROGATION_HEATING_MODE_STATE = "io:DerogationHeatingModeState"
    const val IO_DEROGATION_TYPE_STATE = "io:DerogationTypeState"
    const val IO_OPEN_WINDOW_DETECTED_TARGET_TEMPERATURE_STATE =
        "io:OpenWindowDetectedTargetTemperatureState"
    const val IO_CURRENT_HEATING_MODE_STATE = "io:CurrentHeatingModeState"
    const val IO_AWAY_MODE_TARGET_TEMPERATURE_STATE = "io:AwayModeTargetTemperatureState"
    const val IO_BY_PASS_ACTTIVATON_STATE = "io:ByPassActivationState"
    const val IO_LOCK_KEY_ACTIVATION_STATE = "io:LockKeyActivationState"
    const val IO_VIBRATION_DETECTED_STATE = "io:VibrationDetectedState"
    const val HEATER_SCHEDULING_TYPE_STATE = "io:InternalExternalSchedulingTypeState"
    const val HEATER_ALLOW_FORCE_HEATING_STATE = "io:AllowForceHeatingState"
    const val HEATER_FORCE_HEATING_STATE = "io:ForceHeatingState"
    /**
     * Equal to CORE_DEROGATED_TARGET_TEMPERATURE_STATE in the unsorted block.
     */
    const val HEATER_DEROGATED_TARGET_TEMPERATURE_STATE = "core:DerogatedTargetTemperatureState"
    /**
     * core:OperatingModeState is shared by five constants: this one,
     * TOWEL_DRYER_OPERATING_MODE_STATE, THERMAL_OPERATING_MODE_STATE, CORE_OPERATING_MODE_STATE
     * and DHW_OPERATING_MODE_STATE. OPERATING_MODE_STATE, by contrast, is a ramses-prefixed key
     * and never equals any of them.
     */
    const val HEATER_OPERATING_MODE_STATE = "core:OperatingModeState"
    const val HEATING_INTERNAL_SCHEDULING_AVAILABILITY_STATE =
        "io:HeatingInternalSchedulingAvailabilityState"
    /**
     * The value is the ovp set-point-mode key rather than a core heating mode key.
     * HEATING_ACTIVE_MODE_STATE just below is the active-mode key of the same ovp family.
     */
    const val HEATING_MODE_STATE = "ovp:HeatingTemperatureInterfaceSetPointModeState"
    const val HEATING_ACTIVE_MODE_STATE =
        "ovp:HeatingTemperatureInterfaceActiveModeState"
    /**
     * core:HeatingOnOffState pairs with COOLING_ON_OFF_STATE (core:CoolingOnOffState) further
     * down, and the two are distinct keys.
     */
    const val HEATING_ON_OFF_STATE = "core:HeatingOnOffState"
    /**
     * The derogation mode key uses the ovp prefix while the derogation availability key below it
     * uses core. The DHW derogation pair further down follows the same split.
     */
    const val HEATING_DEROGATION_MODE_STATE = "ovp:HeatingDerogationModeState"
    const val HEATING_DEROGATION_AVAILABILITY_STATE =
        "core:HeatingDerogationAvailabilityState"
    const val HEATING_COOLING_AUTO_SWITCH_STATE = "core:HeatingCoolingAutoSwitchState"
    const val COOLING_INTERNAL_SCHEDULING_AVAILABILITY_STATE =
        "io:CoolingInternalSchedulingAvailabilityState"

    const val EVO_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    /**
     * EVO_HOME_TIMEOUT_DATE and OPERATING_MODE_STATE_TIMEOUT are the same ramses timeout key under
     * two names.
     */
    const val EVO_HOME_TIMEOUT_DATE = "ramses:RAMSESOperatingModeTimeoutState"
    /**
     * Despite its generic name, this constant holds a ramses key. Code that wants
     * core:OperatingModeState has to use one of the constants that carry that value.
     */
    const val OPERATING_MODE_STATE = "ramses:RAMSESOperatingModeState"
    const val OPERATING_MODE_STATE_TIMEOUT = "ramses:RAMSESOperatingModeTimeoutState"
    const val HEATING_STATUS_STATE = "core:HeatingStatusState"
    /**
     * Equal to THERMAL_CONFIGURATION_STATE in the unsorted block.
     */
    const val HEATING_TEMPERATURE_INTERFACE_THERMAL_CONFIGURATION_STATE =
        "core:ThermalConfigurationState"
    const val NEST_MAXIMUM_LOCKED_TEMPERATURE_STATE = "nest:NestMaximumLockedTemperatureState"
    const val NEST_MINIMUM_LOCKED_TEMPERATURE_STATE = "nest:NestMinimumLockedTemperatureState"
    const val NEST_OPERATING_MODE_STATE = "nest:NestOperatingModeState"
    /**
     * core:HeatingTargetTemperatureState is separate from core:TargetTemperatureState; the extra
     * word makes it a different key.
     */
    const val HEATING_TARGET_TEMPERATURE_STATE = "core:HeatingTargetTemperatureState"
    /**
     * These four ovp keys reappear just below under the hlrrwifi prefix, and CORE_FAN_SPEED_STATE
     * adds a core fan speed key. Each prefix yields its own key, so a fan speed check against one
     * constant misses the other two.
     */
    const val MAIN_OPERATION_STATE = "ovp:MainOperationState"
    const val MODE_CHANGE_STATE = "ovp:ModeChangeState"
    const val TEMPERATURE_CHANGE_STATE = "ovp:TemperatureChangeState"
    const val FAN_SPEED_STATE = "ovp:FanSpeedState"

    /**
     * Every _WIFI_ key and DIAGNOSTIC_CODE_STATE is hlrrwifi-prefixed. DIAGNOSTIC_CODE_STATE
     * therefore differs from OVP_DIAGNOSTIC_CODE_STATE, and ROOM_TEMPERATURE_WIFI_STATE differs
     * from CORE_ROOM_TEMPERATURE_STATE (core) and ROOM_TEMPERATURE_STATE (ovp).
     */
    const val MAIN_OPERATION_WIFI_STATE = "hlrrwifi:MainOperationState"
    const val DIAGNOSTIC_CODE_STATE = "hlrrwifi:DiagnosticCodeState"
    const val ROOM_TEMPERATURE_WIFI_STATE = "hlrrwifi:RoomTemperatureState"
    const val LEAVE_HOME_WIFI_STATE = "hlrrwifi:LeaveHomeState"
    /**
     * hlrrwifi:AutoManuModeState differs both from AUTO_MANU_STATE (core:AutoManuModeState) and
     * from the per-zone modbus AutoManuMode keys.
     */
    const val AUTO_MANU_WIFI_STATE = "hlrrwifi:AutoManuModeState"
    const val MODE_CHANGE_WIFI_STATE = "hlrrwifi:ModeChangeState"
    const val TEMPERATURE_CHANGE_WIFI_STATE = "hlrrwifi:TemperatureChangeState"
    const val FAN_SPEED_WIFI_STATE = "hlrrwifi:FanSpeedState"
    const val SWING_WIFI_STATE = "hlrrwifi:SwingState"

    /**
     * Somfy thermostat states
     */
    const val SOMFY_THERMOSTAT_AWAY_MODE_TARGET_TEMPERATURE_STATE =
        "somfythermostat:AwayModeTargetTemperatureState"
    /**
     * The mode target temperature keys in this group carry their own prefix, so none of them
     * equals an io-prefixed key of the same name above, such as
     * IO_AWAY_MODE_TARGET_TEMPERATURE_STATE.
     */
    const val SOMFY_THERMOSTAT_GEOFENCING_MODE_TARGET_TEMPERATURE_STATE =
        "somfythermostat:GeofencingModeTargetTemperatureState"
    const val SOMFY_THERMOSTAT_MANUAL_MODE_TARGET_TEMPERATURE_STATE =
        "somfythermostat:ManualModeTargetTemperatureState"
    const val SOMFY_THERMOSTAT_DEROGATION_HEATING_MODE_STATE =
        "somfythermostat:DerogationHeatingModeState"
    const val SOMFY_THERMOSTAT_DEROGATION_TYPE_STATE =
        "somfythermostat:DerogationTypeState"
    const val SOMFY_THERMOSTAT_SLEEPING_MODE_TARGET_TEMPERATURE_STATE =
        "somfythermostat:SleepingModeTargetTemperatureState"
    const val SOMFY_THERMOSTAT_SUDDEN_DROP_MODE_TARGET_TEMPERATURE_STATE =
        "somfythermostat:SuddenDropModeTargetTemperatureState"
    const val SOMFY_THERMOSTAT_AT_HOME_TARGET_TEMPERATURE_STATE =
        "somfythermostat:AtHomeTargetTemperatureState"
    const val SOMFY_THERMOSTAT_FREEZE_MODE_TARGET_TEMPERATURE_STATE =
        "somfythermostat:FreezeModeTargetTemperatureState"
    /**
     * The last key in this group ends in ValveHeatingMode with no State suffix. A check that
     * expects every state key of this group to end in State would miss it.
     */
    const val SOMFY_THERMOSTAT_HEATING_MODE_STATE =
        "somfythermostat:ValveHeatingMode"


    /**
     * Lpb Protocol states names
     */
    const val LPB_OPERATING_MODE = "lpb:OperatingMode"
    /**
     * LPB_OPERATING_MODE and LPB_OPERATING_MODE_STATE differ only by the State suffix, and that
     * difference makes them two keys.
     */
    const val LPB_OPERATING_MODE_STATE = "lpb:OperatingModeState"
    const val LPB_TARGET_TEMPERATURE_HC2_STATE = "lpb:TargetTemperatureHC2State"
    const val LPB_TARGET_TEMPERATURE_HC1_STATE = "lpb:TargetTemperatureHC1State"
    /**
     * LPB_HOLIDAY_PERIOD1_FIRST_DAY_STATE equals LPB_HOLIDAYS_PERIOD_FIRST_DAY_STATE, and the
     * LAST_DAY pair is likewise one key under two names. All four values name period 1, whatever
     * the constant names say.
     */
    const val LPB_HOLIDAY_PERIOD1_FIRST_DAY_STATE = "lpb:HolidaysPeriod1FirstDayState"
    const val LPB_HOLIDAY_PERIOD1_LAST_DAY_STATE = "lpb:HolidaysPeriod1LastDayState"
    /**
     * lpb:ReducedTemperatureState is separate from REDUCED_TEMPERATURE_STATE, which is the core
     * key further down.
     */
    const val LPB_REDUCED_TEMPERATURE_STATE = "lpb:ReducedTemperatureState"
    const val LPB_ROOM_TEMPERATURE_HC2_STATE = "lpb:RoomTemperatureHC2State"
    const val LPB_ROOM_TEMPERATURE_HC1_STATE = "lpb:RoomTemperatureHC1State"
    /**
     * lpb:FrostProtectionTemperatureState equals neither core frost key,
     * FROST_PROTECTION_TARGET_TEMPERATURE_STATE nor FROST_PROTECTION_TEMPERATURE_STATE.
     */
    const val LPB_FROST_PROTECTION_TEMPERATURE_STATE = "lpb:FrostProtectionTemperatureState"
    const val LPB_CLOCK_TIME_STATE = "lpb:ClockTimeState"
    /**
     * These are seven per-weekday schedule keys, Sunday first. The core-prefixed weekday
     * TimeProgram keys further down are a separate set.
     */
    const val LPB_SUNDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:SundayTimeSwitchScheduleState"
    const val LPB_MONDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:MondayTimeSwitchScheduleState"
    const val LPB_TUESDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:TuesdayTimeSwitchScheduleState"
    const val LPB_WEDNESDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:WednesdayTimeSwitchScheduleState"
    const val LPB_THURSDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:ThursdayTimeSwitchScheduleState"
    const val LPB_FRIDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:FridayTimeSwitchScheduleState"
    const val LPB_SATURDAY_TIME_SWITCH_SCHEDULE_STATE = "lpb:SaturdayTimeSwitchScheduleState"
    const val LPB_HOLIDAYS_PERIOD_LAST_DAY_STATE = "lpb:HolidaysPeriod1LastDayState"
    const val LPB_HOLIDAYS_PERIOD_FIRST_DAY_STATE = "lpb:HolidaysPeriod1FirstDayState"

    const val LPB_HC2_STATUS_STATE = "lpb:HC2StatusState"
    const val LPB_HC1_STATUS_STATE = "lpb:HC1StatusState"
    const val LPB_CC1_STATUS_STATE = "lpb:CC1StatusState"
    const val LPB_COOLING_CIRCUIT_TYPE_STATE = "lpb:CoolingCircuitTypeState"

    /**
     * Zigbee states metadata name
     */
    const val ZIGBEE_ROLE = "zigbee:Role"
    /**
     * ZIGBEE_ROLE above has no State suffix, while every key from this line to the end of the
     * group ends in State.
     */
    const val ZIGBEE_UPDATE_STATE = "zigbee:ZigbeeUpdateState"
    const val ZIGBEE_LINK_QUALITY_INDICATOR_STATE = "zigbee:LinkQualityIndicatorState"
    const val ZIGBEE_UPDATE_DOWNLOAD_PROGRESS_STATE = "zigbee:ZigbeeUpdateDownloadProgressState"
    const val BINDING_TABLE_STATE = "zigbee:BindingTableState"

    /**
     * Zwave states metadata name
     */
    const val THERMOSTAT_MODE = "zwave:ThermostatModeState"
    /**
     * The set-point values write each compound word as one run with a single capital, such as
     * Autochangeover, Fullpower or Awayheat, while the constant names split those words with
     * underscores. Lookups and text searches must use the value as written.
     */
    const val SET_POINT_AUTO_CHANGE_OVER_VALUE_STATE = "zwave:SetPointAutochangeoverValueState"
    const val SET_POINT_FULL_POWER_VALUE_STATE = "zwave:SetPointFullpowerValueState"
    const val SET_POINT_AWAY_HEAT_VALUE_STATE = "zwave:SetPointAwayheatValueState"
    const val SET_POINT_AWAY_COOL_VALUE_STATE = "zwave:SetPointAwaycoolValueState"
    const val SET_POINT_FURNACE_VALUE_STATE = "zwave:SetPointFurnaceValueState"
    const val SET_POINT_DRY_VALUE_STATE = "zwave:SetPointDryValueState"
    const val SET_POINT_MOIST_VALUE_STATE = "zwave:SetPointMoistValueState"
    const val SET_POINT_ENERGY_HEAT_VALUE_STATE = "zwave:SetPointEnergyheatValueState"
    const val SET_POINT_ENERGY_COOL_VALUE_STATE = "zwave:SetPointEnergycoolValueState"
    const val SET_POINT_HEATING_VALUE_STATE = "zwave:SetPointHeatingValueState"
    const val SET_POINT_COOLING_VALUE_STATE = "zwave:SetPointCoolingValueState"
    const val THERMOSTAT_MODE_ALIAS_STATE = "zwave:ThermostatModeAliasState"
    /**
     * THERMOSTAT_MODE_TARGET_STATE holds zwave:ThermostatTargetModeAliasState. That is a different
     * key from THERMOSTAT_MODE_ALIAS_STATE and from THERMOSTAT_MODE, which holds
     * zwave:ThermostatModeState.
     */
    const val THERMOSTAT_MODE_TARGET_STATE = "zwave:ThermostatTargetModeAliasState"

    /**
     * Enocean Protocol States
     */
    const val REPEATER_LEVEL_STATE = "enocean:RepeaterLevelState"
    const val TARGET_HEATING_LEVEL_STATE = "enocean:TargetHeatingLevelState"
    const val HYGROTHERMAL_COMFORT_STATE = "enocean:HygrothermalComfortState"

    /**
     * Netatmo device states names
     */
    const val NETATMO_PILOT_WIRE_MODE_STATE = "netatmo:NetatmoPilotWireModeState"
    /**
     * The second key in this group is an identifier attribute with no State suffix.
     */
    const val NETATMO_ROOM_ID = "netatmo:RoomId"

    /**
     * Bft gate states
     */
    const val SINGLE_ENGINE_STATE = "bft:SingleEngineState"
    const val FIRST_ENGINE_CLOSURE_STATE = "bft:FirstEngineClosureState"
    const val SECOND_ENGINE_CLOSURE_STATE = "bft:SecondEngineClosureSate"

    /**
     * KNX Modbuslink water heater states
     */
    const val DHW_M_MODE_STATE = "knx:DHWMModeState"
    /**
     * ENERGY_CONSUMPTION_STATE uses the core prefix even though it sits in this group. It equals
     * ELECTRIC_ENERGY_CONSUMPTION_STATE in the unsorted block.
     */
    const val ENERGY_CONSUMPTION_STATE = "core:ElectricEnergyConsumptionState"
    const val MODBUSLINK_OPERATING_RANGE_STATE = "modbuslink:OperatingRangeState"
    /**
     * modbuslink:DHWCapacityState differs from DHW_CAPACITY_STATE, which holds
     * io:DHWCapacityState.
     */
    const val MODBUSLINK_DHW_CAPACITY_STATE = "modbuslink:DHWCapacityState"

    /**
     * HVAC knx states
     */
    const val HVAC_MODE_STATE = "knx:HVACModeState"
    const val HVAC_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"

    /**
     * Hitachi modbus devices common states
     */
    const val STATUS_CIRCUIT_1_STATE = "modbus:StatusCircuit1State"
    const val STATUS_CIRCUIT_2_STATE = "modbus:StatusCircuit2State"
    /**
     * STATUS_CIRCUIT1_STATE and STATUS_CIRCUIT2_STATE repeat the values of STATUS_CIRCUIT_1_STATE
     * and STATUS_CIRCUIT_2_STATE. The underscore before the digit exists only in the constant
     * names, so both spellings match the same key.
     */
    const val STATUS_CIRCUIT1_STATE = "modbus:StatusCircuit1State"
    const val STATUS_CIRCUIT2_STATE = "modbus:StatusCircuit2State"
    const val CONTROL_CIRCUIT_1_STATE = "modbus:ControlCircuit1State"
    const val CONTROL_CIRCUIT_2_STATE = "modbus:ControlCircuit2State"

    /**
     * Hitachi Yutaki heater states
     */
    const val YUTAKI_VIRTUAL_OPERATING_MODE_STATE = "modbus:YutakiVirtualOperatingModeState"
    /**
     * Neither zone component key has a State suffix, unlike the operating mode key just above
     * them.
     */
    const val YUTAKI_ZONE_2_COMPONENT = "modbus:YutakiZone2Component"
    const val YUTAKI_ZONE_1_COMPONENT = "modbus:YutakiZone1Component"

    /**
     * YUTAKI DHW TANK specific state (Hitachi modbus device)
     */
    const val HITACHI_YUTAKI_DHW_VIRTUAL_OPERATING_MODE_STATE =
        "modbus:YutakiDHWVirtualOperatingModeState"

    /**
     * Hitachi Outdoor unit common states
     */
    const val CONTROL_UNIT_MODE_STATE = "modbus:ControlUnitModeState"
    const val STATUS_UNIT_MODE_STATE = "modbus:StatusUnitModeState"
    const val CONTROL_UNIT_STATE = "modbus:ControlUnitState"

    /**
     * Hitachi DHW states names
     */
    const val HITACHI_CONTROL_DHW_SETTING_TEMPERATURE_STATE =
        "modbus:ControlDHWSettingTemperatureState"
    /**
     * Each control key in this run has a status counterpart below it; for example,
     * modbus:ControlDHWState pairs with STATUS_DHW_STATE (modbus:StatusDHWState). A control key
     * and its status counterpart are separate keys.
     */
    const val HITACHI_CONTROL_DHW_STATE = "modbus:ControlDHWState"
    const val HITACHI_CONTROL_ANTI_LEGIONELLA_STATE = "modbus:ControlAntiLegionellaState"
    const val HITACHI_CONTROL_ANTI_LEGIONELLA_SETTING_TEMPERATURE_STATE =
        "modbus:ControlAntiLegionellaSettingTemperatureState"
    const val HITACHI_CONTROL_SWIMMINGPOOL_TEMPERATURE_STATE =
        "modbus:ControlSwimmingPoolSettingTemperatureState"
    const val HITACHI_CONTROL_SWIMMINGPOOL_STATE = "modbus:ControlSwimmingPoolState"

    const val HITACHI_STATUS_DHW_SETTING_TEMPERATURE_STATE =
        "modbus:StatusDHWSettingTemperatureState"
    const val STATUS_ANTI_LEGIONELLA_SETTING_TEMPERATURE_STATE =
        "modbus:StatusAntiLegionellaSettingTemperatureState"
    const val STATUS_DHW_STATE = "modbus:StatusDHWState"
    const val STATUS_ANTI_LEGIONELLA_STATE = "modbus:StatusAntiLegionellaState"
    const val HITACHI_STATUS_SWIMMINGPOOL_TEMPERATURE_STATE =
        "modbus:StatusSwimmingPoolSettingTemperatureState"
    const val HITACHI_STATUS_SWIMMINGPOOL_STATE = "modbus:StatusSwimmingPoolState"
    /**
     * modbus:DHWModeState differs from DHW_MODE_STATE (io:DHWModeState) and from DHW_M_MODE_STATE
     * (knx:DHWMModeState).
     */
    const val HITACHI_DHW_MODE_STATE = "modbus:DHWModeState"
    const val HITACHI_SWIMMINGPOOL_TEMPERATURE_STATE = "modbus:SwimmingPoolTemperatureState"
    /**
     * This key and ERROR_CODE_STATE below use the core prefix although they are declared among
     * modbus keys. A filter on the modbus prefix would not select them.
     */
    const val HITACHI_DHW_TEMPERATURE_STATE = "core:DHWTemperatureState"

    const val VIRTUAL_GLOBAL_CONTROL_STATE = "modbus:VirtualGlobalControlState"
    const val ERROR_CODE_STATE = "core:ErrorCodeState"


    const val CONTROL_BLOCK_MENU_STATE = "modbus:ControlBlockMenuState"
    const val STATUS_BLOCK_MENU_STATE = "modbus:StatusBlockMenuState"
    const val CENTRAL_SETTING_1_STATE = "modbus:CentralSetting1State"
    const val CENTRAL_SETTING_2_STATE = "modbus:CentralSetting2State"
    const val ECO_MODE_OFFSET_TARGET_STATE = "modbus:EcoModeOffsetTargetState"
    const val ECO_MODE_OFFSET_STATE = "modbus:EcoModeOffsetState"
    const val PCB1_SOFTWARE_NUMBER_STATE = "modbus:PCB1SoftwareNumberState"
    const val LCD_SOFTWARE_NUMBER_STATE = "modbus:LCDSoftwareNumberState"
    const val STATUS_COMMUNICATION_ALARM_BIT_STATE =
        "modbus:StatusCommunicationAlarmBitState"
    const val CONTROL_COMMUNICATION_ALARM_BIT_STATE =
        "modbus:ControlCommunicationAlarmBitState"
    /**
     * HOLIDAY_MODE_ZONE_1_STATE and HOLIDAY_MODE_ZONE1_STATE hold the same value, and so do the
     * other ZONE_n and ZONEn pairs for holiday and auto-manu mode. The underscore before the zone
     * number exists only in the constant names.
     */
    const val HOLIDAY_MODE_ZONE_1_STATE = "modbus:HolidayModeZone1State"
    const val HOLIDAY_MODE_ZONE_2_STATE = "modbus:HolidayModeZone2State"
    const val AUTO_MANU_MODE_ZONE_1_STATE = "modbus:AutoManuModeZone1State"
    const val AUTO_MANU_MODE_ZONE_2_STATE = "modbus:AutoManuModeZone2State"
    /**
     * The constant names in this run spell OCT while the values spell OTC, so a text search for a
     * key has to use OTC. Control and status variants for heating and cooling over two zones give
     * eight distinct keys.
     */
    const val CONTROL_HEATING_OCT_ZONE_1_STATE = "modbus:ControlHeatingOTCZone1State"
    const val CONTROL_HEATING_OCT_ZONE_2_STATE = "modbus:ControlHeatingOTCZone2State"
    const val CONTROL_COOLING_OCT_ZONE_1_STATE = "modbus:ControlCoolingOTCZone1State"
    const val CONTROL_COOLING_OCT_ZONE_2_STATE = "modbus:ControlCoolingOTCZone2State"
    const val STATUS_HEATING_OCT_ZONE_1_STATE = "modbus:StatusHeatingOTCZone1State"
    const val STATUS_HEATING_OCT_ZONE_2_STATE = "modbus:StatusHeatingOTCZone2State"
    const val STATUS_COOLING_OCT_ZONE_1_STATE = "modbus:StatusCoolingOTCZone1State"
    const val STATUS_COOLING_OCT_ZONE_2_STATE = "modbus:StatusCoolingOTCZone2State"
    const val HOLIDAY_MODE_ZONE1_STATE = "modbus:HolidayModeZone1State"
    const val HOLIDAY_MODE_ZONE2_STATE = "modbus:HolidayModeZone2State"
    const val AUTO_MANU_MODE_ZONE1_STATE = "modbus:AutoManuModeZone1State"
    const val AUTO_MANU_MODE_ZONE2_STATE = "modbus:AutoManuModeZone2State"
    const val VIRTUAL_ECO_COMFORT_MODE_STATE = "modbus:VirtualEcoComfortModeState"

    const val TAHOMA_ROOM_THERMOSTAT_AVAILABLE_STATE =
        "modbus:TahomaRoomThermostatAvailableState"

    /**
     * ROOM_TEMPERATURE1_STATE and ROOM_TEMPERATURE2_STATE equal
     * ROOM_AMBIENT_TEMPERATURE_STATUS_ZONE_1_STATE and
     * ROOM_AMBIENT_TEMPERATURE_STATUS_ZONE_2_STATE below. They therefore hold the Status keys, not
     * the Control ones.
     */
    const val ROOM_TEMPERATURE1_STATE = "modbus:RoomAmbientTemperatureStatusZone1State"
    const val ROOM_TEMPERATURE2_STATE = "modbus:RoomAmbientTemperatureStatusZone2State"
    /**
     * The water setting, thermostat setting and room ambient keys each come as a Status set and a
     * Control set for zone 1 and zone 2. Within a matching pair, the only difference in the value
     * is the word Status versus Control.
     */
    const val WATER_COOLING_SETTING_TEMPERATURE_STATUS_ZONE_1_STATE =
        "modbus:WaterCoolingSettingTemperatureStatusZone1State"
    const val WATER_COOLING_SETTING_TEMPERATURE_STATUS_ZONE_2_STATE =
        "modbus:WaterCoolingSettingTemperatureStatusZone2State"
    const val WATER_HEATING_SETTING_TEMPERATURE_STATUS_ZONE_1_STATE =
        "modbus:WaterHeatingSettingTemperatureStatusZone1State"
    const val WATER_HEATING_SETTING_TEMPERATURE_STATUS_ZONE_2_STATE =
        "modbus:WaterHeatingSettingTemperatureStatusZone2State"
    const val THERMOSTAT_SETTING_STATUS_ZONE_1_STATE =
        "modbus:ThermostatSettingStatusZone1State"
    const val THERMOSTAT_SETTING_STATUS_ZONE_2_STATE =
        "modbus:ThermostatSettingStatusZone2State"
    const val ROOM_AMBIENT_TEMPERATURE_STATUS_ZONE_1_STATE =
        "modbus:RoomAmbientTemperatureStatusZone1State"
    const val ROOM_AMBIENT_TEMPERATURE_STATUS_ZONE_2_STATE =
        "modbus:RoomAmbientTemperatureStatusZone2State"
    const val WATER_COOLING_SETTING_TEMPERATURE_CONTROL_ZONE_1_STATE =
        "modbus:WaterCoolingSettingTemperatureControlZone1State"
    const val WATER_COOLING_SETTING_TEMPERATURE_CONTROL_ZONE_2_STATE =
        "modbus:WaterCoolingSettingTemperatureControlZone2State"
    const val WATER_HEATING_SETTING_TEMPERATURE_CONTROL_ZONE_1_STATE =
        "modbus:WaterHeatingSettingTemperatureControlZone1State"
    const val WATER_HEATING_SETTING_TEMPERATURE_CONTROL_ZONE_2_STATE =
        "modbus:WaterHeatingSettingTemperatureControlZone2State"
    const val THERMOSTAT_SETTING_CONTROL_ZONE_1_STATE =
        "modbus:ThermostatSettingControlZone1State"
    const val THERMOSTAT_SETTING_CONTROL_ZONE_2_STATE =
        "modbus:ThermostatSettingControlZone2State"
    const val ROOM_AMBIENT_TEMPERATURE_CONTROL_ZONE_1_STATE =
        "modbus:RoomAmbientTemperatureControlZone1State"
    const val ROOM_AMBIENT_TEMPERATURE_CONTROL_ZONE_2_STATE =
        "modbus:RoomAmbientTemperatureControlZone2State"

    /**
     * Unsorted states
     *
     */
    const val AIR_QUALITY_STATE = "core:AirQualityState"
    const val ALARM_DELAY_STATE = "internal:AlarmDelayState"
    const val AMBIENT_TEMPERATURE_STATE = "core:AmbientTemperatureState"
    const val EXPECTED_NUMBER_OF_SHOWER_STATE = "core:ExpectedNumberOfShowerState"
    const val COMFORT_COOLING_TARGET_TEMPERATURE_STATE =
        "core:ComfortCoolingTargetTemperatureState"
    const val COMFORT_HEATING_TARGET_TEMPERATURE_STATE =
        "core:ComfortHeatingTargetTemperatureState"
    /**
     * CONSUMPTION_ALL_STATES (core:ConsumptionAllStates) is a separate key from both
     * CONSUMPTION_ALL_TARIFF_STATE and PARTIAL_CONSUMPTION_ALL_TARIFF_STATE further down.
     */
    const val CONSUMPTION_ALL_STATES = "core:ConsumptionAllStates"
    const val CONTACT_STATE = "core:ContactState"
    /**
     * CLOSURE_STATE and CLOSE_STATE hold the same core:ClosureState. CORE_TARGET_STATE
     * (core:TargetClosureState) and ROLLER_SHUTTER_STATE (core:RollerShutterClosureState) are both
     * distinct from it.
     */
    const val CLOSURE_STATE = "core:ClosureState"
    const val CURRENT_CYCLE_STAGE_STATE = "core:CurrentCycleStageState"

    /**
     * There are eleven tariff keys numbered 0 to 10, declared in text order so that 10 follows 1.
     * The number is part of each value, so ConsumptionTariff1State and ConsumptionTariff10State
     * never match each other. For example, "core:ConsumptionTariff" + n + "State" with n = 10
     * gives exactly the value of CORE_CONSUMPTION_TARIFF_10_STATE.
     */
    const val CORE_CONSUMPTION_TARIFF_0_STATE = "core:ConsumptionTariff0State"
    const val CORE_CONSUMPTION_TARIFF_1_STATE = "core:ConsumptionTariff1State"
    const val CORE_CONSUMPTION_TARIFF_10_STATE = "core:ConsumptionTariff10State"
    const val CORE_CONSUMPTION_TARIFF_2_STATE = "core:ConsumptionTariff2State"
    const val CORE_CONSUMPTION_TARIFF_3_STATE = "core:ConsumptionTariff3State"
    const val CORE_CONSUMPTION_TARIFF_4_STATE = "core:ConsumptionTariff4State"
    const val CORE_CONSUMPTION_TARIFF_5_STATE = "core:ConsumptionTariff5State"
    const val CORE_CONSUMPTION_TARIFF_6_STATE = "core:ConsumptionTariff6State"
    const val CORE_CONSUMPTION_TARIFF_7_STATE = "core:ConsumptionTariff7State"
    const val CORE_CONSUMPTION_TARIFF_8_STATE = "core:ConsumptionTariff8State"
    const val CORE_CONSUMPTION_TARIFF_9_STATE = "core:ConsumptionTariff9State"
    /**
     * Equal to ECO_TARGET_TEMPERATURE_STATE further down.
     */
    const val CORE_ECO_TARGET_TEMPERATURE_STATE = "core:EcoTargetTemperatureState"
    const val CORE_DEROGATED_TARGET_TEMPERATURE_STATE = "core:DerogatedTargetTemperatureState"
    /**
     * CORE_LOCKED_STATE is core:LockedState. CORE_LOCKED_UNLOCKED_STATE below is a different key,
     * and it shares its value with LOCK_UNLOCK_STATE near the end.
     */
    const val CORE_LOCKED_STATE = "core:LockedState"
    const val CORE_LOCKED_UNLOCKED_STATE = "core:LockedUnlockedState"
    /**
     * CORE_MAX_HEATING_TARGET_TEMPERATURE_STATE shares its value with
     * MAXIMUM_HEATING_TARGET_TEMPERATURE_STATE. MINIMUM_TARGET_TEMPERATURE_STATE and
     * MAXIMUM_TARGET_TEMPERATURE_STATE further down carry no heating or cooling word and are
     * separate keys.
     */
    const val CORE_MAX_COOLING_TARGET_TEMPERATURE_STATE =
        "core:MaximumCoolingTargetTemperatureState"
    const val CORE_MAX_HEATING_TARGET_TEMPERATURE_STATE =
        "core:MaximumHeatingTargetTemperatureState"
    const val CORE_MIN_COOLING_TARGET_TEMPERATURE_STATE =
        "core:MinimumCoolingTargetTemperatureState"
    const val CORE_MIN_HEATING_TARGET_TEMPERATURE_STATE =
        "core:MinimumHeatingTargetTemperatureState"
    const val CORE_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    /**
     * The energy consumption channels here run 0 to 3. The power consumption channels below run 0
     * to 10 in text order: eleven keys, with 10 placed after 0. The channel number is embedded in
     * each value.
     */
    const val CORE_ELECTRIC_ENERGY_CONSUMPTION_CHANNEL_0_STATE =
        "core:ElectricEnergyConsumptionChannel0State"
    const val CORE_ELECTRIC_ENERGY_CONSUMPTION_CHANNEL_1_STATE =
        "core:ElectricEnergyConsumptionChannel1State"
    const val CORE_ELECTRIC_ENERGY_CONSUMPTION_CHANNEL_2_STATE =
        "core:ElectricEnergyConsumptionChannel2State"
    const val CORE_ELECTRIC_ENERGY_CONSUMPTION_CHANNEL_3_STATE =
        "core:ElectricEnergyConsumptionChannel3State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_0_STATE =
        "core:PowerConsumptionChannel0State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_10_STATE =
        "core:PowerConsumptionChannel10State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_1_STATE =
        "core:PowerConsumptionChannel1State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_2_STATE =
        "core:PowerConsumptionChannel2State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_3_STATE =
        "core:PowerConsumptionChannel3State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_4_STATE =
        "core:PowerConsumptionChannel4State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_5_STATE =
        "core:PowerConsumptionChannel5State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_6_STATE =
        "core:PowerConsumptionChannel6State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_7_STATE =
        "core:PowerConsumptionChannel7State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_8_STATE =
        "core:PowerConsumptionChannel8State"
    const val CORE_POWER_CONSUMPTION_CHANNEL_9_STATE =
        "core:PowerConsumptionChannel9State"
    /**
     * Each numbered private entry has both a plain key and a State key for the numbers 1 to 10,
     * giving twenty keys in all. CORE_INTRUSION_STATE sits between the 3 and 4 entries but has no
     * place in that numbering.
     */
    const val CORE_PRIVATE_10 = "core:Private10"
    const val CORE_PRIVATE_10_STATE = "core:Private10State"
    const val CORE_PRIVATE_1 = "core:Private1"
    const val CORE_PRIVATE_1_STATE = "core:Private1State"
    const val CORE_PRIVATE_2 = "core:Private2"
    const val CORE_PRIVATE_2_STATE = "core:Private2State"
    const val CORE_PRIVATE_3 = "core:Private3"
    const val CORE_PRIVATE_3_STATE = "core:Private3State"
    const val CORE_INTRUSION_STATE = "core:IntrusionState"
    const val CORE_PRIVATE_4 = "core:Private4"
    const val CORE_PRIVATE_4_STATE = "core:Private4State"
    const val CORE_PRIVATE_5 = "core:Private5"
    const val CORE_PRIVATE_5_STATE = "core:Private5State"
    const val CORE_PRIVATE_6 = "core:Private6"
    const val CORE_PRIVATE_6_STATE = "core:Private6State"
    const val CORE_PRIVATE_7 = "core:Private7"
    const val CORE_PRIVATE_7_STATE = "core:Private7State"
    const val CORE_PRIVATE_8 = "core:Private8"
    const val CORE_PRIVATE_8_STATE = "core:Private8State"
    const val CORE_PRIVATE_9 = "core:Private9"
    const val CORE_PRIVATE_9_STATE = "core:Private9State"
    /**
     * CORE_RECOMMENDED_TARGET_TEMPERATURE and CORE_RECOMMENDED_TARGET_TIME carry no State suffix.
     */
    const val CORE_RECOMMENDED_TARGET_TEMPERATURE = "core:RecommendedTargetTemperature"

    const val CORE_RECOMMENDED_TARGET_TIME = "core:RecommendedTargetTime"
    /**
     * Despite its name, CORE_TARGET_STATE holds core:TargetClosureState.
     */
    const val CORE_TARGET_STATE = "core:TargetClosureState"
    const val CORE_TARGET_TEMPERATURE_REACHED_STATE = "core:TargetTemperatureReachedState"
    const val CORE_ROOM_TEMPERATURE_STATE = "core:RoomTemperatureState"
    const val CORE_ERROR_STATE = "core:ErrorState"
    /**
     * CORE_MANUFACTURER and CORE_MANUFACTURER_REFERENCE are attribute-style keys without a State
     * suffix. The state core:ManufacturerNameState is held by three constants:
     * MANUFACTURER_NAME_STATE, TOWEL_DRYER_MANUFACTURER_NAME_STATE and
     * DHW_MANUFACTURER_NAME_STATE.
     */
    const val CORE_MANUFACTURER = "core:Manufacturer"
    const val CORE_MANUFACTURER_REFERENCE = "core:ManufacturerReference"
    const val CORE_MAX_SETPOINT_STATE = "core:MaxSetpointState"
    const val CORE_MIN_SETPOINT_STATE = "core:MinSetpointState"
    const val CORE_MODE_STATE = "core:ModeState"
    const val CORE_SERIAL_NUMBER = "core:SerialNumber"
    const val CORE_PLAY_STATE = "core:PlayState"
    const val CORE_RUNNING_TIMER_STATE = "core:RunningTimerState"
    /**
     * CORE_MEASUREMENT_CATEGORY and ENERGY_MEASUREMENT_CATEGORY differ only in letter case after
     * the colon. == and when branches on Strings are case-sensitive, so a name that matches one
     * never matches the other unless it is compared with equals(other, ignoreCase = true).
     */
    const val CORE_MEASUREMENT_CATEGORY = "core:MeasurementCategory"
    const val ELECTRICAL_METER_TYPE_STATE = "core:ElectricalMeterTypeState"
    const val ELECTRICAL_CONTRACT_STATE = "core:ElectricalContractNameState"
    const val ENERGY_MEASUREMENT_CATEGORY = "core:measurementcategory"
    /**
     * ENERGY_GAS_CONSUMPTION_STATE and GAS_CONSUMPTION_STATE are one key.
     */
    const val ENERGY_GAS_CONSUMPTION_STATE = "core:GasConsumptionState"
    const val ENERGY_SAVING_STATE = "io:EnergySavingState"
    const val ENERGY_COMSUPTION_AVAILABILITY_STATE = "io:EnergyConsumptionAvailabilityState"
    const val ERROR_THERMOSTAT_STATE = "ovp:ErrorThermostatState"
    const val FOSSIL_ENERGY_CONSUMPTION_STATE = "core:FossilEnergyConsumptionState"
    const val GAS_CONSUMPTION_STATE = "core:GasConsumptionState"

    /**
     * HALTED_TEMPERATURE_STATE and HALTED_ROOM_TEMPERATURE_STATE are one key,
     * core:HaltedRoomTemperatureState.
     */
    const val HALTED_TEMPERATURE_STATE = "core:HaltedRoomTemperatureState"
    const val HALTED_ROOM_TEMPERATURE_STATE = "core:HaltedRoomTemperatureState"
    const val HOURS_ENERGY_COUNTER_STATE = "ovp:HoursEnergyCounterState"
    const val HUMIDITY_STATE = "core:HumidityState"
    const val INTRUSION_DETECTION_STATE = "internal:IntrusionDetectedState"
    const val LEVEL_STATE = "core:LevelState"
    const val LIGHT_INTENSITY_STATE = "core:LightIntensityState"
    const val LIGHT_STATE = "core:LightState"
    const val LAMP_TYPE = "core:LampType"
    const val LOCKED_BUTTON_STATE = "core:LockedButtonState"
    const val LUMINANCE_STATE = "core:LuminanceState"
    const val MANUFACTURER_NAME_STATE = "core:ManufacturerNameState"
    const val MAXIMAL_SHOWER_MANUAL_MODE_STATE = "core:MaximalShowerManualModeState"

    const val MAXIMUM_COMFORT_TEMPERATURE_STATE = "core:MaximumComfortTemperatureState"
    const val MAXIMUM_HEATING_TARGET_TEMPERATURE_STATE =
        "core:MaximumHeatingTargetTemperatureState"
    const val MAXIMUM_REDUCED_TEMPERATURE_STATE = "core:MaximumReducedTemperatureState"
    /**
     * MESURED_VALUE_TYPE and MEASURED_VALUE_TYPE hold the same core:MeasuredValueType, so either
     * constant matches.
     */
    const val MESURED_VALUE_TYPE = "core:MeasuredValueType"
    const val MEASURED_VALUE_TYPE = "core:MeasuredValueType"
    const val MINIBOX_PROG_MODE_STATE_STATE = "ovp:MiniboxProgModeState"
    const val MINIMAL_SHOWER_MANUAL_MODE_STATE = "core:MinimalShowerManualModeState"
    const val MINIMUM_COMFORT_TEMPERATURE_STATE = "core:MinimumComfortTemperatureState"
    const val MINIMUM_REDUCED_TEMPERATURE_STATE = "core:MinimumReducedTemperatureState"
    const val NUMBER_OF_SHOWER_REMAINING_STATE = "core:NumberOfShowerRemainingState"
    const val NUMBER_OF_TANK_STATE = "core:NumberOfTankState"
    const val ON_OFF_STATE = "core:OnOffState"
    const val OPENED_CLOSED_STATE = "core:OpenedClosedState"
    /**
     * OPENING_PERCENTAGE_STATE is zwave-prefixed although it is declared among core keys.
     */
    const val OPENING_PERCENTAGE_STATE = "zwave:OpeningPercentageState"
    const val OPERATIONAL_STATUS_STATE = "core:OperationalStatusState"
    const val OVP_DIAGNOSTIC_CODE_STATE = "ovp:DiagnosticCodeState"
    /**
     * POWER_CONSUMPTION_STATE holds core:ElectricPowerConsumptionState. That differs from
     * ELECTRIC_POWER_STATE (ovp:ElectricPowerState) and from every per-channel power key.
     */
    const val POWER_CONSUMPTION_STATE = "core:ElectricPowerConsumptionState"
    const val PRODUCT_MODEL_NAME_STATE = "core:ProductModelNameState"
    const val PICTO_STATE = "io:PictoState"
    /**
     * The boost and drying duration keys come in max and user parameter forms.
     * DRYING_DURATION_STATE (io) and BOOST_DURATION_STATE (core:BoostModeDurationState) elsewhere
     * are separate keys.
     */
    const val BOOST_DURATION_MAX_STATE = "io:BoostDurationMaxState"
    const val DRYING_DURATION_MAX_STATE = "io:DryingDurationMaxState"
    const val DRYING_DURATION_USER_PARAMETER_STATE = "io:DryingDurationUserParameterState"
    const val BOOST_DURATION_USER_PARAMETER_STATE = "io:BoostDurationUserParameterState"
    const val NB_SEC_AFTER_LAST_DETECT_STATE = "ovp:NbSecAfterLastDetectState"
    const val OCCUPANCY_SENSOR_STATUS_STATE = "core:OccupancySensorStatusState"
    /**
     * Equal to HEATER_OCCUPANCY_ACTIVATION_STATE further down.
     */
    const val OCCUPANCY_ACTIVATION_STATE = "core:OccupancyActivationState"
    const val PEOPLE_COUNT = "core:PeopleCount"
    const val OCCUPANCY_STATE = "core:OccupancyState"
    const val PROGRAMMING_AVAILABLE_STATE = "core:ProgrammingAvailableState"
    /**
     * PROJECTION_STATE holds core:ProjectionAngleState.
     */
    const val PROJECTION_STATE = "core:ProjectionAngleState"
    const val RAIN_STATE = "core:RainState"
    /**
     * The value is core:ReducedTemperatureUnitState, without the Target and Room words found in
     * the constant name. TARGET_ROOM_TEMPERATURE_UNIT_STATE and
     * COMFORT_TARGET_ROOM_TEMPERATURE_UNIT_STATE are separate keys.
     */
    const val REDUCED_TARGET_ROOM_TEMPERATURE_UNIT_STATE =
        "core:ReducedTemperatureUnitState"
    const val REGULATION_MODE_STATE = "core:RegulationModeState"
    const val REMAINING_TIME_STATE = "core:RemainingTimeState"
    const val STATE_C02_CONCENTRATION = "core:CO2ConcentrationState"
    const val STATE_RAIN_ALARM = "core:RainAlarmState"
    const val OPEN_CLOSED_PARTIAL_STATE = "core:OpenClosedPartialState"
    /**
     * There are three memorized positions, each with a position key and a name key.
     * STATE_MEMORIZED_1_ORIENTATION_STATE near the end adds an orientation key for position 1
     * only.
     */
    const val STATE_MEMORIZED_1_POSITION = "core:Memorized1PositionState"
    const val STATE_MEMORIZED_1_POSITION_NAME = "core:Memorized1PositionNameState"
    const val STATE_MEMORIZED_2_POSITION = "core:Memorized2PositionState"
    const val STATE_MEMORIZED_2_POSITION_NAME = "core:Memorized2PositionNameState"
    const val STATE_MEMORIZED_3_POSITION = "core:Memorized3PositionState"
    const val STATE_MEMORIZED_3_POSITION_NAME = "core:Memorized3PositionNameState"
    const val THERMOSTAT_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val STATUS_STATE = "core:StatusState"
    const val OPEN_STATE = "core:OpenState"
    /**
     * TILT_STATE holds core:TiltedState, which is distinct from OPEN_CLOSED_TILT_STATE.
     */
    const val TILT_STATE = "core:TiltedState"
    const val PRECOMFORT_TARGET_TEMPERATURE_STATE = "core:PrecomfortTargetTemperatureState"
    const val TIMER_STATE = "core:TimerState"
    const val TEMPERATURE_STATE = "core:TemperatureState"
    /**
     * TARGET_TEMPERATURE_STATE holds core:TargetRoomTemperatureState, the same value as
     * TARGET_ROOM_TEMPERATURE_STATE. It is not core:TargetTemperatureState, so picking a constant
     * by name alone would select the wrong key.
     */
    const val TARGET_TEMPERATURE_STATE = "core:TargetRoomTemperatureState"
    /**
     * COMFORT_TEMPERATURE_STATE equals COMFORT_ROOM_TEMPERATURE_STATE.
     * COMFORT_TARGET_TEMPERATURE_STATE and the comfort heating and cooling target keys are
     * separate.
     */
    const val COMFORT_TEMPERATURE_STATE = "core:ComfortRoomTemperatureState"
    const val ECO_TEMPERATURE_STATE = "core:EcoRoomTemperatureState"
    const val FROST_PROTECTION_TARGET_TEMPERATURE_STATE =
        "core:FrostProtectionTargetTemperatureState"
    const val FROST_PROTECTION_TEMPERATURE_STATE = "core:FrostProtectionRoomTemperatureState"

    const val SMOKE_STATE = "core:SmokeState"
    const val NAME_STATE = "core:NameState"
    const val AIR_TRANSFER_STATE = "core:AirTransferState"
    const val OPEN_CLOSED_TILT_STATE = "core:OpenClosedTiltState"
    const val MOVING_STOPPED_STATE = "core:MovingStoppedState"
    const val TARGET_ROOM_TEMPERATURE_UNIT_STATE = "core:TargetRoomTemperatureUnitState"
    /**
     * core:SlatsOrientationState here and core:SlateOrientationState in SLATE_ORIENTATION_STATE
     * differ by one letter and are two keys; exact matching keeps them apart.
     */
    const val SLATS_ORIENTATION_STATE = "core:SlatsOrientationState"
    const val SLATS_OPEN_CLOSED_STATE = "core:SlatsOpenClosedState"

    const val AUTO_MANU_STATE = "core:AutoManuModeState"
    const val AUTO_PROGRAM_STATE = "io:AutoProgramState"
    const val BABY_CARE_FUNCTION_ACTIVATION_STATE = "ovp:BabyCareFunctionActivationState"
    const val CLOSE_STATE = "core:ClosureState"
    const val COMFORT_ROOM_TEMPERATURE_STATE = "core:ComfortRoomTemperatureState"
    /**
     * The value is core:ComfortTargetTemperatureUnitState, without the Room word that appears in
     * the constant name.
     */
    const val COMFORT_TARGET_ROOM_TEMPERATURE_UNIT_STATE = "core:ComfortTargetTemperatureUnitState"
    const val COMFORT_TARGET_TEMPERATURE_STATE = "core:ComfortTargetTemperatureState"
    const val CONSIGN_REGUL_STATE = "ovp:ConsignRegulState"
    const val CONSUMPTION_ALL_TARIFF_STATE = "core:ConsumptionAllTariffState"
    const val PARTIAL_CONSUMPTION_ALL_TARIFF_STATE = "core:PartialConsumptionAllTariffState"
    const val CONTROLLER_ADDRESS_STATE = "io:ControllerAddressState"
    const val CORE_OPEN_CLOSED_SECURED_VENTILATION_STATE = "core:OpenClosedSecuredVentilationState"
    const val CORE_SECURED_VENTILATION_FEATURE_STATE = "core:SecuredVentilationFeatureState"
    const val CORE_PAUSED_STATE = "core:PausedState"
    const val CORE_STARTED_STATE = "core:StartedState"
    const val CORE_STARTED_STOPPED_STATE = "core:StartedStoppedState"
    /**
     * Spin speed and target time each have a State key plus LowerBound and UpperBound keys that
     * lack the State suffix. The temperature bounds further down follow the same pattern.
     */
    const val CORE_TARGET_SPIN_SPEED = "core:TargetSpinSpeedState"
    const val CORE_TARGET_SPIN_SPEED_LOWER_BOUND = "core:TargetSpinSpeedLowerBound"
    const val CORE_TARGET_SPIN_SPEED_UPPER_BOUND = "core:TargetSpinSpeedUpperBound"
    const val CORE_TARGET_TIME = "core:TargetTimeState"
    const val CORE_TARGET_TIME_LOWER_BOUND = "core:TargetTimeLowerBound"
    const val CORE_TARGET_TIME_UPPER_BOUND = "core:TargetTimeUpperBound"
    const val COUNT_DETECT_PRESENCE_STATE = "ovp:CountDetectPresenceState"
    const val DEVICE_DEFECT_STATE = "core:DeviceDefectState"
    const val ECO_COOLING_TARGET_TEMPERATURE_STATE = "core:EcoCoolingTargetTemperatureState"
    const val ECO_HEATING_TARGET_TEMPERATURE_STATE = "core:EcoHeatingTargetTemperatureState"
    const val ECO_ROOM_TEMPERATURE_STATE = "core:EcoRoomTemperatureState"
    const val ECO_TARGET_TEMPERATURE_STATE = "core:EcoTargetTemperatureState"
    const val ELECTRIC_ENERGY_CONSUMPTION_STATE = "core:ElectricEnergyConsumptionState"
    const val HLINK_VIRTUAL_OPERATING_MODE_STATE = "ovp:HLinkVirtualOperatingModeState"
    const val HOLIDAYS_TARGET_TEMPERATURE_STATE = "core:HolidaysTargetTemperatureState"
    const val HOLIDAY_MODE_END_DATE_TIME_STATE = "core:HolidaysModeEndDateTimeState"
    const val HOLIDAY_STATE = "core:HolidaysModeState"
    const val LIGHTING_LED_POD_MODE_STATE = "internal:LightingLedPodModeState"
    /**
     * OPEN_CLOSED_STATE equals OPENED_CLOSED_STATE above. OPEN_CLOSE_STATE (core:OpenCloseState),
     * OPEN_CLOSED_PARTIAL_STATE and OPEN_CLOSE_UNKNOWN_STATE (core:OpenClosedUnknownState) are all
     * different keys.
     */
    const val OPEN_CLOSED_STATE = "core:OpenClosedState"
    const val PROGRAMMING_SLOTS_STATE = "io:ProgrammingSlotsState"
    /**
     * ROOM_TEMPERATURE_STATE is ovp-prefixed, while CORE_ROOM_TEMPERATURE_STATE holds
     * core:RoomTemperatureState.
     */
    const val ROOM_TEMPERATURE_STATE = "ovp:RoomTemperatureState"
    const val TARGET_ROOM_TEMPERATURE_STATE = "core:TargetRoomTemperatureState"
    const val TEMPORARY_TEMPERATURE_STATE = "ovp:TemporaryTemperatureState"
    const val TEMPORARY_TEMPERATURE_MAX_STATE = "ovp:TemporaryTemperatureMaxState"
    const val TEMPORARY_TEMPERATURE_MIN_STATE = "ovp:TemporaryTemperatureMinState"
    /**
     * USED_FOR_COOKING and USED_FOR_DHW are attribute-style keys without a State suffix.
     */
    const val USED_FOR_COOKING = "core:UsedForCooking"
    const val USED_FOR_DHW = "core:UsedForDHW"
    const val VIBRATION_STATE = "core:VibrationState"
    const val WIFI_MODE_STATE = "internal:WifiModeState"
    const val WINDOW_LOCK_STATE = "core:WindowLockedState"

    // Towel dryer
    const val TOWEL_DRYER_MANUFACTURER_NAME_STATE = "core:ManufacturerNameState"
    /**
     * The manufacturer name, operating mode and target temperature keys in this towel dryer group
     * all reuse values held by constants in other groups. Only TOWEL_DRYER_TEMPORARY_STATE_STATE
     * has a value found nowhere else.
     */
    const val TOWEL_DRYER_OPERATING_MODE_STATE = "core:OperatingModeState"
    const val TOWEL_DRYER_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val TOWEL_DRYER_TEMPORARY_STATE_STATE = "io:TowelDryerTemporaryStateState"

    const val ENOCEAN_CALIBRATION_STATUS_STATE = "enocean:CalibrationStatusState"
    /**
     * BATTERY_LEVEL_STATE and BATTERY_STATE are core keys and BATTERY_STATUS_STATE is an internal
     * key, so these are three distinct keys.
     */
    const val BATTERY_LEVEL_STATE = "core:BatteryLevelState"
    const val BATTERY_STATE = "core:BatteryState"
    const val BATTERY_STATUS_STATE = "internal:BatteryStatusState"
    const val SENSOR_SENSING_STATE = "core:SensingState"
    const val AIR_INPUT_STATE = "core:AirInputState"
    const val AIR_OUTPUT_STATE = "core:AirOutputState"
    const val OPEN_CLOSE_STATE = "core:OpenCloseState"
    /**
     * OPEN_CLOSED_PEDESTRIAN_POSITION holds core:OpenClosedPedestrianState, which is separate from
     * CLOSURE_PEDESTRIAN_POSITION (core:ClosureOrPedestrianPositionState).
     */
    const val OPEN_CLOSED_PEDESTRIAN_POSITION = "core:OpenClosedPedestrianState"
    const val CURRENT_WORKING_RATE_STATE = "io:CurrentWorkingRateState"
    /**
     * EVAPORATION_TEMPERATURE_STATE (EvaporationTemperature) and EVAPORATING_TEMPERATURE_STATE
     * further down (EvaporatingTemperature) are different modbus keys.
     */
    const val EVAPORATION_TEMPERATURE_STATE = "modbus:EvaporationTemperatureState"
    const val DISCHARGE_PRESSURE_STATE = "modbus:DischargePressureState"
    const val DISCHARGE_TEMPERATURE_STATE = "modbus:DischargeTemperatureState"
    /**
     * SOFTWARE_VERSION_STATE differs from SOFTWARE_NUMBER_STATE and from the PCB1 and LCD software
     * number keys.
     */
    const val SOFTWARE_VERSION_STATE = "modbus:SoftwareVersionState"
    const val PRODUCT_SPEC_CODE_STATE = "modbus:ProductSpecCodeState"
    const val CORE_TECHNOLOGY = "core:Technology"
    const val LAST_DEVICE_CONNECTION_STATE =
        "core:LastDeviceConnectionState"
    const val WATER_CONSUMPTION_STATE = "core:WaterConsumptionState"

    const val HUE_COLOR_MODE_STATE = "hue:HueColorModeState"
    const val HUE_MULTI_SOURCE_MODEL = "hue:MultiSourceModel"
    const val HUE_MULTI_SOURCE_POSITION = "hue:MultiSourcePosition"
    const val SLATE_ORIENTATION_STATE = "core:SlateOrientationState"

    /**
     * The value is zwave:SetPointTypeState, whose word order differs from the constant name.
     */
    const val SET_POINT_STATE_TYPE = "zwave:SetPointTypeState"
    const val THERMOSTAT_OFFSET_STATE = "core:ThermostatOffsetState"
    const val NEIGHBOURS_ADDRESSES_STATE = "core:NeighboursAddressesState"
    const val WEEKLY_SCHEDULES_STATE = "core:WeeklySchedulesState"
    const val THERMAL_CONFIGURATION_STATE = "core:ThermalConfigurationState"
    const val THERMAL_OPERATING_MODE_STATE = "core:OperatingModeState"
    const val ABSCENCE_TIME_STATE = "ovp:AbscenceTimeState"
    const val MINIMUM_TARGET_TEMPERATURE_STATE = "core:MinimumTargetTemperatureState"
    const val MAXIMUM_TARGET_TEMPERATURE_STATE = "core:MaximumTargetTemperatureState"
    /**
     * The four sensed and settable min and max keys carry no State suffix.
     */
    const val MAX_SENSED_VALUE = "core:MaxSensedValue"
    const val MAX_SETTABLE_VALUE = "core:MaxSettableValue"
    const val MIN_SENSED_VALUE = "core:MinSensedValue"
    const val MIN_SETTABLE_VALUE = "core:MinSettableValue"
    const val WAKE_UP_INTERVAL_TIME_STATE = "zwave:WakeUpIntervalTimeState"
    const val WAKE_UP_NOTIFICATION_TIME_STATE = "zwave:WakeUpNotificationTimeState"

    /**
     * Some time program states
     */
    const val SUNDAY_TIME_PROGRAM_STATE = "core:SundayTimeProgramState"
    /**
     * The weekday time program keys run Sunday to Saturday. TIME_PROGRAM_STATE and the numbered
     * TIME_PROGRAM_n_STATE keys further down are a separate set.
     */
    const val MONDAY_TIME_PROGRAM_STATE = "core:MondayTimeProgramState"
    const val TUESDAY_TIME_PROGRAM_STATE = "core:TuesdayTimeProgramState"
    const val WEDNESDAY_TIME_PROGRAM_STATE = "core:WednesdayTimeProgramState"
    const val THURSDAY_TIME_PROGRAM_STATE = "core:ThursdayTimeProgramState"
    const val FRIDAY_TIME_PROGRAM_STATE = "core:FridayTimeProgramState"
    const val SATURDAY_TIME_PROGRAM_STATE = "core:SaturdayTimeProgramState"


    // PassAPC
    const val LAST_PASS_APC_OPERATING_MODE_STATE = "io:LastPassAPCOperatingModeState"
    /**
     * Cooling, DHW and heating each get a mode key and a profile key here, alongside DHW
     * configuration, operating mode and product type keys. The operating mode key above, whose
     * value starts with Last, is separate from the operating mode key below.
     */
    const val PASS_APC_COOLING_MODE_STATE = "io:PassAPCCoolingModeState"
    const val PASS_APC_COOLING_PROFILE_STATE = "io:PassAPCCoolingProfileState"
    const val PASS_APC_DHW_CONFIGURATION_STATE = "io:PassAPCDHWConfigurationState"
    const val PASS_APC_DHW_MODE_STATE = "io:PassAPCDHWModeState"
    const val PASS_APC_DHW_PROFILE_STATE = "io:PassAPCDHWProfileState"
    const val PASS_APC_HEATING_MODE_STATE = "io:PassAPCHeatingModeState"
    const val PASS_APC_HEATING_PROFILE_STATE = "io:PassAPCHeatingProfileState"
    const val PASS_APC_OPERATING_MODE_STATE = "io:PassAPCOperatingModeState"
    const val PASS_APC_PRODUCT_TYPE_STATE = "io:PassAPCProductTypeState"

    // Ariston
    const val ZONE_HEATING_MODE_STATE = "ariston:ZoneHeatingModeState"
    const val COOLING_MODE_ACTIVABLE_STATE = "ariston:CoolingModeActivableState"


    // Devices States
    const val STATE_RELATIVE_HUMIDITY_STATE = "core:RelativeHumidityState"
    const val ELECTRIC_VOLTAGE_STATE = "core:ElectricVoltageState"
    const val ELECTRIC_CURRENT_STATE = "core:ElectricCurrentState"

    // Devices settings
    const val REPORT_SENT_ON_PRESSING_BUTTON_CONFIGURATION_STATE = "core:ReportSentOnPressingButtonConfigurationState"

    /**
     * The colour intensity keys are declared in the order green, red, blue, which has no effect on
     * their values. RGB_COLOR_STATE further down is a separate key.
     */
    const val STATE_GREEN_COLOR_INTENSITY = "core:GreenColorIntensityState"
    const val STATE_RED_COLOR_INTENSITY = "core:RedColorIntensityState"
    const val STATE_BLUE_COLOR_INTENSITY = "core:BlueColorIntensityState"

    const val CARD_POSITION_STATE = "core:CardPositionState"

    const val ALARM_NUMBER_STATE = "modbus:AlarmNumberState"
    const val CAUSE_OF_STOPPAGE_STATE = "modbus:CauseOfStoppageState"
    const val DEFROSTING_STATE = "modbus:DefrostingState"
    const val GAS_TEMPERATURE_STATE = "modbus:GasTemperatureState"
    const val HARDWARE_VERSION_STATE = "modbus:HardwareVersionState"
    const val LIQUID_TEMPERATURE_STATE = "modbus:LiquidTemperatureState"
    const val OPERATION_STATE = "modbus:OperationState"
    const val WATER_FLOW_LEVEL_STATE = "modbus:WaterFlowLevelState"
    const val SOFTWARE_NUMBER_STATE = "modbus:SoftwareNumberState"
    const val SPACE_MODE_STATE = "modbus:SpaceModeState"
    const val COMPRESSOR_CURRENT_VALUE_STATE = "modbus:CompressorCurrentValueState"
    const val RSSI_LEVEL_STATE = "core:RSSILevelState"
    const val RSSI_QUALITY_STATE = "core:RSSIQualityState"
    const val DRYING_DURATION_STATE = "io:DryingDurationState"
    const val MEMORIZED_SIMPLE_VOLUME_STATE = "io:MemorizedSimpleVolumeState"
    /**
     * SENSOR_BATTERY_DEFAULT_STATE and CORE_SENSOR_DEFECT_STATE are one key,
     * core:SensorDefectState. The first name mentions a battery, but the value does not.
     */
    const val SENSOR_BATTERY_DEFAULT_STATE = "core:SensorDefectState"
    const val CORE_SENSOR_DEFECT_STATE = "core:SensorDefectState"
    const val WATER_DETECTION_STATE = "core:WaterDetectionState"
    const val PROG_COMMAND_STATE = "io:ProgCommandState"
    /**
     * LAST_CONNECTIVITY_SWITCH_STATE, the SIM card keys, GSM_REGISTRATION_STATE and
     * ALLOW_GSM_SWITCH_ALLOWED_STATE all use the internal prefix.
     */
    const val LAST_CONNECTIVITY_SWITCH_STATE = "internal:LastConnectivitySwitchState"
    const val SIM_CARD_ACTIVATION_STATE = "internal:SIMCardActivationState"
    const val SIM_CARD_CONNECTIVITY_STATE = "internal:SIMCardConnectivityState"
    const val SIM_CARD_STATUS_STATE = "internal:SIMCardStatusState"
    const val GSM_REGISTRATION_STATE = "internal:GSMRegistrationState"
    const val IDENTIFIER_STATE_STATE = "core:IdentifierState"
    /**
     * The target and current temperature bounds lack the State suffix, like the spin speed and
     * target time bounds.
     */
    const val CORE_TARGET_TEMPERATURE_LOWER_BOUND = "core:TargetTemperatureLowerBound"
    const val CORE_TARGET_TEMPERATURE_UPPER_BOUND = "core:TargetTemperatureUpperBound"
    const val CURRENT_TEMPERATURE_LOWER_BOUND = "core:CurrentTemperatureLowerBound"
    const val CURRENT_TEMPERATURE_UPPER_BOUND = "core:CurrentTemperatureUpperBound"
    const val SET_POINT_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val ACTIVE_ZONES_STATE = "core:ActiveZonesState"
    /**
     * The value is internal:AllowGSMSwitchState; the trailing ALLOWED_STATE in the constant name
     * has no counterpart in the key.
     */
    const val ALLOW_GSM_SWITCH_ALLOWED_STATE = "internal:AllowGSMSwitchState"

    // Devices attributes
    const val CORE_SUPPORTED_MODES = "core:SupportedModes"

    const val DEPLOYMENT_STATE = "core:DeploymentState"
    const val CORE_OPERATING_MODE_STATE = "core:OperatingModeState"
    const val HEATER_OCCUPANCY_ACTIVATION_STATE = "core:OccupancyActivationState"
    /**
     * Equal to CORE_OPEN_WINDOW_DETECTION_ACTIVATION_STATE near the end.
     */
    const val HEATER_OPEN_WINDOW_DETECTION_ACTIVATION_STATE =
        "core:OpenWindowDetectionActivationState"

    const val CORE_OPEN_CLOSED_VALVE_STATE = "core:OpenClosedValveState"

    const val IR_COMMAND_STATE = "rtn:IRCommandState"

    const val HEAT_COOL_NEEDS_STATE = "sauteripc:HeatCoolNeedsState"
    /**
     * CORE_GROUP_ID, CORE_GROUP_INDEX, CORE_SUBSET_ID and CORE_SUBTYPE are attribute-style keys
     * without a State suffix.
     */
    const val CORE_GROUP_ID = "core:GroupId"
    const val CORE_GROUP_INDEX = "core:GroupIndex"
    const val CORE_SUBSET_ID = "core:SubsetId"
    const val CORE_SUBTYPE = "core:SubType"

    // Atlantic
    const val ATLANTIC_HEAT_AIR_DEMAND_STATE = "io:AirDemandModeState"
    const val ATLANTIC_HEATER_TARGET_HEATING_STATE = "io:TargetHeatingLevelState"
    const val ATLANTIC_HEAT_TIME_BEFORE_FILTER_CHANGE_STATE = "io:RemainingTimeBeforeFilterChangeState"
    const val ATLANTIC_INLET_ENGINE_STATE = "io:InletEngineState"
    const val ATLANTIC_OUTLET_ENGINE_STATE = "io:OutletEngineState"
    const val ATLANTIC_VENTILATION_CONFIGURATION_MODE_STATE = "io:VentilationConfigurationModeState"
    const val ATLANTIC_VENTILATION_MODE_STATE = "io:VentilationModeState"

    /**
     * DEROGATION_END_DATE_TIME_STATE and DEROGATION_END_TIME_STATE are one key.
     * DEROGATION_START_DATE_TIME_STATE has no second name.
     */
    const val DEROGATION_ACTIVATION_STATE = "core:DerogationActivationState"
    const val DEROGATION_ON_OFF_STATE = "core:DerogationOnOffState"
    const val DEROGATION_START_DATE_TIME_STATE = "core:DerogationStartDateTimeState"
    const val DEROGATION_END_DATE_TIME_STATE = "core:DerogationEndDateTimeState"
    const val DEROGATION_END_TIME_STATE = "core:DerogationEndDateTimeState"

    const val BOILER_RED_ALARM_STATE = "modbus:RedAlarmState"

    /**
     * All three touch and button activation values end in ActivationState, though the constant
     * names stop at ACTIVATION.
     */
    const val TOUCH_SOUND_ACTIVATION = "core:TouchSoundActivationState"
    const val BUTTON_SLIDE_FUNCTION_ACTIVATION = "core:ButtonSlideFunctionActivationState"
    const val TOUCH_VIBRATION_ACTIVATION = "core:TouchVibrationActivationState"

    const val DEVICE_STATE_OPERATOR_NAME = "internal:OperatorNameState"

    // Device Attributes
    const val DEVICE_ATTRIBUTE_POWER_SOURCE_TYPE = "core:PowerSourceType"

    /**
     * CURRENT_INFRA_CONFIG_STATE, TARGET_ALARM_MODE_STATE and ALARM_MODE_STATE are internal keys,
     * and ALARM_MODE_STATE holds internal:CurrentAlarmModeState. CURRENT_STATE_STATE, declared
     * among them, is ovp-prefixed.
     */
    const val CURRENT_INFRA_CONFIG_STATE = "internal:CurrentInfraConfigState"
    const val TARGET_ALARM_MODE_STATE = "internal:TargetAlarmModeState"
    const val CURRENT_STATE_STATE = "ovp:CurrentStateState"
    const val ALARM_MODE_STATE = "internal:CurrentAlarmModeState"

    // Battery
    const val MAINTENANCE_SENSOR_PART_BATTERY_STATE = "io:MaintenanceSensorPartBatteryState"
    const val MAINTENANCE_RADIO_PART_BATTERY_STATE = "io:MaintenanceRadioPartBatteryState"

    const val POWER_STATE = "io:PowerState"

    // Blinds
    const val ROLLER_SHUTTER_STATE = "core:RollerShutterClosureState"
    /**
     * CLOSURE_OR_TIGHT_STATE, CLOSURE_PARTIAL_POSITION, CLOSURE_PEDESTRIAN_POSITION and
     * CLOSURE_ROCKER_STATE all have values of the form core:ClosureOr…PositionState. They are four
     * separate keys.
     */
    const val CLOSURE_OR_TIGHT_STATE = "core:ClosureOrTightPositionState"
    const val OPEN_CLOSE_UNKNOWN_STATE = "core:OpenClosedUnknownState"
    /**
     * HANDLE_DIRECTION_STATE holds core:ThreeWayHandleDirectionState.
     */
    const val HANDLE_DIRECTION_STATE = "core:ThreeWayHandleDirectionState"
    /**
     * LOWER_CLOSURE_STATE and UPPER_CLOSURE_STATE are separate from CLOSURE_STATE.
     */
    const val LOWER_CLOSURE_STATE = "core:LowerClosureState"
    const val UPPER_CLOSURE_STATE = "core:UpperClosureState"
    const val CLOSURE_PARTIAL_POSITION = "core:ClosureOrPartialPositionState"
    const val CLOSURE_PEDESTRIAN_POSITION = "core:ClosureOrPedestrianPositionState"
    const val CLOSURE_ROCKER_STATE = "core:ClosureOrRockerPositionState"

    const val SECURED_TEMPERATURE_STATE = "core:SecuredPositionTemperatureState"

    // LEDS
    const val COLOR_TEMPERATURE_STATE = "core:ColorTemperatureState"
    /**
     * Both constants are named _STATE, yet their values end in LowerBound and UpperBound with no
     * State suffix.
     */
    const val COLOR_TEMPERATURE_LOWER_BOUND_STATE = "core:ColorTemperatureLowerBound"
    const val COLOR_TEMPERATURE_UPPER_BOUND_STATE = "core:ColorTemperatureUpperBound"
    const val RGB_COLOR_STATE = "core:RGBColorState"
    const val COLOR_SATURATION_STATE = "core:ColorSaturationState"
    const val COLOR_HUE_STATE = "core:ColorHueState"
    const val CORE_COLOR_MODE_STATE = "core:ColorModeState"

    //myfox
    const val MYFOX_ALARM_STATUS_STATE = "myfox:AlarmStatusState"

    const val DHW_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val DHW_MODE_STATE = "io:DHWModeState"
    const val DHW_ON_OFF_STATE = "core:DHWOnOffState"
    /**
     * VENTILATION_OPERATING_STATE_STATE and BOILER_OPERATING_STATE_STATE are one key,
     * core:OperatingStateState, which is distinct from core:OperatingModeState.
     */
    const val VENTILATION_OPERATING_STATE_STATE = "core:OperatingStateState"
    const val DHW_FORCED_CHARGING_STATE = "lpb:DHWForcedChargingState"
    const val BOILER_OPERATING_STATE_STATE = "core:OperatingStateState"
    /**
     * BOILER_ALARM_STATE is core:AlarmState, while BOILER_RED_ALARM_STATE above is
     * modbus:RedAlarmState.
     */
    const val BOILER_ALARM_STATE = "core:AlarmState"
    const val DHW_ERROR_STATE = "io:DHWErrorState"
    const val DHW_MANUFACTURER_NAME_STATE = "core:ManufacturerNameState"
    const val DHW_AVAILABILITY_STATE = "io:DHWAvailabilityState"
    const val DHW_CAPACITY_STATE = "io:DHWCapacityState"
    const val DHW_ELECTRIC_BOOSTER_OPERATING_TIME_STATE = "io:ElectricBoosterOperatingTimeState"
    const val DHW_HEAT_PUMP_OPERATING_TIME_STATE = "io:HeatPumpOperatingTimeState"
    const val HEAT_PUMP_ACTIVE_MODES_STATE = "io:HeatPumpActivesModesState"
    const val DHW_BOOST_MODE_STATE = "io:DHWBoostModeState"
    /**
     * DHW_AWAY_DURATION_MODE_STATE holds io:AwayModeDurationState.
     */
    const val DHW_AWAY_DURATION_MODE_STATE = "io:AwayModeDurationState"
    /**
     * DHW_BOOST_MODE_DURATION_STATE equals BOOST_DURATION_STATE further down; both are
     * core:BoostModeDurationState. DHW_BOOST_MODE_STATE is a different key, io:DHWBoostModeState.
     */
    const val DHW_BOOST_MODE_DURATION_STATE = "core:BoostModeDurationState"
    const val DHW_ABSENCE_MODE_STATE = "io:DHWAbsenceModeState"
    /**
     * DHW_VERSION_STATE holds the generic core:VersionState.
     */
    const val DHW_VERSION_STATE = "core:VersionState"
    const val DHW_SWITCHING_DIFFERENTIAL_TEMP_STATE =
        "lpb:DHWSwitchingDifferentialTemperatureState"
    const val DHW_OPERATING_MODE_CAPABILITIES_STATE = "io:OperatingModeCapabilitiesState"
    const val DHW_OPERATING_MODE_STATE = "core:OperatingModeState"
    const val DHW_DEROGATION_AVAILABILITY_STATE = "core:DHWDerogationAvailabilityState"
    const val DHW_DEROGATION_MODE_STATE = "ovp:DHWDerogationModeState"
    const val HEAT_PUMP_TARGET_TEMPERATURE_STATE = "core:TargetTemperatureState"
    const val THERMAL_ENERGY_CONSUMPTION_STATE = "core:ThermalEnergyConsumptionState"

    const val COUNTRY_CODE_STATE = "core:CountryCodeState"
    const val THERMAL_SCHEDULING_AVAILABILITY_STATE = "io:ThermalSchedulingAvailabilityState"
    const val THERMAL_SCHEDULING_MODE_STATE = "io:ThermalSchedulingModeState"
    const val MAC_ADDRESS = "core:MacAddress"
    /**
     * Absence start and end each come as a date key and a date-time key, giving four distinct
     * values. In this run the date and temperature keys use the core prefix, while the mode and
     * scheduling keys use io.
     */
    const val ABSENCE_END_DATE_STATE = "core:AbsenceEndDateState"
    const val ABSENCE_END_DATE_TIME_STATE = "core:AbsenceEndDateTimeState"
    const val ABSENCE_HEATING_TARGET_TEMPERATURE_STATE =
        "core:AbsenceHeatingTargetTemperatureState"
    const val ABSENCE_COOLING_TARGET_TEMPERATURE_STATE =
        "core:AbsenceCoolingTargetTemperatureState"
    const val ABSENCE_MODE_STATE = "io:AbsenceModeState"
    const val ABSENCE_SCHEDULING_AVAILABILITY_STATE = "io:AbsenceSchedulingAvailabilityState"
    const val ABSENCE_SCHEDULING_MODE_STATE = "io:AbsenceSchedulingModeState"
    const val ABSENCE_START_DATE_STATE = "core:AbsenceStartDateState"
    const val ABSENCE_START_DATE_TIME_STATE = "core:AbsenceStartDateTimeState"
    const val ACTIVE_HEATING_TIME_PROGRAM_STATE = "core:ActiveHeatingTimeProgramState"
    const val ACTIVE_COOLING_TIME_PROGRAM_STATE = "core:ActiveCoolingTimeProgramState"
    /**
     * BACK_ROOM_TEMPERATURE_STATE holds core:SetBackRoomTemperatureState.
     */
    const val BACK_ROOM_TEMPERATURE_STATE = "core:SetBackRoomTemperatureState"
    const val BOOST_DURATION_STATE = "core:BoostModeDurationState"
    /**
     * The boost activation, on/off, start date and end date keys are four separate core keys.
     */
    const val BOOST_ACTIVATION_STATE = "core:BoostActivationState"
    const val BOOST_END_DATE_STATE = "core:BoostEndDateState"
    const val BOOST_ON_OFF_STATE = "core:BoostOnOffState"
    const val BOOST_START_DATE_STATE = "core:BoostStartDateState"
    const val MODEL_STATE = "io:ModelState"
    const val ACTIVE_TIME_PROGRAM_STATE = "core:ActiveTimeProgramState"

    const val SIREN_STATUS = "internal:SirenStatusState"
    const val NATIVE_FUNCTIONAL_LEVEL_STATE = "io:NativeFunctionalLevelState"
    /**
     * OUTDOOR_AMBIENT_TEMPERATURE_STATE and OUTDOOR_UNIT_AMBIENT_STATE below are different modbus
     * keys.
     */
    const val OUTDOOR_AMBIENT_TEMPERATURE_STATE = "modbus:OutdoorAmbientTemperatureState"
    const val OUTDOOR_EXPENSION_VALVE_STATE = "modbus:OutdoorExpansionValveState"
    const val COMPRESSOR_RUNNING_CURRENT_STATE = "modbus:CompressorRunningCurrentState"
    const val COMPRESSOR_FREQUENCY_STATE = "modbus:CompressorFrequencyState"
    const val EVAPORATING_TEMPERATURE_STATE = "modbus:EvaporatingTemperatureState"
    const val SUCTION_TEMPERATURE_STATE = "modbus:SuctionTemperatureState"
    const val SUCTION_PRESSURE_STATE = "modbus:SuctionPressureState"
    const val INVERTER_OPERATION_FREQUENCY_STATE = "modbus:InverterOperationFrequencyState"
    /**
     * The water outlet keys are all distinct: WaterOutletTemperature2, WaterOutletTemperature3,
     * WaterOutletUnitTemperature and WaterOutletHpTemperature.
     */
    const val WATER_OUTLET_TEMPERATURE_2_STATE = "modbus:WaterOutletTemperature2State"
    /**
     * INDOOR_EXPANSION_VALVE_STATE and INDOOR_EXPANSION_VALVE_OPENING_STATE differ only by the
     * word Opening.
     */
    const val INDOOR_EXPANSION_VALVE_STATE = "modbus:IndoorExpansionValveState"
    const val INDOOR_EXPANSION_VALVE_OPENING_STATE = "modbus:IndoorExpansionValveOpeningState"
    const val COOLING_ON_OFF_STATE = "core:CoolingOnOffState"
    const val COOLING_TARGET_TEMPERATURE_STATE = "core:CoolingTargetTemperatureState"
    /**
     * The room thermostat keys come per circuit, C1 and C2, each with a temperature key and a set
     * temperature key. Within a circuit, the word Set in the value is the only difference.
     */
    const val ROOM_THERMOSTAT_TEMPERATURE_C1_STATE = "modbus:RoomThermostatTemperatureC1State"
    const val ROOM_THERMOSTAT_SET_TEMPERATURE_C1_STATE =
        "modbus:RoomThermostatSetTemperatureC1State"
    const val ROOM_THERMOSTAT_TEMPERATURE_C2_STATE = "modbus:RoomThermostatTemperatureC2State"
    const val ROOM_THERMOSTAT_SET_TEMPERATURE_C2_STATE =
        "modbus:RoomThermostatSetTemperatureC2State"
    const val WATER_OUTLET_UNIT_TEMPERATURE_STATE = "modbus:WaterOutletUnitTemperatureState"
    const val WATER_INLET_UNIT_TEMPERATURE_STATE = "modbus:WaterInletUnitTemperatureState"
    const val WATER_PUMP_SPEED_STATE = "modbus:WaterPumpSpeedState"
    const val MIXING_VALVE_POSITION_STATE = "modbus:MixingValvePositionState"
    const val WATER_OUTLET_HP_TEMPERATURE_STATE = "modbus:WaterOutletHpTemperatureState"
    const val WATER_OUTLET_TEMPERATURE_3_STATE = "modbus:WaterOutletTemperature3State"
    const val WATER_TEMPERATURE_SETTING_STATE = "modbus:WaterTemperatureSettingState"
    const val DISCHARGE_GAS_TEMPERATURE_STATE = "modbus:DischargeGasTemperatureState"
    const val OUTDOOR_UNIT_AMBIENT_STATE = "modbus:OutdoorUnitAmbientState"
    const val SYSTEM_CONFIGURATION_STATE = "modbus:SystemConfigurationState"
    const val SYSTEM_STATUS_2_STATE = "modbus:SystemStatus2State"
    const val UNIT_MODEL_STATE = "modbus:UnitModelState"
    const val LCD_CENTRAL_MODE_STATE = "modbus:LCDCentralModeState"
    const val HLINK_COMMUNICATION_ALARM_STATE = "modbus:HLinkCommunicationAlarmState"
    const val LIQUID_TEMPERATURE_THMI_STATE = "modbus:LiquidTemperatureTHMIState"
    const val RETRY_CODE_STATE = "modbus:RetryCodeState"
    /**
     * SECOND_AMBIENT_AVERAGE_TEMPERATURE_STATE and SECOND_AMBIENT_TEMPERATURE_STATE differ only by
     * the word Average.
     */
    const val SECOND_AMBIENT_AVERAGE_TEMPERATURE_STATE = "modbus:SecondAmbientAverageTemperatureState"
    const val SECOND_AMBIENT_TEMPERATURE_STATE = "modbus:SecondAmbientTemperatureState"
    /**
     * The value is modbus:SwimmingPoolTemperatureState, the same as the plain swimming pool
     * temperature key in the DHW group. It is not one of the SwimmingPoolSettingTemperature keys
     * there, whatever the constant name suggests.
     */
    const val SWIMMINGPOOL_SETTING_TEMPERATURE_STATE = "modbus:SwimmingPoolTemperatureState"

    const val REDUCED_TEMPERATURE_STATE = "core:ReducedTemperatureState"
    /**
     * TIME_PROGRAM_STATE has no number and is separate from the four numbered keys that follow.
     */
    const val TIME_PROGRAM_STATE = "core:TimeProgramState"
    const val TIME_PROGRAM_1_STATE = "core:TimeProgram1State"
    const val TIME_PROGRAM_2_STATE = "core:TimeProgram2State"
    const val TIME_PROGRAM_3_STATE = "core:TimeProgram3State"
    const val TIME_PROGRAM_4_STATE = "core:TimeProgram4State"

    // Verisure alarm
    const val ALARM_ANNEX_ARMED_STATE = "verisure:AnnexArmedState"
    /**
     * The three alarm keys in this group share one prefix, and ALARM_PANEL_MAIN_STATE holds
     * AlarmPanelMainArmTypeState.
     */
    const val ALARM_PANEL_MAIN_STATE = "verisure:AlarmPanelMainArmTypeState"
    const val ALARM_PERIMETER_ARMED_STATE = "verisure:PerimeterArmedState"

    const val CORE_OPEN_WINDOW_DETECTION_ACTIVATION_STATE =
        "core:OpenWindowDetectionActivationState"

    /**
     * core:FanSpeedState differs from the ovp and hlrrwifi fan speed keys near the top.
     */
    const val CORE_FAN_SPEED_STATE = "core:FanSpeedState"

    const val CURRENT_TARIFF_NUMBER_STATE = "core:CurrentTariffNumberState"

    const val ELECTRIC_POWER_STATE = "ovp:ElectricPowerState"

    /**
     * CORE_SUPPORTED_NODE_TYPES, CORE_SUPPORTED_ALTERNATIVE_NODE_TYPES and CORE_SUPPORTED_MODES
     * carry no State suffix.
     */
    const val CORE_SUPPORTED_NODE_TYPES = "core:SupportedNodeTypes"

    const val CORE_SUPPORTED_ALTERNATIVE_NODE_TYPES = "core:SupportedAlternativeNodeTypes"

    // Temperature offset configuration
    const val CORE_TEMPERATURE_OFFSET_CONFIGURATION_STATE = "core:TemperatureOffsetConfigurationState"

    /**
     * LOCK_ORIGIN_STATE and PRIORITY_LOCK_ORIGINATOR_STATE are one key,
     * io:PriorityLockOriginatorState. LOCK_UNLOCK_STATE equals CORE_LOCKED_UNLOCKED_STATE.
     */
    const val LOCK_ORIGIN_STATE = "io:PriorityLockOriginatorState"
    const val LOCK_UNLOCK_STATE = "core:LockedUnlockedState"
    const val PRIORITY_LOCK_ORIGINATOR_STATE = "io:PriorityLockOriginatorState"
    const val PRIORITY_LOCK_LEVEL_STATE = "io:PriorityLockLevelState"
    /**
     * PRIORITY_LOCK_TIMER_STATE uses the core prefix, while the other priority lock keys use io.
     */
    const val PRIORITY_LOCK_TIMER_STATE = "core:PriorityLockTimerState"
    const val WIND_SPEED_STATE = "core:WindSpeedState"

    const val STATE_MEMORIZED_1_ORIENTATION_STATE = "core:Memorized1OrientationState"

    const val INTENSITY_STATE = "core:IntensityState"

    const val CORE_ARMED_STATE = "core:ArmedState"

    /**
     * core:TargetDHWTemperatureState does not equal core:TargetTemperatureState, the key held by
     * DHW_TARGET_TEMPERATURE_STATE.
     */
    const val TARGET_DHW_TEMPERATURE_STATE = "core:TargetDHWTemperatureState"

    /**
     * ZONES_NUMBER_STATE and ACTIVE_ZONES_STATE are two separate core keys.
     */
    const val ZONES_NUMBER_STATE = "core:ZonesNumberState"

}
