/*
 * Parse task for EPInitMask.ActionGroup that hands its content bytes and headers to
 * InitParserManager.processActionGroup. The base run adds timing logs and progress reporting
 * around it.
 */
package com.drarefen.epos.requests.init.runnable.actionGroup

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitActionGroupParseRunnable(content: ByteArray, headers: Map<String, String>) : InitParseRunnable(EPInitMask.ActionGroup, content, headers) {

    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        InitParserManager.getInstance().processActionGroup(content, headers)
    }
}
