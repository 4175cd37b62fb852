/*
 * Adapts the positionable horizontal awning for the installer UI by supplying its static icon,
 * layout, background color, open/close commands and position handling. getIconAtState maps a
 * deployment percentage, taken from a given action or from the device's current state, to one of
 * six stepped awning drawables. Position writes go through setDeploymentPosition. The position the
 * UI reads comes from targetClosureState. Icon state commands are built from the inverted slider
 * progress.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable

import com.drarefen.app.R
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.helpers.IconHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.overkiz.PositionableHorizontalAwningUno
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command

import org.json.JSONObject

open class INPositionableHorizontalAwningUno(json: JSONObject) : PositionableHorizontalAwningUno(json),
    PositionableInstallerDevice {

    override fun getIcon(hasUnknownState: Boolean): Int = R.drawable.ic_awning_white

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // A null action means the icon shows the device's live deployment. Otherwise the
        // deployment that the action would produce is shown.
        val currentDeployment = if (action == null) currentDeploymentPosition else getDeployementPositionFromAction(action)
        // Picks the first icon step at or above the current deployment
        for (deploy in arrayOf(0, 20, 40, 60, 80, 100)) {
            // For example, a deployment of 35 fails at 0 and 20 and matches at 40, giving
            // "ic_awning_40".
            if (currentDeployment <= deploy) {
                return IconHelper.getIconFromResource(context, "ic_awning_$deploy")
            }
        }
        // This is reached only when the deployment is above 100, because every lower value matches
        // a step.
        return super<PositionableInstallerDevice>.getIconAtState(context, action)
    }

    override fun getLayoutId(): Int = R.layout.device_view_inpositionable

    override fun getBackgroundColor(): Int = R.color.device_screen

    override fun getCommands(): List<INCommand> {
        return  CommandsHelper.getOpenCloseCommands(deviceUrl)
    }

    override fun setCurrentPosition(position: Int, label: String): String {
        // A null result from setDeploymentPosition becomes an empty string, so callers always get
        // a non-null String.
        return setDeploymentPosition(position, label) ?: ""
    }

    override val currentPosition: Int
        get() {
            // The position reported to the UI is the target closure state, not
            // currentDeploymentPosition.
            return targetClosureState
        }

    override fun getIconStateCommand(progress: Int): Command {
        // Progress is inverted before building the command, so a progress of 30 produces a
        // deployment command of 70.
        return DeviceCommandUtils.getCommandForDeployement(100 - progress)
    }
}
