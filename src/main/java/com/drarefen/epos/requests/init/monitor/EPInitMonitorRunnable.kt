/*
 * Polls a ThreadPoolExecutor and logs its counters on each pass. It notifies the listener once no
 * task is active and at least one task has completed. Otherwise it sleeps and checks again.
 */
package com.drarefen.epos.requests.init.monitor

import android.util.Log
import java.util.concurrent.ThreadPoolExecutor

class EPInitMonitorRunnable(
        private val executor: ThreadPoolExecutor,
        val delay: Int,
        private val listener: EPInitMonitorListener
) : Runnable {

    private var run: Boolean = true
    override fun run() {

        while (run) {
            Log.d("EPInitMonitorRunnable", "[monitor] [" + executor.poolSize + "/" + executor.corePoolSize + "] \n" +
                    " [Active] :  " + executor.activeCount + "\n" +
                    " [Completed] : " + executor.completedTaskCount + "\n" +
                    " [Task] : " + executor.taskCount + "\n" +
                    " [isShutdown] : " + executor.isShutdown + "\n" +
                    " [isTerminated] : " + executor.isTerminated)
            // The completed-count check stops an idle pool that has finished nothing from counting
            // as done.
            if (executor.activeCount == 0 && executor.completedTaskCount != 0L) {
                listener.onTasksCompleted()
                run = false
            } else {
                try {
                    // delay is in seconds, so 3 sleeps 3000 ms. An interrupt is only printed, and
                    // polling resumes.
                    Thread.sleep(delay * 1000L)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
        }
    }
}
