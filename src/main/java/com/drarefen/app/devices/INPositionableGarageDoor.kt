/*
 * Adapts a positionable garage door for the installer views. It supplies a fixed list icon, a
 * state icon that shows closed only at closure 100, its layout and colour, and a two-line action
 * label.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.app.helpers.CommandHelper
import com.drarefen.app.models.KizyAction
import com.drarefen.epos.device.overkiz.PositionableGarageDoor
import com.drarefen.epos.models.Action
import org.json.JSONObject

class INPositionableGarageDoor(json: JSONObject) : PositionableGarageDoor(json), InstallerDevice {
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_garage_white
    }

    /**
     * The closure comes from the device's current state when no action is given, and otherwise
     * from the action being previewed.
     */
    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        var value = if (action == null) {
            getCurrentClosurePosition()
        } else {
            getClosurePositionFromAction(action)
        }
        // Only an exact 100 picks the closed icon; 99 or any other value shows the plain garage
        // icon.
        return if (value == 100) {
            ContextCompat.getDrawable(context, R.drawable.ic_garage_close_white)
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_garage_white)
        }
    }

    override fun getLayoutId() = R.layout.device_view_inpositionablegaragedoor

    override fun getBackgroundColor() = R.color.device_garage_door

    /**
     * The label is the device name, a line break, then the open/close command text for the action.
     */
    override fun getLabelForAction(ctx: Context, act: Action): Spannable{
        val label = this.label
        val action = KizyAction(act)

        return SpannableString(
            TextUtils.concat(
                label,
                "\n",
                CommandHelper.getCommandLabelForOpenClose(ctx, action, this)
            )
        )
    }
}
