/*
 * Turns an on/off Boolean into a setOnOffState call on the assigned INStatefulOnOff, reusing the
 * light on and off action labels.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import com.drarefen.app.R
import com.drarefen.app.devices.INStatefulOnOff
import com.drarefen.epos.device.EPOSDevicesStates

class INStatefulOnOffView : KizyOnOffDeviceView<INStatefulOnOff?> {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun sendCommands(vararg params: Any?) {
        // Unlike the light view, the label comes second and 0 comes last. A true flag sends ON and
        // a false flag sends OFF, while a non-Boolean first param or no device sends nothing, and
        // empty params throw.
        if (params[0] is Boolean) {
            if (params[0] as Boolean) {
                if (null != device) {
                    device!!.setOnOffState(
                        EPOSDevicesStates.OnOffState.ON,
                        resources.getString(R.string.cmd_light_on_action),
                        0
                    )
                }
            } else {
                if (null != device) {
                    device!!.setOnOffState(
                        EPOSDevicesStates.OnOffState.OFF,
                        resources.getString(R.string.cmd_light_off_action),
                        0
                    )
                }
            }
        }
    }
}
