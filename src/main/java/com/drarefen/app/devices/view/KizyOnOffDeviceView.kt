/*
 * Shows a device with on and off buttons and an icon that previews the chosen state. Each button
 * click calls startCommands with true or false, which the base class routes by view type, and then
 * calls getCommands with the same flag. That second call redraws the icon and background for the
 * chosen state. refresh draws the device's current state, but only outside commandSet mode, and
 * setAction ignores null and otherwise shows a command description in the label.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.drarefen.app.R
import com.drarefen.app.devices.InstallerDevice
import com.drarefen.app.helpers.CommandHelper
import com.drarefen.app.models.KizyAction
import com.drarefen.app.views.DefaultCircleView
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

open class KizyOnOffDeviceView<D : InstallerDevice?> : KizyDeviceView<D> {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  /**
   * All are bound in onFinishInflate, and because they are lateinit, touching them before
   * inflation throws.
   */
  private lateinit var mCommandLabel: TextView
  private lateinit var mOnBtn: View
  private lateinit var mOffBtn: View
  private lateinit var mDeviceIcon: DefaultCircleView

  private val mBtnClickListener: View.OnClickListener = object : View.OnClickListener {
    override fun onClick(v: View?) {
      when (v!!.id) {
        R.id.btn_on -> {
          // Runs after startCommands so the icon shows the ON state in either view type.
          startCommands(true)
          getCommands(true)
        }
        R.id.btn_off -> {
          startCommands(false)
          getCommands(false)
        }
      }
    }

  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    mCommandLabel = findViewById(R.id.command_label)
    mOnBtn = findViewById(R.id.btn_on)
    mOffBtn = findViewById(R.id.btn_off)

    mDeviceIcon = findViewById(R.id.fragment_steering_device_icon)


    mOnBtn.setOnClickListener(mBtnClickListener)
    mOffBtn.setOnClickListener(mBtnClickListener)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    refresh()
  }

  override fun setAction(action: Action?) {
    if (action != null) {
      val kizyAction = KizyAction(action)
      val command = CommandHelper.getExplicitCommand(context, kizyAction, device as Device)
      mCommandLabel.text = command
      mCommandLabel.visibility = View.VISIBLE
    }
  }

  override fun refresh() {
    if (viewType != ViewType.commandSet)
      if (device != null) {
        val iconDrawable = device!!.getIconAtState(context)
        // A null icon leaves both the image and its background unchanged.
        if (iconDrawable != null) {
          mDeviceIcon.setImageDrawable(iconDrawable)
          mDeviceIcon.setBackgroundCircleDrawable(device?.getBackgroundAtState(context, null, false))
        }
      }
  }

  override fun getCommands(vararg params: Any?): List<Command> {
    val cmd = mutableListOf<Command>()

    if (params[0] is Boolean) {
      val isOn = params[0] as Boolean
      // For example, getCommands(true) returns one ON command built with argument 0, and the icon
      // is redrawn as ON.
      val command = if (isOn) {
        DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.ON, 0)
      } else {
        DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.OFF, 0)
      }
      cmd.add(command!!)

      if (device != null) {
        // A throwaway Action for the device URL, used only to ask the device how it would look
        // after these commands.
        val action = Action((device as Device).deviceUrl)
        cmd.forEach { action.addCommand(it) }
        val iconDrawable = device!!.getIconAtState(context, action)
        if (iconDrawable != null) {
          mDeviceIcon.setImageDrawable(iconDrawable)
          mDeviceIcon.setBackgroundCircleDrawable(device?.getBackgroundAtState(context, action, false))
        }
      }
    }

    // The list is empty when the first argument is not a Boolean.
    return cmd
  }

  /**
   * Reached from the base startCommands in steer mode, before the send listener is notified.
   */
  override fun sendCommands(vararg params: Any?) {

  }


}
