/*
 * An on/off view for a light that maps a Boolean to setOnOff on the device with ON or OFF and a
 * matching action label.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet

import com.drarefen.app.R
import com.drarefen.app.devices.INOnOffLight
import com.drarefen.epos.device.EPOSDevicesStates

class INOnOffLightView : KizyOnOffDeviceView<INOnOffLight> {

    //region Inits
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    //endregion

    //region KizyOnOffDeviceView
    override fun sendCommands(vararg params: Any?) {
        // true sends OnOffState.ON and false sends OnOffState.OFF. Any other type in the first
        // parameter sends nothing.
        if (params[0] is Boolean) {
            if (params[0] as Boolean) {
                device?.setOnOff(EPOSDevicesStates.OnOffState.ON,0,resources.getString(R.string.cmd_light_on_action))
            }
            else {
                device?.setOnOff(EPOSDevicesStates.OnOffState.OFF,0,resources.getString(R.string.cmd_light_off_action))
            }
        }
    }
    //endregion
}
