/*
 * Extends the system table callbacks, so implementers must also handle step and table events. It
 * adds twinning outcomes, and a failure names the AtlanticTwinningOperationStep reached along with
 * a failure text.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.configurator.AtlanticTwinningOperation

interface AtlanticTwinningOperationListener: AtlanticSystemTableOperationListener, EPListener {
    fun onAtlanticTwinningOperationFail(
        operation: AtlanticTwinningOperation,
        failure:String,
        step: AtlanticTwinningOperation.AtlanticTwinningOperationStep
    )
    fun onAtlanticTwinningOperationSuccess(operation: AtlanticTwinningOperation)
}
