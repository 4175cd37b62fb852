/*
 * Adapts a hue/saturation-or-colour-temperature dimmer light for the installer screens. It
 * supplies a fixed icon, layout and colour, builds a label for an action, exposes on/off commands
 * and runs a toggle test. The label text is tinted with the same resource that getBackgroundColor
 * returns, so changing that colour changes both.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import androidx.core.content.ContextCompat

import com.drarefen.app.R
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.DimmerHueSatOrCTLight
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INDimmerHueSatOrCTLight(json: JSONObject) : DimmerHueSatOrCTLight(json), InstallerDevice {
    /**
     * hasUnknownState is ignored, and the white light icon is returned in every case.
     */
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_light_white
    }

    override fun getLayoutId() = R.layout.device_view_indimmerhuesatorctlight

    override fun getBackgroundColor() = R.color.device_light

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        // Only the first command is read. Any name other than "on" or "off" is treated as an
        // intensity command, so a first parameter value of "40" becomes 40 formatted through
        // device_x_percents. A null or non-numeric value makes parseInt throw
        // NumberFormatException.
        val intensity: String = when (act.commands?.get(0)?.commandName) {
            "on" -> ctx.getString(R.string.cmd_light_on)
            "off" -> ctx.getString(R.string.cmd_light_off)
            else -> ctx.getString(
                    R.string.device_x_percents,
                    Integer.parseInt(act.commands?.get(0)?.parameters?.get(0)?.value))
        }

        val cs = ContextCompat.getColor(ctx, getBackgroundColor())
        val spannable = SpannableString(intensity)
        spannable.setSpan(ForegroundColorSpan(cs), 0, intensity.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, intensity.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // The result is the device label, a newline, then the tinted bold action text.
        return SpannableString(TextUtils.concat(label, "\n", spannable))
    }

    override fun getCommands(): List<INCommand> = CommandsHelper.getOnOffCommands(deviceUrl)

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        val defTestResult = super<InstallerDevice>.testDevice(listener)
        // The toggle runs only when the InstallerDevice default test returns false.
        if (!defTestResult) {
            checkState("core:OnOffState", currentOnOffState.toString(), InstallerDevice.Case.NONE, listener)
            // A light reading OFF is driven to 100, and any other state to 0.
            if (currentOnOffState == EPOSDevicesStates.OnOffState.OFF) {
                setIntensity(100, "switch on for test")
            } else {
                setIntensity(0, "switch off for test")
            }
        }
        // The result is true whether or not the default test succeeded.
        return true
    }
}
