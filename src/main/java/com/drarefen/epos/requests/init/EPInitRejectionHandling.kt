package com.drarefen.epos.requests.init

import android.util.Log

import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor

/**
 * Init thread rejection handler
 *
 *
 *
 * If all the threads in the thread pool are in running state,
 * a rejection has occurred. A rejection mechanism is defined
 * by [rejectedExecution].
 */
class EPInitRejectionHandling : RejectedExecutionHandler {
    /**
     * Sleeps on the thread that submitted the task, then submits it again; if the pool is still
     * full, this handler runs again, so a saturated pool can keep the caller blocked one second
     * per retry.
     */
    override fun rejectedExecution(r: Runnable, executor: ThreadPoolExecutor) {

        if (executor.isShutdown) {
            Log.w("EPInitRejectionHandling", "$r is rejected, executor is shut down")
            return
        }
        Log.w("EPInitRejectionHandling", "$r is rejected \n waiting for a second !!")
        try {
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            // An interrupt is only logged; the retry still happens and the interrupt flag is not
            // restored.
            e.printStackTrace()
        }

        Log.w("EPInitRejectionHandling", " lets add another timer : $r")
        executor.execute(r)
    }
}
