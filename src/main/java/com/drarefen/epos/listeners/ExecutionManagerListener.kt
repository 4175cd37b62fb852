/*
 * Reports executions keyed by execution UUID and eposId. It covers state changes as
 * EPExecutionState, completion, and failure with an optional failure text and an optional list of
 * FailedCommand.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.models.FailedCommand

interface ExecutionManagerListener: EPListener {
    fun onExecutionFailed(executionUUID:String, eposId:String, failure:String?, failedCommands:List<FailedCommand>?)

    fun onExecutionCompleted(executionUUID:String, eposId:String)

    fun onExecutionChangeState(executionUUID:String, eposId:String, state:EPExecutionState)
}
