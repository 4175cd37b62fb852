/*
 * Adapts the heating temperature interface device for the installer app by supplying its
 * thermostat icon, layout and heating-system colour, and the comfort/eco commands built from
 * deviceUrl. Stored actions are labelled as the device label with a bold, coloured eco or comfort
 * line beneath it. Testing first defers to the shared InstallerDevice test, then reports the
 * set-point mode state and switches the mode between OFF and AUTO.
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
import com.drarefen.epos.device.overkiz.SomfyHeatingTemperatureInterface
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INSomfyHeatingTemperatureInterface(json: JSONObject) : SomfyHeatingTemperatureInterface(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_thermostat_white
    }

    override fun getLayoutId(): Int = R.layout.device_view_insomfyheatingtemperatureinterface

    override fun getBackgroundColor(): Int = R.color.device_heating_system

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        // Only the first parameter of the first command is read. A null commands list, parameter
        // list or value falls through to the comfort text, so anything other than "eco" is shown
        // as comfort.
        val mode = if (act.commands?.get(0)?.parameters?.get(0)?.value == "eco")
            ctx.getString(R.string.cmd_eco) else ctx.getString(R.string.cmd_comfort)
        val color = ContextCompat.getColor(ctx, getBackgroundColor())
        val details = SpannableString(mode)
        // Both spans cover the whole mode text, from 0 to mode.length, so a four-character word
        // spans 0..4.
        details.setSpan(ForegroundColorSpan(color), 0, mode.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        details.setSpan(StyleSpan(Typeface.BOLD), 0, mode.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // TextUtils.concat keeps the spans of details, so only the second line is coloured and
        // bold while label stays plain.
        return SpannableString(TextUtils.concat(label, "\n", details))
    }

    override fun getCommands(): List<INCommand> = CommandsHelper.getThermostatComfortEcoCommands(deviceUrl)

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        // The shared InstallerDevice test runs first, and the toggle below happens only when it
        // returns false. The current mode is reported before it changes, so the listener sees the
        // value from before the test. True is returned whichever branch runs.
        if (!super<InstallerDevice>.testDevice(listener)) {
            // Toggle the heating mode so the installer can observe the device react
            checkState("ovp:HeatingTemperatureInterfaceSetPointModeState", currentHeatingMode.toString(),
                InstallerDevice.Case.NONE, listener)
            // OFF is switched to AUTO; every other mode, AUTO included, is switched to OFF.
            if (currentHeatingMode == EPOSDevicesStates.SomfyHeatingMode.OFF)
                setHeatingMode(EPOSDevicesStates.SomfyHeatingMode.AUTO, "set auto for test")
            else
                setHeatingMode(EPOSDevicesStates.SomfyHeatingMode.OFF, "turn off for test")
            return true
        } else {
            return true
        }
    }
}
