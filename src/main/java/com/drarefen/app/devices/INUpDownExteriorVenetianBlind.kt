/*
 * Wraps the library's up/down exterior venetian blind so the installer app can treat it as an
 * InstallerDevice. Construction passes the JSON straight to the base class, which does the parsing
 * and keeps the state. Most members forward to the inherited code. This class sets only the icon
 * pair, layout, background colour and command list. Unlike the exterior screen, it leaves the
 * per-action label to the base class, and that label can be null.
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
import com.drarefen.epos.device.overkiz.UpDownExteriorVenetianBlind
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INUpDownExteriorVenetianBlind(json: JSONObject) : UpDownExteriorVenetianBlind(json), InstallerDevice
{
    // Each override down to getConditionView passes its arguments unchanged to super, so the base
    // class decides the result; a change here affects only this installer type.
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

    // A true hasUnknownState selects the unknown-state venetian icon, and false selects the white
    // one; both are resource ids that callers resolve.
    override fun getIcon(hasUnknownState: Boolean): Int = if (hasUnknownState) R.drawable.ic_venetian_blind_unknown else R.drawable.ic_venitian_white
    // The layout id is specific to this device, while the colour id below is the venetian one,
    // distinct from the roller-shutter colour that the exterior screen uses.
    override fun getLayoutId(): Int = R.layout.device_view_inupdownexteriorvenetianblind
    override fun getBackgroundColor(): Int = R.color.device_venetian
    // Keeps the nullable label from the base class, so callers must handle null here, whereas the
    // exterior screen's version always builds a value.
    override fun getLabelForAction(ctx: Context, act: Action): Spannable? = super.getLabelForAction(ctx, act)
    // This blind gets the same open/close set as the exterior screen and garage doors.
    override fun getCommands(): List<INCommand> = CommandsHelper.getOpenCloseCommands(deviceUrl)
}
