/*
 * Lets an up/down device view raise or lower an exterior screen. A Boolean first argument selects
 * applyUp or applyDown, labelled with the open and close action strings.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet

import com.drarefen.app.R
import com.drarefen.app.devices.INUpDownExteriorScreen

class INUpDownExteriorScreenView : KizyUpDownDeviceView<INUpDownExteriorScreen> {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun sendCommands(vararg params: Any?) {
        // True calls applyUp and false calls applyDown; a non-Boolean first argument or a missing
        // device does nothing.
        if (params[0] is Boolean) {
            if (params[0] as Boolean) {
                device?.applyUp(resources.getString(R.string.cmd_open_action))
            } else {
                device?.applyDown(resources.getString(R.string.cmd_close_action))
            }
        }
    }
}
