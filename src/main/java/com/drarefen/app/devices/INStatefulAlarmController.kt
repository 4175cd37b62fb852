/*
 * Adapts the stateful alarm controller for installer screens, giving its layout, a red background
 * and an icon that switches to the off artwork when no zone is active.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.drarefen.app.R
import com.drarefen.epos.device.overkiz.StatefulAlarmController
import com.drarefen.epos.models.Action
import org.json.JSONObject

class INStatefulAlarmController(
    json: JSONObject
) : StatefulAlarmController(json), InstallerDevice {

    override fun getLayoutId(): Int = R.layout.device_view_instatefulalarmcontroller

    /**
     * Returns the on artwork whatever hasUnknownState is; the off variant is chosen only in
     * getIconAtState.
     */
    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_statefulalarmcontroller_on
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable? {
        // Zones come from the previewed action when one is given, otherwise from the live
        // currentZones, so an action with no zones shows the off icon even while zones are active
        // now.
        val realAction =
            if (action == null) currentZones else getZonesFromAction(action)
        // No active zone means the alarm is off
        return if (realAction.isEmpty()) {
            ContextCompat.getDrawable(context, R.drawable.ic_statefulalarmcontroller_off)
        } else {
            // When at least one zone is active, the icon comes from the InstallerDevice default
            // rather than from the alarm controller's own implementation.
            super<InstallerDevice>.getIconAtState(context, action)
        }
    }

    override fun getBackgroundColor(): Int {
        return R.color.device_red
    }
}
