/*
 * EnOcean generic electric counter variant with a fixed instant-power icon tinted white, no
 * condition view, and a border in lists.
 */
package com.drarefen.kizyplay.devices

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.drarefen.app.devices.INEnOceanGenericElectricCounter
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.epos.models.Action
import com.drarefen.kizyplay.R
import org.json.JSONObject

class SHEnOceanGenericElectricCounter(json: JSONObject) : INEnOceanGenericElectricCounter(json) {

    /**
     * The safe call skips tinting when getDrawable returns null, and the method then returns null
     * too.
     */
    override fun getIconAtState(context: Context, action: Action?): Drawable? = ContextCompat.getDrawable(context, getIcon(false))?.apply { setTint(Color.WHITE) }

    override fun getIcon(hasUnknownState: Boolean) = R.drawable.ic_instantpowerconsumption

    /**
     * Returning null means this counter offers no condition-steering view, so it cannot be used to
     * build conditions.
     */
    override fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*>? = null

    /**
     * Lists draw a border around this device's entry.
     */
    override fun hasBorderOnLists(): Boolean = true
}
