/*
 * Adapts a roller shutter, built from a JSON object, for the installer app. The icon follows the
 * reported closure state, and action labels combine the device label with the open/close command
 * label. After pairing, it sends two actions to the first associated Qubino configuration device.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.drarefen.app.R
import com.drarefen.app.helpers.CommandHelper
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.app.models.KizyAction
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.UpDownRollerShutter
import com.drarefen.epos.device.overkiz.ZWaveQubinoConfiguration
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INUpDownRollerShutter(json: JSONObject) : UpDownRollerShutter(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return if (hasUnknownState) R.drawable.ic_rollershutter_unknown else R.drawable.ic_roller_shutter_white
    }

    // Icon follows the closure percentage; falls back to the default icon when it is unknown
    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // The closure state arrives as a string, and an empty string counts as no reading.
        val stateValue = "core:ClosureState".stateValue(this)
        // Non-numeric text makes toIntOrNull return null, so the code falls through to the
        // superclass icon. For example, "0" maps to the closed-0 icon, "100" to the 100 icon, and
        // "35" or out-of-range values like "-1" to the 50 icon.
        return stateValue.takeIf { it.isNotEmpty() }
            ?.toIntOrNull()
            ?.let { rollerShutterState ->
                val drawableResource = when (rollerShutterState) {
                    0 -> R.drawable.ic_roller_shutter_0
                    100 -> R.drawable.ic_roller_shutter_100
                    else -> R.drawable.ic_roller_shutter_50
                }
                // If getDrawable returns null, let also yields null, and the elvis falls back to
                // super.getIconAtState.
                ContextCompat.getDrawable(context, drawableResource)
            } ?: super.getIconAtState(context, action)
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inupdownrollershutter
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_roller_shutter
    }

    //region InstallerDevice implementation

    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        return SpannableString(TextUtils.concat(label, "\n", CommandHelper.getCommandLabelForOpenClose(ctx, KizyAction(act), this)))
    }

    override fun getCommands(): List<INCommand> {
        return CommandsHelper.getOpenCloseCommands(deviceUrl)
    }

    // Switches the first associated Qubino module to shutter operating mode
    override fun postPairingExecution() {
        // Associated devices are scanned in order. When none is a ZWaveQubinoConfiguration, no
        // action is sent.
        for (deviceForPairing in getAssociatedDevice()) {
            if (deviceForPairing is ZWaveQubinoConfiguration) {
                val list = mutableListOf<Action>()
                val actionForAddDeviceURL = Action(deviceForPairing.deviceUrl)
                // This second action for the same device URL carries the refresh command.
                val actionForSetQubinoRSTypeRSPairingFalse = Action(deviceForPairing.deviceUrl)

                // The operating-mode command goes into the first action and the refresh command
                // into the second. The list keeps that order.
                val commandForSetQubinoPairing = DeviceCommandUtils.getCommandForSetQubinoRollerShutterOperatingModeState(
                    EPOSDevicesStates.QubinoRollerShutterOperatingModeState.SHUTTER
                )
                actionForAddDeviceURL.addCommand(commandForSetQubinoPairing)
                val commandForSetQubinoRSTypeRSInApplication = DeviceCommandUtils.getCommandForRefreshQubinoRollerShutterOperatingMode()
                actionForSetQubinoRSTypeRSPairingFalse.addCommand(commandForSetQubinoRSTypeRSInApplication)
                list.add(actionForAddDeviceURL)
                list.add(actionForSetQubinoRSTypeRSPairingFalse)
                // Both actions are submitted together in a single apply call.
                ExecutionManager.getInstance().apply(list, "", false)
                // The break stops the loop after the first match, so at most one Qubino module is
                // configured.
                break
            }
        }
    }

    //endregion InstallerDevice implementation
}
