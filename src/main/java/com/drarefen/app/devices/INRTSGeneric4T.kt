/*
 * Wraps the RTSGeneric4T device built from JSON for the installer UI, returning fixed resources
 * for its color, background, layout and icon. It also builds a two-line action label and gets its
 * command list from CommandsHelper, keyed by deviceUrl.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.drarefen.app.R
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.overkiz.RTSGeneric4T
import com.drarefen.epos.models.Action

import org.json.JSONObject

open class INRTSGeneric4T (json: JSONObject) : RTSGeneric4T(json), InstallerDevice {
    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        // The action is never read, so every action gets the device label, a newline and the same
        // cycle-action text.
        return SpannableString(TextUtils.concat(label, "\n", ctx.getString(R.string.cmd_cycle_action)))
    }

    override fun getBackgroundColor(): Int = R.color.device_rts_generic

    /**
     * The same drawable is returned whatever the action or the unknown-state flag.
     */
    override fun getBackgroundAtState(context: Context, args: Action?, hasUnknownState: Boolean): Drawable? =
        ContextCompat.getDrawable(context, R.drawable.background_rts_generic_four_t)

    override fun getLayoutId(): Int = R.layout.device_view_inrtsgeneric_four_t
    override fun getIcon(hasUnknownState: Boolean): Int = R.drawable.ic_rts_generic

    override fun getCommands(): List<INCommand> = CommandsHelper.getOpenCloseCommands(deviceUrl)
}
