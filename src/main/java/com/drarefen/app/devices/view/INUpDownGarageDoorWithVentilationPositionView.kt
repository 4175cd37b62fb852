/*
 * Turns a Boolean from the up/down view into an up or down request on the bound door, labelled
 * with the open or close action name.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet

import com.drarefen.app.R
import com.drarefen.app.devices.INUpDownGarageDoorWithVentilationPosition

class INUpDownGarageDoorWithVentilationPositionView : KizyUpDownDeviceView<INUpDownGarageDoorWithVentilationPosition> {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun sendCommands(vararg params: Any?) {
        val value = params[0]
        if (value is Boolean) {
            // True calls applyUp and false calls applyDown; any other type, null included, is
            // ignored, and an empty params array throws at the index.
            if (value)
                device?.applyUp(resources.getString(R.string.cmd_open_action))
            else
                device?.applyDown(resources.getString(R.string.cmd_close_action))
        }
    }
}
