/*
 * Starts gateway group requests through the agent's request manager and delivers the result as a
 * list of device url strings. Each public call gets a request id, then `parseResult` waits on the
 * shared `EPRequestManager` for events carrying that id. A successful response body goes through a
 * fresh `ParserCreateGroup`, while a request error produces an empty list.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.parsers.JSONDefaultParser
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.Collections

object ZigbeeGroupConfigurator {

    fun createGroupWithGateway(gatewayId: String, groupLabel: String, controllable: String, callback: (List<String>) -> (Unit)) {
        val reqId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCreateGroup(gatewayId, "3", groupLabel, controllable)
        parseResult(reqId, callback)
    }

    fun getDeviceUrlsInGroup(gatewayId: String, groupDeviceAddress: String, callback: (List<String>) -> (Unit)) {
        val reqId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetDevicesFromGroup(gatewayId, "3", groupDeviceAddress)
        parseResult(reqId, callback)
    }

    /**
     * Registers a one-shot listener for `reqId`. Events for other request ids are ignored, and the
     * listener stays registered until its own id completes or fails.
     */
    private fun parseResult(reqId: Int, callback: (List<String>) -> (Unit)) {
        EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(requestId: Int, path: String?) {}

            override fun onRequestComplete(
                requestId: Int,
                content: ByteArray,
                path: String?,
                headers: MutableMap<String, String>?
            ) {
                if (reqId == requestId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    val parser = ParserCreateGroup()
                    parser.parse(ByteArrayInputStream(content))
                    // `toList` hands the callback a new list rather than the parser's mutable one.
                    callback(parser.parsedDeviceUrls.toList())
                }
            }

            override fun onRequestError(
                requestId: Int,
                error: EPRequest.Error?,
                httpCode: Int,
                message: String?,
                content: ByteArray?,
                headers: MutableMap<String, String>?
            ) {
                if (reqId == requestId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // Callers receive the same value here as for a successful response with no
                    // devices.
                    callback(Collections.emptyList())
                }
            }
        })
    }

    private class ParserCreateGroup : JSONDefaultParser() {
        var parsedDeviceUrls: MutableList<String> = mutableListOf()

        override fun parse(inputStream: InputStream): Boolean {
            if (!super.parse(inputStream)) {
                return false
            }
            // An error response still counts as a successful parse but leaves `parsedDeviceUrls`
            // empty, so the callback gets an empty list.
            if (hasError()) {
                return true
            }
            parsedDeviceUrls.clear()
            mResponseArray?.let {
                for (index in 0 until it.length()) {
                    // Adds one string per array element, so the list length always equals the
                    // array length, and uses "" as the `optString` default.
                    parsedDeviceUrls.add(it.optString(index, ""))
                }
            }
            return true
        }
    }
}
