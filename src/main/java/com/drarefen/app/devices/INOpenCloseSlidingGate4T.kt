/*
 * Adapts the sliding-gate device model built from JSON for the installer screens. It supplies the
 * open/close command list, a layout, gate icons (a separate one when the state is unknown), the
 * gate background colour and action labels.
 */
package com.drarefen.app.devices

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils

import com.drarefen.app.R
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.overkiz.OpenCloseSlidingGate4T
import com.drarefen.epos.models.Action

import org.json.JSONObject

open class INOpenCloseSlidingGate4T(json: JSONObject) : OpenCloseSlidingGate4T(json), InstallerDevice {
    override fun getCommands(): List<INCommand> = CommandsHelper.getOpenCloseCommands(deviceUrl)


    override fun getLayoutId() = R.layout.device_view_inopencloseslidinggate_four_t

    override fun getIcon(hasUnknownState: Boolean): Int {
        return if (hasUnknownState) R.drawable.ic_sliding_gate_unknown else R.drawable.ic_gate_sliding_white
    }

    override fun getBackgroundColor() = R.color.device_gate

    /**
     * Whatever the action is, the label is the device label above the fixed cycle-action string.
     */
    override fun getLabelForAction(ctx: Context, act: Action): Spannable =
            SpannableString(TextUtils.concat(this.label, "\n", ctx.getString(R.string.cmd_cycle_action)))
}
