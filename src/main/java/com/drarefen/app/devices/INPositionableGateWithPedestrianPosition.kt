/*
 * Adapts a positionable gate with a pedestrian position for the installer views. The state icon is
 * picked from a portal state, read from the device's current state or from a previewed action.
 * Each state maps to its own drawable, except that pedestrian and partial share one. The list
 * icon, layout, colour and two-line action label are fixed here, and the class is open so
 * subclasses can override them.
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
import com.drarefen.app.models.KizyAction
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.PositionableGateWithPedestrianPosition
import com.drarefen.epos.models.Action
import org.json.JSONObject

open class INPositionableGateWithPedestrianPosition(json: JSONObject) : PositionableGateWithPedestrianPosition(json), InstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_gate_white
    }

        override fun getIconAtState(context: Context, action: Action?): Drawable? {
        val gateState: EPOSDevicesStates.PortalStates = if (action == null) {
                getCurrentGateState()
            } else {
                getClosurePositionFromAction(action)
            }
            // This when is used as an expression and has no else branch, so any value added to
            // PortalStates needs a branch here before this compiles.
            var icon: Int = when (gateState) {
                EPOSDevicesStates.PortalStates.UNKNOWN -> R.drawable.ic_positionablegatewithpedestrianposition_unknown
                EPOSDevicesStates.PortalStates.OPEN -> R.drawable.ic_positionablegatewithpedestrianposition_open
                EPOSDevicesStates.PortalStates.CLOSE -> R.drawable.ic_positionablegatewithpedestrianposition_close
                EPOSDevicesStates.PortalStates.PEDESTRIAN, EPOSDevicesStates.PortalStates.PARTIAL -> R.drawable.ic_positionablegatewithpedestrianposition_pedestrian
            }
            return ContextCompat.getDrawable(
                context,
                icon
            )
        }

    override fun getLayoutId() = R.layout.device_view_inpositionablegatewithpedestrianposition

    override fun getBackgroundColor() = R.color.device_gate

    /**
     * The label is the device name, a line break, then the open/close command text for the action.
     */
    override fun getLabelForAction(ctx: Context, act: Action): Spannable{
        val label = this.label
        val action = KizyAction(act)

        return SpannableString(
            TextUtils.concat(
                label,
                "\n",
                CommandHelper.getCommandLabelForOpenClose(ctx, action, this)
            )
        )
    }
}
