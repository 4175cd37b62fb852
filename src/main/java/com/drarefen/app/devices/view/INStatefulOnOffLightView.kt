/*
 * Turns an on/off Boolean into a setOnOff call on the assigned INStatefulOnOffLight, labelled with
 * the localized light on or off action.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import com.drarefen.app.R
import com.drarefen.app.devices.INStatefulOnOffLight
import com.drarefen.epos.device.EPOSDevicesStates

class INStatefulOnOffLightView : KizyOnOffDeviceView<INStatefulOnOffLight?> {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun sendCommands(vararg params: Any?) {
        // A true flag sends OnOffState.ON and a false flag sends OnOffState.OFF, both with 0 as
        // the second argument. A non-Boolean first param or no device sends nothing, and empty
        // params throw.
        if (params[0] is Boolean) {
            if (params[0] as Boolean) {
                if (null != device) {
                    device!!.setOnOff(
                        EPOSDevicesStates.OnOffState.ON,
                        0,
                        resources.getString(R.string.cmd_light_on_action)
                    )
                }
            } else {
                if (null != device) {
                    device!!.setOnOff(
                        EPOSDevicesStates.OnOffState.OFF,
                        0,
                        resources.getString(R.string.cmd_light_off_action)
                    )
                }
            }
        }
    }
}
