/*
 * Puts an EnOcean transceiver into learn mode through five variants, which add profile, subtype
 * and address to the timeout. Each variant builds its command with DeviceCommandUtils and sends it
 * with applyWithCommand. The third argument is always false, and the fourth is the flag from
 * executeInInternal. The transceiver derives no states from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

open class EnOceanTransceiver(jsonObject: JSONObject) : Device(jsonObject) {

    // Commands execution
    fun applyLearnWithTimeout(timeout: Int, label: String): String? {
        val command = DeviceCommandUtils.getCommandForLearnWithTimeout(timeout)
        return applyWithCommand(command, label, false, executeInInternal())
    }

    fun applyLearnWithAddress(address: Int, timeout: Int, label: String): String? {
        val command = DeviceCommandUtils.getCommandForLearnWithAddress(address, timeout)
        return applyWithCommand(command, label, false, executeInInternal())
    }

    fun applyLearnWithProfile(profile: Int, timeout: Int, label: String): String? {
        val command = DeviceCommandUtils.getCommandForLearnWithProfile(profile, timeout)
        return applyWithCommand(command, label, false, executeInInternal())
    }

    /**
     * Overloads of applyWithProfile differ only by argument count: this one adds subtype, and the
     * five-argument form also adds address.
     */
    fun applyLearnWithProfile(profile: Int, subtype: Int, timeout: Int, label: String): String? {
        val command = DeviceCommandUtils.getCommandForLearnWithProfileAndSubtype(profile, subtype, timeout)
        return applyWithCommand(command, label, false, executeInInternal())
    }

    fun applyLearnWithProfile(
        profile: Int,
        subtype: Int,
        address: Int,
        timeout: Int,
        label: String
    ): String? {
        val command = DeviceCommandUtils.getCommandForLearnWithProfileAndSubtypeAndAddress(profile, subtype, address, timeout)
        return applyWithCommand(command, label, false, executeInInternal())
    }

    /**
     * True only while LocalGatewayManager holds no token, so the flag passed with every learn
     * command depends on the gateway's token at call time.
     */
    private fun executeInInternal(): Boolean = LocalGatewayManager.getInstance().getToken() == null

    // Override from Device abstract class.
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
