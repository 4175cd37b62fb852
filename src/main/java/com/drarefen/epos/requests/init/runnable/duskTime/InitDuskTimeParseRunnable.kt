/*
 * Routes a dusk-time response body and headers to the parser under the DuskTime init mask.
 */
package com.drarefen.epos.requests.init.runnable.duskTime

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitDuskTimeParseRunnable (content: ByteArray, headers: Map<String, String>) : InitParseRunnable(EPInitMask.DuskTime, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        // false selects dusk in processDawnDuskTime, which the dawn runnable calls with true.
        InitParserManager.getInstance().processDawnDuskTime(content, headers, false)
    }
}
