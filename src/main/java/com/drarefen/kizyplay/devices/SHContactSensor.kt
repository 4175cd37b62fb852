/*
 * Contact sensor variant whose icon is the same open-sensor circle drawable for every action, so
 * the icon never reflects whether the contact is open or closed.
 */
package com.drarefen.kizyplay.devices

import android.content.Context
import android.graphics.drawable.Drawable
import com.drarefen.app.devices.INContactSensor
import com.drarefen.app.views.CircleDrawable
import com.drarefen.epos.models.Action
import com.drarefen.kizyplay.R
import org.json.JSONObject

class SHContactSensor(json: JSONObject) : INContactSensor(json) {
    override fun getIconAtState(context: Context, action: Action?): Drawable? = CircleDrawable(context, R.drawable.ic_open_sensor, false)
}
