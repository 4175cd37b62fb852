/*
 * Adapts a hue/saturation dimmer light for the installer screens. It mirrors the
 * hue/saturation-or-CT light, but reads state through getCurrentOnOffState() and drives it with
 * applySetIntensity. getLabelForAction turns an action into a second line under the device label,
 * tinted with the device_light colour. testDevice toggles the light when the InstallerDevice
 * default test declines.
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
import com.drarefen.epos.device.overkiz.DimmerHueSaturationLight
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INDimmerHueSaturationLight(json: JSONObject) : DimmerHueSaturationLight(json), InstallerDevice {
    /**
     * The same white light icon is returned whatever hasUnknownState is.
     */
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_light_white
    }

    override fun getLayoutId() = R.layout.device_view_indimmerhuesaturationlight

    override fun getBackgroundColor() = R.color.device_light

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        val intensity: String
        // "on" and "off" map to fixed strings. Any other command name needs its first parameter to
        // hold an integer string, so "75" is passed as 75 to device_x_percents. A missing or
        // non-numeric value throws NumberFormatException.
        intensity = when (act.commands?.get(0)?.commandName) {
            "on" -> ctx.getString(R.string.cmd_light_on)
            "off" -> ctx.getString(R.string.cmd_light_off)
            else -> ctx.getString(
                    R.string.device_x_percents,
                    Integer.parseInt(act.commands?.get(0)?.parameters?.get(0)?.value))
        }

        val cs = ContextCompat.getColor(ctx, getBackgroundColor())
        val spannable = SpannableString(intensity)
        // Both spans cover the whole intensity text, from 0 to its length, so the entire second
        // line is coloured and bold.
        spannable.setSpan(ForegroundColorSpan(cs), 0, intensity.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, intensity.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return SpannableString(TextUtils.concat(label, "\n", spannable))
    }

    override fun getCommands(): List<INCommand> = CommandsHelper.getOnOffCommands(deviceUrl)

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        val defTestResult = super<InstallerDevice>.testDevice(listener)
        if (!defTestResult) {
            // checkState receives the on/off state as read before the toggle below changes it.
            checkState("core:OnOffState", getCurrentOnOffState().toString(), InstallerDevice.Case.NONE, listener)
            // OFF leads to full intensity (100), while ON or any other state leads to 0.
            if (getCurrentOnOffState() == EPOSDevicesStates.OnOffState.OFF) {
                applySetIntensity(100, "switch on for test")
            } else {
                applySetIntensity(0, "switch off for test")
            }
        }
        // The method always reports true, even when the default test failed.
        return true
    }
}
