/*
 * Fetches device history values through asynchronous requests and caches the parsed results per
 * query. Each start method builds a Request around a HistoryRequest key. If that key is already
 * cached it answers at once; otherwise it stores the id returned by EPHistoryValueRequest in the
 * pending list. When EPRequestManager reports completion for a pending id, a worker thread parses
 * the bytes according to the ResponseType and posts the result to a main-looper handler, which
 * removes the pending entry, caches the value when asked to, and notifies the listener. initialize
 * registers the manager with EPRequestManager, and clear unregisters it and drops pending state.
 */
package com.drarefen.epos.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.drarefen.epos.models.EPBaseHistoryValue
import com.drarefen.epos.models.EPHistoryValues
import com.drarefen.epos.models.EPMultipleHistoryValues
import com.drarefen.epos.models.EPMultipleStackedHistoryValues
import com.drarefen.epos.models.EPStackedHistoryValues
import com.drarefen.epos.parsers.JSONHistoryValueParser
import com.drarefen.epos.provider.historyValue.EPHistoryValueRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import java.io.ByteArrayInputStream
import java.util.Calendar

/**
 * The private constructor leaves the companion instance getter as the only way to obtain a
 * manager. It implements the request-manager listener to receive completion and error callbacks.
 */
class EPHistoryValuesManager private constructor(): EPOSManager, EPRequestManager.EPRequestManagerListener {
    /**
     * Requests waiting for a response, matched by id in the callbacks. Only the handler removes
     * entries, after a successful parse.
     */
    private val requests = mutableListOf<Request<*>>()
    /**
     * Results are keyed by HistoryRequest value equality, so two separately built queries with
     * equal fields share one entry. Values are stored as the base type and cast back by each start
     * method.
     */
    private val cache = mutableMapOf<HistoryRequest, EPBaseHistoryValue>()

    /**
     * Couples a query with its issued id, its parse mode and its listener. The cache flag decides
     * whether the handler stores the parsed result.
     */
    class Request<T : EPBaseHistoryValue> {
        // Stays zero until a start method assigns the id of the issued request.
        var id: Long = 0
        lateinit var type: ResponseType
        lateinit var history: HistoryRequest
        var listener: SensorHistoryListener<T>? = null
        var cache = false
    }

    /**
     * Serves as the cache key, so equals and hashCode must agree on every field.
     */
    class HistoryRequest {
        var deviceURL: String? = null
        var state: String? = null
        var type: Type? = null
        var from: Long = 0
        var to: Long = 0
        var stack = false
        /**
         * Compares the fields in order and stops at the first difference. stack decides the result
         * only when the other five fields match.
         */
        override fun equals(other: Any?): Boolean {
            return if (other !is HistoryRequest) {
                false
            } else {
                val request = other
                if (request.deviceURL != deviceURL) {
                    false
                } else if (request.state != state) {
                    false
                } else if (request.type != type) {
                    false
                } else if (request.from != from) {
                    false
                } else if (request.to != to) {
                    false
                } else
                    request.stack == stack
            }
        }

        override fun hashCode(): Int {
            // Hashing a list of the same six fields keeps hashCode consistent with equals, because
            // equal requests produce equal lists.
            return listOf(deviceURL, state, type, from, to, stack).hashCode()
        }
    }

    interface SensorHistoryListener<T : EPBaseHistoryValue> {
        /**
         * Receives the HistoryRequest key, so a caller can tell which query answered.
         */
        fun onSuccess(history: T, request: HistoryRequest)
        fun onError(error: EPRequest.Error?)
    }

    enum class Type {
        HOURLY, DAILY, MONTHLY, ANNUALLY, UNKNOWN
    }

    enum class ResponseType {
        ALL_STATE, ALL_STATE_STACKED, NORMAL, NORMAL_STACKED
    }

    override fun initialize() {
        EPRequestManager.getInstance()?.registerListener(this)
    }

    /**
     * Removing handler messages drops parsed results that were posted but not yet handled.
     */
    override fun clear() {
        requests.clear()
        cache.clear()
        handler.removeCallbacksAndMessages(null)
        EPRequestManager.getInstance().unregisterListener(this)
    }

    /**
     * Example: DAILY with 14:37:12.500 gives 00:00:00.000 to 23:59:59.999 of that day, and HOURLY
     * gives 14:00:00.000 to 14:59:59.999. For UNKNOWN neither when branch changes anything, so to
     * ends 1 ms before from.
     */
    fun formatDate(type: Type, day: Calendar): Pair<Long, Long> {
        // Working on a clone leaves the caller's Calendar untouched.
        val from = day.clone() as Calendar
        from.set(Calendar.MILLISECOND, 0)
        from.set(Calendar.SECOND, 0)
        from.set(Calendar.MINUTE, 0)
        when (type) {
            Type.MONTHLY -> {
                from[Calendar.DAY_OF_MONTH] = 1
                from[Calendar.HOUR_OF_DAY] = 0
            }
            Type.DAILY -> from[Calendar.HOUR_OF_DAY] = 0
            Type.ANNUALLY -> {
                from[Calendar.MONTH] = Calendar.JANUARY
                from[Calendar.DAY_OF_MONTH] = 1
                from[Calendar.HOUR_OF_DAY] = 0
            }
            else -> {
            }
        }
        // The end is derived from the truncated start, so the range covers exactly one whole
        // period.
        val to = from.clone() as Calendar
        when (type) {
            Type.HOURLY -> to.add(Calendar.HOUR_OF_DAY, 1)
            Type.DAILY -> to.add(Calendar.DAY_OF_MONTH, 1)
            Type.MONTHLY -> to.add(Calendar.MONTH, 1)
            Type.ANNUALLY -> to.add(Calendar.YEAR, 1)
            else -> {
            }
        }
        // Subtracting 1 ms makes the end inclusive, so it does not overlap the start of the next
        // period.
        to.add(Calendar.MILLISECOND, -1)
        return Pair(from.timeInMillis, to.timeInMillis)
    }

    fun startGetHistoryAllStates(deviceURL: String, type: Type, from: Long, to: Long, cache: Boolean, listener: SensorHistoryListener<EPMultipleHistoryValues>) {
        // The fixed state string fills the key's state field for all-state queries.
        val request = initRequest(deviceURL, type, ResponseType.ALL_STATE, from, to, "core:ConsumptionAllStates", cache, listener)
        // A cache hit answers synchronously on the caller's thread, while a miss answers later on
        // the main looper, so listeners must handle both timings. Only a miss adds the request to
        // the pending list.
        if (this.cache.containsKey(request.history)) {
            val history = this.cache[request.history] as EPMultipleHistoryValues
            listener.onSuccess(history, request.history)
        } else {
            // The id is widened to Long; the callbacks convert their Int id the same way before
            // comparing.
            request.id = EPHistoryValueRequest.getAllStateHistoryValuesForPeriod(deviceURL, type, from, to).toLong()
            requests.add(request)
        }
    }

    /**
     * Follows the same flow as startGetHistoryAllStates, but issues the stacked request and
     * expects EPMultipleStackedHistoryValues.
     */
    fun startGetStackedHistoryAllStates(deviceURL: String, type: Type, from: Long, to: Long, cache: Boolean, listener: SensorHistoryListener<EPMultipleStackedHistoryValues>) {
        val request = initRequest(deviceURL, type, ResponseType.ALL_STATE_STACKED, from, to, "core:ConsumptionAllStates", cache, listener)
        if (this.cache.containsKey(request.history)) {
            val history = this.cache[request.history] as EPMultipleStackedHistoryValues
            listener.onSuccess(history, request.history)
        } else {
            request.id = EPHistoryValueRequest.getAllStateStackedHistoryValuesForPeriod(deviceURL, type, from, to).toLong()
            requests.add(request)
        }
    }

    /**
     * Queries a single named state, which also becomes part of the cache key.
     */
    fun startGetHistory(deviceURL: String, type: Type, from: Long, to: Long, state: String, cache: Boolean, listener: SensorHistoryListener<EPHistoryValues>) {
        val request = initRequest(deviceURL, type, ResponseType.NORMAL, from, to, state, cache, listener)
        if (this.cache.containsKey(request.history)) {
            val history = this.cache[request.history] as EPHistoryValues
            listener.onSuccess(history, request.history)
        } else {
            request.id = EPHistoryValueRequest.getHistoryValuesForPeriod(deviceURL, type, from, to, state).toLong()
            requests.add(request)
        }
    }

    fun startGetStackedHistory(deviceURL: String, type: Type, from: Long, to: Long, state: String, cache: Boolean, listener: SensorHistoryListener<EPStackedHistoryValues>) {
        val request = initRequest(deviceURL, type, ResponseType.NORMAL_STACKED, from, to, state, cache, listener)
        if (this.cache.containsKey(request.history)) {
            val history = this.cache[request.history] as EPStackedHistoryValues
            listener.onSuccess(history, request.history)
        } else {
            request.id = EPHistoryValueRequest.getStackHistoryValuesForPeriod(deviceURL, type, from, to, state).toLong()
            requests.add(request)
        }
    }

    fun clearCache() {
        cache.clear()
    }

    fun clearCacheForDevice(deviceUrl: String) {
        // Iterating over a copy lets entries be removed from cache without disturbing the loop.
        for (request in HashMap(cache).keys) {
            if (request.deviceURL == deviceUrl) {
                cache.remove(request)
            }
        }
    }

    /**
     * Only builds the key and its wrapper and issues nothing. The id stays 0 until the caller sets
     * it.
     */
    private fun <T : EPBaseHistoryValue> initRequest(deviceURL: String, type: Type, rt: ResponseType, from: Long, to: Long, state: String, cache: Boolean, listener: SensorHistoryListener<T>?): Request<T> {
        val request = HistoryRequest()
        request.deviceURL = deviceURL
        request.state = state
        request.type = type
        request.from = from
        request.to = to
        val info = Request<T>()
        info.history = request
        info.listener = listener
        info.cache = cache
        info.type = rt
        return info
    }

    override fun onRequestStarted(request_id: Int, path: String) {}
    /**
     * Acts on the first pending request with this id and ignores ids that are not pending. The
     * request stays in the list until the handler removes it.
     */
    override fun onRequestComplete(request_id: Int, content: ByteArray, path: String, headers: Map<String, String>?) {
        for (request in requests) {
            if (request.id == request_id.toLong()) {
                // Parse off the main thread, then hand the result to the main-thread handler
                object : Thread() {
                    override fun run() {
                        val parser = JSONHistoryValueParser()
                        // The when covers all four ResponseType values, so every response is
                        // parsed into the matching model.
                        val value: EPBaseHistoryValue = when (request.type) {
                            ResponseType.ALL_STATE -> parser.parseMultipleHistoryValues(ByteArrayInputStream(content))
                            ResponseType.ALL_STATE_STACKED -> parser.parseMultipleStackedHistoryValues(ByteArrayInputStream(content))
                            ResponseType.NORMAL -> parser.parseHistoryValues(ByteArrayInputStream(content))
                            ResponseType.NORMAL_STACKED -> parser.parseStackedHistoryValues(ByteArrayInputStream(content))
                        }
                        val message = Message()
                        message.what = RESPONSE
                        // The pair carries both the request and the value in one message to the
                        // handler.
                        message.obj = android.util.Pair(request, value)
                        handler.sendMessage(message)
                    }
                }.start()
                // Stops after the first match, so only one parse thread starts per completion.
                break
            }
        }
    }

    /**
     * Passes only the error to the matching listener. Nothing is cached, and the request remains
     * in the pending list.
     */
    override fun onRequestError(request_id: Int, error_code: EPRequest.Error?, code: Int, detail: String?, content: ByteArray?, headers: Map<String, String>?) {
        for (request in requests) {
            if (request.id == request_id.toLong()) {
                if (request.listener != null) {
                    request.listener?.onError(error_code)
                }
                break
            }
        }
    }

    /**
     * Bound to the main looper, so listener callbacks on a cache miss run on the main thread, and
     * so do the changes to requests and cache made here.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == RESPONSE) {
                val data = msg.obj as android.util.Pair<EPHistoryValuesManager.Request<EPBaseHistoryValue>, EPBaseHistoryValue>
                if (requests.contains(data.first)) {
                    requests.remove(data.first)
                }
                // An existing entry is kept, so the first cached result for a key wins. A request
                // made with cache=false is delivered but never stored.
                if (!cache.containsKey(data.first.history) && data.first.cache) {
                    cache[data.first.history] = data.second
                }
                if (data.first.listener != null) {
                    data.first.listener?.onSuccess(data.second, data.first.history)
                }
            }
        }
    }

    companion object {
        @Volatile
            private var INSTANCE: EPHistoryValuesManager? = null
        /**
         * The what code that marks parse results sent to the handler.
         */
        internal var RESPONSE = 100

        /**
         * Creates the manager on first access and returns the stored INSTANCE afterwards.
         */
        @JvmStatic
        val instance: EPHistoryValuesManager
            get() = INSTANCE ?: synchronized(this) {
                EPHistoryValuesManager().also { INSTANCE = it }
            }
    }
}
