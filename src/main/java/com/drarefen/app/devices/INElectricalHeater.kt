/*
 * Shows an ElectricalHeater in the installer UI with a solid heating-system colour and a heater
 * icon. getLabelForAction turns the first parameter of the action's first command into a localized
 * mode name. It tints that name with the same colour and puts it on a new line under the device
 * label.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.epos.device.overkiz.ElectricalHeater
import com.drarefen.epos.models.Action
import org.json.JSONObject

open class INElectricalHeater(json: JSONObject) : ElectricalHeater(json), InstallerDevice {

    override fun getBackgroundColor(): Int {
        return R.color.device_heating_system
    }

    /**
     * Ignores the action and hasUnknownState, so the background stays one solid colour in every
     * state.
     */
    override fun getBackgroundAtState(
        context: Context,
        args: Action?,
        hasUnknownState: Boolean
    ): Drawable {
        return ColorDrawable(ContextCompat.getColor(context, getBackgroundColor()))
    }

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_heater_white
    }

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        // Only the first command is read, and getOrNull turns an empty or null command list into
        // null.
        val command = act.commands?.getOrNull(0)
        val param = command?.parameters?.get(0)

        // Maps the mode string to a label. An unknown value, or a missing command, parameter or
        // value, falls back to the off label. For example, a value of "boost" is labelled as off.
        val paramLabel = param?.value?.let {
            when (it) {
                "comfort" -> ctx.getString(R.string.cmd_comfort)
                "eco" -> ctx.getString(R.string.cmd_eco)
                "frostprotection" -> ctx.getString(R.string.cmd_frost_protection)
                "comfort-1" -> ctx.getString(R.string.device_comfort_1)
                "comfort-2" -> ctx.getString(R.string.device_comfort_2)
                "off" -> ctx.getString(R.string.device_off)
                else -> ctx.getString(R.string.device_off)
            }
        } ?: ctx.getString(R.string.device_off)

        val colorAction = ContextCompat.getColor(ctx, getBackgroundColor())
        val textAction = SpannableString(paramLabel)
        // The span runs from 0 to the label's length, so the whole mode name takes the device
        // colour.
        textAction.setSpan(ForegroundColorSpan(colorAction), 0, paramLabel.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // The result is the device label, a newline, then the tinted mode. For example, "eco"
        // yields the label with the eco string on the second line.
        return SpannableString(TextUtils.concat(label, "\n", textAction))
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_electricalheater
    }
}
