/*
 * Models a pergola whose slat orientation is read from the core:SlatsOrientationState state and
 * set through a setOrientation command. Reading the orientation from the device, from a past
 * Action or from a raw state always ends in getSlatesOrientationFromState, so the number is
 * interpreted one way everywhere. getStateFromCommandList turns queued setOrientation commands
 * back into that same state, so the expected orientation is known before the device reports it.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class BioclimaticPergola(jsonObject: JSONObject) :
    Device(jsonObject) {
    fun getCurrentSlatesOrientation(): Int {
        return getSlatesOrientationFromState("core:SlatsOrientationState".state(this))
    }

    /**
     * Returns 0 when the action is null or carries no slats orientation state; the state name is
     * matched ignoring case.
     */
    fun getSlatesOrientationFromAction(action: Action?): Int {
        if (action != null)
            getStateFromAction(action).firstOrNull {
                it.name.equals("core:SlatsOrientationState", true)
            }?.let {
                return getSlatesOrientationFromState(it)
            }
        return 0
    }

    fun getSlatesOrientationFromState(state: DeviceState?): Int {
        return DeviceStateUtils.getExactDeviceStateValue(state)
    }

    fun applySetOrientation(orientation: Int, label: String): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForOrientation(orientation),
            label,
            false
        )
    }

    /**
     * Only setOrientation yields a state; a missing first parameter falls back to the INTEGER type
     * and the value "0", and any other command yields nothing.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { name, params ->
            when (name) {
                "setOrientation" ->
                    arrayOf(
                        DeviceState(
                            "core:SlatsOrientationState",
                            params?.getOrNull(0)?.type ?: CommandParameter.Type.INTEGER,
                            params?.getOrNull(0)?.value ?: "0"
                        )
                    )
                else -> arrayOf()
            }
        }
    }
}
