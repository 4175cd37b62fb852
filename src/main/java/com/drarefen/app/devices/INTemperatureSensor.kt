/*
 * Adapts a temperature sensor for the installer app. It converts the reported reading to Celsius,
 * draws either that value or the value carried by an action as the state icon, and inflates a
 * condition view bound to this device. currentTemperatureCelsius resolves to the overridden
 * getter, so the icon built from it sees the converted value.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.condition.TemperatureSensorView
import com.drarefen.app.views.TemperatureStateDrawable
import com.drarefen.epos.device.overkiz.TemperatureSensor
import com.drarefen.epos.models.Action
import org.json.JSONObject

open class INTemperatureSensor(json: JSONObject) : TemperatureSensor(json), InstallerDevice {

    override fun getCurrentTemperatureCelsius(): Float {
        val originalTemp = super.getCurrentTemperatureCelsius()
        // When the temperature is in Kelvin, we convert it to Celsius. Also, we don't shift it if
        // it is really the default temperature.
        if (originalTemp > 200 && originalTemp != Float.MAX_VALUE) {
            // For example, a reading of 295.15 becomes 22.0 here, while a Celsius reading such as
            // 21.5 skips this branch and is returned unchanged.
            return originalTemp - 273.15f
        }
        return originalTemp
    }

    @DrawableRes
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_temperature_sensor
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable {
        val state = if (action == null) currentTemperatureCelsius else getTemperatureCelsiusStateFromAction(action)
        return TemperatureStateDrawable(context, state, false)
    }

    @ColorRes
    override fun getBackgroundColor(): Int = R.color.sensor_temperature_sensor

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.device_view_temperaturesensor

    /**
     * The action and the unknown-state flag are ignored, so the background is always the same
     * drawable.
     */
    override fun getBackgroundAtState(context: Context, action: Action?, hasUnknownState: Boolean): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.background_temperature_sensor)
    }

    override fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*> {
        // The layout root must be a TemperatureSensorView or the cast throws. attachToRoot is
        // false, so the caller must add the returned view to parent itself.
        val temperatureView = LayoutInflater.from(context)
            .inflate(R.layout.device_condition_view_temperature_sensor, parent, false) as TemperatureSensorView
        temperatureView.setDevice(this)
        return temperatureView
    }

    override fun hasBorderOnLists(): Boolean = false
}
