/*
 * Door lock view with lock and unlock buttons wired in onFinishInflate, where a click passes false
 * for lock or true for unlock to startCommands. sendCommands maps the same Boolean to doorOpen or
 * doorClose on the device. getCommands maps it to an OPEN or CLOSE portal-state command. refresh
 * redraws the icon circle from the device's current state.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.drarefen.app.R
import com.drarefen.app.devices.INDoorLock
import com.drarefen.app.views.DefaultCircleView
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

class INDoorLockView : KizyDeviceView<INDoorLock>, View.OnClickListener {

    private lateinit var mCommandLabel: TextView
    private lateinit var mDeviceIconCircleView : DefaultCircleView
    private lateinit var mBtnLock : View
    private lateinit var mBtnUnlock : View

    /**
     * This view keeps no action state, so incoming actions are ignored.
     */
    override fun setAction(action: Action?) { }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The lateinit fields are assigned only here, so refresh or clicks must not run before
     * inflation finishes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        mBtnLock = findViewById(R.id.btn_lock)
        mBtnUnlock = findViewById(R.id.btn_unlock)
        mCommandLabel = findViewById(R.id.command_label)
        mDeviceIconCircleView = findViewById(R.id.fragment_steering_device_icon)

        mBtnLock.setOnClickListener(this)
        mBtnUnlock.setOnClickListener(this)
    }

    /**
     * A null result from getCommandForState is dropped, and a non-Boolean first argument adds
     * nothing, so the list may be empty.
     */
    override fun getCommands(vararg params: Any?): MutableList<Command> {
        val commands = mutableListOf<Command>()

        if (params[0] is Boolean) {
            val command = if (params[0] as Boolean) {
                DeviceCommandUtils.getCommandForState(PortalStates.OPEN)
            } else {
                DeviceCommandUtils.getCommandForState(PortalStates.CLOSE)
            }
            command?.let {
                commands.add(it)
            }
        }

        return commands
    }

    override fun refresh() {
        device?.let {
            mDeviceIconCircleView.setImageDrawable(it.getIconAtState(context))
            mDeviceIconCircleView.setBackgroundCircleDrawable(it.getBackgroundAtState(context))
        }
    }

    override fun sendCommands(vararg params: Any?) {
        if(params[0] is Boolean) {
            if (params[0] as Boolean) {
                device?.doorOpen(resources.getString(R.string.cmd_open))
            }
            else {
                device?.doorClose(resources.getString(R.string.cmd_close))
            }
        }
    }

    override fun onClick(view: View?) {
        // A null view maps to id 0, which matches neither button, so nothing happens.
        when (view?.id ?: 0) {
            R.id.btn_lock -> startCommands(false)
            R.id.btn_unlock -> startCommands(true)
        }
    }
}
