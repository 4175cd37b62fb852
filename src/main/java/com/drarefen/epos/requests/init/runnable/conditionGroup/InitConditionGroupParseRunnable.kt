/*
 * Passes a condition-group response body and headers to InitParserManager's
 * processConditionGroups, under the ConditionGroup init mask given to the InitParseRunnable base
 * class.
 */
package com.drarefen.epos.requests.init.runnable.conditionGroup

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitConditionGroupParseRunnable(content: ByteArray, headers: Map<String, String>) : InitParseRunnable(EPInitMask.ConditionGroup, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        InitParserManager.getInstance().processConditionGroups(content, headers)
    }
}
