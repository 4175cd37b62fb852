/*
 * Presents a dimmable on/off device in the installer UI with a socket icon and the on/off colour,
 * labels its actions and tests it by toggling. Labels read only the first command of an action.
 * The test reads the current on/off state, and the offered commands come from the shared on/off
 * set in CommandsHelper.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.DimmerOnOff
import com.drarefen.epos.models.Action
import org.json.JSONObject

class INDimmerOnOff(json: JSONObject) : DimmerOnOff(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_socket_white
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_indimmeronoff
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_on_off
    }

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        // Anything other than on or off is taken as a percentage whose first parameter must parse
        // as an integer. For example, "40" gives device_x_percents with 40, and unlike
        // INDimmerLight even 100 is shown as a percentage.
        val text = when {
            act.commands?.get(0)?.commandName == "on" -> ctx.getString(R.string.cmd_light_on)
            act.commands?.get(0)?.commandName == "off" -> ctx.getString(R.string.cmd_light_off)
            else -> ctx.getString(R.string.device_x_percents, Integer.parseInt(act.commands?.get(0)?.parameters?.get(0)?.value))
        }

        val actionColor = ContextCompat.getColor(ctx, getBackgroundColor())
        val spannableText = SpannableString(text)
        // The whole action text is coloured and bolded, then placed on a new line under the device
        // label.
        spannableText.setSpan(ForegroundColorSpan(actionColor), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableText.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return SpannableString(TextUtils.concat(label, "\n", spannableText))
    }

    override fun getCommands(): List<INCommand> {
        return CommandsHelper.getOnOffCommands(deviceUrl)
    }

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        if (!super<InstallerDevice>.testDevice(listener)) {
            // Reports the current on/off state to the listener, then switches to the opposite
            // state so the effect can be observed.
            checkState("core:OnOffState",
                    currentOnOffState.toString(),
                    InstallerDevice.Case.NONE, listener)
            if (currentOnOffState == EPOSDevicesStates.OnOffState.OFF) {
                switchOn("switch on for test", 0)
            } else {
                switchOff("switch off for test", 0)
            }
            return true
        }
        return true
    }
}
