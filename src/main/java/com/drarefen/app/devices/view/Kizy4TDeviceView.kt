/*
 * Shows a device as a tappable icon whose only command is a cycle command. Inflation binds the
 * label and icon, and a tap goes through the base startCommands. In steer mode that vibrates and
 * calls the send hooks; in commandSet mode it wraps getCommands("cycle") in an Action for the
 * listener. setAction only fills in the command label.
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
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

open class Kizy4TDeviceView<D : InstallerDevice?> @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int = 0) : KizyDeviceView<D>(context, attributeSet, defStyle) {

  /**
   * Both are bound in onFinishInflate, and because they are lateinit, using them before inflation
   * throws.
   */
  private lateinit var mDeviceIcon: DefaultCircleView
  private lateinit var m_command_label: TextView

  override fun onFinishInflate() {
    super.onFinishInflate()

    m_command_label = findViewById(R.id.command_label)
    mDeviceIcon = findViewById(R.id.fragment_steering_device_icon)
    mDeviceIcon.setOnClickListener(mDeviceClickListener)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // In commandSet mode the icon is not drawn when the view is attached.
    if (viewType != ViewType.commandSet)
      refresh()
  }

  /**
   * Initialized when the view is constructed, so it already exists when onFinishInflate attaches
   * it to the icon.
   */
  private val mDeviceClickListener = View.OnClickListener { startCommands("cycle") }

  override fun refresh() {
    device?.run {
      mDeviceIcon.setImageResource(getIcon())
      mDeviceIcon.setBackgroundCircleDrawable(device?.getBackgroundAtState(context, null, false))
    }
  }

  override fun setAction(action: Action?) {
    if (action != null) {
      val kizyAction = KizyAction(action)
      val command = CommandHelper.getExplicitCommand(context, kizyAction, device as Device)
      m_command_label.text = command
      m_command_label.visibility = View.VISIBLE
    }
  }

  override fun getCommands(vararg params: Any?): List<Command> {
    val commands = ArrayList<Command>()
    val param = params[0]
    // Any other first argument yields an empty list.
    if (param is String && param == "cycle") {
      commands.add(DeviceCommandUtils.getCycleCommand())
    }
    return commands
  }

  override fun sendCommands(vararg params: Any?) {

  }
}
