/*
 * Adapts the single-rocker switch controller model, built from the JSONObject handed to its
 * superclass, to the InstallerDevice contract used by installer screens. The background colour,
 * icon and layout are set here. Every other member explicitly calls InstallerDevice's default
 * through super<InstallerDevice>, so the interface body runs and not a RockerSwitchx1Controller
 * version with the same signature. The colour resource is the same one the two-rocker controller
 * uses; the icon and the layout differ.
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
import com.drarefen.epos.device.overkiz.RockerSwitchx1Controller
import com.drarefen.epos.models.Action

import org.json.JSONObject

/**
 * Open class, so subclasses may override these defaults again; each override replaces the
 * forwarding shown here.
 */
open class INRockerSwitchx1Controller(jsonObject: JSONObject) :
    RockerSwitchx1Controller(jsonObject), InstallerDevice {

    /**
     * This is a resource id, not a colour value, so it is resolved later through a Context.
     */
    override fun getBackgroundColor(): Int = R.color.device_remote_controller

    /**
     * The icon is fixed: hasUnknownState does not alter the result.
     */
    override fun getIcon(hasUnknownState: Boolean): Int = R.drawable.ic_two_remote_white

    /**
     * The per-type layout resource; the remaining members below it are all plain forwards.
     */
    override fun getLayoutId(): Int = R.layout.device_view_inrockerswitchx1controller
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
     * The unit-returning forward keeps whatever post-pairing step the interface defines.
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

    /**
     * Nullable list, passed through as the interface default returns it.
     */
    override fun getCommands(): List<INCommand>? = super<InstallerDevice>.getCommands()

    override fun getInstallerLabel(): String = super<InstallerDevice>.getInstallerLabel()

    override fun displayOnHome(): Boolean = super<InstallerDevice>.displayOnHome()
}
