/*
 * Activates the MyLink module for a gateway and reports the result through a Boolean callback. A
 * one-shot request listener waits for the matching request id and passes true on completion or
 * false on error.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager

object EPModuleConfigurator {


    fun activateMyLinkModuleForGateway(gatewayId: String, callback: (success: Boolean) -> Unit) {
        // The request is sent before the listener is registered, and the id check below filters
        // out callbacks for other requests.
        val reqId = EPGatewayRequest.activationMylinkModuleForGateway(gatewayId)
        EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(request_id: Int, path: String?) {

            }

            override fun onRequestComplete(request_id: Int, content: ByteArray?, path: String?, headers: MutableMap<String, String>?) {
                if (reqId == request_id) {
                    // Unregisters before invoking the callback, so the callback runs at most once
                    // per activation.
                    EPRequestManager.getInstance().unregisterListener(this)
                    callback.invoke(true)
                }
            }

            override fun onRequestError(request_id: Int, error_code: EPRequest.Error?, code: Int, detail: String?, content: ByteArray?, headers: MutableMap<String, String>?) {
                if (reqId == request_id) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    callback.invoke(false)
                }
            }
        })
    }
}
