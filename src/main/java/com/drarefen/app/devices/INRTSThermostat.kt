/*
 * Wraps an RTS thermostat built from JSON for the installer UI. getLabelForAction puts the device
 * label above a mode name taken from the action's first command, tinted with the color from
 * getBackgroundColor. The background depends only on the unknown-state flag, and the commands come
 * from CommandsHelper, keyed by deviceUrl.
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
import com.drarefen.epos.device.overkiz.RTSThermostat
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INRTSThermostat (json: JSONObject) : RTSThermostat(json), InstallerDevice {
    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        val text = TextUtils.concat(
            label, "\n", SpannableString(
                act.commands?.get(0)?.commandName.let { commandName ->
                    when (commandName) {
                        "comfortMode" -> {
                            ctx.getString(R.string.cmd_comfort)
                        }
                        "ecoMode" -> {
                            ctx.getString(R.string.cmd_eco)
                        }
                        "freezeProtectionMode" -> {
                            ctx.getString(R.string.cmd_frost_protection)
                        }
                        else -> {
                            ctx.getString(R.string.cmd_auto)
                        }
                    }
                }
            ).apply {
                // The span covers the whole mode string and is inclusive at both ends.
                // TextUtils.concat keeps spans, so only the second line of the label is colored.
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(ctx, getBackgroundColor())),
                    0,
                    length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        )

        // TextUtils.concat returns a CharSequence, so the result is wrapped again to match the
        // Spannable return type.
        return SpannableString(text)
    }

    override fun getBackgroundColor(): Int = R.color.device_heating_system

    override fun getBackgroundAtState(context: Context, action: Action?, hasUnknownState: Boolean): Drawable? =
        when(hasUnknownState) {
            // When the state is unknown, the action is ignored and the unknown background is
            // shown.
            true -> ContextCompat.getDrawable(context, R.drawable.background_sensor_unknown)
            false -> ContextCompat.getDrawable(context, R.drawable.background_sensor_gradient)
        }


    override fun getLayoutId(): Int = R.layout.device_view_rtsthermostat

    override fun getIcon(hasUnknownState: Boolean): Int = R.drawable.ic_temperature_sensor

    override fun getCommands(): List<INCommand> = CommandsHelper.getThermostatAutoManuCommands(deviceUrl)
}
