/*
 * Implements the IO configuration calls, each by building one request with EPRequestBuilder and
 * returning the Int from send(), with URLs under config/<gatewayId>/io. The methods share no
 * state, so calls need no set order. Some variants reach the same URL and differ only in whether a
 * JSON UTF-8 content type is set. Only some attach a body: a JSON object, a bare JSON array or an
 * EPPostDataTransferKey. Two methods reduce device URLs to their last path segment before sending.
 */
package com.drarefen.epos.provider.configuration.io

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import com.drarefen.epos.requests.postData.EPPostDataTransferKey

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object EPIOProtocolStore : IIOProtocolRequest {

    /**
     * No content type header is set and no body is sent.
     */
    override fun startIODiscover(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "io", "discover")
            .send()

    /**
     * Same URL as startIODiscover; the only difference is the JSON UTF-8 content type header, and
     * there is still no body.
     */
    override fun startDiscoverActuators(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover")
            .send()


    override fun startDiscoverSensors(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover", "sensors")
            .send()

    override fun startIODiscoverOneWay(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "io", "discover", "simple")
            .send()

    /**
     * Same URL as startIODiscoverOneWay, differing only by the JSON content type header.
     */
    override fun startDiscoverActuatorsUsingOneWayRemoteController(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover", "simple")
            .send()


    override fun startIODiscoverInSystem(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "discover", "inSystem")
            .send()

    override fun startIODiscoverSomfy(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "io", "discover", "somfy")
            .send()

    override fun startIOSendTransferKey(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "sendTransferKey")
            .send()

    override fun startTransferKey(gatewayId: String, propagate: Boolean): Int {
        // Same endpoint as startPropagateTransferKey, but saveMasterNode is fixed to true and the
        // body is built through EPPostDataTransferKey rather than a JSONObject.
        val data = EPPostDataTransferKey()
        data.setSaveMasterNode(true)
        data.setPropagate(propagate)

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "propagateTransferKey")
            .setPostData(data)
            .send()
    }

    /**
     * No method is set here, so the builder's default applies; deviceUrl comes before gatewayId in
     * the parameters but sits between sensors and unsubscribe in the path.
     */
    override fun startIOUnsubscribeSensor(deviceUrl: String, gatewayId: String): Int =
        EPRequestBuilder.create()
            .setUrl("config", gatewayId, "io", "discover", "sensors", deviceUrl, "unsubscribe")
            .send()


    override fun startPropagateTransferKey(
        gatewayId: String,
        saveMasterNode: Boolean,
        propagate: Boolean
    ): Int {
        // The caller chooses both flags, which are sent as booleans under saveMasterNode and
        // propagate.
        val postData = JSONObject()

        postData.put("saveMasterNode", saveMasterNode)
        postData.put("propagate", propagate)

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "propagateTransferKey")
            .setPostData(postData)
            .send()
    }


    /**
     * A JSON content type is set but no body is attached, as also in startIODiscoverInSystem and
     * startIOSendTransferKey.
     */
    override fun startRevertToCurrentKey(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "revertToCurrentKey")
            .send()
    }


    override fun startSendIOKeyToDevices(
        gatewayId: String,
        ioActuatorDevices: List<String>?
    ): Int {

        // Collects each device's controller address once, in first-seen order; a null list yields
        // an empty array in the body.
        val list = mutableListOf<String>()
        ioActuatorDevices?.forEach {
            // keep the last non-empty path segment of the part before '#'
            val address = it.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                .split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val controllerAddress = address[address.size - 1]
            if (!list.contains(controllerAddress)) {
                list.add(controllerAddress)
            }
        }

        // The body is a bare JSON array of address strings, not an object.
        val postData: JSONArray = JSONArray(list)

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "sendIOKeyToDevices")
            .setPostData(postData)
            .send()
    }

    override fun startOpenDeviceInRCM(gatewayId: String, deviceAddress: String): Int {
        // keep the last non-empty path segment of the part before '#'
        val address = deviceAddress.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            .split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Same last-segment rule as startSendIOKeyToDevices; the result becomes the final URL
        // segment, and no body is sent.
        val controllerAddress = address[address.size - 1]
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "openDeviceInRCM", controllerAddress)
            .send()
    }


    @Throws(JSONException::class)
    override fun startSendSystemTable(gatewayId: String, controllerAddress: String): Int {
        // The controller is listed as its own only actuator address, and sendStackMaster is always
        // true.
        val jsonArray = JSONArray(listOf(controllerAddress))
        val postData = JSONObject()

        postData.put("actuatorAddresses", jsonArray)
        postData.put("sendStackMaster", true)

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "controller", controllerAddress, "sendSystemTable")
            .setPostData(postData)
            .send()
    }

    override fun startSendSystemTable(
        urls: List<String>,
        gatewayId: String,
        controllerAddress: String
    ): Int {
        // Here the given urls become actuatorAddresses, while controllerAddress appears only in
        // the URL; both overloads use the same endpoint.
        val jsonArray = JSONArray(urls)
        val postData = JSONObject()

        postData.put("actuatorAddresses", jsonArray)
        postData.put("sendStackMaster", true)

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "controller", controllerAddress, "sendSystemTable")
            .setPostData(postData)
            .send()
    }


    override fun startSetConfigState(
        gatewayId: String,
        actuatorAddresses: List<String>,
        searchForController: Boolean,
        state: Int
    ): Int {

        // state is sent unchanged as a number, beside the address array and the
        // searchForController flag.
        val jsonArray = JSONArray(actuatorAddresses)
        val postData = JSONObject()

        postData.put("actuatorAddresses", jsonArray)
        postData.put("searchForController", searchForController)
        postData.put("state", state)

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "io", "setConfigState")
            .setPostData(postData)
            .send()

    }
}
