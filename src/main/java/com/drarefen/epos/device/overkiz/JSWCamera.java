package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Camera device whose commands only start recordings or query recorded files; no local state is
 * derived from its commands.
 */
public class JSWCamera extends Device {

    public JSWCamera(JSONObject data) {
        super(data);
    }

    @Override
    public String getDeviceId() {
        return getDeviceUrl().split("jsw://JSW-")[1].split("/camera")[0];
    }

    /**
     * Will launch recording on a JSW camera
     * @param label The label of the execution
     * @return the execution identifier associated with to command execution
     */
    public String startJSWRecording(String label){
        return applyWithCommand(DeviceCommandUtils.getCommandForRecord(), label, false);
    }

    /**
     * Will request the recorded files of a JSW camera
     * @param pTs start of recorded files
     * @return the execution identifier associated with to command execution
     */
    public String getRecordedFilesFrom(long pTs){
        // Passes -1 as the end bound, leaving the upper limit open.
        return applyWithCommand(DeviceCommandUtils.getCommandForRecordedFiles(pTs,-1), this.getLabel(), false);
    }

    /**
     * Will request the recorded files of a JSW camera
     * @param pTs start of recorded files
     * @param ptE end of recorded files
     * @return the execution identifier associated with to command execution
     */
    public String getRecordedFilesFrom(long pTs, long ptE){
        return applyWithCommand(DeviceCommandUtils.getCommandForRecordedFiles(pTs,ptE), this.getLabel(), false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Commands never produce predicted states for this device, so the list is always empty.
        return Collections.emptyList();
    }
}
