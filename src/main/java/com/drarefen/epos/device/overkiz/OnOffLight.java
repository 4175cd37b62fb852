/*
 * RTS light that setOnOff switches on or off. It picks an on, timed-on or off command and sends it
 * through applyWithCommand, together with any delayed commands.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DelayCommand;

import java.util.List;

import org.json.JSONObject;

public class OnOffLight extends RTSDevice {

    public OnOffLight(JSONObject json) {
        super(json);
    }

    public String setOnOff(EPOSDevicesStates.OnOffState onOffState, int delay, String label) {
        return setOnOff(onOffState, delay, label, null);
    }

    /**
     * A non-zero delay turns ON into a timer command; for example, a delay of 30 uses
     * getOnCommandWithTimer(30). OFF ignores the delay. A state other than ON or OFF leaves
     * command null, sends nothing and returns null.
     */
    public String setOnOff(EPOSDevicesStates.OnOffState onOffState, int delay, String label, List<DelayCommand> delayCommands) {
        Command command = null;
        switch (onOffState) {
            case ON:
                if (delay != 0) {
                    command = DeviceCommandUtils.getOnCommandWithTimer(delay);
                } else {
                    command = DeviceCommandUtils.getOnCommand();
                }
                break;
            case OFF:
                command = DeviceCommandUtils.getOffCommand();
                break;
        }
        if (command == null) {
            return null;
        }
        return applyWithCommand(command, label, false, delayCommands);
    }
}
