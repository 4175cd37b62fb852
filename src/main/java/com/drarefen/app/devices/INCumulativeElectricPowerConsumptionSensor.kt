/*
 * Presents the cumulative electric consumption sensor in the installer app with a fixed icon,
 * colour and layout. It also builds a consumption condition view bound to this device.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.condition.ConsumptionSensorView
import com.drarefen.app.views.CircleDrawable
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerConsumptionSensor
import com.drarefen.epos.models.Action
import org.json.JSONObject

open class INCumulativeElectricPowerConsumptionSensor(json: JSONObject) : CumulativeElectricPowerConsumptionSensor(json), InstallerDevice {

    override fun getLayoutId(): Int = R.layout.device_view_cumulativeelectricpowerconsumptionsensor


    override fun getIcon(hasUnknownState: Boolean): Int = R.drawable.ic_electricity_sensor
    override fun getBackgroundColor(): Int = R.color.sensor_electricity_sensor

    /**
     * The action argument is ignored, so every state shows the same electricity icon, tinted when
     * wantSensorTint is true.
     */
    override fun getIconAtState(context: Context, action: Action?): Drawable? = CircleDrawable(
        context = context,
        iconRes = R.drawable.ic_electricity_sensor,
        wantTint = context.resources.getBoolean(R.bool.wantSensorTint)
    )

    override fun getConditionView(
        context: Context,
        parent: ViewGroup
    ): ConditionSteeringView<*>? {
        // The inflated root must be a ConsumptionSensorView or the cast throws; parent only
        // provides layout parameters, since attachToRoot is false.
        return (LayoutInflater.from(context).inflate(R.layout.device_condition_view_consumption_sensor, parent, false) as ConsumptionSensorView).apply {
            setDevice(this@INCumulativeElectricPowerConsumptionSensor)
        }
    }

    override fun hasBorderOnLists(): Boolean = false
}
