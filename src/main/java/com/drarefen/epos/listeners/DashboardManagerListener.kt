/*
 * Parameterless notifications for current execution, scheduled and history changes.
 */
package com.drarefen.epos.listeners

interface DashboardManagerListener: EPListener {
    fun currentExecutionChange()
    fun onScheduledEvent()
    fun onHistoryEvent()
}
