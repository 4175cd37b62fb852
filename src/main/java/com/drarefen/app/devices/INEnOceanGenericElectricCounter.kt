package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import com.drarefen.app.R
import com.drarefen.app.views.CircleDrawable
import com.drarefen.epos.device.overkiz.EnOceanGenericElectricCounter
import com.drarefen.epos.models.Action
import org.json.JSONObject

/**
 * Installer view of the EnOcean electric counter: per-index history and tariff.
 */
open class INEnOceanGenericElectricCounter(json: JSONObject) : EnOceanGenericElectricCounter(json), InstallerDevice {

    override fun getLayoutId(): Int = R.layout.device_view_inenoceangenericelectriccounter

    override fun getIcon(hasUnknownState: Boolean): Int = R.drawable.ic_electricity_sensor
    override fun getBackgroundColor(): Int = R.color.sensor_electricity_sensor

    /**
     * The same icon whatever the action or state; tinting follows the wantSensorTint flag.
     */
    override fun getIconAtState(context: Context, action: Action?): Drawable? = CircleDrawable(
        context = context,
        iconRes = R.drawable.ic_electricity_sensor,
        wantTint = context.resources.getBoolean(R.bool.wantSensorTint)
    )

    override fun hasBorderOnLists(): Boolean = false
}
