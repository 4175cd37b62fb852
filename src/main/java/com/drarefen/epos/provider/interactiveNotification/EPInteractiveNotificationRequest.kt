/*
 * Static, Java-callable entry points for interactive notification requests. Each call asks Factory
 * for an implementation at that moment and forwards to it, so the online or offline choice follows
 * EPOSAgent's state on every call.
 */
package com.drarefen.epos.provider.interactiveNotification

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.InteractiveNotification
import com.drarefen.epos.provider.IProvider

class EPInteractiveNotificationRequest {
    companion object {

        @JvmStatic
        fun getInteractiveNotifications(): Int = Factory.provide().getInteractiveNotifications()

        @JvmStatic
        fun getInteractiveNotificationHistory(): Int = Factory.provide().getInteractiveNotificationHistory()

        @JvmStatic
        fun completeInteractiveNotification(interactiveNotification: InteractiveNotification): Int =
                Factory.provide().completeInteractiveNotification(interactiveNotification)

        object Factory : IProvider<IInteractiveNotificationRequest> {
            override fun provide(): IInteractiveNotificationRequest {
                // In offline mode every call returns the interface default of -1, and no request
                // is built.
                return if (EPOSAgent.isOffLine()) {
                    InteractiveNotificationRequestOffline
                } else {
                    InteractiveNotificationRequestOnline
                }
            }
        }
    }
}
