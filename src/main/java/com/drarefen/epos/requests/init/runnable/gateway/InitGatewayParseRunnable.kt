/*
 * Passes the gateways response body and headers to InitParserManager.processGateways, tagged with
 * EPInitMask.Gateways, the same mask the gateway request runnable uses.
 */
package com.drarefen.epos.requests.init.runnable.gateway

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitGatewayParseRunnable(content: ByteArray, headers: Map<String, String>) : InitParseRunnable(EPInitMask.Gateways, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        InitParserManager.getInstance().processGateways(content, headers)
    }
}
