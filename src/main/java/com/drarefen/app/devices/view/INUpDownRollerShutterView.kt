/*
 * Drives a roller shutter from a Boolean. True sets the OPEN state and false sets the CLOSE state,
 * each labelled with a localized action name, and the circle icon switches right away to a fixed
 * drawable. Binding a device redraws the icon from that device's own state.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet

import com.drarefen.app.R
import com.drarefen.app.devices.INUpDownRollerShutter
import com.drarefen.epos.device.EPOSDevicesStates

class INUpDownRollerShutterView : KizyUpDownDeviceView<INUpDownRollerShutter> {

    override var device: INUpDownRollerShutter? = null
        set(dev) {
            field = dev
            dev?.apply { mDeviceIconCircleView.setImageDrawable(getIconAtState(context)) }
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun sendCommands(vararg params: Any?) {
        var name: String? = null
        val value = params[0]
        // A non-Boolean value changes neither the state nor the icon.
        if (value is Boolean) {
            if (value) {
                name = resources.getString(R.string.cmd_open_action)
                device?.setOpenCloseState(EPOSDevicesStates.OpenCloseStates.OPEN, name)
                // Open pairs with the _0 drawable and close with the _100 drawable. The icon is
                // set even when no device is bound.
                mDeviceIconCircleView.setImageResource(R.drawable.ic_roller_shutter_0)
            } else {
                name = resources.getString(R.string.cmd_close_action)
                device?.setOpenCloseState(EPOSDevicesStates.OpenCloseStates.CLOSE, name)
                mDeviceIconCircleView.setImageResource(R.drawable.ic_roller_shutter_100)
            }
        }
    }
}
