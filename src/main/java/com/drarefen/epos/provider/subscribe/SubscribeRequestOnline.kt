/*
 * Starts push-notification subscription requests through EPRequestBuilder and returns the Int
 * produced by send(). Each method chains an optional HTTP method, an optional JSON content-type
 * header, the URL path segments and an optional body before calling send(). The device
 * subscription methods first build a JSON body holding a nested device object, the registrationId
 * and jsonPayload set to true. One instance is shared through the companion's instance getter,
 * which Factory uses when not offline.
 */
package com.drarefen.epos.provider.subscribe

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import org.json.JSONException
import org.json.JSONObject

class SubscribeRequestOnline : ISubscribeRequest {
    override fun startSetupNotificationCreation(appId: String, data: String): Int {

        // POST to setup/subscribe/notification/android/{appId}; data is sent as the body exactly
        // as given.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "subscribe", "notification", "android", appId)
                .setPostData(data)
                .send()
    }

    override fun startSetupNotificationModification(appId: String, deviceId: String, postData: String): Int {

        // PUT to the creation path with deviceId appended, carrying postData as the body.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "subscribe", "notification", "android", appId, deviceId)
                .setPostData(postData)
                .send()
    }

    override fun startSetupNotificationDelete(appId: String, deviceId: String): Int {

        // null is cast to String? so the call resolves to the String overload of setPostData
        // rather than the JSONObject one used below.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.delete)
                .setUrl("setup", "subscribe", "notification", "android", appId, deviceId)
                .setPostData(null as String?)
                .send()
    }

    override fun startSetupNotificationGet(appId: String, deviceId: String): Int {

        // No method and no body are set, so the request uses whatever method the builder defaults
        // to.
        return EPRequestBuilder.create()
                .setUrl("setup", "subscribe", "notification", "android", appId, deviceId)
                .send()
    }

    override fun startSubscribeDeviceToPush(providerApplicationId: String, deviceUniqueId: String, deviceName: String, deviceModel: String, systemVersion: String, registrationId: String): Int {

        // json is created before the try so that it exists and is still sent even if a put inside
        // the try throws.
        val json = JSONObject()
        try {
            // The device object carries udid, model, version and name, taken from the matching
            // parameters.
            val device = JSONObject()
            device.put("udid", deviceUniqueId)
            device.put("model", deviceModel)
            device.put("version", systemVersion)
            device.put("name", deviceName)

            json.put("device", device)
            json.put("registrationId", registrationId)
            json.put("jsonPayload", true)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "subscribe", "notification", "android", providerApplicationId)
                .setPostData(json)
                .send()
    }

    /**
     * Builds the same body as startSubscribeDeviceToPush; the only difference is the extra "fcm"
     * segment before providerApplicationId in the URL.
     */
    override fun startSubscribeDeviceToFcmPush(providerApplicationId: String, deviceUniqueId: String, deviceName: String, deviceModel: String, systemVersion: String, registrationId: String): Int {
        val json = JSONObject()
        try {
            val device = JSONObject()
            device.put("udid", deviceUniqueId)
            device.put("model", deviceModel)
            device.put("version", systemVersion)
            device.put("name", deviceName)
            json.put("device", device)
            json.put("registrationId", registrationId)
            json.put("jsonPayload", true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .headerContentTypeJsonUtf8()
                .setUrl("setup", "subscribe", "notification", "android", "fcm", providerApplicationId)
                .setPostData(json)
                .send()
    }

    override fun startGetSubscribedDevicesForApp(applicationId: String?): Int {

        // applicationId may be null and is handed to setUrl unchanged as the last path segment.
        return EPRequestBuilder.create()
                .setUrl("setup", "subscribe", "notification", "devices", applicationId)
                .send()
    }

    override fun startDeleteSubscribedDevice(subscribeOID: String): Int {

        // Unlike startSetupNotificationDelete, this path has no "android" segment and identifies
        // the subscription by subscribeOID alone.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.delete)
                .setUrl("setup", "subscribe", "notification", subscribeOID)
                .setPostData(null as String?)
                .send()
    }

    companion object {

        @Volatile
        private var INSTANCE: SubscribeRequestOnline? = null

        @JvmStatic
        val instance: SubscribeRequestOnline
            get() {
                var online = INSTANCE
                if (online == null) {
                    // Runs only when the read found no instance; a new one is built under the
                    // companion's lock and stored.
                    synchronized(this) {
                        online = SubscribeRequestOnline()
                        INSTANCE = online
                    }
                }
                // The cast turns the nullable local into the non-null return type after it has
                // been read or assigned.
                return online as SubscribeRequestOnline
            }
    }
}
