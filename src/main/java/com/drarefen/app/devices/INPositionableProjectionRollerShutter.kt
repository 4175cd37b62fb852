/*
 * Adapts the positionable projection roller shutter for the installer UI, supplying its icon,
 * layout, background color and action labels. getIconAtState maps a projection percentage, taken
 * from a given action or from the current state, onto two parallel arrays of thresholds and
 * drawables. It falls back to the static icon above the last threshold. getLabelForAction adds a
 * colored projection-and-orientation line under the device label when the first command carries at
 * least two parameters.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.drarefen.app.R
import com.drarefen.app.helpers.StringHelper
import com.drarefen.epos.device.overkiz.PositionableProjectionRollerShutter
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INPositionableProjectionRollerShutter(json: JSONObject) : PositionableProjectionRollerShutter(json),
    InstallerDevice {

    /**
     * Upper bounds for each icon step. These must stay the same length and order as
     * m_closure_img_res, since both arrays are indexed together.
     */
    private val m_values_closure = intArrayOf(10, 25, 40, 55, 70, 85, 100)
    private val m_closure_img_res = intArrayOf(
        R.drawable.ic_rollershutter_projection_10,
        R.drawable.ic_rollershutter_projection_25,
        R.drawable.ic_rollershutter_projection_40,
        R.drawable.ic_rollershutter_projection_55,
        R.drawable.ic_rollershutter_projection_70,
        R.drawable.ic_rollershutter_projection_85,
        R.drawable.ic_rollershutter_projection_100
    )

    override fun getIcon(hasUnknownState: Boolean): Int = R.drawable.ic_rollershutter_projection_100

    override fun getIconAtState(context: Context, action: Action?): Drawable?  {
        // A null action shows the live projection. Otherwise the projection the action would
        // produce is shown.
        val currentClosureOrientation = if (action == null) currentProjection else getProjectionFromAction(action)
        val nbClosures = m_values_closure.size
        for (i in 0 until nbClosures) {
            // For example, a projection of 30 fails at 10 and 25 and matches 40 at index 2,
            // selecting ic_rollershutter_projection_40.
            if (currentClosureOrientation <= m_values_closure[i]) {
                return context.getDrawable(m_closure_img_res[i])
            }
        }
        // This is reached only for projections above 100.
        return ContextCompat.getDrawable(context, getIcon())
    }

    override fun getBackgroundColor(): Int = R.color.device_roller_shutter

    override fun getLayoutId(): Int = R.layout.device_view_inpositionableprojectionrollershutter

    override fun getLabelForAction(ctx: Context, act: Action): Spannable? {
        val color = ContextCompat.getColor(ctx, getBackgroundColor())
        var spannable = SpannableString(label)
        // Only the first command's parameters are read. The !! below holds because reaching this
        // block means commands was non-null.
        act.commands?.get(0)?.parameters?.also { parameters ->
            if (act.commands!!.size >= 1 && parameters.size >= 2) {
                // The first parameter is the projection and the second is the slat orientation.
                // Both must parse as integers, or a NumberFormatException is thrown.
                val tempProjection = parameters[0].value.toInt()
                val tempSlateOrientation = (parameters[1].value.toInt())

                // For example, parameters "30" and "45" format the string resource with 30 and 45.
                val projection = ctx.getString(R.string.action_x_percent_and_x_orientation, tempProjection, tempSlateOrientation)
                val projectionStr = SpannableString(StringHelper.getTextWithColor(projection, ContextCompat.getColor(ctx, getBackgroundColor())))
                spannable = SpannableString(TextUtils.concat(spannable, "\n", projectionStr))
            }

        }
        // When parameters are missing or there are fewer than two, only the plain device label is
        // returned.
        return spannable
    }

}
