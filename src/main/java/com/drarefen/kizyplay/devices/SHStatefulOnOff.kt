/*
 * Stateful on/off device whose icon is chosen from its controllable name: two EnOcean switch types
 * get thermostat icons and every other value gets the light icon.
 */
package com.drarefen.kizyplay.devices

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.drarefen.app.devices.INStatefulOnOff
import com.drarefen.epos.models.Action
import com.drarefen.kizyplay.R
import org.json.JSONObject

class SHStatefulOnOff(json: JSONObject) : INStatefulOnOff(json) {
    /**
     * Type12 and the else branch return the same drawable, so for example
     * "enocean:EnOceanSwitchOnOffType3" also shows the light icon; hasUnknownState is never
     * consulted.
     */
    override fun getIcon(hasUnknownState: Boolean) = when (controllable) {
        "enocean:EnOceanSwitchOnOffType8" -> R.drawable.ic_thermostat_white
        "enocean:EnOceanSwitchOnOffType1" -> R.drawable.ic_stateful_thermostat
        "enocean:EnOceanSwitchOnOffType12" -> R.drawable.ic_ligth_statefullonoff
        else -> R.drawable.ic_ligth_statefullonoff
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? = ContextCompat.getDrawable(context, getIcon(false))

}
