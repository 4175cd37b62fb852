/*
 * Callback receiving a success flag, object ids and non-null error.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

interface MassiveAsyncOperationRunnable : EPListener {
    fun run(success: Boolean, objectIds: List<String>, error: EPError)
}
