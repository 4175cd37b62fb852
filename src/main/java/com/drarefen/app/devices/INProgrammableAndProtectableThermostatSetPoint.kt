/*
 * Wraps a programmable, protectable thermostat set-point model for the installer screens, with a
 * fixed icon, layout and heating colour. An action label shows the first parameter of the first
 * command as degrees, in bold heating colour under the device label. When pairing finishes, a
 * wake-up interval is set. The test routine first defers to the interface's default test; only
 * when that returns false does it read the heating mode and switch it.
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
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.ProgrammableAndProtectableThermostatSetPoint
import com.drarefen.epos.models.Action

import org.json.JSONObject

open class INProgrammableAndProtectableThermostatSetPoint(json: JSONObject) :
    ProgrammableAndProtectableThermostatSetPoint(json),
    InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_thermostat_white
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inprogrammableandprotectablethermostatsetpoint
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_heating_system
    }

    override fun getLabelForAction(ctx: Context, act: Action): Spannable? {
        val backgroundColor = ContextCompat.getColor(ctx, getBackgroundColor())
        // String concatenation turns a missing value into the text null rather than failing.
        val text = ctx.getString(R.string.device_x_degrees_celcius, "" + act.commands?.get(0)?.parameters?.get(0)?.value)
        val spText = SpannableString(text)
        // Both spans cover the whole text, and the inclusive flags extend the colour and bold
        // style to text added at either edge.
        spText.setSpan(ForegroundColorSpan(backgroundColor), 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spText.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        return SpannableString(TextUtils.concat(label, "\n", spText))
    }

    override fun postPairingExecution() {
        // Runs after pairing; the interval is sent with an empty label.
        setWakeUpInterval(1800, "")
    }

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        if (super<InstallerDevice>.testDevice(listener)) {
            return true
        }
        checkState("zwave:ThermostatModeAliasState", currentHeatingMode.toString(), InstallerDevice.Case.NONE, listener)
        // Any mode other than COMFORT, including ECO, is set to COMFORT, so repeated tests
        // alternate between the two.
        if (currentHeatingMode == EPOSDevicesStates.SetPointHeatingModeState.COMFORT) {
            setHeatingMode(EPOSDevicesStates.SetPointHeatingModeState.ECO, "set eco for test")
        } else {
            setHeatingMode(EPOSDevicesStates.SetPointHeatingModeState.COMFORT, "set comfort for test")
        }
        return true
    }
}
