/*
 * Instant current consumption sensor variant with a white-tinted electricity icon, no condition
 * view, and a border in lists.
 */
package com.drarefen.kizyplay.devices

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.drarefen.app.devices.INInstantElectricCurrentConsumptionSensor
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.epos.models.Action
import com.drarefen.kizyplay.R
import org.json.JSONObject

class SHInstantElectricCurrentConsumptionSensor(json: JSONObject) : INInstantElectricCurrentConsumptionSensor(json) {

    /**
     * The icon is loaded through getIcon and tinted white; if the drawable cannot be loaded, the
     * safe call yields null without tinting.
     */
    override fun getIconAtState(context: Context, action: Action?): Drawable? = ContextCompat.getDrawable(context, getIcon(false))?.apply { setTint(Color.WHITE) }

    override fun getIcon(hasUnknownState: Boolean) = R.drawable.ic_electricity_sensor

    /**
     * A null view means the sensor cannot be picked when building conditions.
     */
    override fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*>? = null

    /**
     * Lists draw a border around this sensor's entry.
     */
    override fun hasBorderOnLists(): Boolean = true
}
