/*
 * Shows a device with up (open), down (close) and stop controls and turns taps into commands.
 * onFinishInflate binds the views and listeners. The up and down buttons call startCommands with
 * true or false, and getCommands maps that flag to one open or close command. Setting device or
 * attaching to a window puts the device's static icon in the circle view. refresh shows the state
 * drawable and toggles the stop button by execution state and the show_stop flag. The stop button
 * only halts running executions through ExecutionsHelper and sends nothing to the device itself.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.drarefen.app.R
import com.drarefen.app.devices.InstallerDevice
import com.drarefen.app.helpers.CommandHelper
import com.drarefen.app.helpers.ExecutionsHelper
import com.drarefen.app.models.KizyAction
import com.drarefen.app.views.DefaultCircleView
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

/**
 * Device view with up (open), down (close) and stop buttons and the device icon.
 */


open class KizyUpDownDeviceView<D : InstallerDevice> : KizyDeviceView<D> {

    /**
     * The setter writes to mDeviceIconCircleView, so device must be assigned only after
     * onFinishInflate. Assigning null keeps the previous icon.
     */
    override var device: D? = null
        set(value) {
            field = value
            if (value != null) {
                mDeviceIconCircleView.setImageResource(value.getIcon(true))
            }
        }

    private lateinit var mBtnOpen: View
    private lateinit var mBtnClose: View
    private lateinit var mBtnStop: Button
    private lateinit var mCommandLabel: TextView
    protected lateinit var mDeviceIconCircleView: DefaultCircleView


    /**
     * Routed by view id, so only btn_open and btn_close trigger commands.
     */
    private val mOpenCloseClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            when {
                view.id == R.id.btn_open -> startCommands(true)
                view.id == R.id.btn_close -> startCommands(false)
            }

        }
    }

    private val mStopClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // stop all executions
            ExecutionsHelper.stopAllExecutions()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()

        mBtnOpen = findViewById(R.id.btn_open)
        mBtnClose = findViewById(R.id.btn_close)
        mBtnStop = findViewById(R.id.btn_stop)
        mCommandLabel = findViewById(R.id.command_label)
        mDeviceIconCircleView = findViewById(R.id.fragment_steering_device_icon)

        mBtnOpen.setOnClickListener(mOpenCloseClickListener)
        mBtnClose.setOnClickListener(mOpenCloseClickListener)
        mBtnStop.setOnClickListener(mStopClickListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (viewType != ViewType.commandSet)
            refresh()
        // This runs after refresh, so the resource from getIcon(true) replaces any state drawable
        // refresh just set. The background circle set by refresh stays.
        if (device != null)
            mDeviceIconCircleView.setImageResource(device!!.getIcon(true))
    }

    override fun setAction(action: Action?) {
        // A null action leaves the label text and visibility unchanged.
        action?.let { KizyAction(it) }?.let { action ->
            val command = CommandHelper.getExplicitCommand(context, action, device as Device)
            mCommandLabel.text = command
            mCommandLabel.visibility = View.VISIBLE
        }
    }

    override fun refresh() {
        // Unlike onAttachedToWindow, this does not check viewType. A null device skips the icon
        // update, and the stop button is then hidden.
        device?.let {
            val drawable = it.getIconAtState(context)
            if (drawable != null) {
                mDeviceIconCircleView.setImageDrawable(drawable)
                mDeviceIconCircleView.setBackgroundCircleDrawable(device?.getBackgroundAtState(context, null, false))
            }
        }
        // display "stop" button if execution has started
        if (device != null && (device as Device).isExecuting && context.resources.getBoolean(R.bool.show_stop)) {
            mBtnStop.visibility = View.VISIBLE
        } else {
            mBtnStop.visibility = View.GONE
        }
    }

    /**
     * At least one argument is needed because params[0] is read. true yields [open command], false
     * yields [close command], and a non-Boolean first argument yields an empty list.
     */
    override fun getCommands(vararg params: Any?): List<Command> {
        val commands = ArrayList<Command>()

        if (params[0] is Boolean) {
            commands.add(
                    if (params[0] as Boolean) DeviceCommandUtils.getOpenCommand()
                    else DeviceCommandUtils.getCloseCommand()
            )
        }
        return commands
    }

    override fun sendCommands(vararg params: Any?) {}

}
