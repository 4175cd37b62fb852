/*
 * On/off heating system variant with a single heating-system icon, which getIconAtState loads
 * through ContextCompat for any action.
 */
package com.drarefen.kizyplay.devices

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.drarefen.app.devices.INOnOffHeatingSystem
import com.drarefen.epos.models.Action
import com.drarefen.kizyplay.R
import org.json.JSONObject

class SHOnOffHeatingSystem(json: JSONObject) : INOnOffHeatingSystem(json) {

    override fun getIcon(hasUnknownState: Boolean) = R.drawable.ic_onoffheatingsystem

    /**
     * getIcon ignores its flag, so the icon never changes with state or action; a missing resource
     * gives null.
     */
    override fun getIconAtState(context: Context, action: Action?): Drawable? = ContextCompat.getDrawable(context, getIcon(false))
}
