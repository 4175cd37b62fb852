/*
 * Loads a gateway's init data at start-up, from cached files when allowed and always through live
 * requests. startRequests loads eligible cached files synchronously when the gateway's cache is
 * usable, then submits one request runnable per mask to a thread pool; onRequestSent maps request
 * ids to masks in waitingToComplete, and each completion hands a reflectively built parser to the
 * same pool. Once the map empties, a monitor thread is started once, and its completion callback
 * reports success, logs results and shuts the pool down. setInitMask must run before
 * startRequests, which throws on an empty mask list.
 */
package com.drarefen.epos.requests.init

import android.util.Log

import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import com.drarefen.epos.requests.init.monitor.EPInitMonitorListener
import com.drarefen.epos.requests.init.monitor.EPInitMonitorRunnable
import com.drarefen.epos.requests.init.runnable.InitParseRunnable
import com.drarefen.epos.requests.init.utils.InitCacheLogManager

import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import kotlin.reflect.full.createInstance

/**
 * Used through the lazy singleton instance; it registers itself with EPRequestManager in
 * prepareExecutor and unregisters in clear.
 */
class EPInitCacheRequester : EPOSManager, EPRequestManager.EPRequestManagerListener, EPInitRequestRunnerListener {

    private var mMonitorThread: Thread? = null
    private var mExecutor: EPInitThreadPoolExecutor? = null

    /**
     * Set when cached data already triggered notifyOnReadyToLaunch, so the monitor callback does
     * not send that notification a second time.
     */
    private var notifiedReadyToLaunch = false

    /**
     * Maps request number to mask for requests that are sent but not yet answered; it is a
     * concurrent map because request callbacks read and change it.
     */
    private val waitingToComplete = ConcurrentHashMap<Int, EPInitMask>()
    /**
     * Masks requested on every start; both setters drop Gateways and any mask that getMaskFrom
     * cannot map.
     */
    private val masks = mutableListOf<EPInitMask>()
    /**
     * Masks whose results may be served from cache; when empty, every mask counts as cacheable.
     */
    private val cacheMask = mutableListOf<EPInitMask>()

    /**
     * Becomes true only inside the monitor's completion callback, and is reset by clear and
     * startRequests.
     */
    var isInitSuccess = false
        private set

    companion object {
        /**
         * Age limit in days passed to isLastLoginValid when deciding whether cached data may be
         * used; only this class can change it.
         */
        @JvmStatic
        var MAX_CACHE_DAYS = 7
            private set

        @JvmStatic
        val instance: EPInitCacheRequester by lazy {
            EPInitCacheRequester()
        }
    }

    /**
     * Builds a fresh pool on each start, shared by request runnables and parsers; core and maximum
     * size both equal the processor count (8 on an 8-core device), and up to 14 tasks wait in the
     * bounded queue.
     */
    private fun getExecutor() : EPInitThreadPoolExecutor {
        val corePoolSize = Runtime.getRuntime().availableProcessors()
        val maximumPoolSize = Runtime.getRuntime().availableProcessors()
        val keepAliveTime: Long = 1
        val unit = TimeUnit.SECONDS
        val threadFactory = EPInitThreadFactory()
        val handler = EPInitRejectionHandling()

        val workQueue: BlockingQueue<Runnable> = ArrayBlockingQueue<Runnable>(14)

        return EPInitThreadPoolExecutor(
            corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler
        )
    }

    override fun initialize() {}

    override fun clear() {
        notifiedReadyToLaunch = false
        isInitSuccess = false
        masks.clear()
        cacheMask.clear()
        EPRequestManager.getInstance()?.unregisterListener(this)
    }

    fun setInitMask(list: List<InitManager.AppInitMask>) {
        this.masks.clear()
        list.forEach { mask ->
            EPInitMask.getMaskFrom(mask)?.let {
                if (it != EPInitMask.Gateways) {
                    this.masks.add(it)
                }
            }
        }
    }

    fun setInitMaskForCache(list: List<InitManager.AppInitMask>) {
        // With caching enabled an empty list is rejected here, because canCacheForFileName and
        // startRequests read an empty cache list as "cache everything".
        if (InitManager.getInstance().initCacheType != InitManager.InitCache.NONE && list.isEmpty()) {
            throw Exception("Init cache enabled but cache mask empty. Use InitManager.getInstance().setInitMask(long mask, long cacheMask)")
        }
        cacheMask.clear()
        list.forEach { mask ->
            EPInitMask.getMaskFrom(mask)?.let {
                if (it != EPInitMask.Gateways) {
                    cacheMask.add(it)
                }
            }
        }
    }

    /**
     * Returns false when caching is off, true for any name when cacheMask is empty, otherwise true
     * only if the name belongs to a cache mask or to a request mask whose canCache() is true. The
     * loops walk copies, so a setter call during the loop cannot change the list being walked.
     */
    fun canCacheForFileName(fileName: String) : Boolean {
        if (InitManager.getInstance().initCacheType == InitManager.InitCache.NONE) {
            return false
        }
        if (cacheMask.isEmpty()) {
            return true
        }
        cacheMask.toMutableList().forEach {
            if (it.cacheFileName == fileName) {
                return true
            }
        }
        masks.toMutableList().forEach { mask ->
            if (mask.canCache()) {
                if (mask.cacheFileName == fileName) {
                    return true
                }
            }
        }
        return false
    }

    override fun onRequestStarted(request_id: Int, path: String) {
    }

    /**
     * With no current gateway id it reports errorServer to the init listener and sends no
     * requests.
     */
    fun startRequests() {
        if (masks.isEmpty()) {
            throw RuntimeException("Set init masks at the InitManager")
        }
        isInitSuccess = false
        notifiedReadyToLaunch = false
        InitCacheLogManager.getInstance().clear()
        val currentGateWay = GatewayManager.getInstance().getCurrentGateWay()
        val gatewayId = currentGateWay?.gateWayId
        if (gatewayId == null) {
            InitManager.getInstance().notifyInitListener(false, InitManager.InitError.errorServer)
            return
        }
        // Cache is read only when the gateway has cached data and its last login is within
        // MAX_CACHE_DAYS; in every branch the cache manager is pointed at this gateway with last
        // login set to now, and live requests always follow.
        if (EPInitCacheManager.instance.isCacheAvailable(gatewayId)) {
            if (EPInitCacheManager.instance.isLastLoginValid(gatewayId, MAX_CACHE_DAYS)) {
                initCacheManagerForRequest(gatewayId)
                // Cached files carry no response headers, so parsers get a fixed Content-Type map
                // in their place.
                val fakeHeaders = getDemoHeaders()
                masks.forEach { mask ->
                    if (cacheMask.isEmpty() || cacheMask.contains(mask) || mask.canCache()) {
                        val callback = mask.parser
                        // The parser class's first constructor is called reflectively, and
                        // processTask runs on this thread before ready-to-launch is announced.
                        val parser = callback.constructors.first().call(
                            InitParserManager.getFile(mask.cacheFileName),
                            fakeHeaders
                        )
                        parser.processTask(
                            InitParserManager.getFile(mask.cacheFileName),
                            fakeHeaders
                        )
                    }
                }
                notifiedReadyToLaunch = true
                InitManager.getInstance().notifyOnReadyToLaunch()
            } else {
                initCacheManagerForRequest(gatewayId)
            }
        } else {
            // no cache for this gateway, so we set it up
            initCacheManagerForRequest(gatewayId)
        }
        prepareExecutor()
    }

    /**
     * Creates the pool and a monitor thread that is not started yet, then submits one new request
     * runnable per mask with this object as listener; the monitor starts only after all tracked
     * requests have answered.
     */
    private fun prepareExecutor() {
        mExecutor = getExecutor()

        EPRequestManager.getInstance()?.registerListener(this)

        mExecutor?.let {
            mMonitorThread = Thread(getInitMonitorRunnable(it))
        }

        InitCacheLogManager.getInstance().setStartRequestTime(Calendar.getInstance().timeInMillis)
        mExecutor?.let {
            masks.forEach { mask ->
                val request = mask.runnable
                it.execute(request.createInstance().setListener(this))
            }
        }
    }

    /**
     * The monitor gets the executor and the value 1; its listener is the only place that marks
     * init as successful, then logs results for all masks and shuts the pool down.
     */
    private fun getInitMonitorRunnable(executor: EPInitThreadPoolExecutor): EPInitMonitorRunnable {
        return EPInitMonitorRunnable(executor, 1, object : EPInitMonitorListener {
            override fun onTasksCompleted() {
                if (!notifiedReadyToLaunch) {
                    InitManager.getInstance().notifyOnReadyToLaunch()
                }
                isInitSuccess = true
                InitManager.getInstance().notifyInitListener(true, null)
                Log.d("EPInitMonitorRunnable", "tasks completed")
                InitCacheLogManager.getInstance().logAllResult(masks)
                mExecutor?.shutdown()
                mMonitorThread?.interrupt()
            }
        })
    }

    private fun initCacheManagerForRequest(gatewayId: String) {
        EPInitCacheManager.instance.fileName = gatewayId
        EPInitCacheManager.instance.setLastLogin(Calendar.getInstance().timeInMillis)
    }

    private fun getDemoHeaders() : HashMap<String, String> {
        return hashMapOf("Content-Type" to "json")
    }

    /**
     * Synchronized and guarded by Thread.State.NEW because completion and error callbacks can both
     * see an empty map, and a Java thread started twice throws.
     */
    @Synchronized
    private fun startMonitorOnce() {
        mMonitorThread?.let {
            if (it.state == Thread.State.NEW) {
                it.start()
            }
        }
    }

    /**
     * A request number of -1 is only logged and never tracked, so it cannot hold back the
     * completion check.
     */
    override fun onRequestSent(requestNo: Int, mask: EPInitMask) {
        if (requestNo == -1) {
            Log.e("InitCacheRequester", "Invalid reques for mask $mask")
        } else {
            waitingToComplete[requestNo] = mask
        }
    }

    override fun onRequestComplete(
        request_id: Int,
        content: ByteArray,
        path: String,
        headers: Map<String, String?>?
    ) {
        // Responses for ids not in waitingToComplete, such as other requests on the shared
        // manager, are ignored.
        if (waitingToComplete[request_id] != null) {
            val mask = waitingToComplete[request_id]
            InitCacheLogManager.getInstance().logEndRequestTime(mask, Calendar.getInstance().timeInMillis)
            val callback = mask?.parser
            if (callback != null && callback.constructors != null) {
                // The parser is built from the raw body and headers and runs on the pool, so
                // parsing may still be running after the map empties; waiting for it is left to
                // the monitor.
                val parser = callback.constructors.first().call(
                    content,
                    headers
                ) as InitParseRunnable?
                parser?.let {
                    mExecutor?.execute(it)
                }
            }
            waitingToComplete.remove(request_id)

            // An empty map means every tracked request is finished, so the monitor can start
            // waiting for the parsers. startMonitorOnce starts the thread only the first time.
            if (waitingToComplete.size == 0) {
                InitCacheLogManager.getInstance().setEndRequestTime(Calendar.getInstance().timeInMillis)

                startMonitorOnce()
            }
        }
    }

    override fun onRequestError(
        request_id: Int,
        error_code: EPRequest.Error,
        code: Int,
        detail: String,
        content: ByteArray,
        headers: Map<String, String?>?
    ) {
        // A failed request is removed without parsing, so it still counts toward completion and
        // the monitor may later report success.
        if (waitingToComplete[request_id] != null) {
            val mask = waitingToComplete[request_id]
            InitCacheLogManager.getInstance().logEndRequestTime(mask, Calendar.getInstance().timeInMillis)
            waitingToComplete.remove(request_id)

            if (waitingToComplete.size == 0) {
                InitCacheLogManager.getInstance().setEndRequestTime(Calendar.getInstance().timeInMillis)
                startMonitorOnce()
            }
            Log.d("EPInit", "Received response: $request_id - $error_code - $code - $detail - $content - $headers")
        }
    }
}
