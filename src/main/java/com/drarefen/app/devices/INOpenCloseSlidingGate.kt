/*
 * Adapts a sliding gate device built from JSON for installer display, supplying the gate color, a
 * two-line action label, sliding gate icons and a layout, plus the list of commands offered for
 * it.
 */
package com.drarefen.app.devices

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils

import com.drarefen.app.R
import com.drarefen.app.helpers.CommandHelper
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.app.models.KizyAction
import com.drarefen.epos.device.overkiz.OpenCloseSlidingGate
import com.drarefen.epos.models.Action

import org.json.JSONObject

/**
 * Custom implementation of gate device
 */
class INOpenCloseSlidingGate(json: JSONObject) : OpenCloseSlidingGate(json), InstallerDevice {

    override fun getBackgroundColor(): Int {
        return R.color.device_gate
    }

    /**
     * The second line comes from CommandHelper, given the action wrapped in KizyAction and this
     * device, so its text can depend on both.
     */
    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        return SpannableString(TextUtils.concat(
                label, "\n",
                CommandHelper.getCommandLabelForOpenClose(ctx, KizyAction(act), this)))
    }

    override fun getIcon(hasUnknownState: Boolean): Int {
        return if (hasUnknownState) {
            R.drawable.ic_sliding_gate_unknown
        } else {
            R.drawable.ic_gate_sliding_white
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inopencloseslidinggate
    }

    /**
     * Commands come from CommandsHelper keyed by deviceUrl, so this gate offers the same
     * open/close command set as the garage door with pedestrian position.
     */
    override fun getCommands(): List<INCommand> {
        return CommandsHelper.getOpenCloseCommands(deviceUrl)
    }
}
