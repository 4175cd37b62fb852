/*
 * Switches an INStatelessExteriorHeating on or off from a Boolean, passing the localized light on
 * or off action label.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import com.drarefen.app.R
import com.drarefen.app.devices.INStatelessExteriorHeating

class INStatelessExteriorHeatingView : KizyOnOffDeviceView<INStatelessExteriorHeating?> {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun sendCommands(vararg params: Any?) {
        // A true flag calls switchOn and a false flag calls switchOff. A non-Boolean first param
        // or no device does nothing, and empty params throw.
        if (params[0] is Boolean) {
            if (params[0] as Boolean) {
                if (null != device) {
                    device!!.switchOn(resources.getString(R.string.cmd_light_on_action))
                }
            } else {
                if (null != device) {
                    device!!.switchOff(resources.getString(R.string.cmd_light_off_action))
                }
            }
        }
    }
}
