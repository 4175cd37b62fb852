/*
 * A siren view on the up/down base view. It turns a Boolean into starting or stopping the siren.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet

import com.drarefen.app.R
import com.drarefen.app.devices.INIOSiren

class INIOSirenView : KizyUpDownDeviceView<INIOSiren> {

    /**
     * The duty cycle is kept as a whole percentage: 0.75 * 100 gives 75.
     */
    private val defaultDutyCycle = (0.75 * 100).toInt()
    private val defaultRepetitions = 2
    private val defaultDuration = 120000

    //region Inits
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    //endregion

    //region KizyUpDownDeviceView
    override fun sendCommands(vararg params: Any?) {
        // true rings once with the default duration, a duty cycle of 75, 2 repetitions and
        // "highest". false disables the siren. A non-Boolean does nothing.
        if (params[0] is Boolean) {
            if (params[0] as Boolean) {
                device?.setRingWithSingleSimpleSequence(defaultDuration,defaultDutyCycle,defaultRepetitions,"highest",resources.getString(R.string.cmd_light_on))
            }
            else {
                device?.disableSiren(resources.getString(R.string.cmd_light_off))
            }
        }
    }
    //endregion
}
