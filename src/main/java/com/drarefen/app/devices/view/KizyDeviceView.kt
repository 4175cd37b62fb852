package com.drarefen.app.devices.view

import android.app.Activity
import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.widget.LinearLayout
import com.drarefen.app.devices.InstallerDevice
import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

/**
 * View that will represent a command transponder of the [com.drarefen.epos.device.Device]. The View will add the command to the [Action]
 */
abstract class KizyDeviceView<D : InstallerDevice?> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  open var activity: Activity? = null
  open var viewType: ViewType = ViewType.steer

  var m_send_listener: OnCommandSendListener? = null
  open var device: D? = null
  /**
   * Use this method to initiate the display of the transponder
   */
  abstract fun refresh()

  private var m_listener: OnActionSetListener? = null
  /**
   * In steer mode commands are sent at once after a 100 ms vibration. Otherwise they are only
   * wrapped in an Action for the device URL and handed to the action listener, with nothing sent.
   */
  open fun startCommands(vararg params: Any?) {

    if (viewType == ViewType.steer) {
      (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)

      sendCommands(*params)
      m_send_listener?.onCommandSend()

    } else {
      val commands = getCommands(*params)
      // Casting a null device fails here with ClassCastException, so device must be set and be a
      // Device before a commandSet click.
      val device = this.device as Device
      val action = Action(device!!.deviceUrl)
      // The list is copied into a new mutable list, so later changes to the action's commands do
      // not touch the list getCommands returned.
      action.commands = commands.toMutableList()
      notifyActionSet(action)
    }
  }

  protected abstract fun sendCommands(vararg params: Any?)
  protected abstract fun getCommands(vararg params: Any?): List<Command>
  fun setOnActionSetListener(lstnr: OnActionSetListener) {
    m_listener = lstnr
  }

  /**
   * To call after actions have been modified, in order to notify the listener
   */
  protected fun notifyActionSet(action: Action) {
    if (m_listener != null)
      m_listener?.onActionSet(action)
  }

  private var m_special_click_listener: OnSpecialActionClickedListener? = null
  fun setOnSpecialActionClickListener(lstnr: OnSpecialActionClickedListener) {
    m_special_click_listener = lstnr
  }

  /**
   * To call when the transponder is a special transponder.
   */
  protected fun notifySpecialActionClicked(device: InstallerDevice, action: String, vararg args: Any?) {
    // The check is redundant with the safe call: a null listener just drops the notification, in
    // both this method and notifyActionSet.
    if (m_special_click_listener != null)
      m_special_click_listener?.onSpecialActionClicked(device, action, *args)
  }

  /**
   * Defaults to null. Subclasses that keep an action override it.
   */
  open val action: Action?
    get() = null

  open fun onPermissionGranted(permissions: Array<String>, results: IntArray) {}


  abstract fun setAction(action: Action?)

  /**
   * Specify the way the view will behave when clicking on buttons
   *
   * `steer` to start actions automatically when clicking on buttons
   *
   * `commandSet` to add commands to an action and notify change to the appropriate listener
   */
  enum class ViewType {
    steer,
    commandSet;


  }

  interface OnActionSetListener {
    fun onActionSet(action: Action)
  }

  /**
   * Specific listener, notified when a special action is clicked
   *
   * @see .notifySpecialActionClicked
   */
  interface OnSpecialActionClickedListener {
    fun onSpecialActionClicked(device: InstallerDevice?, action: String?, vararg data: Any?)
  }

  interface OnCommandSendListener {
    fun onCommandSend()
  }

  companion object {
    /**
     * Request code for location permission requests, matched against results passed to
     * onPermissionGranted.
     */
    const val REQUEST_LOCATION = 51
  }
}
