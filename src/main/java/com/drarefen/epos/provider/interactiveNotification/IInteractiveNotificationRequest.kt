/*
 * Contract for interactive notification requests; every method returns -1 unless an implementation
 * overrides it.
 */
package com.drarefen.epos.provider.interactiveNotification

import com.drarefen.epos.models.InteractiveNotification

interface IInteractiveNotificationRequest {
    fun getInteractiveNotifications(): Int = -1

    fun getInteractiveNotificationHistory(): Int = -1

    fun completeInteractiveNotification(interactiveNotification: InteractiveNotification): Int = -1
}
