/*
 * Occupancy sensor variant that reuses the motion-sensor circle icon for every action and returns
 * a non-null Drawable whatever the sensor's state.
 */
package com.drarefen.kizyplay.devices

import android.content.Context
import android.graphics.drawable.Drawable
import com.drarefen.app.devices.INOccupancySensor
import com.drarefen.app.views.CircleDrawable
import com.drarefen.epos.models.Action
import com.drarefen.kizyplay.R
import org.json.JSONObject

class SHOccupancySensor(json: JSONObject) : INOccupancySensor(json) {
    override fun getIconAtState(context: Context, action: Action?): Drawable = CircleDrawable(context, R.drawable.ic_motion_sensor, false)
}
