package com.drarefen.epos.requests.init.runnable.setupOption

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

/**
 * Initialization Parse Setup options Runnable task.
 */
class InitSetupOptionParseRunnable(content: ByteArray, headers: Map<String, String>) : InitParseRunnable(
    EPInitMask.SetupOption, content, headers
) {
    /**
     * Call the setup options parser manager
     *
     * @param content the response
     * @param headers the headers
     */
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        // The received bytes and headers go straight to the shared parser manager singleton, so
        // this task holds no parse state of its own.
        InitParserManager.getInstance().processSetupOption(content, headers)
    }
}
