/*
 * Adapts a sliding garage door with pedestrian position, built from JSON, for installer display:
 * color, action label, icon and layout, plus the command list offered for it. It takes the gate
 * background color while keeping the garage door icons.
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
import com.drarefen.epos.device.overkiz.OpenCloseSlidingGarageDoorWithPedestrianPosition
import com.drarefen.epos.models.Action

import org.json.JSONObject

/**
 * Custom implementation of garage door with pedestrian position
 */
class INOpenCloseSlidingGarageDoorWithPedestrianPosition(json: JSONObject) : OpenCloseSlidingGarageDoorWithPedestrianPosition(json), InstallerDevice {

    override fun getBackgroundColor(): Int {
        return R.color.device_gate
    }

    /**
     * The label is the device label, a newline, then the open/close text CommandHelper derives
     * from the action wrapped in KizyAction and this device.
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
        return R.layout.device_view_inopencloseslidinggaragedoorwithpedestrianposition
    }

    /**
     * Returns whatever CommandsHelper builds for an open/close device at this deviceUrl, the same
     * call the sliding gate makes.
     */
    override fun getCommands(): List<INCommand> {
        return CommandsHelper.getOpenCloseCommands(deviceUrl)
    }
}
