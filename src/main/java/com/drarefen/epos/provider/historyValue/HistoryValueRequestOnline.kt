/*
 * Sends history queries to the server by building the URL as a list of path segments and passing
 * it to EPRequestBuilder, then returns the Int from send(). Every method keeps the same order. It
 * logs if the dates are reversed, then appends fixed segments with the UTF-8-encoded device URL
 * and, for single-state calls, the encoded state. An optional granularity segment from toPath
 * follows, and the start and end dates come last as decimal text. The stacked variants add
 * "stacked" before the granularity.
 */
package com.drarefen.epos.provider.historyValue

import android.util.Log
import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.manager.EPHistoryValuesManager
import com.drarefen.epos.requests.EPRequestBuilder

class HistoryValueRequestOnline : IHistoryValueRequest {

    override fun getHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String
    ): Int {
        // A reversed range is only logged, and the request is still built and sent.
        logValidateDate(startDate, endDate)
        // The device URL and the state are encoded before being added to the path.
        val historyRequest = mutableListOf("setup", "devices", deviceUrl.encodeUtf8(), "states", state.encodeUtf8(), "history").apply {
            toPath(type)?.let { add(it) }
            add("$startDate")
            add("$endDate")
        }
        return EPRequestBuilder.create()
            .headerContentTypeJsonUtf8()
            .setUrl(historyRequest)
            .send()
    }

    override fun getStackHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String
    ): Int {
        logValidateDate(startDate, endDate)
        // Same as above, with "stacked" placed between "history" and the granularity.
        val historyRequest = mutableListOf("setup", "devices", deviceUrl.encodeUtf8(), "states", state.encodeUtf8(), "history", "stacked").apply {
            toPath(type)?.let { add(it) }
            add("$startDate")
            add("$endDate")
        }
        return EPRequestBuilder.create()
            .headerContentTypeJsonUtf8()
            .setUrl(historyRequest)
            .send()
    }

    override fun getAllStateHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long
    ): Int {
        logValidateDate(startDate, endDate)
        // No state segment here, so "history" follows "states" directly.
        val historyRequest = mutableListOf("setup", "devices", deviceUrl.encodeUtf8(), "states", "history").apply {
            toPath(type)?.let { add(it) }
            add("$startDate")
            add("$endDate")
        }
        return EPRequestBuilder.create()
            .headerContentTypeJsonUtf8()
            .setUrl(historyRequest)
            .send()
    }

    override fun getAllStateStackedHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long
    ): Int {
        logValidateDate(startDate, endDate)
        val historyRequest = mutableListOf("setup", "devices", deviceUrl.encodeUtf8(), "states", "history", "stacked").apply {
            toPath(type)?.let { add(it) }
            add("$startDate")
            add("$endDate")
        }
        // Sets the content type through an explicit header rather than headerContentTypeJsonUtf8.
        return EPRequestBuilder.create()
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl(historyRequest)
            .send()
    }

    // Path segment for the history granularity; null leaves it out of the URL
    private fun toPath(type: EPHistoryValuesManager.Type): String? = when (type) {
        EPHistoryValuesManager.Type.DAILY -> "daily"
        EPHistoryValuesManager.Type.MONTHLY -> "monthly"
        // ANNUALLY maps to "annual". UNKNOWN and any other type fall to null.
        EPHistoryValuesManager.Type.ANNUALLY -> "annual"
        else -> null
    }

    private fun logValidateDate(startDate: Long, endDate: Long) {
        // Only logs, so callers get no signal and the dates are sent unchanged.
        if (endDate < startDate) {
            Log.e("HistoryValueStore", "endDate is less than startDate")
        }
    }

    companion object {
        @Volatile private var sharedInstance: HistoryValueRequestOnline? = null

        @JvmStatic
        val instance: HistoryValueRequestOnline
            get() {
                // Returns the stored instance, or creates and stores one under the companion's
                // lock.
                return sharedInstance ?: synchronized(this) {
                    HistoryValueRequestOnline().also { sharedInstance = it }
                }
            }
    }
}
