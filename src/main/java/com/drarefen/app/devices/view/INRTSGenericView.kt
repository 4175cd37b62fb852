/*
 * Maps an up/down Boolean to an INRTSGeneric. sendCommands calls the device directly with a
 * localized label, while getCommands only returns the matching command without sending it.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import com.drarefen.app.R
import com.drarefen.app.devices.INRTSGeneric
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command

class INRTSGenericView : KizyUpDownDeviceView<INRTSGeneric> {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun sendCommands(vararg params: Any?) {

        // A true flag calls setToUp and a false flag calls setToDown. A non-Boolean first param or
        // a missing device does nothing, and an empty params array throws.
        if (params[0] is Boolean) {
            if (params[0] as Boolean) {
                if (null != device) {
                    device!!.setToUp(resources.getString(R.string.cmd_up))
                }
            } else {
                if (null != device) {
                    device!!.setToDown(resources.getString(R.string.cmd_down))
                }
            }
        }
    }

    override fun getCommands(vararg params: Any?): List<Command> {
        val res: MutableList<Command> = ArrayList()
        // For example, getCommands(true) gives a one-element list with the up command,
        // getCommands(false) gives the down command, and anything else gives an empty list.
        if (params[0] is Boolean) {
            val cmd: Command
            cmd = if (params[0] as Boolean) {
                DeviceCommandUtils.getUpCommand()
            } else {
                DeviceCommandUtils.getDownCommand()
            }
            res.add(cmd)
        }
        return res
    }
}
