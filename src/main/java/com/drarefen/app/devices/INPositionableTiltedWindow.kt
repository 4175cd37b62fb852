/*
 * Shows a tilted window with its own icon set in five steps of 25 percent closure. The rest of its
 * behaviour comes from INPositionableRollerShutter, and the class also declares
 * PositionableInstallerDevice.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.drarefen.app.R
import com.drarefen.app.helpers.IconHelper
import com.drarefen.epos.models.Action

import org.json.JSONObject

open class INPositionableTiltedWindow(json: JSONObject) : INPositionableRollerShutter(json), PositionableInstallerDevice {
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_positionabletiltedwindow_0
    }

    /**
     * The position comes from the action when one is given, otherwise from the current closure
     * position.
     */
    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        val position = action?.let { getClosurePositionFromAction(it) } ?: currentClosurePosition
        // Picks the first step at or above the position, so 10 gives "_25" and 0 gives "_0".
        intArrayOf(0, 25, 50, 75, 100).forEach {
            if (position <= it) {
                return IconHelper.getIconFromResource(context, "ic_positionabletiltedwindow_$it")
            }
        }
        // Positions above 100 show the fully open icon instead of falling back to the parent's
        // icon logic.
        return ContextCompat.getDrawable(context, R.drawable.ic_positionabletiltedwindow_0)
    }
}
