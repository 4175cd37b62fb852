/*
 * Adapts a sliding garage door device built from JSON for installer display, supplying a
 * background color, a two-line action label, an icon that depends on whether the state is unknown,
 * and a layout resource.
 */
package com.drarefen.app.devices

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils

import com.drarefen.app.R
import com.drarefen.app.helpers.CommandHelper
import com.drarefen.app.models.KizyAction
import com.drarefen.epos.device.overkiz.OpenCloseSlidingGarageDoor
import com.drarefen.epos.models.Action

import org.json.JSONObject

/**
 * Custom implementation of garage door device
 */
class INOpenCloseSlidingGarageDoor(json: JSONObject) : OpenCloseSlidingGarageDoor(json), InstallerDevice {

    override fun getBackgroundColor(): Int {
        return R.color.device_garage_door
    }

    /**
     * The label puts the device label on the first line and, on the second, the open/close text
     * that CommandHelper builds from the action wrapped in KizyAction and this device.
     */
    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        return SpannableString(TextUtils.concat(
                label, "\n",
                CommandHelper.getCommandLabelForOpenClose(ctx, KizyAction(act), this)))
    }

    override fun getIcon(hasUnknownState: Boolean): Int {
        return if (hasUnknownState) {
            R.drawable.ic_garage_door_unknown
        } else {
            R.drawable.ic_garage_white
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_opencloseslidinggaragedoor
    }

}
