/*
 * Drives a roller shutter by turning each request (up, down, the memorised position, open, close)
 * into a command from DeviceCommandUtils and sending it through applyWithCommand. Reading goes the
 * other way: the shutter's "core:OpenClosedState" and "core:ClosureState" states are turned into
 * an OpenCloseStates value or an integer closure position, with UNKNOWN and -1 standing in when a
 * state is absent.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DelayCommand;
import com.drarefen.epos.models.DeviceState;

import java.util.List;

import org.json.JSONObject;

/**
 * Roller shutter driven by up/down/open/close commands.
 */
public class UpDownRollerShutter
    extends RTSDevice
{
    public UpDownRollerShutter(JSONObject infoObject)
    {
        super(infoObject);
    }

    public String setToUp(String label)
    {
        Command com = DeviceCommandUtils.getUpCommand();
        return this.applyWithCommand(com, label, false);
    }

    public String setToDown(String label)
    {
        Command com = DeviceCommandUtils.getDownCommand();
        return this.applyWithCommand(com, label, false);
    }

    public String applyGoToMemorized1Position(String label)
    {
        Command com = DeviceCommandUtils.getMemorizedPositionCommand();
        return this.applyWithCommand(com, label, false);
    }

    public String setOpenCloseState(EPOSDevicesStates.OpenCloseStates state, String label)
    {
        // Delegates to the four-argument form with no delay commands.
        return setOpenCloseState(state, label, null);
    }

    public String setOpenCloseState(EPOSDevicesStates.OpenCloseStates state, String label, List<DelayCommand> delayCommands)
    {
        Command command = null;
        // Only OPEN and CLOSE choose a command. For any other value, such as UNKNOWN, command
        // stays null and is passed on as it is.
        switch (state)
        {
            case OPEN:
                command = DeviceCommandUtils.getOpenCommand();
                break;
            case CLOSE:
                command = DeviceCommandUtils.getCloseCommand();
                break;
        }
        // The optional delayCommands list is forwarded with the command and may be null.
        return this.applyWithCommand(command, label, false, delayCommands);
    }

    public EPOSDevicesStates.OpenCloseStates getCurrentOpenCloseState()
    {
        DeviceState openCloseState = this.findStateWithName("core:OpenClosedState");
        return getOpenCloseStateStateFromState(openCloseState);
    }


    /**
     * Tries to return the open/close state.
     *
     * @param state the state to process
     * @return UNKNOWN if couldn't determine the state
     */
    public EPOSDevicesStates.OpenCloseStates getOpenCloseStateStateFromState(DeviceState state)
    {
        if (state == null)
        {
            return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
        }

        // The name is matched case-insensitively. A stored value of 100 maps to CLOSE and 0 maps
        // to OPEN; any other value, such as 50, or a differently named state gives UNKNOWN.
        if (state.getName().equalsIgnoreCase("core:OpenClosedState"))
        {
            int value = this.getExactDeviceStateValue(state);
            if (value == 100)
            {
                return EPOSDevicesStates.OpenCloseStates.CLOSE;
            }
            if (value == 0)
            {
                return EPOSDevicesStates.OpenCloseStates.OPEN;
            }
        }
        return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
    }

    public int getCurrentClosurePosition()
    {
        DeviceState closurePosition = this.findStateWithName("core:ClosureState");
        return getClosurePositionFromState(closurePosition);
    }

    public static int getClosurePositionFromState(DeviceState closurePosition)
    {
        // A missing closure state gives -1. Otherwise the exact stored value is returned, for
        // example 40 for a shutter stored at 40.
        if (closurePosition == null)
        {
            return -1;
        }

        return getExactDeviceStateValue(closurePosition);
    }

}
