/*
 * Electrical heater variant with one fixed heater icon for every state and action, shown on home
 * only for a particular sub-system value.
 */
package com.drarefen.kizyplay.devices

import com.drarefen.epos.extension.device.deviceSubSystem
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.drarefen.app.devices.INElectricalHeater
import com.drarefen.epos.extension.device.deviceSubSystem
import com.drarefen.epos.models.Action
import com.drarefen.kizyplay.R
import org.json.JSONObject

class SHElectricalHeater(json: JSONObject) : INElectricalHeater(json) {

    /**
     * getIcon ignores its argument here, so the drawable is the same whether or not the state is
     * known.
     */
    override fun getIconAtState(context: Context, action: Action?): Drawable? = ContextCompat.getDrawable(context, getIcon(false))

    /**
     * Only the exact string "1" matches; any other sub-system value keeps the heater off the home
     * screen.
     */
    override fun displayOnHome() = deviceSubSystem == "1"

    override fun getIcon(hasUnknownState: Boolean) = R.drawable.ic_electricalheater

}
