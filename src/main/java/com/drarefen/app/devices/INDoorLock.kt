/*
 * Gives DoorLock the installer UI's green background, its door-lock icons and its own layout. The
 * state icon reads the live lock position when there is no action. Otherwise it reads the state
 * the action would produce, and it maps that state to one of three drawables.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates
import com.drarefen.epos.device.overkiz.DoorLock
import com.drarefen.epos.models.Action
import org.json.JSONObject

/**
 * Class representing an Overkiz DoorLock device.
 *
 * @constructor
 * Creates a [INDoorLock] from a [JSONObject].
 *
 * @param json The [JSONObject] representing this device.
 *
 */
class INDoorLock(json: JSONObject) : DoorLock(json), InstallerDevice {
    override fun getBackgroundColor(): Int {
        return R.color.device_green
    }

    /**
     * Fixed to the closed drawable, whatever hasUnknownState is.
     */
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_doorlock_close
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        return ContextCompat.getDrawable(
            context, when (if (action == null) currentDoorLockPosition else getDoorLockStateFromAction(action)) {
                PortalStates.CLOSE -> R.drawable.ic_doorlock_close
                // PEDESTRIAN and PARTIAL count as open, so only CLOSE shows the closed icon.
                PortalStates.PEDESTRIAN,
                PortalStates.PARTIAL,
                PortalStates.OPEN -> R.drawable.ic_doorlock_open
                PortalStates.UNKNOWN -> R.drawable.ic_doorlock_unknown
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_indoorlock
    }
}
