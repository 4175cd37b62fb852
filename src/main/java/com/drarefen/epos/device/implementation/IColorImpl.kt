/*
 * Gives a Device RGB colour support, stored in "core:RGBColorState" as JSON text with "r", "g" and
 * "b" keys. The device's current state, an action's states and a decoded command list all use that
 * JSON form. getColorFromState turns it into a three-element IntArray. Outgoing colours go through
 * DeviceCommandUtils.getCommandForRGB with a fixed last argument of 0.
 */
package com.drarefen.epos.device.implementation

import android.util.Log
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONException
import org.json.JSONObject

interface IColorImpl{
    companion object{
        const val FEATURE_NAME = "color"
    }

    val currentColor: IntArray?
        get() = getColorFromState("core:RGBColorState".state(this as Device))

    /**
     * Returns null for a null state, an empty value or text that is not a JSON object. If a
     * channel key is missing, optInt gives 0 for that channel.
     */
    fun getColorFromState(state: DeviceState?): IntArray? {
        if (state != null) {
            if (state.value.isNotEmpty()) {
                try {
                    val jsonObject = JSONObject(state.value)
                    return intArrayOf(
                        jsonObject.optInt("r"),
                        jsonObject.optInt("g"),
                        jsonObject.optInt("b")
                    )
                } catch (e: JSONException) {
                    // The parse error is logged and swallowed, so callers get null instead of an
                    // exception.
                    Log.e("ColorFeature", "invalid r.g.b format")
                }
            }
        }
        return null
    }

    fun getColorFromAction(action: Action): IntArray? {
        val state = (this as Device).getStateFromAction(action).firstOrNull { it.name == "core:RGBColorState" }
        return getColorFromState(state)
    }

    @DeviceStateFromCommand
    @Throws(JSONException::class)
    fun getColorFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
       // Only the first command accepted by any("setRGB", 3) is decoded. A null list or no match
       // yields an empty list.
       return commandList?.firstOrNull { command ->
           command.any("setRGB", 3)
        }?.let { command ->
            val state = DeviceState("core:RGBColorState", CommandParameter.Type.INTEGER)
            command.parameters?.let { parameterList ->
                if (parameterList.size == 3) {
                    val value = JSONObject().apply {
                        put("r",parameterList[0].value.toInt())
                        put("g",parameterList[1].value.toInt())
                        put("b",parameterList[2].value.toInt())
                    }
                    state.value = value.toString()
                    listOf(state)
                } else {
                    emptyList()
                }
            } ?: emptyList()
        } ?: emptyList()
    }

    // -- Commands --

    fun getCommandForColor(rgb: IntArray): Command {
        // rgb needs at least three elements. Extra entries are ignored, and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        return getCommandForColor(rgb[0], rgb[1], rgb[2])
    }

    fun getCommandForColor(red: Int, green: Int, blue: Int): Command {
        return DeviceCommandUtils.getCommandForRGB(red, green, blue, 0)
    }

    // -- Action --

    fun applySetRgb(
        rgb: IntArray,
        label: String?
    ): String? {
        return (this as Device).applyWithCommand(getCommandForColor(rgb), label)
    }
}
