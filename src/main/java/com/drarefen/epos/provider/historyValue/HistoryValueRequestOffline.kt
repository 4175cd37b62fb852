/*
 * Serves history requests in demo mode by parsing JSON files bundled in the app assets through the
 * SensorHistoryValuesManager singleton, with no network call. Each supported period type builds an
 * asset name from a fixed prefix, then either the device id and the state or the whole device URL,
 * with ':' and '/' replaced by '_'. It fills a HistoryRequest with the type, URL and state and
 * hands the opened stream and a shared header map to parseHistoryValues. If that file cannot be
 * opened, a generic file is tried, and a second failure is only printed. The all-state queries
 * fall through to the interface defaults.
 */
package com.drarefen.epos.provider.historyValue

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.EPHistoryValuesManager
import com.drarefen.epos.manager.SensorHistoryValuesManager
import java.io.IOException

/**
 * These are asset base names: with '.json' appended they name the generic fallback files, and
 * getStackHistoryValuesForPeriod also uses them as the prefix of device-specific names.
 */
const val DAILY_HISTORY_FAKE_FILE_NAME = "getDailyStackedHistoryValuesForPeriod"
const val MONTHLY_HISTORY_FAKE_FILE_NAME = "getMonthlyStackedHistoryValuesForPeriod"

/**
 * Reads history values from JSON files bundled in the assets instead of the server.
 * When no file matches the device and state, a generic file is parsed instead.
 */
class HistoryValueRequestOffline : IHistoryValueRequest {

    /**
     * Header map shared by every parse call; its only entry, set in init, declares a JSON content
     * type.
     */
    private val mDemoHeaders: MutableMap<String, String> = mutableMapOf()

    init {
        mDemoHeaders["Content-Type"] = "json"
    }

    /**
     * Always returns 0, whether or not either file parsed, so any result goes through
     * parseHistoryValues rather than the return value. ANNUALLY and any other unlisted type hit
     * the empty else branch and nothing is read.
     */
    override fun getHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String
    ): Int {
        when (type) {
            EPHistoryValuesManager.Type.DAILY -> {
                val deviceId = deviceUrl.substring(deviceUrl.lastIndexOf("/") + 1)
                // State "x:y/z" becomes "x_y_z", giving
                // getDailyStackedHistoryValuesForPeriod#42#x_y_z.json, so no ':' or '/' from the
                // state reaches the asset path.
                val file = "getDailyStackedHistoryValuesForPeriod#$deviceId#${state.replace(":", "_").replace("/", "_")}.json"
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.DAILY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    // EPOSAgent.getContext() must be non-null here, because the !! throws a
                    // NullPointerException that these IOException handlers do not catch.
                    SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext()!!.assets.open(file), mDemoHeaders, request)
                } catch (exception: IOException) {
                    try {
                        // The same request object is reused, so the generic data is parsed under
                        // this device URL and state.
                        SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext()!!.assets.open("$DAILY_HISTORY_FAKE_FILE_NAME.json"), mDemoHeaders, request)
                    } catch (exception: IOException) {
                        // A missing generic file is only printed, and the method still returns 0.
                        exception.printStackTrace()
                    }
                }
            }
            EPHistoryValuesManager.Type.MONTHLY -> {
                // Monthly names use the whole device URL with ':' and '/' replaced and ignore the
                // state, so every state of one device maps to the same file.
                val file = "getMonthlyStackedHistoryValuesForPeriod#${deviceUrl.replace(":", "_").replace("/", "_")}.json"
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.MONTHLY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext()!!.assets.open(file), mDemoHeaders, request)
                } catch (exception: IOException) {
                    try {
                        SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext()!!.assets.open("$MONTHLY_HISTORY_FAKE_FILE_NAME.json"), mDemoHeaders, request)
                    } catch (exception: IOException) {
                        exception.printStackTrace()
                    }
                }
            }
            // With no granularity, the method reads a getHistoryValuesForPeriod asset and tags the
            // request HOURLY, yet its fallback is the generic daily file.
            EPHistoryValuesManager.Type.UNKNOWN -> {
                val deviceId = deviceUrl.substring(deviceUrl.lastIndexOf("/") + 1)
                val file = "getHistoryValuesForPeriod#$deviceId#${state.replace(":", "_").replace("/", "_")}.json"
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.HOURLY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext()!!.assets.open(file), mDemoHeaders, request)
                } catch (e: IOException) {
                    try {
                        SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext()!!.assets.open("$DAILY_HISTORY_FAKE_FILE_NAME.json"), mDemoHeaders, request)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
            }
        }
        return 0
    }

    /**
     * Not served offline: this delegates to the interface default, which returns -1.
     */
    override fun getAllStateHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long
    ) = super.getAllStateHistoryValuesForPeriod(deviceUrl, type, startDate, endDate)

    /**
     * Also delegates to the interface default, so it returns -1 without reading any asset.
     */
    override fun getAllStateStackedHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long
    ) = super.getAllStateStackedHistoryValuesForPeriod(deviceUrl, type, startDate, endDate)

    /**
     * Builds the same asset names as getHistoryValuesForPeriod for MONTHLY and DAILY, only through
     * the constants. Only UNKNOWN differs, reading a getStackedHistoryValuesForPeriod asset. It
     * likewise returns 0 in every case.
     */
    override fun getStackHistoryValuesForPeriod(
        deviceUrl: String,
        type: EPHistoryValuesManager.Type,
        startDate: Long,
        endDate: Long,
        state: String
    ): Int {
        when (type) {
            EPHistoryValuesManager.Type.MONTHLY -> {
                val file = "$MONTHLY_HISTORY_FAKE_FILE_NAME#${deviceUrl.replace(":", "_").replace("/", "_")}.json"
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.MONTHLY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext()!!.assets.open(file), mDemoHeaders, request)
                } catch (e: IOException) {
                    try {
                        SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext()!!.assets.open("$MONTHLY_HISTORY_FAKE_FILE_NAME.json"), mDemoHeaders, request)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            EPHistoryValuesManager.Type.DAILY -> {
                val deviceId = deviceUrl.substring(deviceUrl.lastIndexOf("/") + 1)
                val file = "$DAILY_HISTORY_FAKE_FILE_NAME#$deviceId#${state.replace(":", "_").replace("/", "_")}.json"
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.DAILY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    SensorHistoryValuesManager.getInstance()
                        .parseHistoryValues(
                            EPOSAgent.getContext()!!.assets.open(file),
                            mDemoHeaders,
                            request
                        )
                } catch (exception: IOException) {
                    try {
                        SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext()!!.assets.open("$DAILY_HISTORY_FAKE_FILE_NAME.json"), mDemoHeaders, request)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            EPHistoryValuesManager.Type.UNKNOWN -> {
                val deviceId = deviceUrl.substring(deviceUrl.lastIndexOf("/") + 1)
                val file = "getStackedHistoryValuesForPeriod#$deviceId#${state.replace(":", "_").replace("/", "_")}.json"
                val request = SensorHistoryValuesManager.HistoryRequest()
                request.type = SensorHistoryValuesManager.HistoryType.HOURLY
                request.deviceUrl = deviceUrl
                request.stateName = state
                try {
                    SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext()!!.assets.open(file), mDemoHeaders, request)
                } catch (exception: IOException) {
                    try {
                        SensorHistoryValuesManager.getInstance().parseHistoryValues(EPOSAgent.getContext()!!.assets.open("$DAILY_HISTORY_FAKE_FILE_NAME.json"), mDemoHeaders, request)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
            }
        }
        return 0
    }

    companion object {
        /**
         * Volatile so that a stored instance is seen by threads reading it outside the lock.
         */
        @Volatile private var sharedInstance: HistoryValueRequestOffline? = null

        @JvmStatic
        val instance: HistoryValueRequestOffline
            get() {
                // Returns the stored instance, or creates and stores one while holding the
                // companion's lock.
                return sharedInstance ?: synchronized(this) {
                    HistoryValueRequestOffline().also { sharedInstance = it }
                }
            }
    }
}
