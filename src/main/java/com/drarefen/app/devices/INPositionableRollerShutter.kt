/*
 * Adapts a positionable roller shutter built from JSON for the installer screens, supplying its
 * icon, layout, color, command list and action labels. The icon is picked from fixed closure
 * steps, using either a given action's target or the current state. Slider progress is sent
 * inverted as a closure command, while the current position is read straight from the closure
 * state. After pairing, a linked Qubino configuration device is switched to shutter mode.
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
import com.drarefen.app.helpers.IconHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.PositionableRollerShutter
import com.drarefen.epos.device.overkiz.ZWaveQubinoConfiguration
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

import org.json.JSONObject

open class INPositionableRollerShutter(json: JSONObject) :
        PositionableRollerShutter(json), PositionableInstallerDevice {

    override fun getIcon(hasUnknownState: Boolean) = R.drawable.ic_rollershutter_actuator_100

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // Without an action, the icon shows the device's current closure. With an action, it
        // previews the closure that action would set.
        val position = if (action == null) currentClosurePosition else getClosurePositionFromAction(action)

        // Use the first icon step at or above the position, otherwise fall back to the default icon.
        val iconStep = intArrayOf(0, 13, 25, 38, 50, 63, 75, 88, 100)
                .firstOrNull { position <= it }
                ?: return super<PositionableInstallerDevice>.getIconAtState(context, action)

        // For example, a position of 30 skips 0, 13 and 25 and picks 38. Only positions above 100
        // reach the fallback, and anything at or below 0 maps to step 0.
        return IconHelper.getIconFromResource(context, "ic_rollershutter_actuator_$iconStep")
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inpositionable
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_roller_shutter
    }

    override fun getLabelForAction(ctx: Context, act: Action): Spannable? {
        // Only an action whose first command is named my gets a label. All other actions get null.
        if (act.commands?.get(0)?.commandName == "my") {
            val color = ContextCompat.getColor(ctx, getBackgroundColor())
            val commandMyText = ctx.getString(R.string.cmd_favorite_position)

            val commandText = SpannableString(commandMyText)
            // The favorite-position text is tinted over its whole length with the device's roller
            // shutter background color.
            commandText.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    commandMyText.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            // The device label goes on the first line and the colored text on the second.
            return SpannableString(TextUtils.concat(label, "\n", commandText))

        }
        return null
    }


    override fun getCommands(): List<INCommand> = CommandsHelper.getOpenCloseCommands(deviceUrl)

    override fun postPairingExecution() {
        // Only the first associated ZWaveQubinoConfiguration is used. Without one, nothing is sent
        // after pairing.
        val qubinoConfigureDevice = getAssociatedDevice().filterIsInstance<ZWaveQubinoConfiguration>().firstOrNull()
        if (qubinoConfigureDevice != null) {
            val actionList = ArrayList<Action>()

            val actionAddedZone = Action(qubinoConfigureDevice.deviceUrl)
            val actionRefreshZone = Action(qubinoConfigureDevice.deviceUrl)

            // The first action carries both commands, so setting the SHUTTER operating mode and
            // refreshing it are queued in that order.
            actionAddedZone.addCommand(DeviceCommandUtils.getCommandForSetQubinoRollerShutterOperatingModeState(EPOSDevicesStates.QubinoRollerShutterOperatingModeState.SHUTTER))
            actionAddedZone.addCommand(DeviceCommandUtils.getCommandForRefreshQubinoRollerShutterOperatingMode())

            actionList.add(actionAddedZone)
            actionList.add(actionRefreshZone)

            // Both actions are handed together as one list to the shared ExecutionManager
            // instance.
            ExecutionManager.getInstance().apply(actionList, "", false)
        }
    }

    override val currentPosition: Int get() {
        return currentClosurePosition
    }

    /**
     * A null result from setClosurePosition is returned as an empty string.
     */
    override fun setCurrentPosition(position: Int, label: String) = setClosurePosition(position, label) ?: ""

    /**
     * For example, a slider progress of 30 produces a closure command of 70, and 0 produces 100.
     */
    override fun getIconStateCommand(progress: Int): Command =

            // Value is inverted in UI so we have to negate progress to make it match API expectations
            DeviceCommandUtils.getCommandForClosure(100 - progress)

}
