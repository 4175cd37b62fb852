/*
 * Adapts a dimmable light to the installer UI. It picks icons and backgrounds from an intensity
 * and on/off state, builds bold, coloured action labels, inflates its data-bound device view and
 * runs a toggle test. The icon and background methods take the intensity from the given action
 * when there is one, and otherwise from the current state. Both fall back to defaults when the
 * device has no core:LightIntensityState. An action is labelled by its first command's name, or
 * for other commands by that command's first parameter read as a percentage.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.drarefen.app.R
import com.drarefen.app.databinding.DeviceViewIndimmerlightBinding
import com.drarefen.app.devices.view.KizyDeviceView
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.helpers.IconHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.DimmerLight
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Protocol
import org.json.JSONObject

/**
 * Open so subclasses inherit all of this; calls through super<InstallerDevice> select the
 * interface's implementation rather than DimmerLight's.
 */
open class INDimmerLight(json: JSONObject) : DimmerLight(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_light_white
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // The intensity comes from the action when previewing one, otherwise from the device's
        // current state; it is computed before the state check below.
        val intensity = if (action == null) getCurrentIntensity() else getIntensityFromAction(action)
        // The first level not below the intensity wins, so 35 maps to ic_dimmer_light_40 and any
        // value of 0 or less maps to ic_dimmer_light_0.
        val intensityLevels = intArrayOf(0, 20, 40, 60, 80, 100)
        if (findStateWithName("core:LightIntensityState") == null) {
            return super<InstallerDevice>.getIconAtState(context, action)
        }

        // An OFF device shows the level-0 icon whatever intensity was computed above.
        if (getCurrentOnOffState() == EPOSDevicesStates.OnOffState.OFF)
            return ContextCompat.getDrawable(context, R.drawable.ic_dimmer_light_0)

        for (level in intensityLevels) {
            if (intensity <= level)
                return IconHelper.getIconFromResource(context, "ic_dimmer_light_$level")
        }
        // Reached only when the intensity is above 100, since no bucket matches it.
        return super<InstallerDevice>.getIconAtState(context, action)
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_indimmerlight
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_light
    }

    override fun getBackgroundAtState(context: Context, args: Action?, hasUnknownState: Boolean): Drawable? {
        // Uses the same intensity source as getIconAtState.
        val intensity = if (args == null) getCurrentIntensity() else getIntensityFromAction(args)
        if (findStateWithName("core:LightIntensityState") == null)
            return ColorDrawable(ContextCompat.getColor(context, getBackgroundColor()))

        if (getCurrentOnOffState() == EPOSDevicesStates.OnOffState.OFF)
            return ColorDrawable(ContextCompat.getColor(context, R.color.gray_disabled))

        // An intensity of 0 or below is greyed even when the state is not OFF; any positive value
        // gets the light colour.
        return ContextCompat.getDrawable(context, if (intensity <= 0) R.color.gray_disabled else R.color.device_light)
    }

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        val actionColor = ContextCompat.getColor(ctx, getBackgroundColor())
        val text: String
        // Only the first command is examined, and on and onWithTimer share the same label.
        if (act.commands?.get(0)?.commandName == "on") {
            text = ctx.getString(R.string.cmd_light_on)
        } else if (act.commands?.get(0)?.commandName == "off") {
            text = ctx.getString(R.string.cmd_light_off)
        } else if (act.commands?.get(0)?.commandName == "onWithTimer") {
            text = ctx.getString(R.string.cmd_light_on)
        } else {
            // Any other command is read as a set-intensity whose first parameter holds the
            // percentage as a string; a missing or non-numeric value makes parseInt throw
            // NumberFormatException.
            val intensity = Integer.parseInt(act.commands?.get(0)?.parameters?.get(0)?.value)
            // Z-Wave dimmers top out at 99, so it counts as fully on
            text = if (intensity == 100 || (isProtocol(Protocol.ZWAVE) && intensity == 99)) {
                ctx.getString(R.string.cmd_light_on)
            } else {
                // For example, 55 becomes the device_x_percents string formatted with 55.
                ctx.getString(R.string.device_x_percents, intensity)
            }
        }
        val spannableText = SpannableString(text)
        // Colour and bold span the whole action text, while the device label placed above it stays
        // unstyled.
        spannableText.setSpan(ForegroundColorSpan(actionColor), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        spannableText.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        return SpannableString(TextUtils.concat(label, "\n", spannableText))
    }

    override fun getCommands(): List<INCommand> {
        return CommandsHelper.getOnOffCommands(deviceUrl)
    }

    override fun getDeviceView(context: Context, parent: ViewGroup, type: KizyDeviceView.ViewType): KizyDeviceView<out INDimmerLight> {
        // Inflated without attaching, so the caller is responsible for adding the returned view to
        // parent.
        val binding = DataBindingUtil.inflate<DeviceViewIndimmerlightBinding>(LayoutInflater.from(context), getLayoutId(), parent, false)
        // The root is a KizyDeviceView that is given this device and the view type before it is
        // returned.
        binding.root.device = this
        binding.root.viewType = type
        return binding.root
    }

    override fun hasDataBinding(): Boolean {
        return true
    }

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        if (!super<InstallerDevice>.testDevice(listener)) {
            // Reports the current on/off state to the listener before changing it.
            checkState("core:OnOffState",
                    getCurrentOnOffState().toString(),
                    InstallerDevice.Case.NONE, listener)
            // Toggles through intensity, going to 100 when OFF and to 0 otherwise, so the test
            // causes an observable change.
            if (getCurrentOnOffState() == EPOSDevicesStates.OnOffState.OFF) {
                applySetIntensity(100, "switch on for test")
            } else {
                applySetIntensity(0, "switch off for test")
            }
            return true
        }
        return true
    }

    override fun hasValidate(): Boolean {
        return true
    }
}
