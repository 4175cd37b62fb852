/*
 * An on/off view for a heating system that maps a Boolean to applyOn or applyOff on the device.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet

import com.drarefen.app.R
import com.drarefen.app.devices.INOnOffHeatingSystem

class INOnOffHeatingSystemView : KizyOnOffDeviceView<INOnOffHeatingSystem> {

    //region Inits
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    //endregion

    //region KizyOnOffDeviceView
    override fun sendCommands(vararg params: Any?) {
        // A non-Boolean first parameter is ignored. The on and off labels reuse the light action
        // strings.
        if (params[0] is Boolean) {
            if (params[0] as Boolean) {
                device?.applyOn(resources.getString(R.string.cmd_light_on_action))
            }
            else {
                device?.applyOff(resources.getString(R.string.cmd_light_off_action))
            }
        }
    }
    //endregion
}
