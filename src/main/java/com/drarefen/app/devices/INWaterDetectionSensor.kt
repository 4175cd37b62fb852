/*
 * Adapts the water detection sensor for the installer app. Besides InstallerDevice, it implements
 * Notification, so it can create a setup trigger that notifies when water is detected. Its
 * appearance follows hasDetectedWater from the parent model: on each call, the background color
 * and the circular icon switch between a detected and an idle variant. create builds the trigger
 * from the device URL, a localised message, the history state and the DETECTED state, then passes
 * it to the SetupTriggerManager singleton. getConditionView inflates a dedicated condition view
 * bound to this sensor, and most other overrides forward to the inherited code.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.condition.WaterDetectionSensorView
import com.drarefen.app.devices.view.KizyDeviceView
import com.drarefen.app.models.INCommand
import com.drarefen.app.views.CircleDrawable
import com.drarefen.app.views.DeviceSteeringView
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.WaterDetectionSensor
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.Action

import fr.drarefen.epos_plus.extension.createSetupTriggerRx

import io.reactivex.Completable

import org.json.JSONException
import org.json.JSONObject

open class INWaterDetectionSensor(json: JSONObject) : WaterDetectionSensor(json), InstallerDevice, Notification {
    override fun getIcon(hasUnknownState: Boolean): Int {
        // The same icon is returned whatever the unknown-state flag; the state-dependent icon
        // comes from getIconAtState.
        return R.drawable.ic_flood_sensor
    }
    override fun getLayoutId(): Int {
        return R.layout.device_view_inwaterdetectionsensor
    }
    override fun getBackgroundColor(): Int {
        return R.color.sensor_humidity_sensor
    }
    override fun getBackgroundAtState(context: Context, args: Action?, hasUnknownState: Boolean): Drawable? {
        // Both args and hasUnknownState are ignored, and only the current water reading decides:
        // detected gives the humidity color, anything else its off variant.
        return ContextCompat.getDrawable(
            context,
            if (hasDetectedWater()) R.color.sensor_humidity_sensor else R.color.sensor_humidity_sensor_off
        )
    }
    override fun getIconAtState(context: Context, action: Action?): Drawable {
        // hasDetectedWater is read separately for the icon choice and for the CircleDrawable flag.
        // Whether tint is applied depends on the wantSensorTint boolean resource, which can vary
        // by resource configuration.
        return CircleDrawable(
            context,
            if (hasDetectedWater()) R.drawable.ic_flood_sensor_detected else R.drawable.ic_flood_sensor,
            hasDetectedWater(),
            wantTint = context.resources.getBoolean(R.bool.wantSensorTint)
        )
    }
    @Deprecated("")
    override fun getCommands(): List<INCommand>? {
        return super.getCommands()
    }
    override fun getDeviceView(
        context: Context,
        parent: ViewGroup,
        type: KizyDeviceView.ViewType
    ): KizyDeviceView<out InstallerDevice> {
        return super.getDeviceView(context, parent, type)
    }
    override fun activate(push: Boolean): Completable {
        return super.activate(push)
    }

    @Deprecated("")
    override fun getSteeringView(context: Context, parent: ViewGroup): DeviceSteeringView? {
        return super.getSteeringView(context, parent)
    }
    override fun hasDataBinding(): Boolean {
        return super.hasDataBinding()
    }
    override fun displayOnHome(): Boolean {
        return super.displayOnHome()
    }
    override fun hasValidate(): Boolean {
        return super.hasValidate()
    }
    override fun hasTrigger(): Boolean {
        return super.hasTrigger()
    }
    override fun postPairingExecution() {
        super.postPairingExecution()
    }
    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        return super.testDevice(listener)
    }
    override fun isActivated(): Boolean {
        return super.isActivated()
    }
    override fun getHasBoth(): Boolean {
        return super.getHasBoth()
    }
    override fun checkState(
        stateName: String,
        currentState: String,
        case: InstallerDevice.Case,
        listener: InstallerDevice.OnTestResultListener
    ) {
        super.checkState(stateName, currentState, case, listener)
    }
    override fun hasBorderOnLists(): Boolean {
        // Lists draw this sensor without a border, whatever the parent would return.
        return false
    }

    @Throws(JSONException::class)
    override fun create(context: Context): Completable {
        // The trigger is tied to the DETECTED water state, whose string form is passed as the last
        // argument after the history state read from this device.
        val setupTriggerManager = SetupTriggerManager.getInstance()
        // Every "$(name)" in the message template is replaced with the device label. The template
        // comes from the water-detected string resource.
        val setupTrigger = Notification.create(
            deviceUrl,
            context.getString(R.string.notification_message_water_detected).replace(
                "$(name)",
                label
            ), getHistoryState(), EPOSDevicesStates.WaterDetectionState.DETECTED.toString()
        )
        // Success or failure of creating the trigger is reported through the returned Completable
        // from the Rx extension on the manager.
        return setupTriggerManager.createSetupTriggerRx(setupTrigger)
    }

    @Deprecated("")
    override fun getInstallerLabel(): String {
        return super.getInstallerLabel()
    }

    @Suppress("DEPRECATION")
    override fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*>? {
        // Because attachToRoot is false, parent only supplies layout parameters and the caller
        // must add the view itself. The cast throws ClassCastException if the layout root is not a
        // WaterDetectionSensorView.
        val conditionSteeringView: WaterDetectionSensorView = LayoutInflater.from(context)
            .inflate(R.layout.device_condition_view_water_detection_sensor, parent, false) as WaterDetectionSensorView

        // Binds this sensor to the view before returning it, so callers receive a view already set
        // up for this device.
        conditionSteeringView.setDevice(this)

        return conditionSteeringView
    }

    @Suppress("DEPRECATION")
    override fun getLabelForAction(ctx: Context, act: Action): Spannable? {
        return super.getLabelForAction(ctx, act)
    }
}
