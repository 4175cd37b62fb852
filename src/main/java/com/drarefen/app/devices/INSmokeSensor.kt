/*
 * Adapts the smoke sensor model to the InstallerDevice contract. Most members forward to the
 * interface defaults through super<InstallerDevice>. The icon, the background and the condition
 * view are derived from the smoke state instead. Both getIconAtState and getBackgroundAtState get
 * that state from the action when one is given, or from the device's current state otherwise, and
 * treat NOT_DETECTED as the "off" look.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.condition.SmokeSensorView
import com.drarefen.app.devices.view.KizyDeviceView
import com.drarefen.app.models.INCommand
import com.drarefen.app.views.CircleDrawable
import com.drarefen.app.views.DeviceSteeringView
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.SmokeSensor
import com.drarefen.epos.models.Action

import org.json.JSONObject

open class INSmokeSensor(jsonObject: JSONObject) : SmokeSensor(jsonObject),
    InstallerDevice {
    /**
     * Colour resource id for the sensor, distinct from the off-state colour used in
     * getBackgroundAtState.
     */
    override fun getBackgroundColor(): Int = R.color.sensor_smoke_sensor
    /**
     * Static icon that ignores hasUnknownState; the state-aware icon comes from getIconAtState.
     */
    override fun getIcon(hasUnknownState: Boolean): Int = R.drawable.ic_smoke_sensor

    override fun getLayoutId(): Int = R.layout.device_view_smokesensor

    override fun checkState(
        stateName: String,
        currentState: String,
        case: InstallerDevice.Case,
        listener: InstallerDevice.OnTestResultListener
    ) = super<InstallerDevice>.checkState(stateName, currentState, case, listener)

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

    override fun getLabelForAction(ctx: Context, act: Action): Spannable? =
        super<InstallerDevice>.getLabelForAction(ctx, act)

    override fun getSteeringView(context: Context, parent: ViewGroup): DeviceSteeringView? =
        super<InstallerDevice>.getSteeringView(context, parent)

    override fun getCommands(): List<INCommand>? = super<InstallerDevice>.getCommands()

    override fun postPairingExecution() = super<InstallerDevice>.postPairingExecution()

    override fun hasDataBinding(): Boolean = super<InstallerDevice>.hasDataBinding()

    override fun getInstallerLabel(): String = super<InstallerDevice>.getInstallerLabel()

    override fun displayOnHome(): Boolean = super<InstallerDevice>.displayOnHome()

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // Without an action, the icon reflects the current device state
        val smokeStates = if (action == null) getCurrentSmokeState() else getSmokeStateFromAction(action)

        // Identity check against the enum constant: only NOT_DETECTED gets the off icon, and any
        // other result, including one not matching a known constant, falls to the normal icon.
        return if (smokeStates === EPOSDevicesStates.SmokeStates.NOT_DETECTED)
            // The tint flag is read from a boolean resource on each call, so it can differ with
            // resource qualifiers without a code change.
            CircleDrawable(
                context,
                R.drawable.ic_smoke_sensor_off,
                false,
                wantTint = context.resources.getBoolean(R.bool.wantSensorTint)
            )
        else
            CircleDrawable(
                context,
                R.drawable.ic_smoke_sensor,
                wantTint = context.resources.getBoolean(R.bool.wantSensorTint)
            )
    }

    /**
     * hasUnknownState is not consulted, so an unknown state is drawn by the same rule as the icon:
     * off colour only for NOT_DETECTED.
     */
    override fun getBackgroundAtState(
        context: Context,
        action: Action?,
        hasUnknownState: Boolean
    ): Drawable? {
        val smokeStates = if (action == null) getCurrentSmokeState() else getSmokeStateFromAction(action)

        return if (smokeStates === EPOSDevicesStates.SmokeStates.NOT_DETECTED)
            // A flat colour drawable for the off state, whereas other states load a drawable
            // resource, which ContextCompat.getDrawable may return as null.
            ColorDrawable(ContextCompat.getColor(context, R.color.sensor_smoke_sensor_off))
        else
            ContextCompat.getDrawable(context, R.drawable.background_smoke_sensor)
    }

    /**
     * Overrides the interface default, so smoke sensors are listed without a border.
     */
    override fun hasBorderOnLists(): Boolean = false

    override fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*>? {
        // attachToRoot is false, so parent only supplies layout parameters. The cast throws if the
        // layout's root is not a SmokeSensorView.
        val scView =
            LayoutInflater.from(context).inflate(
                R.layout.device_condition_view_smoke_sensor,
                parent,
                false
            ) as SmokeSensorView
        // The view is bound to this sensor before it is returned, so callers receive a view that
        // already has its device.
        scView.setDevice(this)
        return scView
    }
}
