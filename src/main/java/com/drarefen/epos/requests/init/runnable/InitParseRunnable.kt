/*
 * Base for init parse tasks: run wraps the subclass's processTask between start and end parse-time
 * logs for the mask, then reports progress for mask.initMask to InitManager.
 */
package com.drarefen.epos.requests.init.runnable

import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.utils.InitCacheLogManager

abstract class InitParseRunnable(protected var mask: EPInitMask, private val content: ByteArray, private val headers: Map<String, String>) : Runnable {

    override fun toString(): String {
        return mask.toString()
    }

    override fun run() {
        InitCacheLogManager.getInstance().logStartParseTime(mask)
        processTask(content, headers)
        InitCacheLogManager.getInstance().logEndParseTime(mask)
        // If processTask throws, neither the end time nor this progress is recorded.
        InitManager.getInstance().notifyOnProgress(mask.initMask)
    }

    abstract fun processTask(content: ByteArray, headers: Map<String, String>)

    companion object {
        const val TAG = "InitParseRunnable"
    }
}
