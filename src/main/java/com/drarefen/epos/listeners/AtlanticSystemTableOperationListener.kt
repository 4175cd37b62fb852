/*
 * Callbacks for an AtlanticSystemTableOperation. They report each successful step, an error with
 * its failure text and the step it happened at, and success of the whole operation.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.configurator.AtlanticSystemTableOperation

interface AtlanticSystemTableOperationListener: EPListener {
    fun onAtlanticSystemTableStepSuccess(operation: AtlanticSystemTableOperation,step: AtlanticSystemTableOperation.Step)
    fun onAtlanticSystemTableOperationError(
        operation: AtlanticSystemTableOperation,
        failure:String,
        step: AtlanticSystemTableOperation.Step
    )
    fun onAtlanticSystemTableOperationSuccess(operation: AtlanticSystemTableOperation)
}
