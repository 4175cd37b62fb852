/*
 * Motion sensor variant with a constant circle icon that does not depend on the action or the
 * sensor's state.
 */
package com.drarefen.kizyplay.devices

import android.content.Context
import android.graphics.drawable.Drawable
import com.drarefen.app.devices.INMotionSensor
import com.drarefen.app.views.CircleDrawable
import com.drarefen.epos.models.Action
import com.drarefen.kizyplay.R
import org.json.JSONObject

class SHMotionSensor(json: JSONObject) : INMotionSensor(json) {
    /**
     * The return type is non-null Drawable, narrower than the base's nullable return, because a
     * CircleDrawable is always constructed.
     */
    override fun getIconAtState(context: Context, action: Action?): Drawable = CircleDrawable(context, R.drawable.ic_motion_sensor, false)
}
