/*
 * Routes a dawn-time response body and headers to the parser under the DawnTime init mask.
 */
package com.drarefen.epos.requests.init.runnable.dawnTime

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitDawnTimeParseRunnable(content: ByteArray, headers: Map<String, String>) : InitParseRunnable(EPInitMask.DawnTime, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        // true selects dawn in the shared processDawnDuskTime; the dusk runnable calls the same
        // method with false.
        InitParserManager.getInstance().processDawnDuskTime(content, headers, true)
    }
}
