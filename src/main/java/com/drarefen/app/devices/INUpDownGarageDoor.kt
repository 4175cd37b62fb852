/*
 * Gives the installer app its view of the library's up/down garage door. The class extends that
 * device, adds InstallerDevice and passes the JSON to the base constructor untouched. Almost every
 * member forwards to the inherited implementation. What is set here is the icon pair, layout,
 * background colour and the open/close command list keyed by deviceUrl. It shares icons and colour
 * with the four-state garage door but uses its own layout and the base class's action label.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.view.ViewGroup

import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.view.KizyDeviceView
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.app.views.DeviceSteeringView
import com.drarefen.epos.device.overkiz.UpDownGarageDoor
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INUpDownGarageDoor(json: JSONObject) : UpDownGarageDoor(json), InstallerDevice
{
    // From here to getConditionView every override only calls super with its own arguments, so
    // results come from the base garage door class.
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

    // Picks the unknown-state garage icon when hasUnknownState is true and the white garage icon
    // otherwise. INUpDownGarageDoor4T repeats the same two ids, so a change here must be copied
    // there by hand.
    override fun getIcon(hasUnknownState: Boolean): Int = if (hasUnknownState) R.drawable.ic_garage_door_unknown else R.drawable.ic_garage_white
    // The layout id differs from the four-state door's even though icons and colour match.
    override fun getLayoutId(): Int = R.layout.device_view_inupdowngaragedoor
    override fun getBackgroundColor(): Int = R.color.device_garage_door
    // The nullable label from the base class is returned as is, and callers must allow for null.
    override fun getLabelForAction(ctx: Context, act: Action): Spannable? = super.getLabelForAction(ctx, act)
    // Builds the list through the same open/close helper as the screen and blind, passing this
    // door's deviceUrl.
    override fun getCommands(): List<INCommand> = CommandsHelper.getOpenCloseCommands(deviceUrl)
}
