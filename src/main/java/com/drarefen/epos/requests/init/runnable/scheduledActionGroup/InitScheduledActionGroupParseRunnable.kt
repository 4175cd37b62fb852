/*
 * Hands a scheduled action group init response, as raw bytes plus its header map, to the shared
 * parser singleton, under the ScheduledActionGroup mask.
 */
package com.drarefen.epos.requests.init.runnable.scheduledActionGroup

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitScheduledActionGroupParseRunnable(
    content: ByteArray,
    headers: Map<String, String>) :
    InitParseRunnable(
        EPInitMask.ScheduledActionGroup,
        content,
        headers) {
    override fun processTask(
        content: ByteArray,
        headers: Map<String, String>) {
        // The parser method for this mask is processScheduleAction.
        InitParserManager.getInstance().processScheduleAction(content, headers)
    }
}
