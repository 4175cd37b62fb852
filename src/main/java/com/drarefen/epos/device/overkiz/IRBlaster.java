/*
 * Drives an infrared blaster. It manages a stored set of IR commands (add, delete one or all,
 * launch), sends raw codes, binds endpoints, and triggers a database update or a factory reset. It
 * also reads battery, update-download and link-quality figures from named states. Every sender
 * builds a Command with DeviceCommandUtils and passes it to applyWithCommand. The nested
 * IRBCommand is a JSONObject holding one named command and its codes, and the list overload of
 * addIRCommands uses it. getStateFromCommandList predicts no state changes.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IRBlaster extends Device {
    public IRBlaster(JSONObject obj) {
        super(obj);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        return Collections.emptyList();
    }

    /**
     * Returns an empty string, not null, when the state is missing.
     */
    public String getIRCommandState() {
        DeviceState deviceState = findStateWithName("rtn:IRCommandState");
        if(deviceState == null) return "";
        return deviceState.getValue();
    }

    public String addIRCommands(JSONArray commands, String actionName) {
        Command command = DeviceCommandUtils.getCommandForAddIRCommands(commands);
        return applyWithCommand(command, actionName, false);
    }

    /**
     * Each IRBCommand is added as its JSON text via toString, not as a nested object, so the array
     * that is sent holds strings.
     */
    public String addIRCommands(List<IRBCommand> commands, String actionName) {
        JSONArray array = new JSONArray();
        for(IRBCommand cmd : commands) array.put(cmd.toString());
        return addIRCommands(array, actionName);
    }

    public String deleteAllIRCommands(String actionName) {
        Command command = DeviceCommandUtils.getCommandForDeleteAllIRCommands();
        return applyWithCommand(command, actionName, false);
    }

    public String deleteIRCommand(String irCommand, String actionName) {
        Command command = DeviceCommandUtils.getCommandForDeleteIRCommands(irCommand);
        return applyWithCommand(command, actionName, false);
    }

    public String launchIRCommand(String irCommand, String actionName) {
        Command command = DeviceCommandUtils.getCommandForLaunchIRCommand(irCommand);
        return applyWithCommand(command, actionName, false);
    }

    /**
     * Returns -1 when the state is missing or empty. Nothing is caught, so a non-numeric value
     * makes Integer.parseInt throw NumberFormatException. The two readers below follow the same
     * rule.
     */
    public int getBatteryLevel() {
        String stateValue = getValueForDeviceStateName("core:BatteryLevelState");
        if(!TextUtils.isEmpty(stateValue)) {
            return Integer.parseInt(stateValue);
        } else {
            return -1;
        }
    }

    public int getUpdateDownloadProgress() {
        String stateValue = getValueForDeviceStateName("zigbee:ZigbeeUpdateDownloadProgressState");
        if(!TextUtils.isEmpty(stateValue)) {
            return Integer.parseInt(stateValue);
        } else {
            return -1;
        }
    }

    public int getLinkQualityIndicator() {
        String stateValue = getValueForDeviceStateName("zigbee:LinkQualityIndicatorState");
        if(!TextUtils.isEmpty(stateValue)) {
            return Integer.parseInt(stateValue);
        } else {
            return -1;
        }
    }

    /**
     * Bind an endpoint with a remote endpoint
     *
     * @param source               Source endpoint
     * @param targetedEndpointUuid Targeted endpoint to bind
     */
    public String bind(String source, String targetedEndpointUuid, String actionName) {
        Command command = DeviceCommandUtils.getCommandForBind(source, targetedEndpointUuid);
        return applyWithCommand(command, actionName, false);
    }

    /**
     * Unbind an endpoint from a remote endpoint
     *
     * @param source               Source endpoint
     * @param targetedEndpointUuid Targeted endpoint to unbind
     */
    public String unbind(String source, String targetedEndpointUuid, String actionName) {
        Command command = DeviceCommandUtils.getCommandForUnbind(source, targetedEndpointUuid);
        return applyWithCommand(command, actionName, false);
    }

    public String resetFactoryDefaults(String actionName) {
        Command command = DeviceCommandUtils.getCommandForResetFactoryDefaults();
        return applyWithCommand(command, actionName, false);
    }

    /**
     * Passes -1 as the repeat count when none is given; the overload below forwards the caller's
     * count instead.
     */
    public String applySendOpaqueCommand(int PWMCarrierFrequency, String IRCode, String actionName) {
        Command command = DeviceCommandUtils.getCommandForSendOpaqueCommand(PWMCarrierFrequency, IRCode, -1);
        return applyWithCommand(command, actionName, false);
    }

    public String applySendOpaqueCommand(int PWMCarrierFrequency, String IRCode, int moreRepeatsCount, String actionName) {
        Command command = DeviceCommandUtils.getCommandForSendOpaqueCommand(PWMCarrierFrequency, IRCode, moreRepeatsCount);
        return applyWithCommand(command, actionName, false);
    }

    public String applyAddSingleIrCode(String commandName, String irCode, String actionName) {
        Command command = DeviceCommandUtils.getCommandForAddSingleIrCode(commandName, irCode);
        return applyWithCommand(command, actionName, false);
    }

    public String applyUpdateIrBlasterDatabase(String url, String checksum, String actionName) {
        Command command = DeviceCommandUtils.getCommandForUpdateIrBlasterDatabase(url, checksum);
        return applyWithCommand(command, actionName, false);
    }

    /**
     * A JSONObject holding a command name, an array of IR code strings and optional metadata,
     * which the getters read back.
     */
    public static class IRBCommand extends JSONObject {
        public final static String COMMAND_NAME = "commandName";
        public final static String IR_CODE = "IRCode";
        public final static String METADATA = "metadata";

        /**
         * Metadata is stored only when non-empty, and getMetadata then returns "" through
         * optString. A JSONException from put is printed and leaves the object partly filled.
         */
        public IRBCommand(String commandName, List<String> irCode, String metadata) {
            try {
                put(COMMAND_NAME, commandName);
                JSONArray array = new JSONArray();
                for (String str : irCode) {
                    array.put(str);
                }
                put(IR_CODE, array);
                if (!TextUtils.isEmpty(metadata)) {
                    put(METADATA, metadata);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getCommandName() {
            return optString(COMMAND_NAME);
        }

        /**
         * Returns an empty list when IRCode is absent or not an array. Elements are read with
         * optString, so non-string entries come back in their string form.
         */
        public List<String> getIRCode() {
            JSONArray jsonArray = optJSONArray(IR_CODE);
            if(jsonArray == null) return Collections.emptyList();

            List<String> array = new ArrayList<>(jsonArray.length());
            for(int i = 0; i < jsonArray.length(); i++) {
                array.add(jsonArray.optString(i));
            }
            return array;
        }

        public String getMetadata() {
            return optString(METADATA);
        }

        /**
         * Rebuilds an IRBCommand from any JSONObject: missing fields become "" or an empty list,
         * and the constructor drops an empty metadata string again.
         */
        public static IRBCommand FromJSONObject(JSONObject jsonObject) {
            String commandName = jsonObject.optString(IRBCommand.COMMAND_NAME);
            String metadata = jsonObject.optString(IRBCommand.METADATA);

            JSONArray jsonArray = jsonObject.optJSONArray(IR_CODE);
            List<String> irCodes = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    irCodes.add(jsonArray.optString(i));
                }
            }
            return new IRBCommand(commandName, irCodes, metadata);
        }
    }
}
