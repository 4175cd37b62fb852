/*
 * Builds and sends device requests against paths under "setup/devices". Each method starts from a
 * fresh EPRequestBuilder, sends one request and returns the Int that send() yields. Device URLs go
 * through encodeUtf8 before becoming a path segment, while state names, types, device types and
 * place ids are added as given. The delete variants read LocalGatewayManager at call time. The
 * POST-based ones add a JSON Content-Type header only outside local mode, and the DELETE one sends
 * a body only when no gateway token is held.
 */
package com.drarefen.epos.provider.device

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice
import org.json.JSONObject

/**
 * Online implementation of IDeviceRequest, obtained through getInstance since the constructor is
 * private.
 */
class DeviceRequestOnline private constructor() : IDeviceRequest {

    companion object {
        /**
         * Volatile so that a value written inside the synchronized block is visible to threads
         * that read it outside the lock.
         */
        @Volatile
        private var INSTANCE: DeviceRequestOnline? = null

        @JvmStatic
        fun getInstance(): DeviceRequestOnline {
            // Returns the cached instance when it is set; otherwise creates one under the
            // companion's lock and stores it.
            return INSTANCE ?: synchronized(this) {
                DeviceRequestOnline().also { INSTANCE = it }
            }
        }
    }

    override fun startGetSetupRequestWithDeviceURLOrNull(deviceURLOrNull: String?): Int {
        // A null device URL fetches the whole "setup" resource, and a non-null one narrows the GET
        // to that device.
        return if (deviceURLOrNull != null) {
            EPRequestBuilder.create()
                .setUrl("setup", "devices", deviceURLOrNull.encodeUtf8())
                .send()
        } else {
            EPRequestBuilder.create()
                .setUrl("setup")
                .send()
        }
    }

    override fun startUpdateDeviceState(
        deviceUrl: String,
        stateName: String,
        stateValue: String,
        stateType: String,
    ): Int {
        // The state goes into the path in the order name, type, value, and none of those three
        // parts is encoded.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "states", stateName, stateType, stateValue)
            .send()
    }

    override fun startUpdateDeviceLabel(
        deviceUrl: String,
        label: String,
    ): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl(
                "setup",
                "devices",
                deviceUrl.encodeUtf8(),
                label.encodeUtf8().replace("+", "%20")
            )
            .send()
    }

    override fun startUpdateDevice(deviceUrl: String, deviceType: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "deviceType", deviceType)
            .send()
    }

    override fun startUpdateDeviceControllable(
        deviceUrl: String,
        controllable: String,
    ): Int {
        // Each character becomes "%" followed by the last two hex digits of its code
        var alternativeControllables = ""
        for (i in 0 until controllable.length) {
            // Example: for "ab", 'a' formats to "0061" and keeps "61", so the loop builds
            // "%61%62". Since "%04x" gives four digits for any char code, Math.max only guards the
            // substring start.
            val charCode = String.format("%04x", controllable[i].code).substring(
                Math.max(String.format("%04x", controllable[i].code).length - 2, 0)
            )
            alternativeControllables += "%$charCode"
        }
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "alternativeControllables", alternativeControllables)
            .send()
    }

    override fun startRefreshAllStates(): Int {
        // A single PUT with no device segment, applying to the states of all devices rather than
        // one.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "devices", "states", "refresh")
            .send()
    }

    override fun startDeleteDeviceSimpleREST(deviceUrl: String): Int {
        val retValue: Int
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "_delete")
            .setPostData(null as String?)
        // Outside local mode a UTF-8 JSON Content-Type header is added; in local mode the request
        // goes out without it.
        if (LocalGatewayManager.getInstance().isInLocalMode) {
            retValue = builder.send()
        } else {
            builder.addHeader("Content-Type", "application/json; charset=UTF-8")
            retValue = builder.send()
        }
        return retValue
    }

    override fun startDeleteDeviceREST(deviceUrl: String): Int {
        // Default body when none is given: purge all history and do not delete all subsystems.
        val postData = EPPostDataDeleteDevice().apply {
            setPurgeAllHistory(true)
            setDeleteAllSubSystem(false)
        }
        return startDeleteDeviceREST(deviceUrl, postData)
    }

    override fun startDeleteDeviceREST(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice?,
    ): Int {
        val retValue: Int
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setPostData(postDataDeleteDevice)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "_delete")
        if (LocalGatewayManager.getInstance().isInLocalMode) {
            retValue = builder.send()
        } else {
            builder.addHeader("Content-Type", "application/json; charset=UTF-8")
            retValue = builder.send()
        }
        return retValue
    }

    override fun startDeleteDeviceSimple(deviceUrl: String): Int {
        // Uses the DELETE method on the device path itself instead of a POST to "_delete".
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .headerContentTypeJsonUtf8()
            .setPostData(null as String?)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8())
            .send()
    }

    override fun startDeleteDevice(deviceUrl: String): Int {
        val postDataDeleteDevice = EPPostDataDeleteDevice().apply {
            setPurgeAllHistory(true)
            setDeleteAllSubSystem(false)
        }
        return startDeleteDevice(deviceUrl, postDataDeleteDevice)
    }

    override fun startDeleteDevice(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice?,
    ): Int {
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .headerContentTypeJson()
            .setUrl("setup", "devices", deviceUrl.encodeUtf8())

        // With no gateway token the delete body is sent; with a token the body is replaced by a
        // null String.
        if (LocalGatewayManager.getInstance().token == null) {
            builder.setPostData(postDataDeleteDevice)
        } else {
            builder.setPostData(null as String?)
        }

        return builder.send()
    }

    override fun startRelocateDevice(deviceUrl: String, placeOID: String): Int {
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "relocate", placeOID)

        return builder.send()
    }

    override fun startSetMetaDataForDevice(deviceUrl: String, metadata: String): Int {
        // The metadata string is wrapped as {"metadata": value} and sent as the JSON body of the
        // PUT.
        val postData = JSONObject().apply {
            put("metadata", metadata)
        }
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJson()
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "metadata")
            .setPostData(postData)

        return builder.send()
    }

    override fun startGetAlternativeControllables(deviceUrl: String): Int {
        // A plain GET on the alternativeControllables path, the read counterpart of
        // startUpdateDeviceControllable.
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("setup", "devices", deviceUrl.encodeUtf8(), "alternativeControllables")
        return builder.send()
    }
}
