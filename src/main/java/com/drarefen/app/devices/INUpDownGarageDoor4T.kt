/*
 * Adapts the library's four-state up/down garage door to the installer app's InstallerDevice
 * contract, with the JSON going directly to the base constructor. Members other than the icon,
 * layout, colour, label and commands forward to the inherited implementation. It reuses the plain
 * garage door's icons, colour and open/close command helper, but it has its own layout. Its label
 * names the cycle action instead of wording taken from the action.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.ViewGroup

import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.view.KizyDeviceView
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.app.views.DeviceSteeringView
import com.drarefen.epos.device.overkiz.UpDownGarageDoor4T
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INUpDownGarageDoor4T(json: JSONObject) : UpDownGarageDoor4T(json), InstallerDevice
{
    // Each override through getConditionView only delegates to super with unchanged arguments,
    // leaving behaviour to the base four-state door.
    override fun getDeviceView(context: Context, parent: ViewGroup, type: KizyDeviceView.ViewType): KizyDeviceView<out InstallerDevice> = super.getDeviceView(context, parent, type)
    override fun postPairingExecution() = super.postPairingExecution()
    @Deprecated(message = "")
    override fun getInstallerLabel(): String = super.getInstallerLabel()
    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean = super.testDevice(listener)
    override fun getBackgroundAtState(context: Context, action: Action?, isSelected: Boolean): Drawable? = super.getBackgroundAtState(context, action, isSelected)
    override fun getIconAtState(context: Context, action: Action?): Drawable? = super.getIconAtState(context, action)
    override fun displayOnHome(): Boolean = super.displayOnHome()
    override fun hasValidate(): Boolean = super.hasValidate()
    override fun hasDataBinding(): Boolean = super.hasDataBinding()
    override fun hasBorderOnLists(): Boolean = super.hasBorderOnLists()
    override fun checkState(stateName: String, currentState: String, `case`: InstallerDevice.Case, listener: InstallerDevice.OnTestResultListener) = super.checkState(stateName, currentState, `case`, listener)
    @Deprecated(message = "")
    override fun getSteeringView(context: Context, parent: ViewGroup): DeviceSteeringView? = super.getSteeringView(context, parent)
    override fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*>? = super.getConditionView(context, parent)

    // Uses the same icon ids as INUpDownGarageDoor, the unknown variant when hasUnknownState is
    // true; the two classes do not share code, so keep them in step by hand.
    override fun getIcon(hasUnknownState: Boolean): Int = if (hasUnknownState) R.drawable.ic_garage_door_unknown else R.drawable.ic_garage_white
    // This is the four-state layout, the one visible difference from the plain garage door apart
    // from the label.
    override fun getLayoutId(): Int = R.layout.device_view_inupdowngaragedoor_four_t
    override fun getBackgroundColor(): Int = R.color.device_garage_door
    // The second line is always the cmd_cycle_action string whatever act holds, so every action
    // shows the same label. A label of Gate gives Gate, a line break, then that string, and the
    // result is never null.
    override fun getLabelForAction(ctx: Context, act: Action): Spannable = SpannableString(TextUtils.concat(this.label, "\n", ctx.getString(R.string.cmd_cycle_action)))
    // The commands come from the same open/close helper call as the other up/down classes, keyed
    // by deviceUrl.
    override fun getCommands(): List<INCommand> = CommandsHelper.getOpenCloseCommands(deviceUrl)
}
