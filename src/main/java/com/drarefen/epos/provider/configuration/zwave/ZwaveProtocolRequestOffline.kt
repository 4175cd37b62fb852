/*
 * Offline Z-Wave implementation that overrides nothing, so every call returns -1. getInstance
 * lazily creates one shared instance using double-checked locking.
 */
package com.drarefen.epos.provider.configuration.zwave

class ZwaveProtocolRequestOffline : IZwaveProtocolRequest {
    companion object {
        @Volatile
        private var cachedInstance: ZwaveProtocolRequestOffline? = null

        @JvmStatic
        fun getInstance() = cachedInstance
            ?: synchronized(this) {
            cachedInstance ?: ZwaveProtocolRequestOffline().also { cachedInstance = it }
        }
    }
}
