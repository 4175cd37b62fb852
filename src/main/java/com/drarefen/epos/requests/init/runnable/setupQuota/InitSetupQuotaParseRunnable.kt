/*
 * Handles the setup-quota step of initialization by passing a fetched response body and its
 * headers to the parser manager's quota handler, under the SetupQuota mask.
 */
package com.drarefen.epos.requests.init.runnable.setupQuota

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

/**
 * Initialization Parse setup quota Runnable task.
 */
class InitSetupQuotaParseRunnable(content: ByteArray, headers: Map<String, String>) : InitParseRunnable(
    EPInitMask.SetupQuota, content, headers
) {
    /**
     * Task to execute on Background
     */
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        // The bytes and headers go through unchanged, and parsing runs on the instance returned by
        // getInstance rather than on state held by this task.
        InitParserManager.getInstance().processSetupOptionQuota(content, headers)
    }
}
