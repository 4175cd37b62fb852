package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

class ThermostatZonesController (json: JSONObject): Device(json) {

    /**
     * Set the target temperature for all the zones controlled by this device
     * @param temperature the desired temperature
     * @return the exec id if set
     */
    fun setTargetAllZones(temperature: Float, label: String?): String? {
        // This builds a single-command action on this device's URL and sends it through apply
        // directly, instead of going through applyWithCommand.
        val action = Action(deviceUrl)
        action.addCommand(getCommandForTargetAllZones(temperature))
        return apply(action, label, false, false)
    }

    /**
     * Returns the command to set the target temperature for all the zones controlled by this
     * device
     * @param temperature the desired temperature
     * @return the command to use to set the target temperature for this actuator
     */
    fun getCommandForTargetAllZones(temperature: Float): Command {
        val command = Command("setTargetAllZones")
        // The temperature is sent as Float.toString(), for example 21.5f becomes "21.5", typed as
        // FLOAT.
        command.addParameter(CommandParameter(temperature.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    /**
     * Always returns an empty list, so no state is predicted from commands.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }
}
