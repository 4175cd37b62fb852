/*
 * Event request contract whose two default methods return -1 unless overridden.
 */
package com.drarefen.epos.provider.event

interface IEventRequest {
    fun startEventsRegister(): Int {
        return -1
    }

    fun startEventPollRequest(registrationId: String): Int {
        return -1
    }
}
