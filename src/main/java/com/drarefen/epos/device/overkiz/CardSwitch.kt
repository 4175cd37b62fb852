/*
 * Reports whether a card is inserted in or removed from a card switch by mapping the raw
 * core:CardPositionState value onto the CardPosition enum; commands give no predicted states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class CardSwitch(json: JSONObject) :
    Device(json) {

    val currentCardState: CardPosition
        get() = CardPosition.fromString("core:CardPositionState".stateValue(this))

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    enum class CardPosition(val value: String) {
        UNKNOWN(""), INSERTED("inserted"), REMOVED("removed");

        override fun toString(): String {
            return value
        }

        companion object {
            @JvmStatic
            fun fromString(value: String?): CardPosition {
                if (value != null)
                    return values().firstOrNull {
                        it.toString().equals(value, true)
                    } ?: UNKNOWN
                return UNKNOWN
            }
        }
    }
}
