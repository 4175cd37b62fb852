/*
 * Schedules a delayed refreshState command on this device when the first Yokis transceiver among
 * the setup devices reports operating version 4 or lower and this device accepts refreshState;
 * otherwise nothing is scheduled.
 */
package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.YokisTransceiver
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.Protocol

fun Device.refreshYokisStates(actionName: String, seconds: Int) {
    var isRefresh: Boolean
    DeviceManager.getInstance().allSetupDevices.find {
        it.isProtocol(Protocol.YOKIS) && it.widget == "YokisTransceiver"
    }?.let {
        // Yokis 收发器固件版本小于等于 4 时，延时刷新设备状态
        isRefresh =
            (it as YokisTransceiver).currentOperatingVersion <= 4
        if (isRefresh && canApplyCommand("refreshState")) {
            // seconds is passed straight to scheduleTask, and the command goes out under
            // actionName.
            scheduleTask({
                applyWithCommand(Command("refreshState"), actionName, false)
            }, seconds)
        }
    }
}
