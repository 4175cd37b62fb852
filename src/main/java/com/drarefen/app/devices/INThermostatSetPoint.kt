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
import com.drarefen.epos.device.overkiz.ThermostatSetPoint
import com.drarefen.epos.models.Action

import org.json.JSONObject

/**
 * Installer-side wrapper over the thermostat set point; its view sets the target temperature.
 */
open class INThermostatSetPoint(json: JSONObject) : ThermostatSetPoint(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_thermostat_white
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inthermostatsetpoint
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_heating_system
    }

    override fun getLabelForAction(ctx: Context, act: Action): Spannable? {
        val backgroundColor = ContextCompat.getColor(ctx, getBackgroundColor())
        // The first parameter of the first command is the target temperature.
        val text = ctx.getString(R.string.device_x_degrees_celcius, "" + act.commands?.get(0)?.parameters?.get(0)?.value)
        val spText = SpannableString(text)
        spText.setSpan(ForegroundColorSpan(backgroundColor), 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spText.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        return SpannableString(TextUtils.concat(label, "\n", spText))
    }
}
