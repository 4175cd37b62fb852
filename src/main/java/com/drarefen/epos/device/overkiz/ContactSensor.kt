/*
 * Models a contact sensor whose core:ContactState value decides between CONTACT, NO_CONTACT and
 * UNKNOWN, and isOpen is true only for NO_CONTACT. The same name is its history state, so
 * getContactStateFromAction looks that state up in a past Action and passes it through the same
 * converter as the live state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class ContactSensor(jsonObject: JSONObject) :
    Sensor(jsonObject) {
    val isOpen: Boolean
        get() = currentContactState == EPOSDevicesStates.ContactStates.NO_CONTACT

    val currentContactState: EPOSDevicesStates.ContactStates
        get() = getContactStateFromState(findStateWithName("core:ContactState"))

    fun getContactStateFromAction(action: Action): EPOSDevicesStates.ContactStates {
        return getContactStateFromState(getHistoryState().stateFrom(this, action))
    }

    /**
     * An exact value of 100 means CONTACT and anything else means NO_CONTACT, so 0 gives
     * NO_CONTACT and isOpen is true; a null state gives UNKNOWN.
     */
    fun getContactStateFromState(state: DeviceState?): EPOSDevicesStates.ContactStates {
        if (state != null) {
            return if (
                DeviceStateUtils.getExactDeviceStateValue(state) == 100
            ) {
                EPOSDevicesStates.ContactStates.CONTACT
            } else {
                EPOSDevicesStates.ContactStates.NO_CONTACT
            }
        }
        return EPOSDevicesStates.ContactStates.UNKNOWN
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) return emptyList()
        // Only commands named core:ContactState produce a state, which copies the first
        // parameter's value as a string.
        return commandList.filterCommands { name, params ->
            when (name) {
                "core:ContactState" -> arrayOf(
                    DeviceState(
                        "core:ContactState",
                        CommandParameter.Type.STRING,
                        params?.let { it.getSafe(0)?.value } ?: ""
                    )
                )
                else -> arrayOf()
            }
        }
    }

    override fun getHistoryState(): String {
        return HISTORY_STATE
    }

    companion object {
        const val HISTORY_STATE = "core:ContactState"
    }
}
