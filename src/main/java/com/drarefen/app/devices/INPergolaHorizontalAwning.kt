/*
 * Gives the horizontal pergola awning its installer look: a green background, its own layout, and
 * an icon chosen by deployment bucket. The deployment comes from the given action, or from the
 * current deployment when no action is given or the action yields no value.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable

import com.drarefen.app.R
import com.drarefen.app.helpers.IconHelper
import com.drarefen.epos.device.overkiz.PergolaHorizontalAwning
import com.drarefen.epos.models.Action

import org.json.JSONObject

open class INPergolaHorizontalAwning(json: JSONObject) : PergolaHorizontalAwning(json), InstallerDevice {
    override fun getBackgroundColor() = R.color.device_green

    override fun getLayoutId() = R.layout.device_view_inpergolahorizontalawning

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_pergolahorizontalawning
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        val deployement = action?.let { getDeployementPositionFromAction(it) }
                ?: currentDeployement
        // Picks the smallest step at or above the deployment, so 30 gives
        // ic_pergolahorizontalawning_50 and 0 gives _0; a value above 100 matches no step and
        // falls back to the InstallerDevice default.
        val steps = intArrayOf(0, 25, 50, 75, 100)
        steps.forEach {
            if (deployement <= it) {
                return IconHelper.getIconFromResource(context, "ic_pergolahorizontalawning_" + it)
            }
        }
        return super<InstallerDevice>.getIconAtState(context, action)
    }
}
