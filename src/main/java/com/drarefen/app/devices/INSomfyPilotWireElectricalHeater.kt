/*
 * Adapts the pilot-wire electrical heater for the installer app by giving it a heater icon, its
 * own layout, the heating-system colour and heating-level commands built from deviceUrl. Action
 * labels put the device label on one line and a bold comfort or eco word, tinted with the
 * background colour, on the next. Testing first tries the shared InstallerDevice test; otherwise
 * it reports the target heating level state and switches the heating mode.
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
import com.drarefen.epos.device.overkiz.SomfyPilotWireElectricalHeater
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INSomfyPilotWireElectricalHeater(json: JSONObject) : SomfyPilotWireElectricalHeater(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_heater_white
    }

    override fun getLayoutId(): Int = R.layout.device_view_insomfypilotwireelectricalheater

    override fun getBackgroundColor(): Int = R.color.device_heating_system

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        val color = ContextCompat.getColor(ctx, getBackgroundColor())
        // The null-safe chain reads the first parameter of the first command. Here "comfort" is
        // the only value that selects comfort, so null or any other value, "eco" included, is
        // labelled eco.
        val mode = if (act.commands?.get(0)?.parameters?.get(0)?.value == "comfort")
            ctx.getString(R.string.cmd_comfort) else ctx.getString(R.string.cmd_eco)
        val details = SpannableString(mode)
        // Colour and bold are both applied across the full mode text, from 0 to mode.length.
        details.setSpan(ForegroundColorSpan(color), 0, mode.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        details.setSpan(StyleSpan(Typeface.BOLD), 0, mode.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // The result is wrapped in a new SpannableString because TextUtils.concat returns a
        // CharSequence, while this method must return a Spannable.
        return SpannableString(TextUtils.concat(label, "\n", details))
    }

    override fun getCommands(): List<INCommand> = CommandsHelper.getThermostatHeatingLevelCommands(deviceUrl)

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        // The test continues here only when the shared test returns false. It reports the target
        // heating level state and then flips the mode. True is returned in both branches.
        if (!super<InstallerDevice>.testDevice(listener)) {
            // Toggle the heating mode so the installer can observe the device react
            checkState("ovp:TargetHeatingLevelState", currentHeatingLevel.toString(), InstallerDevice.Case.NONE, listener)
            // A level equal to OFF moves the heater to AUTO; any other level turns it OFF.
            if (currentHeatingLevel == EPOSDevicesStates.SomfyHeatingMode.OFF)
                setHeatingMode(EPOSDevicesStates.SomfyHeatingMode.AUTO, "set auto for test")
            else
                setHeatingMode(EPOSDevicesStates.SomfyHeatingMode.OFF, "turn off for test")
            return true
        } else {
            return true
        }
    }
}
