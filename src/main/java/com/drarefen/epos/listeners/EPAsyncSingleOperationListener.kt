/*
 * Outcome of an EPAsyncSingleOperation. Success passes an untyped result that the receiver must
 * cast, and failure passes an EPError.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.asyncOperation.EPAsyncSingleOperation

interface EPAsyncSingleOperationListener: EPListener {

    fun onOperationSuccess(operation:EPAsyncSingleOperation, any:Any)

    fun onOperationFail(operation:EPAsyncSingleOperation, error:EPError)
}
