/*
 * Parse task for EPInitMask.ActiveProtocols that passes only the content bytes to
 * InitParserManager, ignoring the headers.
 */
package com.drarefen.epos.requests.init.runnable.activeProtocols

import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitActiveProtocolsParseRunnable(content: ByteArray, headers: Map<String, String>) : InitParseRunnable(EPInitMask.ActiveProtocols, content, headers) {

    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        // With no current gateway nothing is parsed, yet the base run still logs timings and
        // reports progress.
        if (GatewayManager.getInstance().getCurrentGateWay() != null) {
            InitParserManager.getInstance().processActiveProtocols(content)
        }
    }
}
