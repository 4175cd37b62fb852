/*
 * Adapts a positionable venetian blind model to the installer screens, with a fixed icon, layout
 * and green colour, an icon chosen by how open the blind is, and action labels showing position
 * and slat orientation. Positions given to the installer interface are closure values passed
 * straight to setClosureAndOrientation. Icon state commands take openness and flip it back to
 * closure. The test routine first defers to the interface's default test, and only when that
 * returns false does it check closure state and move the blind.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.drarefen.app.R
import com.drarefen.app.helpers.IconHelper
import com.drarefen.app.helpers.StringHelper
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.overkiz.PositionableVenetianBlind
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

import org.json.JSONObject

open class INPositionableVenetianBlind(json: JSONObject) : PositionableVenetianBlind(json),
    PositionableTiltedInstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_venetian_0
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_inpositionable_venetian_blind
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // Each entry is an upper bound: the icon used is the first one not below the progress. For
        // example, progress 70 passes 67 and stops at 83, giving ic_venetian_83.
        val states: IntArray = intArrayOf(0, 17, 33, 50, 67, 83, 100)
        // Progress here counts openness, so a current closure of 30 gives 70; an action's own
        // closure position is flipped the same way.
        val progress: Int = action?.let { 100 - getClosurePositionFromAction(action) } ?: (100 - getCurrentClosurePosition())
        for (state in states) {
            if (progress <= state) {
                return IconHelper.getIconFromResource(context, "ic_venetian_$state")
            }
        }
        // Only reached when progress is above 100, meaning a closure value below zero.
        return super<PositionableTiltedInstallerDevice>.getIconAtState(context, action)
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_green
    }

    override fun getLabelForAction(ctx: Context, act: Action): Spannable? {
        val backgroundColor = ContextCompat.getColor(ctx, getBackgroundColor())
        var spLabel = SpannableString(label)
        // The first command must carry at least two parameters, percentage first and orientation
        // second; otherwise the plain label is returned.
        if (act.commands!!.size >= 1 && act.commands?.get(0)?.parameters!!.size >= 2) {
            val parameters = act.commands?.get(0)?.parameters
            if (parameters != null) {
                // Both values must be integer text, because parseInt throws on anything else.
                val percentProgression: Int = Integer.parseInt(parameters[0].value)
                val yawOrientation: Int = Integer.parseInt(parameters[1].value)

                val text = ctx.getString(R.string.action_x_percent_and_x_orientation, percentProgression, yawOrientation)
                val coloredText = SpannableString(StringHelper.getTextWithColor(text, backgroundColor))
                // The coloured position line goes under the device label, separated by a newline.
                spLabel = SpannableString(TextUtils.concat(spLabel, "\n", coloredText))
            }
        }
        return spLabel
    }

    override fun getPositionableTiltedDevice(): PositionableTiltedInstallerDevice? {
        return this
    }

    override fun getCurrentPosition(): Int {
        return getCurrentClosurePosition()
    }

    override fun setCurrentPosition(position: Int, slateOrientation: Int, label: String): String {
        // A null result from the model becomes an empty string, because the interface requires a
        // non-null value.
        return setClosureAndOrientation(position, slateOrientation, label) ?: ""
    }

    override fun getIconStateCommand(progress: Int, orientation: Int): Command {
        // Progress is openness here, so progress 70 is sent as closure 30.
        return DeviceCommandUtils.getCommandForClosureAndProjection(100 - progress, orientation)
    }

    override fun getCurrentSlateOrientationInterface(): Int {
        return this.currentSlateOrientation
    }

    override fun testDevice(listener: InstallerDevice.OnTestResultListener): Boolean {
        // If the interface's default test handles the device, stop there without reading state or
        // moving the blind.
        if (super<PositionableTiltedInstallerDevice>.testDevice(listener)) {
            return true
        }
        checkState("core:ClosureState", currentClosurePosition.toString(), InstallerDevice.Case.NONE, listener)
        // Moves between the two extremes: closure 0 goes to 100, and any other value goes to 0, so
        // repeated tests alternate.
        if (this.currentClosurePosition == 0) {
            setCurrentPosition(100, 0, "open for test")
        } else {
            setCurrentPosition(0, 0, "close for test")
        }
        return true
    }
}
