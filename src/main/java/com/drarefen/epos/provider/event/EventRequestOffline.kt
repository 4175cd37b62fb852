/*
 * This offline event requester overrides nothing. Both event calls fall back to IEventRequest's
 * defaults and return -1. One shared instance is created lazily.
 */
package com.drarefen.epos.provider.event

class EventRequestOffline : IEventRequest {
    companion object {
        @Volatile
        private var INSTANCE: EventRequestOffline? = null
        @JvmStatic
        val instance: EventRequestOffline
            get() {
                if (INSTANCE == null) {
                    // Re-checking inside the lock stops two racing threads from each creating an
                    // instance.
                    synchronized(this) {
                        if (INSTANCE == null) {
                            INSTANCE = EventRequestOffline()
                        }
                    }
                }
                return INSTANCE!!
            }
    }
}
