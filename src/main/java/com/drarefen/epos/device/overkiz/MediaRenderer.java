/*
 * Wraps a media renderer device. It reads the renderer's attributes (coordinator flag, zone name,
 * group id) and its play state. It decodes a stored action back into a pause flag, a group volume
 * or a favourite. It also builds commands for playback, URI playing, group volume and info
 * requests. Each command-sending method gets its Command from DeviceCommandUtils and returns
 * whatever String the inherited applyWithCommand or apply returns. Volume and favourite decoding
 * call isPauseAction first, so a pause action yields neither.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.MediaRendererFavourite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MediaRenderer extends Device {
    public MediaRenderer(JSONObject json) {
        super(json);
    }

    /**
     * Derives no states from commands and always returns an empty list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        return Collections.emptyList();
    }

    /**
     * Only the first command is checked, ignoring letter case. An action [pause, setGroupVolume]
     * is a pause action, while [setGroupVolume, pause] is not.
     */
    public boolean isPauseAction(Action action) {
        if (action == null) {
            return false;
        }
        boolean isPause = false;
        List<Command> commands = action.getCommands();
        if (commands != null && commands.size() > 0) {
            if (commands.get(0).getCommandName().equalsIgnoreCase("pause")) {
                isPause = true;
            }
        }
        return isPause;
    }

    /**
     * Returns the first parameter of the first setGroupVolume command that has parameters, parsed
     * as an int; for example, the value "35" gives 35. Commands of that name without parameters
     * are skipped. The method also returns 0 for a null action, a pause action, no matching
     * command or an unparsable value, so 0 does not tell these cases apart from a set volume of 0.
     */
    public int getGroupVolumeFromAction(Action action) {
        if (action == null || isPauseAction(action)) {
            return 0;
        }
        List<Command> commands = action.getCommands();
        if (commands == null || commands.size() == 0) {
            return 0;
        }
        for (Command command : commands) {
            if (!command.getCommandName().equalsIgnoreCase("setGroupVolume")) {
                continue;
            }
            try {
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    return Integer.parseInt(command.getParameters().get(0).getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Builds the favourite from the first playURI command that carries at least two parameters,
     * paired with this device's URL. A playURI with a single parameter is skipped, and null is
     * returned when no command qualifies.
     */
    public MediaRendererFavourite getFavouriteFromAction(Action action) {
        if (action == null || isPauseAction(action)) {
            return null;
        }
        List<Command> commands = action.getCommands();
        if (commands == null || commands.size() == 0) {
            return null;
        }
        for (Command command : commands) {
            if (!command.getCommandName().equalsIgnoreCase("playURI")) {
                continue;
            }
            List<CommandParameter> parameters = command.getParameters();
            if (parameters != null && parameters.size() > 1) {
                // first parameter is the URI, second one its metadata
                return new MediaRendererFavourite(parameters.get(0).getValue(), parameters.get(1).getValue(), getDeviceUrl());
            }
        }
        return null;
    }

    /**
     * Returns true only when the upnpcontrol:Coordinator attribute exists and its value is "true"
     * in any letter case. A missing attribute, an empty value or any other value gives false.
     */
    public boolean isCoordinator() {
        DeviceAttribute attribute = findAttributeWithName("upnpcontrol:Coordinator");
        if (attribute == null) {
            return false;
        }
        return (!TextUtils.isEmpty(attribute.getValue()) && attribute.getValue().equalsIgnoreCase("true"));
    }

    /**
     * A missing attribute and an empty value both give an empty string, so this method never
     * returns null.
     */
    public String getSonosZoneName() {
        DeviceAttribute attribute = findAttributeWithName("upnpcontrol:SonosZoneName");
        if (attribute == null) {
            return "";
        }
        if (!TextUtils.isEmpty(attribute.getValue())) {
            return attribute.getValue();
        }
        return "";
    }

    /**
     * Uses the same empty-string fallback as getSonosZoneName, but for the core:GroupId attribute.
     */
    public String getGroupId() {
        DeviceAttribute attribute = findAttributeWithName("core:GroupId");
        if (attribute == null) {
            return "";
        }
        if (!TextUtils.isEmpty(attribute.getValue())) {
            return attribute.getValue();
        }
        return "";
    }

    /**
     * Reads core:PlayState from the device states, not the attributes. Only a non-empty value
     * reaches PlayState.fromString; a missing state or empty value gives UNKNOWN.
     */
    public EPOSDevicesStates.PlayState getPlayState() {
        DeviceState state = findStateWithName("core:PlayState");
        if (state == null) {
            return EPOSDevicesStates.PlayState.UNKNOWN;
        }
        if (!TextUtils.isEmpty(state.getValue())) {
            return EPOSDevicesStates.PlayState.fromString(state.getValue());
        }
        return EPOSDevicesStates.PlayState.UNKNOWN;
    }

    /**
     * @deprecated use setMediaRendererAction(EPOSDevicesStates.MediaRendererAction mediaRendererAction, String label) instead
     */
    @Deprecated
    public String setMediaRendererAction(EPOSDevicesStates.MediaRendererAction mediaRendererAction) {
        return setMediaRendererAction(mediaRendererAction, null);
    }

    public String setMediaRendererAction(EPOSDevicesStates.MediaRendererAction mediaRendererAction, String label) {
        Command command = DeviceCommandUtils.getCommandForMediaRenderer(mediaRendererAction);
        return applyWithCommand(command, label, false);
    }

    public String playUri(String uri, String label) {
        // Plays the URI with a null meta argument.
        return playUri(uri, null, label);
    }

    public String playUri(String uri, String meta, String label) {
        Command command = DeviceCommandUtils.getCommandForPlayURI(uri, meta);
        return applyWithCommand(command, label, false);
    }

    public String setGroupVolume(int groupVolume, String label) {
        // Rejects volumes outside 0 to 100 with null before any command is built; for example, 101
        // returns null while 100 is sent.
        if (groupVolume < 0 || groupVolume > 100) {
            return null;
        }
        Command command = DeviceCommandUtils.getCommandForGetGroupVolume(groupVolume);
        return applyWithCommand(command, label, false);
    }

    public String startGetFavourites(String label) {
        return startMediaRendererInfoRequest(label, EPOSDevicesStates.MediaRendererInfoRequest.GET_SONOS_FAVOURITES);
    }

    /**
     * A single request is sent as one command through applyWithCommand. Two or more requests are
     * bundled into one Action addressed to this device's URL and sent through apply. Both paths
     * pass true as the fourth argument. With zero requests, the else branch sends an action with
     * an empty command list.
     */
    public String startMediaRendererInfoRequest(String label, EPOSDevicesStates.MediaRendererInfoRequest... mediaRendererInfoRequests) {
        if (mediaRendererInfoRequests.length == 1) {
            Command command = DeviceCommandUtils.getCommandForMediaRendererInfoRequest(mediaRendererInfoRequests[0]);
            return applyWithCommand(command, label, false, true);
        } else {
            List<Command> commands = new ArrayList<>(mediaRendererInfoRequests.length);

            for (EPOSDevicesStates.MediaRendererInfoRequest mediaRendererInfoRequest : mediaRendererInfoRequests) {
                commands.add(DeviceCommandUtils.getCommandForMediaRendererInfoRequest(mediaRendererInfoRequest));
            }

            Action action = new Action(this.getDeviceUrl());
            action.setCommands(commands);
            return apply(action, label, false, true);
        }
    }
}
