/*
 * Wraps a relative humidity sensor built from JSON for the installer UI. Its state icon is chosen
 * from a humidity value, taken from the given action or, when there is no action, from the current
 * reading, and rounded up to the next multiple of 20. getConditionView inflates a condition view
 * and binds it to this device.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.condition.RelativeHumiditySensorView
import com.drarefen.app.helpers.IconHelper
import com.drarefen.epos.device.overkiz.RelativeHumiditySensor
import com.drarefen.epos.models.Action

import org.json.JSONObject

open class INRelativeHumiditySensor (json: JSONObject) : RelativeHumiditySensor(json), InstallerDevice {
    override fun getBackgroundColor(): Int = R.color.sensor_humidity_sensor

    override fun getLayoutId(): Int {
        return R.layout.device_view_relativehumiditysensor
    }

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_humidity_sensor
    }

    override fun hasBorderOnLists(): Boolean {
        return false
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        val humidity = if (action == null) currentHumidity.toFloat()
        else getHumidityStateFromAction(action)

        // Pick the first icon step that is at or above the current humidity
        val icons = intArrayOf(0, 20, 40, 60, 80, 100)
        // Example: 45 fails against 0, 20 and 40, then stops at 60 and loads
        // ic_humidity_sensor_60. Exactly 40 gives ic_humidity_sensor_40.
        for (value in icons) {
            if (humidity <= value) {
                return IconHelper.getIconFromResource(context, "ic_humidity_sensor_$value")
            }
        }
        // Reached only when the humidity is above 100, or NaN, which fails every comparison. It
        // then falls back to the InstallerDevice default.
        return super<InstallerDevice>.getIconAtState(context, action)
    }

    override fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*> {
        val conditionView : RelativeHumiditySensorView = LayoutInflater.from(context)
            .inflate(R.layout.device_condition_view_relative_humidity_sensor, parent, false) as RelativeHumiditySensorView
        conditionView.device = this
        return conditionView
    }
}
