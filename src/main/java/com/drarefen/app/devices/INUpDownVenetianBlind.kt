/*
 * Adapts the up/down venetian blind for the installer app by extending the blind model and
 * implementing InstallerDevice. Only the icon, layout, background color and command list are set
 * here. The command list is the same open/close set the swinging shutter uses, built from the
 * device URL. Every remaining override, including the device view and the action label, forwards
 * to the inherited implementation. So, unlike the swinging shutter, the device view is returned
 * without an extra refresh.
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
import com.drarefen.epos.device.overkiz.UpDownVenetianBlind
import com.drarefen.epos.models.Action

import org.json.JSONObject

open class INUpDownVenetianBlind(json: JSONObject) :
    UpDownVenetianBlind(json),
    InstallerDevice {
    override fun getIcon(hasUnknownState: Boolean): Int {
        // When the state is unknown a separate drawable is shown; otherwise the white venetian
        // icon is used.
        return if (hasUnknownState) R.drawable.ic_venetian_blind_unknown else R.drawable.ic_venitian_white
    }
    override fun getLayoutId(): Int {
        return R.layout.device_view_inupdownvenetianblind
    }
    override fun getBackgroundColor(): Int {
        // Uses the venetian color entry, distinct from the roller shutter color that the swinging
        // shutter returns.
        return R.color.device_venetian
    }
    /**
     * This returns the open/close command set; the labels from getLabelForAction follow the
     * parent's default.
     */
    override fun getCommands(): List<INCommand> {
        return CommandsHelper.getOpenCloseCommands(deviceUrl)
    }
    /**
     * This and the overrides that follow return the inherited result unchanged.
     */
    @Deprecated("")
    override fun getInstallerLabel(): String {
        return super.getInstallerLabel()
    }
    @Deprecated("")
    override fun getSteeringView(context: Context, parent: ViewGroup): DeviceSteeringView? {
        return super.getSteeringView(context, parent)
    }
    override fun getDeviceView(
        context: Context,
        parent: ViewGroup,
        type: KizyDeviceView.ViewType
    ): KizyDeviceView<out InstallerDevice> {
        // Hands back the view exactly as the parent builds it, with no refresh call.
        return super.getDeviceView(context, parent, type)
    }
    override fun hasDataBinding(): Boolean {
        return super.hasDataBinding()
    }
    override fun hasBorderOnLists(): Boolean {
        return super.hasBorderOnLists()
    }
    override fun hasValidate(): Boolean {
        return super.hasValidate()
    }
    override fun displayOnHome(): Boolean {
        return super.displayOnHome()
    }
    override fun getBackgroundAtState(
        context: Context,
        action: Action?,
        hasUnknownState: Boolean
    ): Drawable? {
        return super.getBackgroundAtState(context, action, hasUnknownState)
    }
    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        return super.getIconAtState(context, action)
    }
    override fun postPairingExecution() {
        super.postPairingExecution()
    }
    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        return super.testDevice(listener)
    }
    override fun checkState(
        stateName: String,
        currentState: String,
        case: InstallerDevice.Case,
        listener: InstallerDevice.OnTestResultListener
    ) {
        super.checkState(stateName, currentState, case, listener)
    }
    override fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*>? {
        return super.getConditionView(context, parent)
    }
    override fun getLabelForAction(ctx: Context, act: Action): Spannable? {
        // The return type is nullable, so the label may be absent; the swinging shutter instead
        // always builds a non-null two-line label.
        return super.getLabelForAction(ctx, act)
    }
}
