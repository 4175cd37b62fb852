/*
 * Callback that fires once the init executor's tasks are judged finished.
 */
package com.drarefen.epos.requests.init.monitor

interface EPInitMonitorListener {
    fun onTasksCompleted()
}
