package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Camera with no tracked state; actions only carry a picture count.
 */
public class GenericCamera extends Device {
    /**
     * Instantiates a new Device.
     *
     * @param configuration the JSON configuration of the device
     */
    public GenericCamera(JSONObject configuration) {
        super(configuration);
    }
    /**
     * Gets the new device state to apply for a given list of commands.
     *
     * @param commands a List of Commands
     * @return an empty list of DeviceStates
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        return new ArrayList<>();
    }

    /**
     * Gets sequence for action.
     *
     * @param action Action from witch we search a sequence number.
     * @return the sequence number associate or 1 if not specified.
     */
    public static int getSequenceForAction(Action action) {
        // A null action, an empty command list or an unrecognised first command all default to one
        // picture.
        if (action == null) {
            return 1;
        }
        // The command list is assumed non-null; a null list would throw here.
        List<Command> commands = action.getCommands();
        if (commands.size() > 0) {
            Command command = commands.get(0);

            if (command.getCommandName().equals("takePicture")) {
                return 1;
            } else if (command.getCommandName().equals("takePictureSequence")) {
                // The first parameter must exist and be an integer string; otherwise this throws
                // instead of defaulting to 1.
                return Integer.parseInt(command.getParameters().get(0).getValue());
            }
        }

        return 1;
    }
}
