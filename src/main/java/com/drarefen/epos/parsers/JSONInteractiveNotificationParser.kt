/*
 * Turns a response whose top level is a JSON array into InteractiveNotification objects, on top of
 * the base parser, which fills mResponseArray and the error state. Notifications pile up across
 * parse calls until clearHandler empties them.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.InteractiveNotification

import java.io.InputStream

class JSONInteractiveNotificationParser : JSONDefaultParser() {
    internal var notifications: MutableList<InteractiveNotification> = mutableListOf()

    override fun parse(input: InputStream): Boolean {
        val result = super.parse(input)

        if (!result) {
            return false
        } else if (hasError()) {
            return true
        } else if (null != mResponseArray && 0 != mResponseArray.length()) {
            val size = mResponseArray.length()

            (0 until size).forEach { i ->
                mResponseArray.optJSONObject(i)?.let {
                    notifications.add(InteractiveNotification(it))
                }
            }
        }

        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        notifications.clear()
    }

    fun getNotifications(): List<InteractiveNotification> = notifications
}
