/*
 * Turns a boolean open/close choice into a gate action: sendCommands drives the device directly,
 * while getCommands only builds the matching portal state command. A tap on the icon circle asks
 * the device for its pedestrian position instead.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import com.drarefen.app.R
import com.drarefen.app.devices.INPositionableGateWithPedestrianPosition
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command

class INPositionableGateWithPedestrianPositionView : KizyUpDownDeviceView<INPositionableGateWithPedestrianPosition> {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Registered after super.onFinishInflate; a tap does nothing while device is null.
        mDeviceIconCircleView.setOnClickListener { device?.openPedestrian("set pedestrian position") }
    }

    override fun sendCommands(vararg params: Any?) {
        // Only params[0] is read: a non-Boolean first value sends nothing, and an empty params
        // array throws.
        if (params[0] is Boolean) {
            val open = params[0] as Boolean
            if (open) device?.openGate(resources.getString(R.string.cmd_open))
            else device?.closeGate(resources.getString(R.string.cmd_close))
        }
    }

    override fun getCommands(vararg params: Any?): List<Command> {
        val list: MutableList <Command> = ArrayList<Command>()
        if (params[0] is Boolean){
            val open =  params[0] as Boolean
            // true maps to PortalStates.OPEN, false to PortalStates.CLOSE.
            val command = if (open) DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.OPEN) else DeviceCommandUtils
                .getCommandForState(
                    EPOSDevicesStates.PortalStates.CLOSE)
            // A null lookup leaves the list empty, so the result holds zero or one command.
            if (command != null) {
                list.add(command)
            }
        }
        return list
    }
}
