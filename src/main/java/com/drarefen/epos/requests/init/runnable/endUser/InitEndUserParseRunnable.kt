/*
 * Feeds an end-user response body and headers to InitParserManager.processEndUser, with the
 * EndUser init mask given to the InitParseRunnable base class.
 */
package com.drarefen.epos.requests.init.runnable.endUser

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitEndUserParseRunnable(content: ByteArray, headers: Map<String, String>) : InitParseRunnable(EPInitMask.EndUser, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        InitParserManager.getInstance().processEndUser(content, headers)
    }
}
