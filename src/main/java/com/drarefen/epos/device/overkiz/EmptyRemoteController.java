package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Remote with no states of its own; it only issues bind commands.
 */
public class EmptyRemoteController extends Device {
    /**
     * Instantiates a new Device.
     *
     * @param configuration the JSON configuration of the device
     */
    public EmptyRemoteController(JSONObject configuration) {
        super(configuration);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Immutable empty list; callers must not add to it.
        return Collections.emptyList();
    }

    /**
     * Bind string.
     *
     * @param device   the device
     * @param targetId the id to bind with
     * @param label    The label of the execution
     * @return the string
     */
    public String bind(Device device, String targetId, String label) {
        // Delegates using the device's id; passing a null device would throw here.
        return bind(device.getDeviceId(), targetId, label);

    }

    /**
     * Bind string.
     *
     * @param deviceId the device id
     * @param targetId the id to bind with
     * @param label    The label of the execution
     * @return the string
     */
    public String bind(String deviceId, String targetId, String label) {
        Command command = DeviceCommandUtils.getCommandForBind(deviceId, targetId);

        return applyWithCommand(command, label, false);
    }
}
