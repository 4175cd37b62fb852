/*
 * Turns any command from this view into a single cycle start on the bound device.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet

import com.drarefen.app.R
import com.drarefen.app.devices.INUpDownGarageDoor4T

class INUpDownGarageDoor4TView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : Kizy4TDeviceView<INUpDownGarageDoor4T>(context, attrs, defStyleAttr) {

    override fun sendCommands(vararg params: Any?) {
        // All parameters are ignored, and nothing is sent while device is null.
        device?.startCycle(resources.getString(R.string.cmd_cycle))
    }
}
