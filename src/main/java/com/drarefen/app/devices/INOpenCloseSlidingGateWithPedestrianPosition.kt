/*
 * Presents the sliding gate with a pedestrian position in the installer UI. It uses the same
 * open/close commands, gate icons and colour as the plain sliding gate, but has its own layout and
 * labels that depend on the action. The device model comes from the JSON passed to the superclass.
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
import com.drarefen.epos.device.overkiz.OpenCloseSlidingGateWithPedestrianPosition
import com.drarefen.epos.models.Action

import org.json.JSONObject

open class INOpenCloseSlidingGateWithPedestrianPosition(json: JSONObject) : OpenCloseSlidingGateWithPedestrianPosition(json), InstallerDevice {
    override fun getLayoutId() = R.layout.device_view_inopencloseslidinggatewithpedestrianposition

    override fun getIcon(hasUnknownState: Boolean): Int {
        return if (hasUnknownState) R.drawable.ic_sliding_gate_unknown else R.drawable.ic_gate_sliding_white
    }

    override fun getBackgroundColor() = R.color.device_gate

    override fun getCommands(): List<INCommand> = CommandsHelper.getOpenCloseCommands(deviceUrl)

    /**
     * Wraps the action in KizyAction so that CommandHelper can word it as an open or close step
     * for this device, shown on the line under the label.
     */
    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        return SpannableString(
                TextUtils.concat(
                        this.label,
                        "\n",
                        CommandHelper.getCommandLabelForOpenClose(ctx, KizyAction(act), this)
                )
        )
    }

}
