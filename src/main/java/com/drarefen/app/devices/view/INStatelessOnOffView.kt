/*
 * Maps a Boolean first argument to a switch-on or switch-off call on the device, passing the
 * matching light action string; other argument types send nothing.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import com.drarefen.app.R
import com.drarefen.app.devices.INStatelessOnOff

class INStatelessOnOffView : KizyOnOffDeviceView<INStatelessOnOff> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun sendCommands(vararg params: Any?) {
        if (params[0] is Boolean) {
            val state = params[0] as Boolean
            // With no device set, the safe call skips sending.
            if (state) device?.switchOn(resources.getString(R.string.cmd_light_on_action))
            else device?.switchOff(resources.getString(R.string.cmd_light_off_action))
        }
    }

}
