/*
 * Turns a Boolean from the sliding view into an open or close request on the bound swinging
 * shutter, labelled with a localized action name.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet

import com.drarefen.app.R
import com.drarefen.app.devices.INUpDownSwingingShutter

class INUpDownSwingingShutterView : KizySlidingDeviceView<INUpDownSwingingShutter> {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun sendCommands(vararg params: Any?) {
        val value = params[0]
        // Only params[0] is read: a non-Boolean or null value sends nothing, and an empty params
        // array throws at the index.
        if (value is Boolean) {
            if (value)
                device?.applyOpen(resources.getString(R.string.cmd_open_action))
            else
                device?.applyClose(resources.getString(R.string.cmd_close_action))
        }
    }
}
