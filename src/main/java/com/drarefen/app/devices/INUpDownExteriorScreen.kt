/*
 * Adapts the library's up/down exterior screen to the installer app by subclassing it and adding
 * the InstallerDevice contract. The JSON goes untouched to the base constructor, so parsing and
 * device state stay in the base class. Most members forward to the inherited implementation. Only
 * the icon pair, layout, background colour, action label and command list are set here, and the
 * label and commands read the label and deviceUrl that the base class holds.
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
import com.drarefen.app.helpers.CommandHelper
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.app.models.KizyAction
import com.drarefen.app.views.DeviceSteeringView
import com.drarefen.epos.device.overkiz.UpDownExteriorScreen
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INUpDownExteriorScreen(`object`: JSONObject) : UpDownExteriorScreen(`object`), InstallerDevice
{
    // The overrides from here through getConditionView each call super with the same arguments, so
    // their behaviour is the base class's; editing one changes only this installer type.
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

    // Returns a drawable resource id rather than a Drawable: the unknown-state blind icon when
    // hasUnknownState is true, otherwise the white blind icon.
    override fun getIcon(hasUnknownState: Boolean): Int = if (hasUnknownState) R.drawable.ic_blind_unknow else R.drawable.ic_blind_white
    override fun getLayoutId(): Int = R.layout.device_view_inupdownexteriorscreen
    override fun getBackgroundColor(): Int = R.color.device_roller_shutter
    // Unlike the venetian blind and the plain garage door, this builds its own non-null two-line
    // label: the device label, a newline, then the open/close wording that CommandHelper derives
    // from the action wrapped as a KizyAction. For a label of Patio the result is Patio, a line
    // break, then that wording.
    override fun getLabelForAction(ctx: Context, act: Action): Spannable = SpannableString(TextUtils.concat(this.label, "\n", CommandHelper.getCommandLabelForOpenClose(ctx, KizyAction(act), this)))
    // Calls the helper anew on each invocation, keyed by this device's deviceUrl.
    override fun getCommands(): List<INCommand> = CommandsHelper.getOpenCloseCommands(deviceUrl)
}
