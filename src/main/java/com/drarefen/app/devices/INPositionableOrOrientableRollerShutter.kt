/*
 * Adapts the positionable-or-orientable roller shutter for the installer UI, adding icons, layout,
 * color, action labels and combined closure/orientation writes. getIconAtState picks one of seven
 * slat drawables by closure percentage, taken from a given action or from the current state.
 * getLabelForAction builds a two-line label, device label then detail, from the action's first
 * command only. The detail is an open/close text, a slat orientation for "rocker" commands, or an
 * "at N%" position. Position and orientation writes go together through setClosureAndOrientation.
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
import com.drarefen.app.helpers.IconHelper
import com.drarefen.app.helpers.StringHelper
import com.drarefen.app.models.KizyAction
import com.drarefen.epos.device.overkiz.PositionableOrOrientableRollerShutter
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

import org.json.JSONObject

class INPositionableOrOrientableRollerShutter(json: JSONObject) : PositionableOrOrientableRollerShutter(json),
    PositionableTiltedInstallerDevice {

    /**
     * Delegates explicitly to the PositionableTiltedInstallerDevice implementation of
     * getMaxOrientation.
     */
    override fun getMaxOrientation(): Int = super<PositionableTiltedInstallerDevice>.getMaxOrientation()

    override fun getIcon(hasUnknownState: Boolean): Int = R.drawable.ic_rollershutter_orientable_slate_100

    override fun getIconAtState(context: Context, action: Action?): Drawable?  {
        val closurePosition = if (action == null) currentClosurePosition else getClosurePositionFromAction(action)
        // The steps are uneven sixths of the range. A closure of 40 passes 33 and matches 50,
        // giving "ic_rollershutter_orientable_slate_50".
        for (it in arrayOf(0, 17, 33,50,66, 83, 100)) {
            if (closurePosition <= it) {
                return IconHelper.getIconFromResource(context, "ic_rollershutter_orientable_slate_$it")
            }
        }
        // This is reached only when the closure is above 100.
        return super<PositionableTiltedInstallerDevice>.getIconAtState(context, action)
    }

    override fun getLayoutId(): Int = R.layout.device_view_roller_shutter_positionable_or_orientable

    override fun getBackgroundColor(): Int = R.color.device_green

    @Suppress("DEPRECATION")
    override fun getLabelForAction(ctx: Context, act: Action): Spannable? {
        // Only the first command's name is checked. Open and close use the shared open/close label
        // helper and are not colored here.
        return if (act.commands?.get(0)?.commandName == "open" || act.commands?.get(0)?.commandName == "close") {
            SpannableString(
                TextUtils.concat(
                    label, "\n",
                    CommandHelper.getCommandLabelForOpenClose(
                        ctx,
                        KizyAction(act),
                        this
                    )
                )
            )
        } else {
            // If the first command or its parameters are null, the function returns null.
            act.commands?.get(0)?.parameters?.let {
                // For a "rocker" command, the second parameter is read as the orientation, so at
                // least two parameters are required.
                if (it[0].value == "rocker") {
                    val slateOrientation = ctx.getString(R.string.action_orientation_x_percent, it[1].value)
                    SpannableString(
                        StringHelper.getTextWithColor(
                            "$label\n$slateOrientation", ContextCompat.getColor(ctx, getBackgroundColor())
                        )
                    )
                } else {
                    // Otherwise the first parameter is taken as a percentage. A non-numeric value
                    // throws NumberFormatException.
                    val orientationValue = it[0].value.toInt()
                    SpannableString(
                        StringHelper.getTextWithColor(
                            "$label\n" + "${ctx.getString(R.string.at)} #${ctx.getString(
                                R.string.device_x_percents,
                                orientationValue
                            )}#", ContextCompat.getColor(ctx, getBackgroundColor())
                        )
                    )
                }
            }
        }
    }

    /**
     * The device itself serves as its tilted-installer view.
     */
    override fun getPositionableTiltedDevice(): PositionableTiltedInstallerDevice? = this

    override fun getCurrentPosition(): Int {
        return currentClosurePosition
    }

    override fun getCurrentSlateOrientationInterface(): Int = currentSlatesOrientation

    override fun setCurrentPosition(position: Int, slateOrientation: Int, label: String): String {
        // Position and slat orientation are sent together, and a null result becomes an empty
        // string.
        return super.setClosureAndOrientation(position, slateOrientation, label) ?: ""
    }

    override fun getIconStateCommand(progress: Int, orientation: Int): Command {
        // Returns an empty Command whatever the progress and orientation are.
        return Command()
    }

}
