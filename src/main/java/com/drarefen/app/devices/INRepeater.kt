/*
 * Adapts the repeater device model, built from the JSONObject handed to the Repeater constructor,
 * to the installer-side InstallerDevice contract. Only the background colour, the icon and the
 * layout id are specific to this type. Every other InstallerDevice member is forwarded unchanged
 * to that interface's default body. The class is open, so a subclass can replace any of these
 * choices.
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
import com.drarefen.epos.device.overkiz.Repeater
import com.drarefen.epos.models.Action

import org.json.JSONObject

/**
 * The super<InstallerDevice> qualifier sends each delegating call to the interface default, not to
 * a Repeater member of the same name. Removing or changing the qualifier changes which body runs.
 */
open class INRepeater(jsonObject: JSONObject) : Repeater(jsonObject), InstallerDevice {

    /**
     * Returns a colour resource id that must be resolved through a Context, not a ready ARGB
     * colour value.
     */
    override fun getBackgroundColor(): Int = R.color.device_repeater

    /**
     * hasUnknownState is ignored here, so the same repeater drawable is returned whether the state
     * is known or not.
     */
    override fun getIcon(hasUnknownState: Boolean): Int = R.drawable.ic_repeater

    override fun checkState(
        stateName: String,
        currentState: String,
        case: InstallerDevice.Case,
        listener: InstallerDevice.OnTestResultListener
    ) = super<InstallerDevice>.checkState(stateName, currentState, case, listener)

    override fun hasDataBinding(): Boolean = super<InstallerDevice>.hasDataBinding()

    override fun hasValidate(): Boolean = super<InstallerDevice>.hasValidate()

    override fun getDeviceView(
        context: Context,
        parent: ViewGroup,
        type: KizyDeviceView.ViewType
    ): KizyDeviceView<out InstallerDevice> = super<InstallerDevice>.getDeviceView(
        context,
        parent,
        type
    )

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean =
        super<InstallerDevice>.testDevice(listener)

    /**
     * The return type is inferred from the interface default.
     */
    override fun postPairingExecution() = super<InstallerDevice>.postPairingExecution()

    override fun hasBorderOnLists(): Boolean = super<InstallerDevice>.hasBorderOnLists()

    override fun getIconAtState(context: Context, action: Action?): Drawable? =
        super<InstallerDevice>.getIconAtState(context, action)

    override fun getLabelForAction(ctx: Context, act: Action): Spannable? =
        super<InstallerDevice>.getLabelForAction(ctx, act)

    override fun getBackgroundAtState(
        context: Context,
        action: Action?,
        hasUnknownState: Boolean
    ): Drawable? = super<InstallerDevice>.getBackgroundAtState(context, action, hasUnknownState)

    override fun getSteeringView(context: Context, parent: ViewGroup): DeviceSteeringView? =
        super<InstallerDevice>.getSteeringView(context, parent)

    override fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*>? =
        super<InstallerDevice>.getConditionView(context, parent)

    override fun getCommands(): List<INCommand>? = super<InstallerDevice>.getCommands()

    /**
     * Unlike the forwarded members, the layout is chosen per device type, so each device class
     * needs its own layout resource here.
     */
    override fun getLayoutId(): Int = R.layout.device_view_inrepeater

    override fun getInstallerLabel(): String = super<InstallerDevice>.getInstallerLabel()

    override fun displayOnHome(): Boolean = super<InstallerDevice>.displayOnHome()
}
