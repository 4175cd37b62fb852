/*
 * Wraps a hot-water device built from a JSON object. It reads the device's named states as typed
 * values and sends settings to the device as commands. Getters look a state up through
 * findStateWithName, which retries an "io:" name under "modbuslink:", and then parse its string
 * value. When the state is absent or can't be parsed they return -1, 0, null or an UNKNOWN
 * constant. Setters build a command with DeviceCommandUtils and pass it, with a label, to the
 * inherited applyWithCommand. getStateFromCommandList predicts the states that outgoing commands
 * will produce, and the model checks, based on the controllable name or the version state, decide
 * how getTemperature reads its value.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.DeviceStateExtKt;
import com.drarefen.epos.extension.device.StringExtKt;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DHWCapabilities;
import com.drarefen.epos.models.DHWErrorState;
import com.drarefen.epos.models.DHWOperatingMode;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.TimeSlot;
import com.drarefen.epos.parsers.JSONDHWProgParser;
import com.drarefen.epos.parsers.JSONDomesticHotWaterParser;
import com.drarefen.epos.utils.AtlanticDateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DomesticHotWaterProduction extends Device
{

    /**
     * Version codes matched by isVersion against the version state after its first two characters
     * are dropped; isPagosa is the check that uses PAGOSA_VERSION.
     */
    private static final String PAGOSA_VERSION = "363836303038202020";
    private static final String SPLIT_VERSION  = "373232383031202020";
    private static final String MURAL_VERSION  = "373232383033202020";
    private static final String AEX_VERSION = "373232383032202020";

    /**
     * Numeric mode codes, the same numbers that getDHWValueFromState derives from the textual mode
     * state: 0 auto, 1 manual eco active, 2 manual eco inactive, -1 unknown.
     */
    public enum ModeState
    {
        AUTO_MODE(0),
        MANUAL_ECO_ACTIVE(1),
        MANUAL_ECO_INACTIVE(2),
        UNKNOWN(-1);

        private int modeNumber;
        ModeState(int modeNumber)
        {
            this.modeNumber = modeNumber;
        }

        public int getModeNumber()
        {
            return this.modeNumber;
        }

        /**
         * Linear scan over the constants; any number without a match, such as 3, gives UNKNOWN
         * rather than null.
         */
        public static ModeState getModeFromValue(int value)
        {
            for (ModeState mode: ModeState.values()){
                if (mode.getModeNumber() == value)
                    return mode;
            }
            return UNKNOWN;
        }

    }

    /**
     * One parser shared by the capability and operating-mode getters: each call parses into this
     * instance and then reads the result back from it, so the parse and the read must stay paired.
     */
    private JSONDomesticHotWaterParser mParser = new JSONDomesticHotWaterParser();

    public DomesticHotWaterProduction(JSONObject jsonObject)
    {
        super(jsonObject);
    }

    /**
     * Returns the list element with the smallest absolute distance to the reference. The strict
     * comparison keeps the earlier element on a tie: for 56 against 50, 54, 58, 62 the best moves
     * from 50 (distance 6) to 54 (distance 2), and 58 (also 2) does not replace it. A null or
     * empty list gives 0.
     */
    private float closestValue(float valueReference, List<Float> values)
    {
        if(values != null && values.size() > 0)
        {
            float bestValue = values.get(0);
            for (float value : values)
                if(Math.abs(bestValue-valueReference) > Math.abs(value-valueReference))
                    bestValue=value;
            return bestValue;
        }
        return 0.f;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands)
    {
        List<DeviceState> states = new ArrayList<>();

        if (commands != null && commands.size() >= 1)
        {
            for (Command command : commands)
            {
                DeviceState state = null;
                if ("setDHWMode".equals(command.getCommandName()))
                {
                    state = new DeviceState();
                    // getStateName swaps the "io:" prefix for "modbuslink:" on the Wi-Fi variant,
                    // so the predicted name matches what that device reports.
                    state.setName(getStateName("io:DHWModeState"));
                    state.setType(CommandParameter.Type.INTEGER);
                    if (command.getParameters() != null && command.getParameters().size() > 0)
                        state.setValue(command.getParameters().get(0).getValue());
                }
				else if ("setComfortTargetTemperature".equals(command.getCommandName()))
                {
                    state = new DeviceState();
                    state.setName("core:ComfortTargetTemperatureState");
                    state.setType(CommandParameter.Type.FLOAT);
                    if (command.getParameters() != null && command.getParameters().size() > 0)
                        state.setValue(command.getParameters().get(0).getValue());

                    // A comfort setpoint also predicts core:TemperatureState with the same value.
                    // That state is added to the list before the comfort state itself.
                    DeviceState targetState = new DeviceState();
                    targetState.setName("core:TemperatureState");
                    targetState.setType(CommandParameter.Type.FLOAT);
                    if (command.getParameters() != null && command.getParameters().size() > 0)
                        targetState.setValue(command.getParameters().get(0).getValue());
                    states.add(targetState);
                }
                else if ("setEcoTargetTemperature".equals(command.getCommandName()))
                {
                    state = new DeviceState();
                    state.setName("core:EcoTargetTemperatureState");
                    state.setType(CommandParameter.Type.FLOAT);
                    if (command.getParameters() != null && command.getParameters().size() > 0)
                        state.setValue(command.getParameters().get(0).getValue());

                    // Same pairing as the comfort case: the eco setpoint is echoed into
                    // core:TemperatureState, which is added first.
                    DeviceState targetState = new DeviceState();
                    targetState.setName("core:TemperatureState");
                    targetState.setType(CommandParameter.Type.FLOAT);
                    if (command.getParameters() != null && command.getParameters().size() > 0)
                        targetState.setValue(command.getParameters().get(0).getValue());
                    states.add(targetState);
                }
                else if ("setAwayModeDuration".equals(command.getCommandName()))
                {
                    state = new DeviceState();
                    state.setName(getStateName("io:AwayModeDurationState"));
                    state.setType(CommandParameter.Type.INTEGER);
                    if (command.getParameters() != null && command.getParameters().size() > 0)
                        state.setValue(command.getParameters().get(0).getValue());
                }
                else if ("setBoostModeDuration".equals(command.getCommandName()))
                {
                    state = new DeviceState();
                    state.setName("core:BoostModeDurationState");
                    state.setType(CommandParameter.Type.INTEGER);
                    if (command.getParameters() != null && command.getParameters().size() > 0)
                        state.setValue(command.getParameters().get(0).getValue());
                }
                else if ("setTargetTemperature".equals(command.getCommandName()))
                {
                    state = new DeviceState();
                    state.setName("core:TargetRoomTemperatureState");
                    state.setType(CommandParameter.Type.STRING);
                    if (command.getParameters() != null && command.getParameters().size() > 0)
                        state.setValue(command.getParameters().get(0).getValue());
                }
                // Commands with no matching branch leave state null and add nothing.
                if (state != null)
                    states.add(state);
            }
        }
        return states;
    }

    /**
     * Only the "io:" prefix is rewritten, and only when isCEWifi holds. For example,
     * "io:AwayModeDurationState" becomes "modbuslink:AwayModeDurationState", while "core:" names
     * pass through unchanged.
     */
    private String getStateName(String state)
    {
        if(isCEWifi())
            return state.replace("io:", "modbuslink:");
         else
            return state;
    }

    /**
     * Returns -1 for a null state, a null value or text that Float.parseFloat rejects, so a real
     * value of -1 looks the same as a failure.
     */
    public static float getFloatValueFromState(DeviceState state)
    {
        if (state != null && state.getValue() != null)
        {
            try { return Float.parseFloat(state.getValue()); }
            catch (NumberFormatException ex) { return -1; }
        }
        return -1;
    }

    /**
     * Integer.parseInt accepts only whole numbers, so a value such as "50.5" returns -1, just like
     * a missing state.
     */
    public static int getIntegerValueFromState(DeviceState state)
    {
        if (state != null && state.getValue() != null)
        {
            try { return Integer.parseInt(state.getValue()); }
            catch (NumberFormatException ex) { return -1; }
        }
        return -1;
    }

    /**
     * Maps the textual mode to a code: "autoMode" and "auto" give 0, "manualEcoActive" gives 1,
     * and "manualEcoInactive" and "manual" give 2. Any other text, including a numeric string such
     * as "1", leaves the result at -1.
     */
    public static int getDHWValueFromState(DeviceState state)
    {
        int mode = -1;
        if (state != null && state.getValue() != null)
        {
            switch (state.getValue()) {
                case "autoMode":
                    mode = 0;
                    break;
                case "manualEcoActive":
                    mode = 1;
                    break;
                case "manualEcoInactive":
                    mode = 2;
                    break;
                case "manual":
                    mode = 2;
                    break;
                case "auto":
                    mode = 0;
                    break;
        }
    }
        return mode;
    }

    public int getDHWModeState()
    {
        // The lookup goes through findStateWithName, so a device that reports only
        // "modbuslink:DHWModeState" is still read.
        return getDHWValueFromState(findStateWithName("io:DHWModeState"));
    }

    public void setDHWModeState(int mode, String label)
    {
        // The result of applyWithCommand is discarded here, unlike the setters that return it.
        applyWithCommand(DeviceCommandUtils.getCommandStringForDHWModeState(mode), label, false);
    }

    /**
     * Returns the first state of the action named either as the mode state or as the command. Its
     * value is parsed as an integer rather than through the textual mapping, so a value such as
     * "autoMode" yields -1.
     */
    public int getDHWModeStateFromAction(Action action)
    {
        if (action == null)
            return -1;

        for (DeviceState state : getStateFromAction(action))
            if (state.getName().equalsIgnoreCase("io:DHWModeState"))
                return getIntegerValueFromState(state);
            else if (state.getName().equalsIgnoreCase("setDHWMode"))
                return getIntegerValueFromState(state);
        return -1;
    }

    public float getComfortTargetTemperature()
    {
        return getFloatValueFromState(findStateWithName("core:ComfortTargetTemperatureState"));
    }

    public void setComfortTargetTemperature(int temperature, String label)
    {
        applyWithCommand(DeviceCommandUtils.getCommandForDHWComfortTargetTemperature(temperature), label, false);
    }

    /**
     * Matches either the state name or the command name; the value is parsed as a whole number, so
     * a value with a decimal part yields -1.
     */
    public int getComfortTargetTemperatureStateFromAction(Action action)
    {
        for (DeviceState state : getStateFromAction(action))
            if (state.getName().equalsIgnoreCase("core:ComfortTargetTemperatureState"))
                return getIntegerValueFromState(state);
            else if (state.getName().equalsIgnoreCase("setComfortTargetTemperature"))
                return getIntegerValueFromState(state);
        return -1;
    }

    public float getEcoTargetTemperature()
    {
        return getFloatValueFromState(findStateWithName("core:EcoTargetTemperatureState"));
    }

    public String setEcoTargetTemperature(int temperature, String label)
    {
        return applyWithCommand(DeviceCommandUtils.getCommandForDHWEcoTargetTemperature(temperature), label, false);
    }

    public int getEcoTargetTemperatureStateFromAction(Action action)
    {
        if (action == null)
            return -1;

        // Only the first state whose name matches either spelling counts, and its value is read as
        // an integer.
        for (DeviceState state : getStateFromAction(action))
            if (state.getName().equalsIgnoreCase("core:EcoTargetTemperatureState"))
                return getIntegerValueFromState(state);
            else if (state.getName().equalsIgnoreCase("setEcoTargetTemperature"))
                return getIntegerValueFromState(state);
        return -1;
    }

    /**
     * Return the main temperature for the hot water.
     *
     * @return float
     */
    public float getTemperature()
    {
        // Prefers the target temperature state and falls back to the measured temperature state
        // when the target is absent.
        DeviceState targetTemperature = findStateWithName("core:TargetTemperatureState");
        if (targetTemperature == null)
            targetTemperature = findStateWithName("core:TemperatureState");

        // These models report a usable value, so it is returned as it stands; a missing state or
        // an empty string gives -1.
        if (isPagosa() || isSplit() || isAex() || isMural() || isCV4() || isCV4E())
        {
            if (targetTemperature != null && !targetTemperature.getValue().equals(""))
            {
                return Float.parseFloat(targetTemperature.getValue());
            }
        }
        else
        {
            // Snap the temperature to the values allowed by the current DHW mode
            if (targetTemperature != null)
            {
                // Candidate temperatures depend on the mode: mode 1 allows 50 or 55 and mode 2
                // allows 50, 54, 58 or 62. In mode 0 or -1 the list stays empty and -1 is
                // returned. For example, 53 in mode 1 snaps to 55 (distance 2 rather than 3). An
                // unparsable value arrives as -1 and snaps to 50.
                ArrayList<Float> list = new ArrayList<>();
                int mode = getDHWModeState();
                switch (mode)
                {
                    case 1:
                        list.add(50f);
                        list.add(55f);
                        break;
                    case 2:
                        list.add(50f);
                        list.add(54f);
                        list.add(58f);
                        list.add(62f);
                        break;
                }
                if (list.size() > 0)
                    return closestValue(getFloatValueFromState(targetTemperature), list);
            }
            return -1;
        }
        return -1;
    }

    public int getHotWaterConsumption()
    {
        return getIntegerValueFromState(findStateWithName("core:WaterConsumptionState"));
    }

    public int getHotWaterConsumptionStateFromAction(Action action)
    {
        if (action == null)
            return -1;

        // Returns the first water-consumption state of the action as an integer, or -1.
        for (DeviceState state : getStateFromAction(action))
            if (state.getName().equalsIgnoreCase("core:WaterConsumptionState"))
                return getIntegerValueFromState(state);
        return -1;
    }

    public DHWCapabilities getOperatingModeCapabilitiesFromState(DeviceState operatingModeCapabilitiesState)
    {
        // A null state gives null, and so does a value that the parser refuses.
        if (operatingModeCapabilitiesState == null)
            return null;

        if (mParser.parseOperatingModeCapabilities(operatingModeCapabilitiesState.getValue()))
            return mParser.getOperatingModeCapabilities();
        else
            return null;
    }

    public DHWCapabilities getOperatingModeCapabilities()
    {
        return getOperatingModeCapabilitiesFromState(findStateWithName("io:OperatingModeCapabilitiesState"));
    }

    public DHWCapabilities getOperatingModeCapabilitiesStateFromAction(Action action)
    {
        if (action == null)
            return null;

        for (DeviceState state : getStateFromAction(action))
            if (state.getName().equalsIgnoreCase("io:OperatingModeCapabilitiesState"))
                return getOperatingModeCapabilitiesFromState(state);
        return null;
    }

    /**
     * Same parse-then-read pattern as the capabilities getter, using the shared parser's
     * operating-mode result.
     */
    public DHWOperatingMode getOperatingModeFromState(DeviceState operatingModeState)
    {
        if (operatingModeState == null)
            return null;
        if (mParser.parseOperatingMode(operatingModeState.getValue()))
            return mParser.getOperatingMode();
        else
            return null;
    }

    public DHWOperatingMode getCurrentOperatingModeState()
    {
        return getOperatingModeFromState(findStateWithName("core:OperatingModeState"));
    }

    public String setCurrentOperatingMode(DHWOperatingMode newOperatingMode)
    {
        // The operating mode is sent as its toString text, with the device's own label rather than
        // one passed in.
        return applyWithCommand(DeviceCommandUtils.getCommandForDHWOperatingModeState(newOperatingMode.toString()), getLabel(), false);
    }

    public DHWOperatingMode getCurrentOperatingModeStateFromAction(Action action)
    {
        if (action == null)
            return null;

        // Accepts either the state name or the command name and returns the first one found,
        // parsed as an operating mode.
        for (DeviceState state : getStateFromAction(action))
            if (state.getName().equalsIgnoreCase("core:OperatingModeState"))
                return getOperatingModeFromState(state);
            else if (state.getName().equalsIgnoreCase("setCurrentOperatingMode"))
                return getOperatingModeFromState(state);

        return null;
    }

    public int getBoostModeDuration()
    {
        return getIntegerValueFromState(findStateWithName("core:BoostModeDurationState"));
    }

    public int getBoostModeDurationStateFromAction(Action action)
    {
        if (action == null)
            return -1;

        for (DeviceState state : getStateFromAction(action))
            if (state.getName().equalsIgnoreCase("core:BoostModeDurationState"))
                return getIntegerValueFromState(state);

        return -1;
    }

    public String setBoostModeDuration(int newBoostModeDuration)
    {
        return applyWithCommand(DeviceCommandUtils.getCommandForBoostModeDuration(newBoostModeDuration), getLabel(), false);
    }

    public int getAwayModeDuration()
    {
        return getIntegerValueFromState(findStateWithName("io:AwayModeDurationState"));
    }

    public void setAwayModeDuration(int awayModeDuration)
    {
        applyWithCommand(DeviceCommandUtils.getCommandForAwayModeDuration(awayModeDuration), getLabel(), false);
    }

    public DHWOperatingMode getAwayModeDurationStateFromAction(Action action)
    {
        if (action == null)
            return null;

        // Accepts either spelling of the name and passes the first match through
        // getOperatingModeFromState, so an absent or unparsable value gives null.
        for (DeviceState state : getStateFromAction(action))
            if (state.getName().equalsIgnoreCase("io:AwayModeDurationState"))
                return getOperatingModeFromState(state);
            else if (state.getName().equalsIgnoreCase("setAwayModeDuration"))
                return getOperatingModeFromState(state);

        return null;
    }

    public String applyStartIdentify()
    {
        return applyWithCommand(DeviceCommandUtils.getCommandForStartIdentify(), getLabel(), false);
    }

    public String applyStopIdentify()
    {
        return applyWithCommand(DeviceCommandUtils.getCommandForStopIdentify(), getLabel(), false);
    }

    public String getManufacturerName()
    {
        DeviceState manufacturerNameState = findStateWithName("core:ManufacturerNameState");
        if (manufacturerNameState == null)
            return null;

        return manufacturerNameState.getValue();
    }

    public int getCapacity()
    {
        // Any exception while parsing is printed and turned into -1, the same result as a missing
        // state.
        DeviceState capacityState = findStateWithName("io:DHWCapacityState");
        if (capacityState == null)
            return -1;
        try
        {
            return Integer.parseInt(capacityState.getValue());
        } catch (Exception e)
        {
            e.printStackTrace();
            return -1;
        }
    }

    public String getVersion()
    {
        DeviceState versionState = findStateWithName("core:VersionState");
        if (versionState == null)
            return null;

        return versionState.getValue();
    }

    public float getHeatPumpOperatingTimeState()
    {
        // A missing or unparsable value yields 0 rather than the -1 used by the integer getters.
        DeviceState heatPumpOperatingTimeState = findStateWithName("io:HeatPumpOperatingTimeState");
        if (heatPumpOperatingTimeState != null)
        {
            try
            {
                return Float.parseFloat(heatPumpOperatingTimeState.getValue());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return 0.f;
    }

    public float getElectricBoosterOperatingTimeState()
    {
        DeviceState electricBoosterOperatingTimeState = findStateWithName("io:ElectricBoosterOperatingTimeState");
        if (electricBoosterOperatingTimeState != null)
        {
            try
            {
                return Float.parseFloat(electricBoosterOperatingTimeState.getValue());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return 0.f;
    }

    public String refreshCurrentOperatingMode()
    {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshCurrentOperatingMode(), getLabel(), false);
    }

    public String refreshBoostModeDuration()
    {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshBoostModeDuration(), getLabel(), false);
    }

    public void refreshTargetTemperature()
    {
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshTargetTemperature(), getLabel(), false);
    }

    public void refreshAwayMode()
    {
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshAwayMode(), getLabel(), false);
    }

    public boolean isPagosa()
    {
        // Depends on the version state; when it is absent this returns false.
        return isVersion(PAGOSA_VERSION);
    }

    public boolean isSplit()
    {
        return hasControllable("io:AtlanticDomesticHotWaterProductionV2_SPLIT_IOComponent");
    }

    public boolean isAex()
    {
        return hasControllable("io:AtlanticDomesticHotWaterProductionV2_AEX_IOComponent");
    }

    public boolean isMural()
    {
        return hasControllable("io:AtlanticDomesticHotWaterProductionV2_MURAL_IOComponent");
    }

    public boolean isCE()
    {
        // Combines the two component checks of isCEIO with the Wi-Fi check, so it is true whenever
        // either of those is.
        return hasControllable("io:AtlanticDomesticHotWaterProductionV2_CE_FLAT_C2_IOComponent")
                || hasControllable("io:AtlanticDomesticHotWaterProductionV2_CE_S4_IOComponent")
                || isCEWifi();
    }

    public boolean isCEIO()
    {
        return hasControllable("io:AtlanticDomesticHotWaterProductionV2_CE_FLAT_C2_IOComponent")
                || hasControllable("io:AtlanticDomesticHotWaterProductionV2_CE_S4_IOComponent");
    }

    public boolean isCEWifi()
    {
        return hasControllable("modbuslink:AtlanticDomesticHotWaterProductionMBLComponent");
    }

    public boolean isCV4()
    {
        return hasControllable("io:AtlanticDomesticHotWaterProductionV2_CETHI_V4_IOComponent");
    }

    public boolean isCV4E()
    {
        return hasControllable("io:AtlanticDomesticHotWaterProductionV2_CV4E_IOComponent");
    }

    /**
     * A null controllable gives false. Otherwise a case-insensitive equality or a case-sensitive
     * substring match counts, so a controllable name that contains the given name followed by
     * extra text still matches.
     */
    private boolean hasControllable(String controllable)
    {
        return getControllable() != null && (getControllable().equalsIgnoreCase(controllable) || getControllable().contains(controllable));
    }

    private boolean isVersion(String version)
    {
        // getVersion is called again for the comparison. The version must have at least two
        // characters for substring(2); after that the comparison is exact and case-sensitive.
        if (getVersion() == null)
            return false;
        else
            return getVersion().substring(2).equals(version);
    }

    public String setBoostMode(EPOSDevicesStates.DHWBoostModeState paramBoostModeValue, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetDHWBoostMode(paramBoostModeValue), label, false);
    }

    public EPOSDevicesStates.DHWBoostModeState getDHWBoostMode() {
        // An absent state maps to UNKNOWN; a present value is interpreted by the enum's
        // fromString.
        DeviceState deviceState = findStateWithName("io:DHWBoostModeState");

        if(deviceState == null){
            return EPOSDevicesStates.DHWBoostModeState.UNKNOWN;
        }else{
            return EPOSDevicesStates.DHWBoostModeState.fromString(deviceState.getValue());
        }
    }

    public String setBoostStartDate(Date boostStartDate, String label){
        // The boolean picks which date the command sets: true for the start date here, false for
        // the end date in setBoostEndDate.
        return applyWithCommand(DeviceCommandUtils.getCommandForSetBoostDate(true, boostStartDate), label, false);
    }

    public String setBoostEndDate(Date boostEndDate, String label){
        return applyWithCommand(DeviceCommandUtils.getCommandForSetBoostDate(false, boostEndDate), label, false);
    }

    public Date getBoostStartDate(){
        return AtlanticDateHelper.getDateFromState(findStateWithName("core:BoostStartDateState"));
    }

    public Date getBoostEndDate(){
        return AtlanticDateHelper.getDateFromState(findStateWithName("core:BoostEndDateState"));
    }

    public Date getAbsenceStartDate(){
        return AtlanticDateHelper.getDateFromState(findStateWithName("core:AbsenceStartDateState"));
    }

    public Date getAbsenceEndDate(){
        return AtlanticDateHelper.getDateFromState(findStateWithName("core:AbsenceEndDateState"));
    }

    public int getNumberOfShowerRemaining(){
        // Conversion to int is delegated to the DeviceStateExtKt extension, which receives the
        // state even when the lookup found nothing.
        return DeviceStateExtKt.toInt(findStateWithName("core:NumberOfShowerRemainingState"));
    }

    public int getNumberOfExpectedShower(){
        return DeviceStateExtKt.toInt(findStateWithName("core:ExpectedNumberOfShowerState"));
    }

    public int getMinimalShowerManualMode(){
        return DeviceStateExtKt.toInt(findStateWithName("core:MinimalShowerManualModeState"));
    }

    public int getMaximalShowerManualMode(){
        return DeviceStateExtKt.toInt(findStateWithName("core:MaximalShowerManualModeState"));
    }

    public String setAbsenceStartDate(Date start, String label){
        // As with the boost dates, true selects the absence start and false the absence end.
        return applyWithCommand(DeviceCommandUtils.getCommandForSetAbsenceDate(true, start), label, false);
    }

    public String setAbsenceEndDate(Date end, String label){
        return applyWithCommand(DeviceCommandUtils.getCommandForSetAbsenceDate(false, end), label, false);
    }

    public String setAbsenceMode(EPOSDevicesStates.AbsenceModeState value, String label){
        return applyWithCommand(DeviceCommandUtils.getCommandForSetAbsenceMode(value), label, false);
    }

    public String setExpectedNumberOfShower(int showerNumber, String label){
        return applyWithCommand(DeviceCommandUtils.getCommandForSetExpectedNumberOfShower(showerNumber), label, false);
    }

    public EPOSDevicesStates.HeatingStatusState getHeatingStatusState(){
        DeviceState deviceState = findStateWithName("core:HeatingStatusState");
        if(deviceState == null){
            return EPOSDevicesStates.HeatingStatusState.UNKNOWN;
        }else{
            return EPOSDevicesStates.HeatingStatusState.fromString(deviceState.getValue());
        }
    }

    public String setProgrammingSlots(JSONObject newProgSlots, String label){
        // The slots object is sent as its JSON text; a null argument fails on toString before any
        // command is built.
        return applyWithCommand(DeviceCommandUtils.getCommandForProgrammingSlots(newProgSlots.toString()), label, false);
    }

    public List<TimeSlot> getProgrammingSlots(){
        // A new parser is created on each call, so repeated reads share no state. A missing state
        // or a null value gives an empty list rather than null.
        DeviceState programmingSlotsState = findStateWithName("io:ProgrammingSlotsState");
        if(programmingSlotsState != null && programmingSlotsState.getValue() != null){
            JSONDHWProgParser parser = new JSONDHWProgParser();
            parser.parse(programmingSlotsState.getValue());
            return parser.getSlots();
        }else{
            return new ArrayList<>();
        }
    }

    public int getProgrammingAvailableState(){
        return DeviceStateExtKt.toInt(findStateWithName("core:ProgrammingAvailableState"));
    }

    public DHWErrorState getErrorState(){
        // The value is parsed as a JSON object; an absent state or malformed JSON both give null.
        DeviceState errorState = findStateWithName("io:DHWErrorState");
        if(errorState == null){
            return null;
        }else{
            try {
                JSONObject errorStateJsonObject = new JSONObject(errorState.getValue());
                return new DHWErrorState(errorStateJsonObject);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    public String setDateTime(Date date, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetDateTime(date), label, false);
    }

    public EPOSDevicesStates.AbsenceModeState getAbsenceModeState() {
        DeviceState deviceState = findStateWithName("io:DHWAbsenceModeState");
        if(deviceState == null){
            return EPOSDevicesStates.AbsenceModeState.UNKNOWN;
        }else{
            return EPOSDevicesStates.AbsenceModeState.fromString(deviceState.getValue());
        }
    }

    public EPOSDevicesStates.RSSIQualityState getRSSIQuality() {
        // The quality is read from another device, not from this one: the first Pod with the
        // network controllable name found among the set-up non-sensor devices. If there is none,
        // the result is UNKNOWN.
        DeviceManager deviceManager = DeviceManager.getInstance();

        List<Device> devices = deviceManager.getAllSetupDevicesExceptSensors();
        for(Device device : devices){
            if(device instanceof Pod && device.getControllable().equalsIgnoreCase("internal:UPodNetWorkComponent")){
                return ((Pod)device).getRSSIQuality();
            }
        }

        return EPOSDevicesStates.RSSIQualityState.UNKNOWN;
    }

    public String applyOperatingRange(EPOSDevicesStates.OperatingRangeState openYourBoilerValue, String label){
        return applyWithCommand(DeviceCommandUtils.getCommandForSetOperatingRangeState(openYourBoilerValue), label, false);
    }

    public EPOSDevicesStates.OperatingRangeState getOperatingRange(){
        // Looked up under the "modbuslink:" name directly; the fallback in findStateWithName only
        // rewrites "io:" names, so it does not apply here.
        DeviceState deviceState = findStateWithName("modbuslink:OperatingRangeState");
        if(deviceState == null){
            return EPOSDevicesStates.OperatingRangeState.UNKNOWN;
        }else{
            return EPOSDevicesStates.OperatingRangeState.fromString(deviceState.getValue());
        }
    }

    @Override
    public DeviceState findStateWithName(String name)
    {
        // Every lookup in this class goes through this override. The search works on a copy of the
        // device's state list, taken when the call starts. The exact name is tried first; if it is
        // not found, "io:" is replaced by "modbuslink:" and the search runs again. For example,
        // "io:DHWModeState" is retried as "modbuslink:DHWModeState". A "core:" name is unchanged
        // by the replace, so its second search repeats the first.
        List<DeviceState> states = new ArrayList<>(this.getDeviceStates());

        DeviceState state = StringExtKt.stateFrom(name, states);
        if (state != null)
            return state;
        else {
            String tmpName = name.replace("io:", "modbuslink:");
            return StringExtKt.stateFrom(tmpName, states);
        }
    }
}
