/*
 * Declares the operations that both the online and offline subscription implementations offer,
 * each returning an Int. Every method has a default body returning -1, so an implementation that
 * skips an override still compiles and reports -1 for that call.
 */
package com.drarefen.epos.provider.subscribe

interface ISubscribeRequest {

    /**
     * -1 is the shared result meaning no request was started; SubscribeRequestOffline returns the
     * same value from every override.
     */
    fun startSetupNotificationCreation(appId: String, data: String): Int {
        return -1
    }

    fun startSetupNotificationModification(appId: String, deviceId: String, postData: String): Int {
        return -1
    }

    fun startSetupNotificationDelete(appId: String, deviceId: String): Int {
        return -1
    }

    fun startSetupNotificationGet(appId: String, deviceId: String): Int {
        return -1
    }

    fun startSubscribeDeviceToPush(providerApplicationId: String, deviceUniqueId: String, deviceName: String, deviceModel: String, systemVersion: String, registrationId: String): Int {
        return -1
    }

    fun startSubscribeDeviceToFcmPush(providerApplicationId: String, deviceUniqueId: String, deviceName: String, deviceModel: String, systemVersion: String, registrationId: String): Int {
        return -1
    }

    /**
     * applicationId is nullable here to match the facade and the online call that forwards it to
     * setUrl.
     */
    fun startGetSubscribedDevicesForApp(applicationId: String?): Int {
        return -1
    }

    fun startDeleteSubscribedDevice(subscribeOID: String): Int {
        return -1
    }
}
