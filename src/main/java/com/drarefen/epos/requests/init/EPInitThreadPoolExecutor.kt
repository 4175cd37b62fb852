/*
 * A ThreadPoolExecutor that passes every constructor argument unchanged to the standard class and
 * adds only a debug log of the core pool size.
 */
package com.drarefen.epos.requests.init

import android.util.Log

import java.util.concurrent.BlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Thread pool executor for init requests, logging its core pool size
 */
class EPInitThreadPoolExecutor(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable>,
    threadFactory: ThreadFactory,
    handler: RejectedExecutionHandler
) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler) {
    /**
     * Runs once per instance, logging the corePoolSize exactly as it was passed in.
     */
    init {
        Log.d("EPExecutor", "corePoolSize $corePoolSize")
    }
}
