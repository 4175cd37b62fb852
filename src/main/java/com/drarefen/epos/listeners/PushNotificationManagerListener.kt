package com.drarefen.epos.listeners

/**
 * A listener that can be used to detect when push notifications events are happening
 *  
 */
interface PushNotificationManagerListener : EPListener {
    /**
     * Called when a push notification event succeeds
     * @param data the event data
     */
    fun onPushNotificationEventSuccess(data: ByteArray)

    /**
     * Called in case of errors
     * @param data the event data
     */
    fun onPushNotificationEventError(data: ByteArray)
}
