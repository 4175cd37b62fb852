/*
 * Adapts the contact sensor for the installer app. It supplies display resources and picks an open
 * or closed circle icon from the live state or from an action. It inflates a condition view bound
 * to this device, and creates two setup triggers that send a notification when the contact opens
 * and when it closes.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.condition.ContactSensorView
import com.drarefen.app.views.CircleDrawable
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.ContactSensor
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.Action
import fr.drarefen.epos_plus.extension.createSetupTriggerRx
import io.reactivex.Completable
import org.json.JSONObject

open class INContactSensor(json: JSONObject) : ContactSensor(json), InstallerDevice, Notification {

    override fun getLayoutId(): Int = R.layout.device_view_contactsensor


    override fun create(context: Context): Completable {
        // Both triggers are requested through mergeArrayDelayError, so one failing does not stop
        // the other, and the returned Completable reports an error only after both end. Each
        // message replaces the literal $(name) in its localized string with the device label. Both
        // triggers watch the same history state and differ only in expecting "open" or "closed".
        return Completable.mergeArrayDelayError(
            SetupTriggerManager.getInstance().createSetupTriggerRx(
                Notification.create(
                    deviceUrl = deviceUrl,
                    trigger = context.getString(
                        R.string.notification_message_contact_opened
                    ).replace("$(name)", label),
                    expectedState = getHistoryState(),
                    expectedValue = "open"
                )
            ) ,
            SetupTriggerManager.getInstance().createSetupTriggerRx(
                Notification.create(
                    deviceUrl = deviceUrl,
                    trigger = context.getString(
                        R.string.notification_message_contact_closed
                        ).replace("$(name)", label),
                    expectedState = getHistoryState(),
                    expectedValue = "closed"
                )
            )
        )
    }

    override fun getIcon(hasUnknownState: Boolean): Int = R.drawable.ic_close_sensor
    override fun getBackgroundColor(): Int = R.color.sensor_contact_sensor

    /**
     * With no action, the current contact state decides; otherwise the state that the action would
     * produce decides. Only CONTACT gives the closed-sensor icon, and any other value shows the
     * open icon. Tinting follows the wantSensorTint boolean resource.
     */
    override fun getIconAtState(context: Context, action: Action?): Drawable? = if ((if (action == null)
                currentContactState
            else
                getContactStateFromAction(action)) == EPOSDevicesStates.ContactStates.CONTACT)
                CircleDrawable(
                    context,
                    R.drawable.ic_close_sensor,
                    false,
                    wantTint = context.resources.getBoolean(
                        R.bool.wantSensorTint
                    )
                )
            else
                CircleDrawable(
                    context = context,
                    iconRes = R.drawable.ic_open_sensor,
                    wantTint = context.resources.getBoolean(
                        R.bool.wantSensorTint
                    )
                )

    override fun getConditionView(
        context: Context,
        parent: ViewGroup
    ): ConditionSteeringView<*> {
        // The layout root must be a ContactSensorView or the cast throws; it is inflated
        // unattached, with parent supplying only layout parameters.
        return (LayoutInflater.from(context).inflate(R.layout.device_condition_view_contact_sensor, parent, false) as ContactSensorView).apply {
            setDevice(this@INContactSensor)
        }
    }

    override fun hasBorderOnLists(): Boolean = false
}
