/*
 * Adapts the up/down swinging shutter for the installer app by extending the shutter model and
 * implementing InstallerDevice. It sets the icon, layout, background color, open/close command
 * list and a two-line action label. It also makes each device view refresh itself before it is
 * returned. All other overrides pass straight through to the inherited implementation, so their
 * behaviour comes from the parent types.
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
import com.drarefen.epos.device.overkiz.UpDownSwingingShutter
import com.drarefen.epos.models.Action

import org.json.JSONObject

open class INUpDownSwingingShutter(json: JSONObject) : UpDownSwingingShutter(json),
    InstallerDevice {
    override fun getIcon(hasUnknownState: Boolean): Int {
        // The unknown-state flag alone picks the drawable: true gives the unknown-state icon,
        // false the white shutter icon.
        return if (hasUnknownState) R.drawable.ic_swinging_unknown else R.drawable.ic_swinging_shutter_white
    }
    override fun getLayoutId(): Int {
        return R.layout.device_view_inupdownswingingshutter
    }
    override fun getBackgroundColor(): Int {
        return R.color.device_roller_shutter
    }
    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        // Joins the device label, a line break and the open/close label that CommandHelper derives
        // from the action wrapped in KizyAction. For a device labelled Garage, the text is Garage
        // on the first line and the command label on the second. The result carries no spans.
        return SpannableString(
            TextUtils.concat(
                label,
                "\n",
                CommandHelper.getCommandLabelForOpenClose(ctx, KizyAction(act), this)
            )
        )
    }
    override fun getCommands(): List<INCommand> {
        // The command list is built only from deviceUrl by the shared open/close helper, the same
        // call INUpDownVenetianBlind makes.
        return CommandsHelper.getOpenCloseCommands(deviceUrl)
    }
    @Suppress("DEPRECATION")
    override fun getDeviceView(
        context: Context,
        parent: ViewGroup,
        type: KizyDeviceView.ViewType
    ): KizyDeviceView<out InstallerDevice> {
        val view = super.getDeviceView(context, parent, type)
        // Refreshing here means every caller, whatever the view type, receives a view already
        // refreshed rather than the one the parent returned untouched.
        view.refresh()
        return view
    }
    @Deprecated("")
    override fun getSteeringView(context: Context, parent: ViewGroup): DeviceSteeringView? {
        // From here to the end of the class, each override only forwards its arguments to the
        // inherited member and returns that result unchanged.
        return super.getSteeringView(context, parent)
    }
    override fun hasDataBinding(): Boolean {
        return super.hasDataBinding()
    }
    override fun displayOnHome(): Boolean {
        return super.displayOnHome()
    }
    override fun hasBorderOnLists(): Boolean {
        return super.hasBorderOnLists()
    }
    override fun hasValidate(): Boolean {
        return super.hasValidate()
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
    @Deprecated("")
    override fun getInstallerLabel(): String {
        return super.getInstallerLabel()
    }
    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        return super.getIconAtState(context, action)
    }
    override fun getBackgroundAtState(
        context: Context,
        action: Action?,
        hasUnknownState: Boolean
    ): Drawable? {
        return super.getBackgroundAtState(context, action, hasUnknownState)
    }
}
