/*
 * Follows an EPAsyncMassiveOperation. Progress arrives as an untyped value, success as the list of
 * object ids, and failure as an EPError.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.asyncOperation.EPAsyncMassiveOperation

interface EPAsyncMassiveOperationListener:EPListener {

    fun onOperationProgress(operation:EPAsyncMassiveOperation, any:Any)

    fun onOperationSuccess(operation:EPAsyncMassiveOperation, objectIds:List<String>)

    fun onOperationFail(operation:EPAsyncMassiveOperation, error:EPError)

}
