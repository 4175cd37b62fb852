/*
 * Models a heating circuit device. It works out its mode from status codes read off an associated
 * LPBStatus device, and it forwards temperature, on/off, operating-mode, schedule and holiday
 * commands. refreshStatus must run first: it looks up the associated status, cooling and diagnosis
 * devices and fills the boolean flags that the is... queries and the cooling checks in the
 * temperature and operating-mode methods read. When cooling is detected and a cooling circuit is
 * cached, comfort temperature and operating-mode calls go to that LPBCoolingCircuit instead of
 * this device. Other readings come from this device's named states, or from the states returned
 * for a just-emitted Action.
 */
package com.drarefen.epos.device.overkiz;

import android.os.Handler;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.DeviceExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.HolidayDay;
import com.drarefen.epos.models.TimeSlot;
import com.drarefen.epos.parsers.JSONHolidayProgramsParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LPBHeatingCircuit extends Device {
    /**
     * Device URL suffixes that pick out the HC1 and HC2 circuits; each is compared with the text
     * from the last '#' of an associated device's URL, '#' included.
     */
    private final String HC1_TAG = "#11";
    private final String HC2_TAG = "#13";
    /**
     * Suffixes for the two holiday program devices; the lookups compare them ignoring case.
     */
    private final String HOLIDAY_PROG_HC1_TAG = "#8";
    private final String HOLIDAY_PROG_HC2_TAG = "#9";
    /**
     * One parser instance is reused by every clock-time read: parse fills it, then getHolidayDay
     * reads the result, so the two calls must stay paired.
     */
    private JSONHolidayProgramsParser parser = new JSONHolidayProgramsParser();
    /**
     * Conf_Chauf_C1, Conf_Chauf_C2 and Conf_Raff_C1 are set by refreshStatus to whether the
     * matching raw status code is non-zero. They start false, so before the first refresh
     * isOnStandby returns true and isHeating and isCooling return false.
     */
    private boolean Conf_Chauf_C1 = false;
    private boolean Conf_Chauf_C2 = false;
    private boolean Conf_Raff_C1 = false;
    private boolean Conf_Raff_C2 = false;
    private boolean Conf_ECS = false;
    /**
     * Derived in refreshStatus: true when both circuits have heating or cooling configured.
     */
    private boolean DeuxZones = false;
    /**
     * Per-mode flags. Each is true when the raw status code is in a fixed set of values listed in
     * refreshStatus, so a circuit can be configured and still match none of its comfort, eco or
     * off sets.
     */
    private boolean Chauff_Conf_C1 = false;
    private boolean Chauff_ECO_C1 = false;
    private boolean Chauff_OFF_C1 = false;
    private boolean Chauff_Conf_C2 = false;
    private boolean Chauff_ECO_C2 = false;
    private boolean Chauff_OFF_C2 = false;
    /**
     * Routing flags, recomputed on every refreshStatus. ChaufZ1_C2 sends the HC1 queries to the C2
     * flags and Chauff_2Z gates the HC2 queries. RaffZ1_C2 and Raff_2Z play the same roles for the
     * CC1 and CC2 queries.
     */
    private boolean ChaufZ1_C2 = false;
    private boolean Chauff_2Z = false;
    private boolean Raff_Conf_C1 = false;
    private boolean Raff_ECO_C1 = false;
    private boolean Raff_OFF_C1 = false;
    private boolean Raff_Conf_C2 = false;
    private boolean Raff_ECO_C2 = false;
    private boolean Raff_OFF_C2 = false;
    private boolean RaffZ1_C2 = false;
    private boolean Raff_2Z = false;
    /**
     * Raw codes last copied from the LPBStatus device; they keep their previous values when
     * refreshStatus finds no status device.
     */
    private int hc1_status_state;
    private int hc2_status_state;
    private int cc1_status_state;
    /**
     * Associated devices cached by refreshStatus. They are null until it runs, or when no such
     * device is associated, and a null here turns off cooling delegation and diagnosis readings.
     */
    private LPBStatus lpbStatus = null;
    private LPBCoolingCircuit lpbCoolingCircuit = null;
    private LPBDiagnosisConsummer lpbDiagnosisConsummer = null;
    /**
     * Controllable names matched ignoring case in the diagnosis getters to choose the HC1 or HC2
     * room temperature.
     */
    public static final String HC1_CONTROLLER = "lpb:HeatingCircuit1Controller";
    public static final String HC2_CONTROLLER = "lpb:HeatingCircuit2Controller";


    public LPBHeatingCircuit(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Recomputes every mode flag from the associated devices. Example: HC1 code 112, HC2 code 0
     * and CC1 code 0 give Conf_Chauf_C1 true with the other Conf flags false, Chauff_Conf_C1 true,
     * and DeuxZones, ChaufZ1_C2 and Chauff_2Z false. So isHeating and isHC1OnComfort return true
     * while isHC2OnComfort returns false.
     */
    public void refreshStatus() {
        // The lookups repeat on each call and overwrite the cached references, setting them to
        // null when no matching device is found.
        lpbStatus = getLPBStatusDevice();
        lpbCoolingCircuit = getLPBCoolingCircuitDevice();
        lpbDiagnosisConsummer = getLPBDiagnosisConsummerDevice();

        // Without a status device the raw codes and per-mode flags keep their last values, but the
        // derived flags below are still recomputed from them.
        if (lpbStatus!=null) {
            hc1_status_state= lpbStatus.getHC1StatusState();
            hc2_status_state= lpbStatus.getHC2StatusState();
            cc1_status_state= lpbStatus.getCC1StatusState();

            Conf_Chauf_C1 = (hc1_status_state!=0);
            Conf_Chauf_C2 = (hc2_status_state!=0);

            Conf_Raff_C1 = (cc1_status_state!=0);

            // A code outside these lists, such as 200, leaves all three HC1 mode flags false while
            // Conf_Chauf_C1 is true. Codes 25, 119 and 122 also appear in the cooling off set.
            Chauff_Conf_C1 = (hc1_status_state==111  || hc1_status_state==112 ||  hc1_status_state==113 || hc1_status_state==114);
            Chauff_ECO_C1 = (hc1_status_state==115 || hc1_status_state==116);
            Chauff_OFF_C1 = (hc1_status_state==119 ||  hc1_status_state==120 ||  hc1_status_state==121 ||  hc1_status_state==122 || hc1_status_state==288 || hc1_status_state==25);

            Chauff_Conf_C2 = (hc2_status_state==111 ||  hc2_status_state==112 ||  hc2_status_state==113 || hc2_status_state==114);
            Chauff_ECO_C2 = (hc2_status_state==115 || hc2_status_state==116);
            Chauff_OFF_C2 = (hc2_status_state==119 || hc2_status_state==120 || hc2_status_state==121 ||  hc2_status_state==122 || hc2_status_state==288 || hc2_status_state==25);

            Raff_Conf_C1 = (cc1_status_state==150);
            Raff_ECO_C1 =(cc1_status_state==285);
            Raff_OFF_C1 = (cc1_status_state==25 || cc1_status_state==119 || cc1_status_state==122 || cc1_status_state==179);
        }
        // Needs a configured mode on each circuit; with only one circuit configured, DeuxZones is
        // false.
        if ((Conf_Chauf_C1 || Conf_Raff_C1) && (Conf_Chauf_C2 || Conf_Raff_C2)) {
            DeuxZones = true;
        } else {
            DeuxZones=false;
        }

        // ChaufZ1_C2 is true when C1 has neither heating nor cooling and C2 has heating. Example:
        // codes HC1 0, HC2 115 and CC1 0 make isHC1OnEco read Chauff_ECO_C2 and return true.
        ChaufZ1_C2 = (!Conf_Chauf_C1 && !Conf_Raff_C1 && Conf_Chauf_C2);
        Chauff_2Z = (Conf_Chauf_C1 && Conf_Chauf_C2);
        // RaffZ1_C2 needs cooling on C2 with C1 lacking heating or cooling; Raff_2Z needs cooling
        // configured on both circuits.
        RaffZ1_C2 = ((!Conf_Raff_C1 || !Conf_Chauf_C1) && Conf_Raff_C2);
        Raff_2Z = (!Conf_Raff_C1 || !Conf_Raff_C2) ? false : true;        
    }

    /**
     * True only when some heating is configured and no cooling is. With both heating and cooling
     * configured, isHeating, isCooling and isOnStandby all return false.
     */
    public boolean isHeating() {
        if ((Conf_Chauf_C1 || Conf_Chauf_C2) && (!Conf_Raff_C1) && (!Conf_Raff_C2)) return true;
        return false;
    }

    /**
     * Raw per-circuit flags, read without the ChaufZ1_C2 remapping that the isHC1On... queries
     * apply.
     */
    public boolean isHC1HeatingEco() {
        return Chauff_ECO_C1;
    }

    public boolean isHC2HeatingEco() {
        return Chauff_ECO_C2;
    }

    public boolean isHC1HeatingComfort() {
        return Chauff_Conf_C1;
    }

    public boolean isHC2HeatingComfort() {
        return Chauff_Conf_C2;
    }

    /**
     * Mirror of isHeating: some cooling configured and no heating on either circuit.
     */
    public boolean isCooling() {
        if ((Conf_Raff_C1 || Conf_Raff_C2) && (!Conf_Chauf_C1) && (!Conf_Chauf_C2)) return true;
        return false;
    }

    /**
     * True when no Conf flag is set: when every status code is 0, or before the first
     * refreshStatus.
     */
    public boolean isOnStandby() {
        if ((!Conf_Chauf_C1) && (!Conf_Chauf_C2) && (!Conf_Raff_C1) && (!Conf_Raff_C2))  return true;
        return false;
    }

     /**
      * Answers for the first active heating zone. When ChaufZ1_C2 is set, C2 is the only circuit
      * with heating configured, so its flags stand in for HC1.
      */
     public boolean isHC1OnComfort () {
        boolean isHC1OnComf = false;
        if (!ChaufZ1_C2) {
            isHC1OnComf = Chauff_Conf_C1;
        } else {
            isHC1OnComf = Chauff_Conf_C2;
        }
        return isHC1OnComf;
    }

    public boolean isHC1OnEco() {
        boolean isHC1OnEcoo = false;

        if (!ChaufZ1_C2) {
            isHC1OnEcoo= Chauff_ECO_C1;
        } else {
            isHC1OnEcoo= Chauff_ECO_C2;
        }
        return isHC1OnEcoo;
    }

    public boolean isHC1OnOff() {
        //Returne true si tout à l'arrêt uniquement !
        boolean isHC1OnOfff = false;
        if (!ChaufZ1_C2) {
            isHC1OnOfff= Chauff_OFF_C1;
        } else
        {
            isHC1OnOfff = Chauff_OFF_C2;
        }
        return isHC1OnOfff;
    }


    /**
     * Reports a second zone only when both circuits have heating configured. Otherwise it returns
     * false, because a lone C2 circuit is already reported by the HC1 queries.
     */
    public boolean isHC2OnComfort() {
        boolean isHC2OnComf = false;

        if (Chauff_2Z) {
            isHC2OnComf = Chauff_Conf_C2;
        }
        return isHC2OnComf;
    }

    public boolean isHC2OnEco () {
        boolean isHC2OnEcoo = false;

        if (Chauff_2Z) {
            isHC2OnEcoo = Chauff_ECO_C2;
        }
        return isHC2OnEcoo;
    }

    public boolean isHC2OnOff() {
        boolean isHC2OnOfff = false;

        if (Chauff_2Z) {
            isHC2OnOfff= Chauff_OFF_C2;
        }
        return isHC2OnOfff;
    }


    /**
     * Same remapping as the HC1 queries, keyed on RaffZ1_C2 and reading the cooling flags.
     */
    public boolean isCC1OnComfort () {
        boolean isCC1OnComf = false;

        if (!RaffZ1_C2) {
            isCC1OnComf= Raff_Conf_C1;
        } else {
            isCC1OnComf = Raff_Conf_C2;
        }
        return isCC1OnComf;
    }

    public boolean isCC1OnEco() {
        boolean isCC1OnEcoo = false;

        if (!RaffZ1_C2) {
            isCC1OnEcoo = Raff_ECO_C1;
        } else {
            isCC1OnEcoo= Raff_ECO_C2;
        }
        return isCC1OnEcoo;
    }

    public boolean isCC1OnOff() {
        //Returne true si tout à l'arrêt uniquement !
        boolean isCC1OnOfff = false;

        if (!RaffZ1_C2) {
            isCC1OnOfff = Raff_OFF_C1;
        } else {
            isCC1OnOfff= Raff_OFF_C2;
        }
            return isCC1OnOfff;
    }

    /**
     * Gated by Raff_2Z, so the CC2 queries return false unless both cooling flags are configured.
     */
    public boolean isCC2OnComfort() {
        boolean isCC2OnComf = false;

        if (Raff_2Z) {
            isCC2OnComf = Raff_Conf_C2;
        }
        return isCC2OnComf;
    }

    public boolean isCC2OnEco () {
        boolean isCC2OnEcoo = false;

        if (Raff_2Z) {
            isCC2OnEcoo = Raff_ECO_C2;
        }
        return isCC2OnEcoo;
    }

    public boolean isCC2OnOff() {
        boolean isCC2OnOfff = false;

        if (Raff_2Z) {
            isCC2OnOfff= Raff_OFF_C2;
        }
        return isCC2OnOfff;
    }

    /**
     * Maps the first command to the named state it sets, with the command's first parameter as the
     * value; any later commands are ignored. Example: setOnOff with parameter "on" yields one
     * core:OnOffState with value "on". A command name not listed here yields an empty list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> stateList = new ArrayList<>();
        // A null or empty list yields an empty, non-null list.
        if (commandList == null || commandList.size() < 1) {
            return stateList;
        }
        final Command command = commandList.get(0);
        DeviceState resultState = null;
        if ("setReducedTemperature".equals(command.getCommandName())) {
            resultState = new DeviceState();
            resultState.setName("lpb:ReducedTemperatureState");
            resultState.setType(CommandParameter.Type.STRING);
            // A command without parameters still yields its state, with the value left unset.
            if (command.getParameters() != null && command.getParameters().size() > 0) {
                resultState.setValue(command.getParameters().get(0).getValue());
            }
        } else if ("setComfortRoomTemperature".equals(command.getCommandName())) {
            resultState = new DeviceState();
            resultState.setName("core:ComfortRoomTemperatureState");
            resultState.setType(CommandParameter.Type.STRING);
            if (command.getParameters() != null && command.getParameters().size() > 0) {
                resultState.setValue(command.getParameters().get(0).getValue());
            }
        } else if ("setFrostProtectionTemperature".equals(command.getCommandName())) {
            resultState = new DeviceState();
            resultState.setName("lpb:FrostProtectionTemperatureState");
            resultState.setType(CommandParameter.Type.STRING);
            if (command.getParameters() != null && command.getParameters().size() > 0) {
                resultState.setValue(command.getParameters().get(0).getValue());
            }
        } else if ("setOnOff".equals(command.getCommandName())) {
            resultState = new DeviceState();
            resultState.setName("core:OnOffState");
            resultState.setType(CommandParameter.Type.STRING);
            if (command.getParameters() != null && command.getParameters().size() > 0) {
                resultState.setValue(command.getParameters().get(0).getValue());
            }
        } else if ("setOperatingMode".equals(command.getCommandName())) {
            resultState = new DeviceState();
            resultState.setName("lpb:OperatingModeState");
            resultState.setType(CommandParameter.Type.STRING);
            if (command.getParameters() != null && command.getParameters().size() > 0) {
                resultState.setValue(command.getParameters().get(0).getValue());
            }
        }
        if (resultState != null) {
            stateList.add(resultState);
        }
        return stateList;
    }

    /**
     * Returns the first associated device of this type, or null; refreshStatus caches the result.
     */
    public LPBStatus getLPBStatusDevice() {
        for (Device device : getAssociatedDevice()) {
            if (device instanceof LPBStatus) {
                return (LPBStatus) device;
            }
        }

        return null;
    }

    public LPBDiagnosisConsummer getLPBDiagnosisConsummerDevice() {
        for (Device device : getAssociatedDevice()) {
            if (device instanceof LPBDiagnosisConsummer) {
                return (LPBDiagnosisConsummer) device;
            }
        }

        return null;
    }

    public LPBCoolingCircuit getLPBCoolingCircuitDevice() {
        for (Device device : getAssociatedDevice()) {
            if (device instanceof LPBCoolingCircuit) {
                return (LPBCoolingCircuit) device;
            }
        }

        return null;
    }

    /**
     * Compares the URL text from the last '#' onward: a URL ending in #11 matches, one ending in
     * #110 does not, and URLs without '#' are skipped.
     */
    public LPBHeatingCircuit getHeatingCircuit1 () {

        for (Device device : getAssociatedDevice()) {
            int i = device.getDeviceUrl().lastIndexOf("#");
            if (i!=-1) {
                String tag =  device.getDeviceUrl().substring(i);
                if (tag.equals(HC1_TAG)) {
                    return (LPBHeatingCircuit) device;
                }
            }
        }
        return null;
    }

    public LPBHeatingCircuit getHeatingCircuit2 () {

        for (Device device : getAssociatedDevice()) {
            int i = device.getDeviceUrl().lastIndexOf("#");
            if (i!=-1) {
                String tag =  device.getDeviceUrl().substring(i);
                if (tag.equals(HC2_TAG)) {
                    return (LPBHeatingCircuit) device;
                }
            }
        }
        return null;
    }


    /**
     * First associated TimeSwitchProgram, or null. The schedule methods below look it up again on
     * each call instead of caching it.
     */
    public TimeSwitchProgram getTimeSwitchProgramDevice() {
        for (Device device : getAssociatedDevice()) {
            if (device instanceof TimeSwitchProgram) {
                return (TimeSwitchProgram) device;
            }
        }

        return null;
    }

    /**
     * Apply the command "setComfortRoomTemperature" to set the comfort temperature device <br>
     * @param temperature the new temperature
     */
    public void setComfortRoomTemperature(final float temperature, String label) {

        // Delegation relies on the flags and cooling circuit cached by the last refreshStatus, so
        // before that call the command always goes to this device.
        if (isCooling() && lpbCoolingCircuit!=null)  {
            lpbCoolingCircuit.setComfortRoomTemperature(temperature, label);
            return;
        }
            applyWithCommand(DeviceCommandUtils.getCommandForComfortRoomTemperature(
                                temperature), label, false);
        // A Handler built with no Looper argument binds to the calling thread's Looper, so this
        // must run on a thread that has one. 4000 ms later it asks the device to refresh its
        // comfort temperature.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshComfortRoomTemperature();
            }
        }, 4000);
        }

    /**
     * @return  the comfort temperature of the comfort situation (in °C)
     */
    public float getComfortRoomTemperature() {
        // Same delegation rule as the setter, so while cooling is detected the reading comes from
        // the cooling circuit.
        if (isCooling() && lpbCoolingCircuit!=null) {
            return lpbCoolingCircuit.getComfortRoomTemperature();
        } else {
            DeviceState temperatureMeasuredState = findStateWithName("core:ComfortRoomTemperatureState");
            return getTemperatureCelsiusFromState(temperatureMeasuredState, getTemperatureMeasuredType());
        }
    }

    /**
     * @param action action applied on the device
     *
     * @return the comfort room temperature from a specific action just emitted
     */
    public float getComfortRoomTemperatureFromAction(final Action action) {
        if (isCooling() && lpbCoolingCircuit!=null) {
           return lpbCoolingCircuit.getComfortRoomTemperatureFromAction(action);
        }

        List<DeviceState> deviceStateList = getStateFromAction(action);
        // Accepts either the state name or the raw command name. Float.MAX_VALUE signals no match,
        // whereas the frost and reduced getters return -1.
        for (DeviceState deviceState : deviceStateList) {
            if (deviceState.getName().equalsIgnoreCase("core:ComfortRoomTemperatureState"))
                return getTemperatureCelsiusFromState(deviceState, getTemperatureMeasuredType());
            else if (deviceState.getName().equalsIgnoreCase("setComfortRoomTemperature"))
                return getTemperatureCelsiusFromState(deviceState, getTemperatureMeasuredType());
        }
        return Float.MAX_VALUE;
    }

    /**
     * @return  the room temperature of this circuit from the diagnosis device (in °C)
     * returns MAX_VALUE if no diagnosis device is available or the controllable is not a heating circuit
     */
    public float getDiagnosisRoomTemperature() {
        // lpbDiagnosisConsummer is filled only by refreshStatus, so this returns Float.MAX_VALUE
        // until that has run.
        if (lpbDiagnosisConsummer !=null) {
            if (this.getControllable().equalsIgnoreCase(HC1_CONTROLLER))
                return lpbDiagnosisConsummer.getRoomTemperatureHC1();
            else if (this.getControllable().equalsIgnoreCase(HC2_CONTROLLER))
                return lpbDiagnosisConsummer.getRoomTemperatureHC2();
        }
        return Float.MAX_VALUE;
    }

    /**
     * @param action action applied on the device
     *
     * @return the room temperature of this circuit from the diagnosis device for a specific action just emitted
     */
    public float getDiagnosisRoomTemperatureFromAction(final Action action) {
       // Same controllable match as getDiagnosisRoomTemperature, applied to the states of the
       // given action.
       if (lpbDiagnosisConsummer !=null){
            if (this.getControllable().equalsIgnoreCase(HC1_CONTROLLER))
                return lpbDiagnosisConsummer.getRoomTemperatureHC1FromAction(action);
            else if (this.getControllable().equalsIgnoreCase(HC2_CONTROLLER))
                return lpbDiagnosisConsummer.getRoomTemperatureHC2FromAction(action);
        }
        return Float.MAX_VALUE;
    }

    /**
     * Apply the command "setFrostProtectionTemperature" to set the frost protection temperature of the device <br>
     * @param temperature the new temperature
     */
    public void setFrostProtectionTemperature(final float temperature, String label) {
        // No cooling delegation here: frost protection is always sent to this device.
        applyWithCommand(DeviceCommandUtils.getCommandForFrostProtectionTemperature(
                temperature), label, false);
    }

    /**
     * @return  the frost temperature of the frostProtection (in °C)
     */
    public float getFrostProtectionTemperature() {
        DeviceState temperatureMeasuredState = findStateWithName("lpb:FrostProtectionTemperatureState");
        return getTemperatureCelsiusFromState(temperatureMeasuredState, getTemperatureMeasuredType());
    }

    /**
     * @param action action applied on the device
     *
     * @return the frost room temperature from a specific action just emitted
     */
    public float getFrostProtectionTemperatureFromAction(final Action action) {
        List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            if (deviceState.getName().equalsIgnoreCase("lpb:FrostProtectionTemperatureState"))
                return getTemperatureCelsiusFromState(deviceState, getTemperatureMeasuredType());
            else if (deviceState.getName().equalsIgnoreCase("setFrostProtectionTemperature"))
                return getTemperatureCelsiusFromState(deviceState, getTemperatureMeasuredType());
        }
        // -1 marks that the action held no frost protection state under either name.
        return -1.0f;
    }

    /**
     * Apply the command "setOnOff" to the device <br>
     * @param onOffState the requested state for the device
     */
    public void setOnOff(final EPOSDevicesStates.OnOffState onOffState, String label) {
        applyWithCommand(
                DeviceCommandUtils.getCommandForOnOffState(onOffState), label, false);
    }

    /**
     * @param state the state for the onOffState
     *
     * @return the on/off state from a Device State
     */
    public static EPOSDevicesStates.OnOffState getOnOffFromState(final DeviceState state) {
        // Any value other than "on", compared ignoring case, gives OFF, including a state whose
        // value is null. Only a missing state gives UNKNOWN.
        if (state != null) {
            return "on".equalsIgnoreCase(state.getValue())
                    ? EPOSDevicesStates.OnOffState.ON : EPOSDevicesStates.OnOffState.OFF;
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    /**
     * @return the on/off device state
     */
    public EPOSDevicesStates.OnOffState getOnOff() {
        DeviceState activeState = findStateWithName("core:OnOffState");
        return getOnOffFromState(activeState);
    }

    /**
     * @param action action applied on the device
     *
     * @return the on/off state from a specific action just emitted
     */
    public EPOSDevicesStates.OnOffState getOnOffFromAction(final Action action) {
        List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            if (deviceState.getName().equalsIgnoreCase("core:OnOffState"))
                return getOnOffFromState(deviceState);
            else if (deviceState.getName().equalsIgnoreCase("setOnOff"))
                return getOnOffFromState(deviceState);
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    /**
     * Apply the command "setOperatingMode" to the device <br>
     * @param onOffState the requested operating mode for the device
     */
    public void setOperatingMode(final int onOffState, String label) {
        //prefer using the lpbCoolingCircuit if cooling is identified
        if (isCooling() && lpbCoolingCircuit!=null) {
            lpbCoolingCircuit.setOperatingMode(onOffState, label);
            return;
        }
        applyWithCommand(
                DeviceCommandUtils.getCommandForLPBOperatingMode(onOffState), label, false);
        //Fast refresh after 4s
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshOperatingMode();
            }
        }, 4000);


    }

    /**
     * @return the Operating mode device state
     */
    public int getOperatingModeState() {
        //prefer using the lpbCoolingCircuit if cooling is identified
        if (isCooling() && lpbCoolingCircuit!=null) return lpbCoolingCircuit.getOperatingModeState();
        // Read from this device's own operating-mode state when not delegating; missing or
        // non-numeric values give -1.
        DeviceState activeState = findStateWithName("lpb:OperatingModeState");
        return getOperatingModeFromState(activeState);
    }

    /**
     * @param action action applied on the device
     *
     * @return the operating mode from a specific action just emitted, -1 if not found
     */
    public int getOperatingModeFromAction(final Action action) {
        // Unlike the temperature and on/off getters, only the state name is matched here, not the
        // raw command name.
        if (isCooling() && lpbCoolingCircuit!=null) {
           return lpbCoolingCircuit.getOperatingModeFromAction(action);
        } else {
            List<DeviceState> deviceStateList = getStateFromAction(action);
            for (DeviceState deviceState : deviceStateList) {
                if (deviceState.getName().equalsIgnoreCase("lpb:OperatingModeState"))
                    return getOperatingModeFromState(deviceState);
            }
        }
        return -1;
    }

    /**
     * @param state the state for the operating mode
     *
     * @return the operating mode from a Device State, -1 if missing or not a number
     */
    public static int getOperatingModeFromState(final DeviceState state) {
        if (state != null && state.getValue() != null) {
            try {
                // Example: the value "3" gives 3, while "3.0" throws NumberFormatException and
                // becomes -1.
                return Integer.parseInt(state.getValue());
            }
            catch (NumberFormatException nfe) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Apply the command "setReducedTemperature" to set the reduced temperature of the device <br>
     * @param temperature the new temperature
     */
    public void setReducedTemperature(final float temperature, String label) {
        applyWithCommand(DeviceCommandUtils.getCommandForReducedTemperature(
                temperature), label, false);
    }

    /**
     * @return  the non comfort room temperature of the non comfort situation (in °C)
     */
    public float getReducedTemperature() {
        // Uses the same Celsius conversion and measured type as the comfort and frost readings.
        DeviceState temperatureMeasuredState = findStateWithName("lpb:ReducedTemperatureState");
        return getTemperatureCelsiusFromState(temperatureMeasuredState, getTemperatureMeasuredType());
    }

    /**
     * @param action action applied on the device
     *
     * @return the non comfort room temperature from a specific action just emitted
     * returns -1 if the action holds no reduced temperature state
     */
    public float getReducedTemperatureFromAction(final Action action) {
        List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            // Matches the state name only; -1 is returned when no state matches.
            if (deviceState.getName().equalsIgnoreCase("lpb:ReducedTemperatureState"))
                return getTemperatureCelsiusFromState(deviceState, getTemperatureMeasuredType());
        }
        return -1.0f;
    }

    /**
     * Runs 4000 ms after setOperatingMode and is sent under this device's own label rather than
     * the caller's.
     */
    private void refreshOperatingMode () {
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshOperatingMode(), this.getLabel(), false, true);
    }

    private void refreshComfortRoomTemperature () {
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshComfortRoomTemperature(), this.getLabel(), false, true);
    }

    /**
     * day takes Calendar.SUNDAY through Calendar.SATURDAY. Any other value, or no associated
     * TimeSwitchProgram, returns null.
     */
    public List<TimeSlot> getTimeSwitchSlotsForDay(int day) {
        TimeSwitchProgram timeSwitchProgram = getTimeSwitchProgramDevice();
        if (timeSwitchProgram == null) return null;
        List<TimeSlot> detailTimeSlotList = null;
        switch (day) {
            case Calendar.SUNDAY:
                detailTimeSlotList = timeSwitchProgram.getSundayTimeSwitchProgramSlots();
                break;
            case Calendar.MONDAY:
                detailTimeSlotList = timeSwitchProgram.getMondayTimeSwitchProgramSlots();
                break;
            case Calendar.TUESDAY:
                detailTimeSlotList = timeSwitchProgram.getTuesdayTimeSwitchProgramSlots();
                break;
            case Calendar.WEDNESDAY:
                detailTimeSlotList = timeSwitchProgram.getWednesdayTimeSwitchProgramSlots();
                break;
            case Calendar.THURSDAY:
                detailTimeSlotList = timeSwitchProgram.getThursdayTimeSwitchProgramSlots();
                break;
            case Calendar.FRIDAY:
                detailTimeSlotList = timeSwitchProgram.getFridayTimeSwitchProgramSlots();
                break;
            case Calendar.SATURDAY:
                detailTimeSlotList = timeSwitchProgram.getSaturdayTimeSwitchProgramSlots();
                break;
        }
        return detailTimeSlotList;
    }

    public String setTimeSwitchSlotsForDay(int day, List<TimeSlot> slots) {
        try {
            // The whole day is serialized before the program device is looked up, so a
            // JSONException while building the array ends the call before any schedule is set.
            JSONArray jsonSchedules = new JSONArray();
            for (TimeSlot slot : slots) {
                jsonSchedules.put(slot.toTimeSwitchJsonObject());
            }
            TimeSwitchProgram timeSwitchProgram =  getTimeSwitchProgramDevice();
            // Without a program device, or for a day outside the Calendar constants, nothing is
            // sent.
            if (timeSwitchProgram!=null) {
            switch (day) {
                case Calendar.SUNDAY:
                    timeSwitchProgram.setSundayTimeSwitchSchedule(jsonSchedules.toString());
                    break;
                case Calendar.MONDAY:
                    timeSwitchProgram.setMondayTimeSwitchSchedule(jsonSchedules.toString());
                    break;
                case Calendar.TUESDAY:
                    timeSwitchProgram.setTuesdayTimeSwitchSchedule(jsonSchedules.toString());
                    break;
                case Calendar.WEDNESDAY:
                    timeSwitchProgram.setWednesdayTimeSwitchSchedule(jsonSchedules.toString());
                    break;
                case Calendar.THURSDAY:
                    timeSwitchProgram.setThursdayTimeSwitchSchedule(jsonSchedules.toString());
                    break;
                case Calendar.FRIDAY:
                    timeSwitchProgram.setFridayTimeSwitchSchedule(jsonSchedules.toString());
                    break;
                case Calendar.SATURDAY:
                    timeSwitchProgram.setSaturdayTimeSwitchSchedule(jsonSchedules.toString());
                    break;
            }
        }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Sends the same slot list to each listed day in turn, one schedule call per day; a day
     * repeated in the list is sent twice.
     */
    public String copyTimeSlots(List<TimeSlot> slots, List<Integer> days) {
                for (Integer day : days) {
                    setTimeSwitchSlotsForDay(day, slots);
                }
        return "";
    }


    /**
     * Both holiday programs get the same first and last day. Each is handled on its own, so a
     * missing HC2 program does not stop HC1 from being updated.
     */
    public void setHolidaysPeriod(Date startDate, Date endDate) {
        HolidayPrograms holidayProgramHC1 = getHolidayPrograms1Device();
        HolidayPrograms holidayProgramHC2 = getHolidayPrograms2Device();
        if (holidayProgramHC1!=null) {
            holidayProgramHC1.setHolidaysPeriod1FirstDay (startDate, "");
            holidayProgramHC1.setHolidaysPeriod1LastDayState(endDate, "");
        }
        if (holidayProgramHC2!=null) {
            holidayProgramHC2.setHolidaysPeriod1FirstDay (startDate, " ");
            holidayProgramHC2.setHolidaysPeriod1LastDayState(endDate, "");
        }
    }

    /**
     * @return the associated holiday programs device of heating circuit 1
     */
    public HolidayPrograms getHolidayPrograms1Device() {
        // Unlike getHeatingCircuit1, only HolidayPrograms devices are examined and the suffix is
        // compared ignoring case.
        for (Device device : getAssociatedDevice()) {
            if (device instanceof HolidayPrograms) {
                int i = device.getDeviceUrl().lastIndexOf("#");
                String tag = device.getDeviceUrl().substring(i);
                if (tag.equalsIgnoreCase(HOLIDAY_PROG_HC1_TAG))
                    return (HolidayPrograms) device;
            }
        }

        return null;
    }

    /**
     * @return the associated holiday programs device of heating circuit 2
     */
    public HolidayPrograms getHolidayPrograms2Device() {
        for (Device device : getAssociatedDevice()) {
            if (device instanceof HolidayPrograms) {
                int i = device.getDeviceUrl().lastIndexOf("#");
                String tag = device.getDeviceUrl().substring(i);
                if (tag.equalsIgnoreCase(HOLIDAY_PROG_HC2_TAG))
                    return (HolidayPrograms) device;
            }
        }
        return null;
    }

    public Date getClockTime () {

       // Returns null when the clock state is missing or the parser rejects its value.
       return  getClockTimeStateFromState(findStateWithName("lpb:ClockTimeState"));
    }

    private Date getClockTimeStateFromState (final DeviceState clockTimeState) {
        if (clockTimeState ==null) return null;

        // getHolidayDay is read only after parse returns true.
        if (parser.parse(clockTimeState.getValue())) {
            HolidayDay holidayDay = parser.getHolidayDay();
            Calendar calendar = Calendar.getInstance();
            // Calendar.set takes a zero-based month; the parsed month is passed to it unchanged.
            calendar.set(holidayDay.getYear(), holidayDay.getMonth(), holidayDay.getDay(), holidayDay.getHour(), holidayDay.getMinute(), holidayDay.getSecond());
            return calendar.getTime();
        }
        return null;
    }

    /**
     * @param deviceState device state
     *
     * @return the temperature from a device state
     */
    private float getTemperatureCelsiusFromState(final DeviceState deviceState,
                                                 final EPOSDevicesStates.TemperatureMeasuredType type) {
        // Conversion is handed to the shared Kotlin extension, which receives this device along
        // with the state and the measured type.
        return DeviceExtKt.getTemperatureCelsiusFromState(this, deviceState, type);
    }
}
