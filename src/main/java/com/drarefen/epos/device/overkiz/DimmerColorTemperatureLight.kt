/*
 * Extends DimmerHueSatOrCTLight for lights with color temperature. On the IO protocol with nonzero
 * intensity, it sends temperature and intensity as one command list in a single apply. In every
 * other case it defers to the parent. applySetColorTemperature sends a temperature command alone.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.Protocol
import org.json.JSONObject

open class DimmerColorTemperatureLight(json: JSONObject) :
    DimmerHueSatOrCTLight(json) {

    override fun setTemperatureColorAndIntensity(temperature: Int, intensity: Int, timer: Int, label: String?): String? {
        // Intensity 0 or a non-IO protocol skips this branch and uses the parent's implementation.
        return if (isProtocol(Protocol.IO) && intensity != 0) {
            val commandList = mutableListOf<Command>()
            val temperatureCommand = DeviceCommandUtils.getCommandForLightTemperature(temperature)
            commandList.add(temperatureCommand)
            // A positive timer switches to the timed intensity command with a third argument of 0.
            // Zero or a negative timer sends a plain intensity command.
            if (timer > 0) {
                val intensityTimeCommand =
                    DeviceCommandUtils.getCommandForSetIntensityWithTime(intensity, timer, 0)
                commandList.add(intensityTimeCommand)
            } else {
                val intensityCommand = DeviceCommandUtils.getCommandForIntensity(intensity)
                commandList.add(intensityCommand)
            }
            // The temperature command is added before the intensity command, and both go out in
            // one applyWithCommand call.
            applyWithCommand(commandList, label, false)
        } else {
            super.setTemperatureColorAndIntensity(temperature, intensity, timer, label)
        }
    }

    fun applySetColorTemperature(temperature: Int, label: String?): String? {
        val cmd = DeviceCommandUtils.getCommandForLightTemperature(temperature)
        return applyWithCommand(cmd, label, false)
    }
}
