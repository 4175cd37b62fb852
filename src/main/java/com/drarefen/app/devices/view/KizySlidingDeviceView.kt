/*
 * Shows a device with open, close and stop controls and turns button taps into commands.
 * onFinishInflate binds the views and click listeners. The open and close buttons call
 * startCommands with true or false, and the getCommands override maps that flag to a single open
 * or close command. refresh runs when the view is attached to a window; it redraws the state icon
 * and shows the stop button only while the device is executing. The stop button stops the device
 * with the localized stop label and then halts every running execution through ExecutionsHelper.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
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
 * Device view with open, close and stop buttons and the device icon.
 */
open class KizySlidingDeviceView<D : InstallerDevice> : KizyDeviceView<D> {

    /**
     * These lateinit views are bound in onFinishInflate, so touching any of them before inflation
     * finishes throws UninitializedPropertyAccessException.
     */
    private lateinit var mDeviceIcon: DefaultCircleView
    private lateinit var mBtnOpen: ImageView
    private lateinit var mBtnClose: ImageView
    private lateinit var m_btn_stop: Button
    private lateinit var m_command_label: TextView


    /**
     * Both arrow buttons share this listener, which routes by view id; a view with any other id is
     * ignored.
     */
    private val m_btn_up_down_click_listener = object : View.OnClickListener {
        override fun onClick(view: View) {
            when {
                view.id == R.id.btn_open -> startCommands(true)
                view.id == R.id.btn_close -> startCommands(false)
            }

        }
    }

    private val m_btn_stop_click_listener = object : View.OnClickListener {
        override fun onClick(view: View) {
            (device as Device).stop(context.getString(R.string.stop))
            // stop all executions
            ExecutionsHelper.stopAllExecutions()
        }
    }


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()

        m_command_label = findViewById(R.id.command_label)

        mBtnOpen = findViewById(R.id.btn_open)
        mBtnClose = findViewById(R.id.btn_close)
        m_btn_stop = findViewById(R.id.btn_stop)
        mDeviceIcon = findViewById(R.id.fragment_steering_device_icon)
        mBtnOpen.setOnClickListener(m_btn_up_down_click_listener)
        mBtnClose.setOnClickListener(m_btn_up_down_click_listener)
        m_btn_stop.setOnClickListener(m_btn_stop_click_listener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Refreshing on attach makes the icon and the stop button match the device state whenever
        // the view enters a window.
        refresh()
    }

    override fun refresh() {
        // In the commandSet view type the icon is left as it is, but the stop-button rule below
        // still applies.
        if (viewType != ViewType.commandSet) {
            val drawable = device?.getIconAtState(context)
            // When there is no state drawable, neither the icon nor its background is replaced.
            if (drawable != null) {
                mDeviceIcon.setImageDrawable(drawable)
                mDeviceIcon.setBackgroundCircleDrawable(device?.getBackgroundAtState(context, null, false))
            }
        }
        // display "stop" button if execution has started
        if (device != null && (device as Device).isExecuting && context.resources.getBoolean(R.bool.show_stop)) {
            m_btn_stop.visibility = View.VISIBLE
        } else {
            m_btn_stop.visibility = View.GONE
        }
    }

    override fun setAction(action: Action?) {
        // A null action leaves the label text and visibility untouched.
        if (action != null) {
            val command = CommandHelper.getExplicitCommand(context, KizyAction(action), device as Device)
            m_command_label.text = command
            m_command_label.visibility = View.VISIBLE
        }
    }

    /**
     * At least one argument is required because params[0] is read. A first argument of true gives
     * [open command], false gives [close command], and any non-Boolean value gives an empty list.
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
