/*
 * Starts a cycle on the assigned INRTSGeneric4T with the localized cycle label and ignores any
 * params. With no device assigned, nothing is sent.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import com.drarefen.app.R
import com.drarefen.app.devices.INRTSGeneric4T

class INRTSGeneric4TView : Kizy4TDeviceView<INRTSGeneric4T?> {
    @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {}

    override fun sendCommands(vararg params: Any?) {

        if (null != device) {
            device!!.startCycle(resources.getString(R.string.cmd_cycle_action))
        }
    }
}
