/*
 * Gives a roller shutter with low-speed management the same installer-screen behavior as the plain
 * positionable shutter, but with its own white icon, layout and closure-position command list. The
 * state icon is picked from fixed closure steps, using either an action's target or the current
 * state. Slider progress is sent inverted as a closure command. The device reports itself as its
 * own positionable device and labels actions whose first command is my with a colored
 * favorite-position line.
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
import com.drarefen.epos.device.overkiz.PositionableRollerShutterWithLowSpeedManagement
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

import org.json.JSONObject

class INPositionableRollerShutterWithLowSpeedManagement(json: JSONObject) :
        PositionableRollerShutterWithLowSpeedManagement(json), PositionableInstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_roller_shutter_white
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // For example, a position of 60 picks step 63. A position above 100 matches no step and
        // falls back to the interface's default icon.
        val position = if (action == null) currentClosurePosition else getClosurePositionFromAction(action)

        // Use the first icon step at or above the position, otherwise fall back to the default icon.
        val iconStep = intArrayOf(0, 13, 25, 38, 50, 63, 75, 88, 100)
                .firstOrNull { position <= it }
                ?: return super<PositionableInstallerDevice>.getIconAtState(context, action)

        return IconHelper.getIconFromResource(context, "ic_rollershutter_actuator_$iconStep")
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inpositionablerollershutterwithlowspeedmanagement
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_roller_shutter
    }

    /**
     * Returning this means callers asking for the positionable device get this shutter's own
     * position, icon and command methods.
     */
    override val positionableDevice: PositionableInstallerDevice? get() {
        return this
    }

    override val currentPosition: Int get() {
        return currentClosurePosition
    }

    override fun setCurrentPosition(position: Int, label: String): String {
        // Unlike the plain shutter, this passes an extra false argument to setClosurePosition. A
        // null result still becomes an empty string.
        return setClosurePosition(position, false, label) ?: ""
    }

    /**
     * Progress 25 thus yields a closure command of 75.
     */
    override fun getIconStateCommand(progress: Int): Command {
        // Value is inverted in UI so we have to negate progress to make it match API expectations
        return DeviceCommandUtils.getCommandForClosure(100 - progress)
    }

    override fun getLabelForAction(ctx: Context, act: Action): Spannable? {
        // Any action whose first command is not named my gets no label and returns null.
        if (act.commands?.get(0)?.commandName == "my") {
            val color = ContextCompat.getColor(ctx, getBackgroundColor())
            val commandMyText = ctx.getString(R.string.cmd_favorite_position)

            val commandText = SpannableString(commandMyText)
            commandText.setSpan(
                    ForegroundColorSpan(color),
                    0,
                    commandMyText.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            // The device label and the colored favorite-position text end up on separate lines.
            return SpannableString(TextUtils.concat(label, "\n", commandText))

        }
        return null
    }

    /**
     * The command list uses the closure-position helper, not the open/close commands the plain
     * positionable shutter offers.
     */
    override fun getCommands(): List<INCommand> = CommandsHelper.getClosurePositionCommands(deviceUrl)

}
