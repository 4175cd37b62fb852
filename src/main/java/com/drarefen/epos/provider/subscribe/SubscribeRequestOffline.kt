/*
 * Answers every subscription call with -1 and does no work, so callers get the same result as the
 * interface defaults while offline. Its single instance is reached through the companion's
 * instance getter. Factory in EPSubscribeRequest uses that getter whenever EPOSAgent reports
 * offline mode.
 */
package com.drarefen.epos.provider.subscribe

class SubscribeRequestOffline : ISubscribeRequest {

    /**
     * Arguments are ignored; -1 is returned whatever they hold.
     */
    override fun startSetupNotificationCreation(appId: String, data: String): Int {
        return -1
    }

    override fun startSetupNotificationModification(appId: String, deviceId: String, postData: String): Int {
        return -1
    }

    override fun startSetupNotificationDelete(appId: String, deviceId: String): Int {
        return -1
    }

    override fun startSetupNotificationGet(appId: String, deviceId: String): Int {
        return -1
    }

    override fun startSubscribeDeviceToPush(providerApplicationId: String, deviceUniqueId: String, deviceName: String, deviceModel: String, systemVersion: String, registrationId: String): Int {
        return -1
    }

    override fun startSubscribeDeviceToFcmPush(providerApplicationId: String, deviceUniqueId: String, deviceName: String, deviceModel: String, systemVersion: String, registrationId: String): Int {
        return -1
    }

    override fun startGetSubscribedDevicesForApp(applicationId: String?): Int {
        return -1
    }

    override fun startDeleteSubscribedDevice(subscribeOID: String): Int {
        return -1
    }

    companion object {

        @Volatile
        private var INSTANCE: SubscribeRequestOffline? = null

        @JvmStatic
        val instance: SubscribeRequestOffline
            get() {
                // The field is read once into a local, so the null check and the return use the
                // same value.
                var offline = INSTANCE
                if (offline == null) {
                    // When no instance is stored yet, a new one is built under the companion's
                    // lock and stored in INSTANCE.
                    synchronized(this) {
                        offline = SubscribeRequestOffline()
                        INSTANCE = offline
                    }
                }
                // Casts the nullable local to the non-null return type; by now it holds either the
                // stored or the newly built instance.
                return offline as SubscribeRequestOffline
            }
    }
}
