/*
 * Narrows apply-all to devices whose widget equals the sender's widget, taken either from one
 * place or from all devices, then delegates to the inherited list-based getApplyAll. A null
 * sender, or a null or empty widget, leaves nothing to apply.
 */
package com.drarefen.epos.uiclass.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.uiclass.UiClass

open class AdjustableSlatsRollerShutter(name: String, deviceType: DeviceType) : UiClass(name, deviceType) {
    override fun getApplyAll(placeOID: String?, uiCommand: MutableList<Command>, sender: Device?): List<Action> {
        // A missing place or sender yields no actions without looking up any devices.
        if (placeOID.isNullOrEmpty() || sender == null) {
            return emptyList()
        }
        val devices = getDevicesByAreaOID(placeOID)
        val devicesToKeep = arrayListOf<Device>()
        // Keep devices from same widget
        sender.widget?.let {widget->
            if (widget.isNotEmpty() == true) {
                // Exact equals match: a sender widget of "A" keeps only devices whose widget is
                // "A".
                devicesToKeep.addAll(devices.filter {
                    it.widget == widget
                })
            }
        }
        // The list is empty when the sender has no widget.
        return getApplyAll(devicesToKeep, uiCommand)
    }

    override fun getApplyAll(uiCommand: MutableList<Command>, sender: Device?): List<Action> {
        if (sender == null) {
            return emptyList()
        }
        // Same filter as the place version, but over every device from getDevices.
        val devices = getDevices()
        val devicesToKeep = arrayListOf<Device>()
        // Keep devices from same widget
        sender.widget?.let {widget->
            if (widget.isNotEmpty() == true) {
                devicesToKeep.addAll(devices.filter {
                    it.widget == widget
                })
            }
        }
        return getApplyAll(devicesToKeep, uiCommand)
    }
}
