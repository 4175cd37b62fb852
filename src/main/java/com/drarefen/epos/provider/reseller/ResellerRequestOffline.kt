/*
 * Offline reseller provider with no overrides, so each delegation call returns -1.
 */
package com.drarefen.epos.provider.reseller

internal class ResellerRequestOffline : IResellerRequest {

    companion object {
        @Volatile
        private var instance: ResellerRequestOffline? = null

        /**
         * Returns the cached instance, else builds and stores one under the companion's lock.
         */
        @JvmStatic
        fun getInstance() =
                instance ?: synchronized(this) {
                    ResellerRequestOffline().also { instance = it }
                }
    }

}
