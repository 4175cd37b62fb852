/*
 * Hands a Setup init response, as raw bytes plus its header map, to the shared parser singleton,
 * under the Setup mask passed to the base class.
 */
package com.drarefen.epos.requests.init.runnable.setup

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitSetupParseRunnable(
    content: ByteArray,
    headers: Map<String, String>) :
    InitParseRunnable(
        EPInitMask.Setup,
        content,
        headers) {
    override fun processTask(
        content: ByteArray,
        headers: Map<String, String>) {
        // Both arguments are forwarded unchanged.
        InitParserManager.getInstance().processSetup(content, headers)
    }
}
