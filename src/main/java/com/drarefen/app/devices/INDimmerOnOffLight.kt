/*
 * Presents a dimmable on/off light in the installer UI, with a separate icon when its state is
 * unknown. Action labelling is delegated to CommandHelper, and the device is tested by flipping
 * its on/off state.
 */
package com.drarefen.app.devices

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import com.drarefen.app.R
import com.drarefen.app.helpers.CommandHelper
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.app.models.KizyAction
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.DimmerOnOffLight
import com.drarefen.epos.models.Action
import org.json.JSONObject

open class INDimmerOnOffLight(json: JSONObject) : DimmerOnOffLight(json), InstallerDevice {
    override fun getIcon(hasUnknownState: Boolean): Int {
        // The unknown-state icon is chosen only from the caller's flag, not from the device's own
        // state.
        return if (hasUnknownState) R.drawable.ic_light_unknown else R.drawable.ic_light_white
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_dimmeronofflight
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_light
    }

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        // CommandHelper receives the action wrapped as a KizyAction together with this device, and
        // its text goes on a line under the device label.
        return SpannableString(TextUtils.concat(label, "\n", CommandHelper.getCommandLabelForOnOff(ctx, KizyAction(act), this)))
    }

    override fun getCommands(): List<INCommand> {
        return CommandsHelper.getOnOffCommands(deviceUrl)
    }

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        if (!super<InstallerDevice>.testDevice(listener)) {
            // Logs the current on/off state to the listener, then flips it with switchOn or
            // switchOff.
            checkState("core:OnOffState",
                    currentOnOffState.toString(),
                    InstallerDevice.Case.NONE, listener)
            if (currentOnOffState == EPOSDevicesStates.OnOffState.OFF) {
                switchOn("switch on for test")
            } else {
                switchOff("switch off for test")
            }
            return true
        }
        return true
    }
}
