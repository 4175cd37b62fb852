/*
 * Adapts the OpenCloseSlidingGarageDoor4T device built from JSON for installer display, supplying
 * color, action label, icon and layout resources; it shares the garage door background color but
 * uses gate icons.
 */
package com.drarefen.app.devices

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils

import com.drarefen.app.R
import com.drarefen.epos.device.overkiz.OpenCloseSlidingGarageDoor4T
import com.drarefen.epos.models.Action

import org.json.JSONObject

/**
 * Custom implementation of garage 4T door device
 */
class INOpenCloseSlidingGarageDoor4T(json: JSONObject) : OpenCloseSlidingGarageDoor4T(json), InstallerDevice {

    override fun getBackgroundColor(): Int {
        return R.color.device_garage_door
    }

    /**
     * Unlike the other door variants, the second line ignores act and always shows the fixed
     * cycle-action string, so every action on this device reads the same.
     */
    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        return SpannableString(TextUtils.concat(
                label, "\n",
                ctx.getString(R.string.cmd_cycle_action)))
    }

    override fun getIcon(hasUnknownState: Boolean): Int {
        return if (hasUnknownState) {
            R.drawable.ic_gate_unknown
        } else {
            R.drawable.ic_gate_white
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_opencloseslidinggaragedoor_four_t
    }

}
