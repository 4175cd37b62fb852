/*
 * Turns a Boolean first argument into an orientation command on the bound device: true applies
 * orientation 0 with the open label, and false applies 90 with the close label.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import com.drarefen.app.R
import com.drarefen.app.devices.INBioclimaticPergola

class INBioclimaticPergolaView : KizySlidingDeviceView<INBioclimaticPergola> {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun sendCommands(vararg params: Any?) {
        // params must hold at least one value, since index 0 is read directly; a null or
        // non-Boolean first value sends nothing.
        if (params[0] is Boolean) {
            if (params[0] as Boolean) {
                device?.applySetOrientation(0, resources.getString(R.string.cmd_open))
            } else {
                device?.applySetOrientation(90, resources.getString(R.string.cmd_close))
            }
        }
    }
}
