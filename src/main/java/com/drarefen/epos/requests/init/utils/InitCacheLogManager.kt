/*
 * Collects timings for initialization requests and parses, keyed by EPInitMask, and writes a boxed
 * report to the Android log. Callers log each mask's request start and end with timestamps they
 * supply, stamp parse start and end from the clock, and set the overall request and parse bounds
 * through setters. logAllResult then reads all of this for the masks it is given. One lazily
 * created instance is shared through getInstance, so stamps from different tasks land in the same
 * maps. After clear, a mask is left out of every total until both its start and end are logged
 * again.
 */
package com.drarefen.epos.requests.init.utils

import android.util.Log
import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.requests.init.EPInitMask
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

/**
 * initialize does nothing, because every field already starts empty or at zero.
 */
class InitCacheLogManager : EPOSManager {

    companion object {

        const val TAG = "Cache"

        /**
         * The lazy delegate is synchronized by default, so concurrent first calls still create
         * only one instance.
         */
        private val INSTANCE: InitCacheLogManager by lazy {
            InitCacheLogManager()
        }

        /**
         * Get the singleton instance
         *
         * @return the EPOSManager instance
         */
        @JvmStatic
        fun getInstance(): InitCacheLogManager {
            return INSTANCE
        }
    }

    /**
     * Per-mask parse stamps in epoch milliseconds; a missing entry reads as 0, which keeps that
     * mask out of the parse totals.
     */
    private val parseStart = ConcurrentHashMap<EPInitMask, Long>()
    private val parseEnd = ConcurrentHashMap<EPInitMask, Long>()

    /**
     * Overall parse bounds, set and read only through the accessors; the report methods here never
     * use them.
     */
    private var startParseTime: Long = 0
    private var endParseTime: Long = 0

    /**
     * Per-mask request stamps, in whatever clock the caller passes in.
     */
    private val requestStart = ConcurrentHashMap<EPInitMask, Long>()
    private val requestEnd = ConcurrentHashMap<EPInitMask, Long>()

    /**
     * Overall request bounds; their difference is printed as ACTUAL TIME and used for SPEED LOGIN,
     * so both must be set before logging for that figure to be an elapsed time.
     */
    private var startRequestTime: Long = 0
    private var endRequestTime: Long = 0

    /**
     * Empties every map and zeroes every bound, so a report logged next shows zero totals until
     * new stamps arrive.
     */
    override fun clear() {
        parseStart.clear()
        parseEnd.clear()
        startParseTime = 0
        endParseTime = 0

        requestStart.clear()
        requestEnd.clear()
        startRequestTime = 0
        endRequestTime = 0
    }

    override fun initialize() {}

    fun getStartParseTime(): Long {
        return startParseTime
    }

    fun setStartParseTime(startParseTime: Long) {
        this.startParseTime = startParseTime
    }

    fun getEndParseTime(): Long {
        return endParseTime
    }

    fun setEndParseTime(endParseTime: Long) {
        this.endParseTime = endParseTime
    }

    /**
     * Takes the clock time at the call; a second call for the same mask overwrites the first, so
     * only the latest parse is measured.
     */
    fun logStartParseTime(initMask: EPInitMask) {
        parseStart[initMask] = Calendar.getInstance().timeInMillis
    }

    fun logEndParseTime(initMask: EPInitMask) {
        parseEnd[initMask] = Calendar.getInstance().timeInMillis
    }

    /**
     * Builds the PARSER block: one row for each listed mask whose start and end are both nonzero,
     * then their sum. For example, start 1000 and end 1250 gives a 250 ms row and adds 250 to
     * TOTAL. Stamped masks that are not in the list are ignored.
     */
    private fun logParserDetails(masks: List<EPInitMask>): String{
        var result = ""
        var parseMainTime = 0L
        result += " * * * * * * * * * * * \n"
        result += " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * \n"
        result += " * * * * * * * * * * * * * * *          PARSER         * * * * * * * * * * * * \n"
        masks.forEach {
            val start =  getInstance().parseStart.get(it) ?: 0L
            val end =  getInstance().parseEnd.get(it) ?: 0L
            if(start != 0L && end != 0L){
                // Pads the mask name to 30 characters so the arrows line up; longer names are kept
                // whole and shift the row.
                val mask : String = getStringAligned(it.toString(), 30)
                val parseTime = end - start
                // Padding to 72 before the ms suffix keeps the right border aligned only while
                // durations have the same number of digits.
                result += getStringAligned(" * * $mask   --------------->             $parseTime", 72) + "ms * *"
                result += "\n"
                parseMainTime += parseTime
            }
        }
        result += " * ------------------------------------------------------------------------- *\n"
        result += getStringAligned(" *       TOTAL                                                   $parseMainTime ms", 75) + "  *"
        result += "\n"
        result += " * ------------------------------------------------------------------------- *\n"
        result += " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * \n \n"
        return result
    }

    fun getStartRequestTime(): Long {
        return startRequestTime
    }

    fun setStartRequestTime(startRequestTime: Long) {
        this.startRequestTime = startRequestTime
    }

    fun getEndRequestTime(): Long {
        return endRequestTime
    }

    fun setEndRequestTime(endRequestTime: Long) {
        this.endRequestTime = endRequestTime
    }

    /**
     * The caller supplies the time, so it must use the same clock here as for logEndRequestTime,
     * or the difference is meaningless.
     */
    fun logStartRequestTime(initMask: EPInitMask, timeInMilliSeconds: Long) {
        requestStart[initMask] = timeInMilliSeconds
    }

    /**
     * A null mask drops the stamp, so that mask has no end time and its request row is skipped.
     */
    fun logEndRequestTime(initMask: EPInitMask?, timeInMilliSeconds: Long) {
        if(initMask != null) {
            requestEnd[initMask] = timeInMilliSeconds
        }
    }

    /**
     * Same layout as the parser block plus an ACTUAL TIME row. REQUEST TIME sums the per-mask
     * durations, so overlapping requests can exceed ACTUAL TIME: two 300 ms requests running
     * together sum to 600 while the overall span may be 300.
     */
    private fun logRequestDetails(masks: List<EPInitMask>): String {
        var result = ""
        var requestMainTime = 0L
        result += " * * * * * * * * * * * \n"
        result += " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * \n"
        result += " * * * * * * * * * * * * * * *          REQUEST        * * * * * * * * * * * * \n"
        masks.forEach {
            val start =  getInstance().requestStart.get(it) ?: 0L
            val end =  getInstance().requestEnd.get(it) ?: 0L
            if(start != 0L && end != 0L){
                val mask : String = getStringAligned(it.toString(), 30)
                val requestTime = end - start
                result += getStringAligned(" * * $mask   --------------->             $requestTime", 72) + "ms * *"
                result += "\n"
                requestMainTime += requestTime
            }
        }
        result += " * ------------------------------------------------------------------------- *\n"
        result += getStringAligned(" *       REQUEST TIME                                            $requestMainTime ms", 75) + "  *"
        result += "\n"
        result += getStringAligned(" *       ACTUAL TIME                                             ${endRequestTime-startRequestTime} ms", 75) + "  *"
        result += "\n"
        result += " * ------------------------------------------------------------------------- *\n"
        result += " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * \n"
        return result
    }

    /**
     * Logs the request and parser blocks, then a summary whose totals are computed again from the
     * same maps.
     */
    fun logAllResult(masks: List<EPInitMask>) {
        // Request
        var result = logRequestDetails(masks) + " \n"

        result += logParserDetails(masks) + " \n"

        var summary = ""
        var report = ""
        var requestMainTime = 0L
        var parseMainTime = 0L
        summary += " * * * * * * * * * * * \n"
        summary += " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * \n"
        summary += " * * * * * * * * * * * * * * *          REPORT         * * * * * * * * * * * * \n"
        // Uses the same rule of both stamps being nonzero as the detail blocks, so the summary
        // totals match theirs.
        masks.forEach {
            val requestStart =  getInstance().requestStart.get(it) ?: 0L
            val requestEnd =  getInstance().requestEnd.get(it) ?: 0L
            if(requestStart != 0L && requestEnd != 0L){
                val requestTime = requestEnd - requestStart
                requestMainTime += requestTime
            }
            val start =  getInstance().parseStart.get(it) ?: 0L
            val end =  getInstance().parseEnd.get(it) ?: 0L
            if(start != 0L && end != 0L){
                val parseTime = end - start
                parseMainTime += parseTime
            }
        }
        report += getStringAligned(" *       REQUEST TIME                                            $requestMainTime ms", 75) + "  *"
        summary += report
        summary += "\n"
        report = getStringAligned(" *       ACTUAL TIME                                             ${endRequestTime-startRequestTime} ms", 75) + "  *"
        summary += report
        summary += "\n"
        report = getStringAligned(" *       PARSE TIME                                              $parseMainTime ms", 75) + "  *"
        summary += report
        summary += "\n"
        summary += " * ------------------------------------------------------------------------- *\n"
        // NORMAL LOGIN adds the summed request and parse times, while SPEED LOGIN uses the overall
        // request span instead of the sum. For example, requests summing 600, a span of 300 and
        // parsing of 100 give 700 and 400.
        report = getStringAligned(" *       NORMAL LOGIN                                            ${requestMainTime+parseMainTime} ms", 75) + "  *"
        summary += report
        summary += "\n"
        report = getStringAligned(" *       SPEED  LOGIN                                            ${endRequestTime-startRequestTime+parseMainTime} ms", 75) + "  *"
        summary += report
        summary += "\n"
        summary += " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * \n"
        summary += " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * \n"

        // Written at debug level under the Cache tag, as two separate log entries.
        Log.d(TAG, result)
        Log.d(TAG, summary)
    }

    /**
     * Right-pads with spaces up to size; text already at or over size comes back unchanged and is
     * never cut.
     */
    private fun getStringAligned(text: String, size: Int): String{
        var aligned = text

        while (aligned.length < size){
            aligned += " "
        }

        return aligned
    }
}
