/*
 * Generic result callback delivering a typed object and non-null error.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

interface SingleObjectOperationRunnable<T> : EPListener {
    fun run(success: Boolean, successObject: T, error: EPError)
}
