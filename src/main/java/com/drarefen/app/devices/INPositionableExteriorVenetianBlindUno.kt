/*
 * Same venetian blind adapter as the non-Uno class, built on the Uno model, but keyed to the
 * target closure state instead of a current closure for both the icon and getCurrentPosition.
 * Icons, action labels and commands invert closure to openness the same way, and most installer
 * members forward to PositionableTiltedInstallerDevice. Device testing differs: when the
 * interface's test reports false, the class checks the closure state itself and then drives the
 * blind to the opposite end from its target.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.drarefen.app.R
import com.drarefen.app.devices.view.KizyDeviceView
import com.drarefen.app.helpers.IconHelper
import com.drarefen.app.helpers.StringHelper
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlindUno
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

import org.json.JSONObject

/**
 * The parent model supplies target closure and slat orientation; the interface supplies views,
 * installer steps and the default test.
 */
open class INPositionableExteriorVenetianBlindUno
    (json: JSONObject) : PositionableExteriorVenetianBlindUno(json),
PositionableTiltedInstallerDevice {

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.device_view_inpositionable_venetian_blind

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_venetian_0
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // The target closure, or the action's closure, is inverted to an openness value; for
        // example, a target of 0 gives 100, which selects ic_venetian_100.
        val position = if (action == null) 100 - this.getTargetClosureState() else 100 - getClosurePositionFromAction(action)
        // first icon step at or above the position
        for (step in intArrayOf(0, 17, 33, 50, 67, 83, 100)) {
            if (position <= step) {
                return IconHelper.getIconFromResource(context, "ic_venetian_$step")
            }
        }
        // Only reached when the target closure is below zero, giving openness above 100.
        return super<PositionableTiltedInstallerDevice>.getIconAtState(context, action)
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_green
    }

    // check commands size
    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        var l = SpannableString(label)
        // An empty command list ends the check before get(0); a null command or parameter list
        // throws at the !! operator.
        if (act.commands!!.size >= 1
            && act.commands?.get(0)?.parameters!!.size >= 2
        ) {
            act.commands?.get(0)?.parameters?.let { params ->
                val percent = params[0].value
                val orientation = params[1].value
                val text = SpannableString(
                    StringHelper.getTextWithColor(
                        ctx.getString(R.string.action_x_percent_and_x_orientation, percent.toInt(), orientation.toInt()),
                        ContextCompat.getColor(ctx, getBackgroundColor())
                    )
                )
                // The percent-and-orientation line, coloured with device_green, goes under the
                // label after a newline.
                l = SpannableString(TextUtils.concat(l, "\n", text))
            }
        }

        return l
    }

    // Target closure, not inverted, so it matches what the icon is drawn from.
    override fun getCurrentPosition(): Int = targetClosureState
    override fun setCurrentPosition(position: Int, slateOrientation: Int, label: String): String =
        applyClosureAndSlatesOrientation(position, slateOrientation, label) ?: ""

    // For example, progress 80 becomes closure 20 in the closure-and-projection command.
    override fun getIconStateCommand(progress: Int, orientation: Int): Command =
        DeviceCommandUtils.getCommandForClosureAndProjection(100 - progress, orientation)

    override fun getCurrentSlateOrientationInterface() = getCurrentSlatesOrientation()

    override fun getMaxOrientation(): Int = super<PositionableTiltedInstallerDevice>.getMaxOrientation()

    // PositionableTiltedInstallerDevice defaults
    @Deprecated("")
    override fun getInstallerLabel() = super<PositionableTiltedInstallerDevice>.getInstallerLabel()
    override fun hasDataBinding() = super<PositionableTiltedInstallerDevice>.hasDataBinding()
    override fun hasValidate() = super<PositionableTiltedInstallerDevice>.hasValidate()
    override fun postPairingExecution() = super<PositionableTiltedInstallerDevice>.postPairingExecution()
    override fun checkState(stateName: String, currentState: String, case: com.drarefen.app.devices.InstallerDevice.Case, listener: com.drarefen.app.devices.InstallerDevice.OnTestResultListener) = super<PositionableTiltedInstallerDevice>.checkState(stateName, currentState, case, listener)
    // Falls back to its own check-and-move test when the interface default returns false.
    override fun testDevice(listener: com.drarefen.app.devices.InstallerDevice.OnTestResultListener) : Boolean {
        val res = super<PositionableTiltedInstallerDevice>.testDevice(listener)
        if (!res) {
            // The state check runs first, against the target closure as a string, so it compares
            // before the test command changes anything.
            this.checkState(
                "core:ClosureState",
                this.getTargetClosureState().toString(),
                com.drarefen.app.devices.InstallerDevice.Case.NONE,
                listener
            )
            // A target of 0 sends position 100; any other target, such as 45, sends 0, with slats
            // at orientation 0 either way.
            if (this.getTargetClosureState() == 0)
                this.setCurrentPosition(100, 0, "open for test")
            else
                this.setCurrentPosition(0, 0, "close for test")
            // The string from setCurrentPosition is discarded, and true is returned once both
            // calls have been made.
            return true
        }
        // A true result from the interface passes through without the extra check or movement.
        return res
    }

    @Deprecated("")
    override fun getCommands() = super<PositionableTiltedInstallerDevice>.getCommands()
    override fun hasBorderOnLists() = super<PositionableTiltedInstallerDevice>.hasBorderOnLists()
    override fun getBackgroundAtState(context: Context, action: Action?, recyclerView: Boolean) = super<PositionableTiltedInstallerDevice>.getBackgroundAtState(context, action, recyclerView)
    override fun getConditionView(context: Context, parent: ViewGroup) = super<PositionableTiltedInstallerDevice>.getConditionView(context, parent)
    override fun getDeviceView(context: Context, parent: ViewGroup, type: KizyDeviceView.ViewType) = super<PositionableTiltedInstallerDevice>.getDeviceView(context, parent, type)
    @Deprecated("")
    override fun getSteeringView(context: Context, parent: ViewGroup) = super<PositionableTiltedInstallerDevice>.getSteeringView(context, parent)
    override fun displayOnHome() = super<PositionableTiltedInstallerDevice>.displayOnHome()
    override fun getPositionableTiltedDevice() = super<PositionableTiltedInstallerDevice>.getPositionableTiltedDevice()
}
