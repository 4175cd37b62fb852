/*
 * Wraps a venetian blind model built from JSON so the app can draw, label and test it as a tilted
 * installer device. Closure values from the model are inverted to openness (100 minus closure) for
 * icons and commands, while getCurrentPosition hands back the raw closure. Action labels gain a
 * coloured percent-and-orientation line taken from the first command's first two parameters. The
 * remaining members forward to PositionableTiltedInstallerDevice, selecting its implementation
 * explicitly over the parent class.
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
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlind
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

import org.json.JSONObject

/**
 * State accessors such as closure and slat orientation come from the parent model; views,
 * installer steps and the default test come from the interface.
 */
open class INPositionableExteriorVenetianBlind
    (json: JSONObject) : PositionableExteriorVenetianBlind(json),
    PositionableTiltedInstallerDevice {

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.device_view_inpositionable_venetian_blind

    // The same resource is returned whether or not the state is unknown.
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_venetian_0
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // For example, a closure of 40 gives 60, and the loop below picks ic_venetian_67; a
        // negative result still matches step 0.
        val position = if (action == null) 100 - this.getCurrentClosurePosition() else 100 - getClosurePositionFromAction(action)
        // first icon step at or above the position
        for (step in intArrayOf(0, 17, 33, 50, 67, 83, 100)) {
            if (position <= step) {
                return IconHelper.getIconFromResource(context, "ic_venetian_$step")
            }
        }
        // Reached only when the openness exceeds 100, that is, when the closure is below zero.
        return super<PositionableTiltedInstallerDevice>.getIconAtState(context, action)
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_green
    }

    // check commands size
    override fun getLabelForAction(ctx: Context, act: Action): Spannable {
        // Starts from the device label; with too few commands or parameters the label is returned
        // alone.
        var l = SpannableString(label)
        // The !! operators throw NullPointerException when commands, or the first command's
        // parameters, are null; an empty command list stops the check before get(0).
        if (act.commands!!.size >= 1
            && act.commands?.get(0)?.parameters!!.size >= 2
        ) {
            act.commands?.get(0)?.parameters?.let { params ->
                val percent = params[0].value
                val orientation = params[1].value
                // The value line is coloured with the device background colour, so it matches the
                // green used for this device.
                val text = SpannableString(
                    StringHelper.getTextWithColor(
                        ctx.getString(R.string.action_x_percent_and_x_orientation, percent.toInt(), orientation.toInt()),
                        ContextCompat.getColor(ctx, getBackgroundColor())
                    )
                )
                // Result is label, newline, then the coloured line, wrapped again as a
                // SpannableString to fit the return type.
                l = SpannableString(TextUtils.concat(l, "\n", text))
            }
        }

        return l
    }

    // Returns closure as stored, not the inverted value used for icons and commands.
    override fun getCurrentPosition(): Int = getCurrentClosurePosition()
    // A null result from applyClosureAndSlatesOrientation becomes an empty string.
    override fun setCurrentPosition(position: Int, slateOrientation: Int, label: String): String =
        applyClosureAndSlatesOrientation(position, slateOrientation, label) ?: ""

    // Progress is openness, so progress 30 is sent as closure 70 with the orientation unchanged.
    override fun getIconStateCommand(progress: Int, orientation: Int): Command =
        DeviceCommandUtils.getCommandForClosureAndProjection(100 - progress, orientation)

    override fun getCurrentSlateOrientationInterface() = getCurrentSlatesOrientation()

    override fun getMaxOrientation(): Int = super<PositionableTiltedInstallerDevice>.getMaxOrientation()

    // PositionableTiltedInstallerDevice defaults
    override fun checkState(stateName: String, currentState: String, case: com.drarefen.app.devices.InstallerDevice.Case, listener: com.drarefen.app.devices.InstallerDevice.OnTestResultListener) = super<PositionableTiltedInstallerDevice>.checkState(stateName, currentState, case, listener)
    @Deprecated("")
    override fun getInstallerLabel() = super<PositionableTiltedInstallerDevice>.getInstallerLabel()
    override fun hasDataBinding() = super<PositionableTiltedInstallerDevice>.hasDataBinding()
    override fun hasValidate() = super<PositionableTiltedInstallerDevice>.hasValidate()
    override fun postPairingExecution() = super<PositionableTiltedInstallerDevice>.postPairingExecution()
    override fun testDevice(listener: com.drarefen.app.devices.InstallerDevice.OnTestResultListener) = super<PositionableTiltedInstallerDevice>.testDevice(listener)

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
