/*
 * Handles the trigger step of initialization by passing a fetched response body and its headers to
 * the parser manager's trigger handler, under the Trigger mask.
 */
package com.drarefen.epos.requests.init.runnable.trigger

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

/**
 * Initialization Parse trigger Runnable task.
 */
class InitTriggerParseRunnable(content: ByteArray, headers: Map<String, String>) : InitParseRunnable(
    EPInitMask.Trigger, content, headers
) {
    /**
     * Task to execute on Background
     */
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        // The content is passed untouched; all parsing and storing of triggers happens inside
        // processSetupTrigger.
        InitParserManager.getInstance().processSetupTrigger(content, headers)
    }
}
