/*
 * Hands a History init response, as raw bytes plus its header map, to the shared parser singleton,
 * under the History mask passed to the base class.
 */
package com.drarefen.epos.requests.init.runnable.history

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitHistoryParseRunnable(
    content: ByteArray,
    headers: Map<String, String>) :
    InitParseRunnable(
        EPInitMask.History,
        content,
        headers) {
    override fun processTask(
        content: ByteArray,
        headers: Map<String, String>) {
        // Both arguments are forwarded unchanged; all parsing happens inside the parser singleton.
        InitParserManager.getInstance().processHistory(content, headers)
    }
}
