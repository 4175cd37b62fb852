/*
 * Passes the gateway version response body and headers to InitParserManager.processGatewayVersion
 * under the GatewayVersion init mask held by the InitParseRunnable base class.
 */
package com.drarefen.epos.requests.init.runnable.gatewayVersion

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitGatewayVersionParseRunnable(content: ByteArray, headers: Map<String, String>) : InitParseRunnable(EPInitMask.GatewayVersion, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        InitParserManager.getInstance().processGatewayVersion(content, headers)
    }
}
