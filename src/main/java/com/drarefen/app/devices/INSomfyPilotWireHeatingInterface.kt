/*
 * Adapts the pilot-wire heating interface for the installer app by supplying a thermostat icon,
 * its layout, the heating-system colour and commands built from deviceUrl. Stored actions are
 * shown as the device label followed by a bold, coloured manual or auto word. Testing first runs
 * the shared InstallerDevice test and, if that returns false, reports the on/off state and flips
 * it.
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
import com.drarefen.epos.device.overkiz.SomfyPilotWireHeatingInterface
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INSomfyPilotWireHeatingInterface(json: JSONObject) : SomfyPilotWireHeatingInterface(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_thermostat_white
    }

    override fun getLayoutId(): Int = R.layout.device_view_insomfypilotwireheatinginterface

    override fun getBackgroundColor(): Int = R.color.device_heating_system

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        // Only a first-command, first-parameter value of "manu" gives the manual text. A missing
        // command, parameter or value, or any other string, is shown as auto.
        val mode = if (act.commands?.get(0)?.parameters?.get(0)?.value == "manu")
            ctx.getString(R.string.cmd_manu) else ctx.getString(R.string.cmd_auto)
        val color = ContextCompat.getColor(ctx, getBackgroundColor())
        val details = SpannableString(mode)
        details.setSpan(ForegroundColorSpan(color), 0, mode.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // The bold span repeats the colour span's 0..mode.length range, so the whole word carries
        // both styles.
        details.setSpan(StyleSpan(Typeface.BOLD), 0, mode.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // The device label comes first and stays unstyled, because only details carries spans.
        return SpannableString(TextUtils.concat(label, "\n", details))
    }

    override fun getCommands(): List<INCommand> = CommandsHelper.getSomfyPilotWireHeatingInterfaceCommands(deviceUrl)

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        // The toggle runs only when the shared InstallerDevice test returns false. The current
        // on/off state goes to the listener before it is changed, and true is returned either way.
        if (!super<InstallerDevice>.testDevice(listener)) {
            // Toggle the on/off state so the installer can observe the device react
            checkState("core:OnOffState", currentOffOnState.toString(), InstallerDevice.Case.NONE, listener)
            // OFF switches to ON; any other state switches to OFF.
            if (currentOffOnState == EPOSDevicesStates.OnOffState.OFF)
                setOnOffMode(EPOSDevicesStates.OnOffState.ON, "turn on for test")
            else
                setOnOffMode(EPOSDevicesStates.OnOffState.OFF, "turn off for test")
            return true
        } else {
            return true
        }
    }
}
