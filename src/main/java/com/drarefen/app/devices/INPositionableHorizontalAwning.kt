/*
 * Adapts a positionable horizontal awning for the installer views and exposes its deployment
 * position as the generic current position. The state icon rounds the deployment up to a step of
 * 20. Position changes and icon-state commands are built from deployment values, and the
 * icon-state command inverts the slider progress.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import com.drarefen.app.R
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.helpers.IconHelper
import com.drarefen.app.models.INCommand
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.overkiz.PositionableHorizontalAwning
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import org.json.JSONObject

class INPositionableHorizontalAwning(json: JSONObject) : PositionableHorizontalAwning(json),
    PositionableInstallerDevice {
    override fun getIcon(hasUnknownState: Boolean) = R.drawable.ic_awning_white

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        val deploymentPosition: Int =
            if (action == null) getCurrentDeploymentPosition() else this.getDeployementPositionFromAction(action)
        // Use the first icon step that is at or above the deployment position
        val positions = intArrayOf(0, 20, 40, 60, 80, 100)
        // For example, a deployment of 35 passes 0 and 20 and stops at 40, giving ic_awning_40;
        // any value at or below 0 gives ic_awning_0.
        for (i in positions) {
            if (deploymentPosition <= i) {
                return IconHelper.getIconFromResource(
                    context,
                    "ic_awning_$i"
                )
            }
        }
        // Reached only for deployments above 100.
        return super<PositionableInstallerDevice>.getIconAtState(context, action)
    }


    override fun getLayoutId(): Int {
        return R.layout.device_view_inpositionable
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_screen
    }

    override fun getCommands(): List<INCommand> {
        return CommandsHelper.getOpenCloseCommands(deviceUrl)
    }

    override fun setCurrentPosition(position: Int, label: String): String {
        // A null result from setDeploymentPosition becomes an empty string.
        return this.setDeploymentPosition(position, label) ?: ""
    }

    override val currentPosition: Int get() {
        return getCurrentDeploymentPosition()
    }
    /**
     * Progress is inverted before the command is built, so progress 30 asks for deployment 70.
     */
    override fun getIconStateCommand(progress: Int): Command {
        return DeviceCommandUtils.getCommandForDeployement(100 - progress)
    }
}
