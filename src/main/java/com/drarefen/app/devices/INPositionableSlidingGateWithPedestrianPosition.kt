/*
 * Gives the sliding gate with a pedestrian position its own icons. It keeps all other behaviour
 * from INPositionableGateWithPedestrianPosition. The icon follows a portal state taken from an
 * action, or from the gate's current state when there is no action.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.drarefen.app.R
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Action

import org.json.JSONObject

class INPositionableSlidingGateWithPedestrianPosition(json: JSONObject) : INPositionableGateWithPedestrianPosition(json) {
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_positionableslidingwithpedestrianposition_unknown
    }
    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // A null action means the current state is shown, while an action previews the state it
        // would lead to.
        val gateState: EPOSDevicesStates.PortalStates =
                if (action == null) currentGateState else getClosurePositionFromAction(action)
        // Every PortalStates value maps to an icon, and the partial and pedestrian states share
        // the pedestrian image.
        val drawableId = when (gateState) {
            EPOSDevicesStates.PortalStates.UNKNOWN -> R.drawable.ic_positionableslidingwithpedestrianposition_unknown
            EPOSDevicesStates.PortalStates.OPEN -> R.drawable.ic_positionableslidingwithpedestrianposition_open
            EPOSDevicesStates.PortalStates.CLOSE -> R.drawable.ic_positionableslidingwithpedestrianposition_close
            EPOSDevicesStates.PortalStates.PEDESTRIAN,
            EPOSDevicesStates.PortalStates.PARTIAL -> R.drawable.ic_positionableslidingwithpedestrianposition_pedestrian
        }
        // The drawable is looked up from resources for the given context and may come back null.
        return ContextCompat.getDrawable(context, drawableId)
    }
}
