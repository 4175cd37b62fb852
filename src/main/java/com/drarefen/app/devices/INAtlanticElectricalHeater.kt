/*
 * Installer-side wrapper around AtlanticElectricalHeater that adds the icons, colours, layout,
 * action labels, command list and test routine the installer screens use. Icons follow a heating
 * level, taken from a given action or else from the current target level. Action labels join the
 * device label and a mode name tinted in the device colour. The test toggles the heater between
 * off and comfort once the inherited test returns false.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeater
import com.drarefen.epos.models.Action
import org.json.JSONObject

class INAtlanticElectricalHeater constructor(json: JSONObject) :
    AtlanticElectricalHeater(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_heater_white
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // With a null action the icon shows the current target level; otherwise it shows the level
        // that getHeatingLevelFromAction reads from the action.
        val heatingLevel = if (action == null) {
            currentTargetHeatingLevel
        } else {
            getHeatingLevelFromAction(action)
        }

        // The when has no else branch, so every mode state needs its own branch. The three comfort
        // variants share one icon, and boost and secured show the off icon like off and unknown.
        return when (heatingLevel) {
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT,
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT_1,
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT_2 -> {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_electrical_heater_comfort
                )
            }
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO -> ContextCompat.getDrawable(
                context,
                R.drawable.ic_electrical_heater_eco
            )
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.FROST_PROTECTION -> ContextCompat.getDrawable(
                context,
                R.drawable.ic_electrical_heater_frost_protection
            )
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.OFF,
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.UNKNOWN,
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.BOOST,
            EPOSDevicesStates.AtlanticElectricalHeaterModeState.SECURED -> ContextCompat.getDrawable(
                context,
                R.drawable.ic_electrical_heater_off
            )
        }
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_heating_system
    }

    override fun getLayoutId() = R.layout.device_view_inatlanticelectricalheater

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        // Only the first command is read, by the heating level it carries. A missing or empty
        // command list, the parameterless off command or any other level is labelled as off.
        val commandLabel: String =
            when (act.commands?.firstOrNull()?.parameters?.firstOrNull()?.value) {
                "comfort" -> ctx.getString(R.string.cmd_comfort)
                "eco" -> ctx.getString(R.string.cmd_eco)
                "frostprotection" -> ctx.getString(R.string.cmd_frost_protection)
                else -> ctx.getString(R.string.device_off)
            }
        // The span runs from 0 to the label length, so the whole mode name is tinted in the device
        // background colour while the device label stays untinted.
        val color = ContextCompat.getColor(ctx, getBackgroundColor())
        val modeColor = SpannableString(commandLabel)
        modeColor.setSpan(
            ForegroundColorSpan(color), 0, commandLabel.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        // The result is the device label, a newline, then the tinted mode name, so an eco action
        // shows the label with the eco text on a second line.
        return SpannableString(TextUtils.concat(super.label, "\n", modeColor))
    }

    override fun getCommands(): MutableList<INCommand> {
        // Uses the shared thermostat auto/manual command set built for this device URL.
        return CommandsHelper.getThermostatAutoManuCommands(deviceUrl)
    }

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        // The toggle below runs only when the inherited test returns false; a true result is
        // passed back unchanged.
        var result = super.testDevice(listener)
        if (!result) {
            // Passes the current target level as text for the io:TargetHeatingLevelState check
            // before the mode is changed below.
            checkState(
                "io:TargetHeatingLevelState",
                currentTargetHeatingLevel.toString(),
                InstallerDevice.Case.NONE,
                listener
            )
            // Only OFF goes to comfort; any other level, including eco, boost or unknown, goes to
            // off.
            if (currentTargetHeatingLevel == EPOSDevicesStates.AtlanticElectricalHeaterModeState.OFF) {
                setHeatingMode(
                    EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT,
                    false
                )
            } else {
                setHeatingMode(
                    EPOSDevicesStates.AtlanticElectricalHeaterModeState.OFF,
                    false
                )
            }
            // Reported as true once the check and the mode change have been issued.
            result = true
        }
        return result
    }
}
