/*
 * Sends Z-Wave configuration commands for a gateway as HTTP POST requests, each built with a fresh
 * EPRequestBuilder whose URL path starts with "config", the gateway id and "zwave". Each method
 * sets the method, headers, an optional body and the path segments, then returns the Int that
 * send() gives back, which the doc comments call a request id. There are two overload families for
 * starting inclusion or exclusion. The ...WithGatewayId forms put a timeout in the path, while
 * startZWaveInclusionMode and startZWaveExclusionMode put it in a JSON body. No state is kept
 * apart from the shared instance in the companion object.
 */
package com.drarefen.epos.provider.configuration.zwave

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

/**
 * ZwaveProtocolRequestOnline
 *
 * A simple, online implementation for IZwaveProtocolRequest
 */
class ZwaveProtocolRequestOnline : IZwaveProtocolRequest {

    /**
     * Holds a lazily created shared instance. The class has no fields, so instances carry no state
     * of their own.
     */
    companion object {
        @Volatile
        private var INSTANCE: ZwaveProtocolRequestOnline? = null

        @JvmStatic
        val instance: ZwaveProtocolRequestOnline
            get() = INSTANCE ?: synchronized(this) {
                // Runs only while INSTANCE reads null, and the new object is stored before it is
                // returned.
                ZwaveProtocolRequestOnline().also { INSTANCE = it }
            }
    }

    // Start inclusion mode
    override fun startZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "inclusion", "start")
            .send()
    }

    /**
     * Sends the same request as the one-argument form, with timeout.toString() added as a sixth
     * path segment. For example, 60 gives config, gatewayId, zwave, inclusion, start, 60. The
     * value is not range-checked here.
     */
    override fun startZWaveInclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "inclusion",
                "start",
                timeout.toString()
            )
            .send()
    }

    // Stop inclusion mode
    override fun stopZWaveInclusionModeWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "inclusion", "stop")
            .send()
    }

    // Start exclusion mode
    override fun startZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "exclusion", "start")
            .send()
    }

    /**
     * Exclusion counterpart of the timeout overload above: the timeout travels as text in the
     * path, not in a body.
     */
    override fun startZWaveExclusionModeWithGatewayId(gatewayId: String, timeout: Int): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "exclusion",
                "start",
                timeout.toString()
            )
            .send()
    }

    // Stop exclusion mode
    override fun stopZWaveExclusionModeWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "exclusion", "stop")
            .send()
    }

    // Start inclusion mode
    override fun startZWaveInclusionMode(gatewayId: String, timeout: Int): Int {
        // The builder is kept in a local so the body can be added conditionally before sending.
        // This path has an extra "pairing" segment compared with
        // startZWaveInclusionModeWithGatewayId.
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "pairing",
                "inclusion",
                "start"
            )
        // A timeout of 0 or below sends the request with no body at all. For example, 45 yields
        // the body {"timeout":45}.
        if (timeout > 0) {
            val postData = JSONObject()
            postData.put("timeout", timeout)
            builder.setPostData(postData)
        }
        return builder.send()
    }

    // Start exclusion mode
    override fun startZWaveExclusionMode(gatewayId: String, timeout: Int): Int {
        // The path segments match the one-argument startZWaveExclusionModeWithGatewayId; only the
        // optional timeout body differs.
        val builder = EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", gatewayId, "zwave", "exclusion", "start")
        if (timeout > 0) {
            val postData = JSONObject()
            postData.put("timeout", timeout)
            builder.setPostData(postData)
        }
        return builder.send()
    }

    // Stop inclusion mode
    override fun stopZWaveInclusionMode(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "pairing",
                "inclusion",
                "stop"
            )
            .send()
    }

    // Stop exclusion mode
    override fun stopZWaveExclusionMode(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "pairing",
                "exclusion",
                "stop"
            )
            .send()
    }

    /** Add a node to a certain group of a controller
     *
     * @param gatewayId
     * @param nodeId
     * @param groupId
     * @return requestId
     */
    override fun startZwaveAssociateNodeWithGroup(
        gatewayId: String,
        nodeId: String,
        groupId: String
    ): Int {
        // Uses the plain JSON content type rather than the UTF-8 variant and sends the fixed body
        // text "[1]". nodeId and groupId travel only as path segments.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJson()
            .setPostData("[1]")
            .setUrl(
                "config",
                gatewayId,
                "zwave",
                "association",
                "nodes",
                nodeId,
                "groups",
                groupId
            )
            .send()
    }

    /** Check if a ZWave device is failing
     *
     * @param gatewayId
     * @param nodeId
     * @return requestId
     */
    override fun startZwaveIsFailing(gatewayId: String, nodeId: String): Int {
        // Sets no content-type header and no body. The node is identified solely by the path
        // segment after "failedDevice".
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "zwave", "failedDevice", nodeId)
            .send()
    }
}
