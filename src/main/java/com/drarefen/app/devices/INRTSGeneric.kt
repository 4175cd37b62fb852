/*
 * Presents a generic RTS device on the installer screens, with a fixed icon, layout and colour,
 * and one background drawable whatever the state. Action labels wrap the action as a KizyAction
 * and add an up/down command label under the device label. The commands offered are the open and
 * close set built from this device's URL.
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
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.app.models.KizyAction
import com.drarefen.epos.device.overkiz.RTSGeneric
import com.drarefen.epos.models.Action

import org.json.JSONObject

open class INRTSGeneric(json: JSONObject) : RTSGeneric(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_rts_generic
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inrtsgeneric
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_rts_generic
    }

    override fun getLabelForAction(ctx: Context, act: Action): Spannable? {
        val kizyAction = KizyAction(act)
        return SpannableString(TextUtils.concat(label, "\n", CommandHelper.getCommandLabelForUpDown(ctx, kizyAction, this)))
    }

    /**
     * The action and unknown-state flag are ignored, so every call returns the same drawable.
     */
    override fun getBackgroundAtState(context: Context, args: Action?, hasUnknownState: Boolean): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.background_rts_generic_four_t)
    }

    override fun getCommands(): List<INCommand> {
        return CommandsHelper.getOpenCloseCommands(deviceUrl)
    }
}
