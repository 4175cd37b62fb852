package com.drarefen.app.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.condition.LuminanceSensorView
import com.drarefen.epos.device.overkiz.LuminanceSensor

import org.json.JSONObject

open class INLuminanceSensor(json: JSONObject) : LuminanceSensor(json), InstallerDevice {
    override fun getBackgroundColor(): Int = R.color.sensor_luminance_sensor

    override fun getLayoutId(): Int {
        return R.layout.device_view_luminancesensor
    }

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_luminance_sensor
    }

    override fun hasBorderOnLists(): Boolean {
        return false
    }

    override fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*> {
        // The view is not attached here, so the caller adds it to the parent; the layout root must
        // be a LuminanceSensorView or the cast throws.
        val conditionView: LuminanceSensorView = LayoutInflater.from(context)
            .inflate(R.layout.device_condition_view_luminance_sensor, parent, false) as LuminanceSensorView
        conditionView.device = this
        return conditionView
    }
}
