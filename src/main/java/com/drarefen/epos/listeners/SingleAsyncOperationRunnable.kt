/*
 * Lambda-friendly result callback with nullable action group id and error.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

fun interface SingleAsyncOperationRunnable : EPListener {
    fun run(success: Boolean, actionGroupOID: String?, error: EPError?)
}
