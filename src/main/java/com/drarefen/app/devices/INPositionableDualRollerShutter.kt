/*
 * Shows a dual roller shutter, with upper and lower sections, in the installer UI. The icon is
 * built from both positions. Each position is read from the given action, or else from the
 * device's current value, then rounded up to 0, 50 or 100. The icon name gives the upper value
 * first, then the lower.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable

import com.drarefen.app.R
import com.drarefen.app.helpers.IconHelper
import com.drarefen.epos.device.overkiz.PositionableDualRollerShutter
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INPositionableDualRollerShutter(json: JSONObject) : PositionableDualRollerShutter(json), InstallerDevice {
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_dualrollershutter_50_50
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        val lowerj = action?.let { getLowerPositionFromAction(it) }
                ?: currentLowerPosition
        // Both stay 0 when a position is above 100, since no step matches it.
        var lowerClosure = 0
        var upperClosure = 0
        with(intArrayOf(0, 50, 100)) {
            for (position in this) {
                if (lowerj <= position) {
                    lowerClosure = position
                    break
                }
            }
            val upperj = action?.let { getUpperPositionFromAction(it) }
                    ?: currentUpperPosition
            for (position in this) {
                if (upperj <= position) {
                    upperClosure = position
                    break
                }
            }
        }
        // For example, upper 30 and lower 80 give ic_dualrollershutter_50_100.
        return IconHelper.getIconFromResource(
                context,
                "ic_dualrollershutter_${upperClosure}_${lowerClosure}"
        )
    }

    override fun getBackgroundColor() = R.color.device_green

    override fun getLayoutId() = R.layout.device_view_inpositionabledualrollershutter

}
