/*
 * Presents the Wifi device in the installer app by extending the Wifi model and implementing
 * InstallerDevice. It supplies no icon or layout resource, uses the disabled device color and
 * keeps the device off the home screen. Its installer label is the plain device label. Every other
 * override forwards to the inherited implementation.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.view.ViewGroup

import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.view.KizyDeviceView
import com.drarefen.app.models.INCommand
import com.drarefen.app.views.DeviceSteeringView
import com.drarefen.epos.device.overkiz.Wifi
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INWifi(jsonObject: JSONObject) : Wifi(jsonObject), InstallerDevice {
    override fun getIcon(hasUnknownState: Boolean): Int {
        // Returns -1 in place of a drawable resource id, whatever the unknown-state flag, so this
        // device has no icon of its own here.
        return -1
    }
    override fun getLayoutId(): Int {
        // Likewise returns -1 in place of a layout resource, so no device layout is defined for
        // Wifi here.
        return -1
    }
    override fun getBackgroundColor(): Int {
        // The disabled device color is used as the background.
        return R.color.device_disabled
    }
    @Deprecated("")
    override fun getCommands(): List<INCommand>? {
        return super.getCommands()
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
        return super.getDeviceView(context, parent, type)
    }
    override fun hasDataBinding(): Boolean {
        return super.hasDataBinding()
    }
    override fun displayOnHome(): Boolean {
        // Always false, unlike the other installer devices in these files, which forward this call
        // to the parent.
        return false
    }
    override fun hasBorderOnLists(): Boolean {
        return super.hasBorderOnLists()
    }
    override fun hasValidate(): Boolean {
        return super.hasValidate()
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
        return super.getLabelForAction(ctx, act)
    }
    override fun getInstallerLabel(): String {
        // Returns the device label directly instead of the inherited installer label. Unlike the
        // other classes here, this override is not marked deprecated.
        return label
    }
}
