/*
 * Lets a sliding device view open or close an up/down dual curtain. A Boolean first argument
 * selects the action, and each call passes the device a localized label for it.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet

import com.drarefen.app.R
import com.drarefen.app.devices.INUpDownDualCurtain

class INUpDownDualCurtainView : KizySlidingDeviceView<INUpDownDualCurtain> {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun sendCommands(vararg params: Any?) {
        // True opens and false closes; any non-Boolean first argument is ignored, and nothing
        // happens without a device.
        if (params[0] is Boolean) {
            if (params[0] as Boolean) {
                device?.applyOpen(resources.getString(R.string.cmd_open_action))
            } else {
                device?.applyClose(resources.getString(R.string.cmd_close_action))
            }
        }
    }
}
