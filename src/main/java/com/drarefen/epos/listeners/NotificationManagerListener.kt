/*
 * Receives the subscribed push devices as a mutable list, or nullable error details.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.PushSubscribedDevice

interface NotificationManagerListener : EPListener {
    fun onSubscribedDevicesError(details: String?)

    fun onSubscribedDevicesEvent(pushDevices: ArrayList<PushSubscribedDevice>)
}
