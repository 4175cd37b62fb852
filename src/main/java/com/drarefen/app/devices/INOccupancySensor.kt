/*
 * Gives an occupancy sensor built from JSON the same installer presentation as the motion sensor:
 * icon, colour, layout, on/off commands, condition view and a motion-detected notification
 * trigger. The icon follows the occupancy state from the given Action, or from
 * currentOccupancyPersonState when there is none. It shows the "off" icon only for NO_PERSON.
 * Unlike the motion sensor, it overrides no state-dependent background and passes no tint flag to
 * CircleDrawable.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.condition.OccupancySensorView
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.app.views.CircleDrawable
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.OccupancySensor
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.Action

import fr.drarefen.epos_plus.extension.createSetupTriggerRx

import io.reactivex.Completable

import org.json.JSONObject

open class INOccupancySensor(json: JSONObject) : OccupancySensor(json), InstallerDevice, Notification {

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_motion_sensor
    }

    override fun create(context: Context): Completable {
        // The trigger matches the motion sensor's: "$(name)" in the message is swapped for the
        // label, with getHistoryState() and "personInside" supplied alongside.
        return SetupTriggerManager.getInstance().createSetupTriggerRx(
            Notification.create(
            deviceUrl, context.getString(
            R.string.notification_message_motion_detected).replace(
            "\$(name)", label), getHistoryState(), "personInside") )
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable {
        val occupancyState: EPOSDevicesStates.OccupancyState =
            if (action == null) currentOccupancyPersonState else getOccupancyStateFromAction(action)
        // Identity comparison is enough here because enum constants are singletons.
        return if (occupancyState === EPOSDevicesStates.OccupancyState.NO_PERSON) {
            CircleDrawable(context, R.drawable.ic_motion_sensor_off, false)
        } else {
            CircleDrawable(context, R.drawable.ic_motion_sensor)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_occupancysensor
    }

    override fun getBackgroundColor(): Int {
        return R.color.sensor_occupancy_sensor
    }

    override fun getCommands(): MutableList<INCommand> {
        return CommandsHelper.getOnOffCommands(deviceUrl)
    }

    override fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*> {
        // The layout root must be an OccupancySensorView or the cast throws. It is not attached to
        // parent here.
        val view: OccupancySensorView = LayoutInflater.from(context).inflate(
            R.layout.device_condition_view_occupancy_sensor, parent, false) as OccupancySensorView
        view.device = this
        return view
    }

    override fun hasBorderOnLists(): Boolean {
        return false
    }
}
