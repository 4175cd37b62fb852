/*
 * Gives static entry points for push-notification subscription requests, each returning the Int
 * that the chosen implementation returns. Every method calls Factory.provide() and forwards its
 * arguments unchanged. Factory checks EPOSAgent.isOffLine() on each call and picks the offline or
 * online singleton. A change between offline and online mode therefore applies from the next call.
 */
package com.drarefen.epos.provider.subscribe

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

class EPSubscribeRequest {

    companion object {

        @JvmStatic
        fun startSetupNotificationCreation(appId: String, data: String): Int {
            // The implementation is chosen afresh here; in offline mode this yields -1 without
            // building a request.
            return Factory.provide().startSetupNotificationCreation(appId, data)
        }

        @JvmStatic
        fun startSetupNotificationModification(appId: String, deviceId: String, postData: String): Int {
            return Factory.provide().startSetupNotificationModification(appId, deviceId, postData)
        }

        @JvmStatic
        fun startSetupNotificationDelete(appId: String, deviceId: String): Int {
            return Factory.provide().startSetupNotificationDelete(appId, deviceId)
        }

        @JvmStatic
        fun startSetupNotificationGet(appId: String, deviceId: String): Int {
            return Factory.provide().startSetupNotificationGet(appId, deviceId)
        }

        @JvmStatic
        fun startGetSubscribedDevicesForApp(applicationId: String?): Int {
            return Factory.provide().startGetSubscribedDevicesForApp(applicationId)
        }

        @JvmStatic
        fun startDeleteSubscribedDevice(subscribeOID: String): Int {
            return Factory.provide().startDeleteSubscribedDevice(subscribeOID)
        }

        @JvmStatic
        fun startSubscribeDeviceToPush(providerApplicationId: String, deviceUniqueId: String, deviceName: String, deviceModel: String, systemVersion: String, registrationId: String): Int {
            return Factory.provide().startSubscribeDeviceToPush(providerApplicationId, deviceUniqueId, deviceName, deviceModel, systemVersion, registrationId)
        }

        @JvmStatic
        fun startSubscribeDeviceToFcmPush(providerApplicationId: String, deviceUniqueId: String, deviceName: String, deviceModel: String, systemVersion: String, registrationId: String): Int {
            return Factory.provide().startSubscribeDeviceToFcmPush(providerApplicationId, deviceUniqueId, deviceName, deviceModel, systemVersion, registrationId)
        }

        object Factory : IProvider<ISubscribeRequest> {

            /**
             * Nothing is cached in Factory, so provide() must be called per request rather than
             * kept, or a mode change would be missed.
             */
            override fun provide(): ISubscribeRequest {
                return when {
                    // Offline takes priority: whenever isOffLine() is true, the offline singleton
                    // is returned.
                    EPOSAgent.isOffLine() -> SubscribeRequestOffline.instance
                    else -> SubscribeRequestOnline.instance
                }
            }
        }
    }

}
