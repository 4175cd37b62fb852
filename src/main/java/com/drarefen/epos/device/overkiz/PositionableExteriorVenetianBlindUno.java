/*
 * Extends the exterior venetian blind with a reader for the target closure, a reader and setter
 * for the first memorized position, and a "my" command that moves the blind to that position.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;

import org.json.JSONObject;

public class PositionableExteriorVenetianBlindUno extends PositionableExteriorVenetianBlind {
    public PositionableExteriorVenetianBlindUno(JSONObject deviceJSONObject) {
        super(deviceJSONObject);
    }

    /**
     * Returns -1 when "core:TargetClosureState" is absent; otherwise the value goes through the
     * inherited getClosurePositionFromState.
     */
    public int getTargetClosureState() {
        DeviceState deviceDefinitionState = findStateWithName("core:TargetClosureState");
        if (deviceDefinitionState == null) {
            return -1;
        }

        return getClosurePositionFromState(deviceDefinitionState);
    }

    /**
     * Returns -1 for a missing or empty value; non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getMemorizedPosition() {
        String value = getValueForDeviceStateName("core:Memorized1PositionState");
        if(!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return -1;
    }

    /**
     * For a KNX device, no command is sent and the method returns null. Other protocols use the
     * four-argument applyWithCommand with the extra flag set to true.
     */
    public String setMemorizedPosition(int closure, String label) {
        if (!isProtocol(Protocol.KNX)) {
            Command command = DeviceCommandUtils.setMemorizedPositionCommand(closure);
            return applyWithCommand(command, label, false, true);
        }
        return null;
    }


    public String goToMemorizedPosition(String label) {
        return applyWithCommand(DeviceCommandUtils.getMyCommand(), label, false);
    }
}
