package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Zigbee stack {@link Device}: opens and closes the zigbee network managed by the gateway.
 */
open class ZigbeeStack(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Method used to get representation of {@link Device} state via a list of commands
     *
     * @param commandList a {@link List} of {@link Command} to make the representation of {@link Device} state
     * @return a {@link List} of {@link DeviceState} contains the {@link Device} states
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    /**
     * Open the Zigbee network
     * parameters - None
     * actionLabel Give the name of action
     */
    fun openNetworkManagement(actionLabel: String?) : String? =
        applyWithCommand(Command("openNetworkManagement"), actionLabel, false)

    /**
     * Close the Zigbee network
     * parameters - None
     * actionLabel Give the name of action
     */
    fun closeNetworkManagement(actionLabel: String?): String? =
        applyWithCommand(Command("closeNetworkManagement"), actionLabel, false)

    /**
     * Open the Zigbee network with commissioning
     * parameters - None
     * actionLabel Give the name of action
     */
    fun openNetworkWithCommissioningManagement(actionLabel: String?) : String? =
        applyWithCommand(Command("openNetworkWithCommissioningManagement"), actionLabel, false)
}
