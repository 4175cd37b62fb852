/*
 * Adapts a motion sensor built from JSON for the installer app by supplying its icons, colours,
 * layouts, on/off commands, condition view and a motion-detected notification. Both getIconAtState
 * and getBackgroundAtState read the motion state from the given Action, or from the device itself
 * when there is none. They show the "off" look only for NO_PERSON; every other state gets the
 * active look. create turns a localized message into a notification trigger and hands it to
 * SetupTriggerManager, returning the Completable for that registration.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.condition.MotionSensorView
import com.drarefen.app.helpers.CommandsHelper
import com.drarefen.app.models.INCommand
import com.drarefen.app.views.CircleDrawable
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.MotionSensor
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.Action

import fr.drarefen.epos_plus.extension.createSetupTriggerRx

import io.reactivex.Completable

import org.json.JSONObject

open class INMotionSensor(json: JSONObject) : MotionSensor(json), InstallerDevice, Notification {

    override fun getHasBoth(): Boolean = false

    override fun getIcon(hasUnknownState: Boolean): Int {
        return R.drawable.ic_motion_sensor
    }

    override fun create(context: Context): Completable {

        // The message is the localized motion-detected text with the literal "$(name)" placeholder
        // replaced by this device's label, so "$(name) detected motion" becomes "Hall detected
        // motion". It is paired with getHistoryState() and the "personInside" value.
        val setupTrigger = Notification.create(
            deviceUrl,
            context.getString(R.string.notification_message_motion_detected)
                .replace("\$(name)", label),
            getHistoryState(),
            "personInside"
        )
        // The caller gets the Completable from the Rx extension and decides when to subscribe to
        // it.
        return SetupTriggerManager.getInstance().createSetupTriggerRx(setupTrigger)
    }

    override fun getIconAtState(context: Context, action: Action?): Drawable {
        // With no action the live state is shown. With an action, the state that action describes
        // is shown instead, so a condition or scenario preview matches its setting.
        val motionState = if (action == null) this.getMotionState() else getMotionStateFromAction(action)

        return if (motionState == EPOSDevicesStates.MotionState.NO_PERSON) {
            // wantTint comes from a boolean resource, so tinting can differ by resource
            // configuration without touching this code.
            CircleDrawable(
                context,
                R.drawable.ic_motion_sensor_off,
                false,
                wantTint = context.resources.getBoolean(R.bool.wantSensorTint)
            )
        } else {
            CircleDrawable(
                context,
                R.drawable.ic_motion_sensor,
                wantTint = context.resources.getBoolean(R.bool.wantSensorTint)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.device_view_motionsensor
    }

    override fun getBackgroundColor(): Int {
        return R.color.sensor_occupancy_sensor
    }

    override fun getBackgroundAtState(
        context: Context,
        args: Action?,
        hasUnknownState: Boolean
    ): Drawable {
        // hasUnknownState is ignored here, and the colour follows the same NO_PERSON rule as
        // getIconAtState.
        val motionState = if (args == null) this.getMotionState() else getMotionStateFromAction(args)

        return if (motionState == EPOSDevicesStates.MotionState.NO_PERSON) {
            ColorDrawable(ContextCompat.getColor(context, R.color.sensor_occupancy_sensor_off))
        } else {
            ColorDrawable(ContextCompat.getColor(context, R.color.sensor_occupancy_sensor))
        }
    }

    override fun getCommands(): MutableList<INCommand> {
        // Commands are built from deviceUrl, so they target this physical device.
        return CommandsHelper.getOnOffCommands(deviceUrl)
    }

    override fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*> {
        // Inflating with attachToRoot false leaves attaching to the caller. The cast throws if the
        // layout root is not a MotionSensorView.
        val view: MotionSensorView = LayoutInflater.from(context).inflate(R.layout.device_condition_view_motion_sensor, parent, false) as MotionSensorView
        // The view needs this sensor to read and present its condition.
        view.device = this
        return view
    }

    override fun hasBorderOnLists(): Boolean {
        return false
    }
}
