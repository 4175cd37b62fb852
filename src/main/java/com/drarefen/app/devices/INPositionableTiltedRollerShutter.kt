/*
 * Shows a tilted roller shutter with its own icon set in five steps of 25 percent closure. It
 * keeps all other behaviour from INPositionableRollerShutter.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable

import com.drarefen.app.R
import com.drarefen.app.helpers.IconHelper
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INPositionableTiltedRollerShutter(json: JSONObject) : INPositionableRollerShutter(json) {

    override fun getIcon(hasUnknownState: Boolean): Int =
            R.drawable.ic_positionabletiltedrollershutter_0

    /**
     * The position comes from the action when one is given, otherwise from the current closure
     * position.
     */
    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        val position = action?.let { getClosurePositionFromAction(it) } ?: currentClosurePosition
        // Picks the first step at or above the position, so 60 gives "_75". A value above 100
        // falls back to the roller shutter's own icon logic.
        intArrayOf(0, 25, 50, 75, 100).forEach {
            if (position <= it) {
                return IconHelper.getIconFromResource(context, "ic_positionabletiltedrollershutter_$it")
            }
        }

        return super.getIconAtState(context, action)
    }
}
