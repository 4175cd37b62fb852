/*
 * Sends event requests to the server as JSON POSTs. Registration goes to events/register. Polling
 * goes to events/{registrationId}/fetch. Each returns the Int from EPRequestBuilder.send(). One
 * shared instance is created lazily with double-checked locking.
 */
package com.drarefen.epos.provider.event

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

class EventRequestOnline : IEventRequest {

    override fun startEventsRegister(): Int {
        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("events", "register")
                .send()
    }

    override fun startEventPollRequest(registrationId: String): Int {
        return EPRequestBuilder
                .create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("events", registrationId, "fetch")
                .send()
    }

    companion object {
        @Volatile
        private var INSTANCE: EventRequestOnline? = null
        @JvmStatic
        val instance: EventRequestOnline
            get() {
                if (INSTANCE == null) {
                    synchronized(this) {
                        if (INSTANCE == null) {
                            INSTANCE = EventRequestOnline()
                        }
                    }
                }
                return INSTANCE!!
            }
    }
}
