/*
 * Keeps setup data fetched from the server: user location, dawn and dusk times, an external CMS
 * service URL, setup metadata and third-party security model results. Each start method launches a
 * request and keeps its id in a field or an id-to-callback map. onRequestComplete and
 * onRequestError then match incoming ids against those fields and maps to parse the response and
 * notify listeners or callbacks. These callbacks, and poll events such as location updates, only
 * arrive after initialize registers the shared instance with PollManager and EPRequestManager.
 * clear resets the ids, cached values and callbacks and unregisters both.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.ExternalCMSServiceListener
import com.drarefen.epos.listeners.SetupManagerListener
import com.drarefen.epos.listeners.SetupManagerMetadataUpdateListener
import com.drarefen.epos.models.ActivatedThirdPartyModel
import com.drarefen.epos.models.DawnDuskTime
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Setup
import com.drarefen.epos.models.ThirdPartyModelSetupUser
import com.drarefen.epos.models.UserLocation
import com.drarefen.epos.parsers.JSONActivatedThirdPartyModelParser
import com.drarefen.epos.parsers.JSONSecurityActionParser
import com.drarefen.epos.parsers.JSONUserLocationParser
import com.drarefen.epos.provider.thirdParty.EPThirdPartyRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.Calendar
import java.util.Collections

open class EPSetupManager : EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

    /**
     * Parses delegation settings from strings; UNKNOWN, with an empty value, is the fallback for
     * null or unmatched input.
     */
    enum class DelegationType(val value: String) {
        NEVER("NEVER"),
        ALWAYS("ALWAYS"),
        DATE("DATE"),
        UNKNOWN("");

        companion object {

            @JvmStatic
            fun fromString(value: String?): DelegationType {
                // Compares against each constant's name ignoring case, so "date" gives DATE, and
                // null or "" gives UNKNOWN through the elvis fallback.
                return DelegationType.values().firstOrNull { value.equals(it.toString(), ignoreCase = true)
                } ?: UNKNOWN
            }
        }
    }

    /**
     * Request starts need no handling here.
     */
    override fun onRequestStarted(requestId: Int, path: String?) {
    }


    /**
     * Each request-id field is -1 when nothing of that kind is pending; its start method sets it
     * and onRequestComplete resets it before parsing.
     */
    private var mRequestUserLocation = -1
    /**
     * Set by parseUserLocation, even when the parser then reports an error, and nulled by clear.
     */
    var currentUserLocation: UserLocation? = null

    private var mRequestDawnTime = -1
    /**
     * Filled from the dawn request. A generated offline value is stored in the field, so later
     * reads return it even after going back online, until clear or a new response replaces it.
     */
    var dawnTime: DawnDuskTime? = null
        get() {
            //used in order to simulate when offline
            if (field == null && EPOSAgent.isOffLine()) {
                // Offline fallback: with no fetched value, dawn is fixed at 20:30 today. Seconds
                // and milliseconds keep the current time's values, so timeInMillis is not exactly
                // on the minute.
                val dawn = Calendar.getInstance().clone() as Calendar
                dawn.set(Calendar.HOUR_OF_DAY, 20)
                dawn.set(Calendar.MINUTE, 30)
                field = DawnDuskTime(20, 30, dawn.timeInMillis)
            }
            return field
        }
    private var mRequestDuskTime = -1
    var duskTime: DawnDuskTime? = null
        get() {
            //used in order to simulate when offline
            if (field == null && EPOSAgent.isOffLine()) {
                // Offline fallback for dusk: 07:00 today, with the current seconds and
                // milliseconds kept as in the dawn getter.
                val dusk = Calendar.getInstance().clone() as Calendar
                dusk.set(Calendar.HOUR_OF_DAY, 7)
                dusk.set(Calendar.MINUTE, 0)
                field = DawnDuskTime(7, 0, dusk.timeInMillis)
            }
            return field
        }

    /**
     * Only the error path matches this id; the service URL itself arrives through an
     * ExternalServiceURLEvent poll event.
     */
    private var mRequestCMSService = -1

    /**
     * Third-party maps hold one callback per request id; each entry is invoked once and then
     * removed, on success or on error.
     */
    private var mRequestsActivatedThirdParty = hashMapOf<Int, (modelSetupUserList: List<ThirdPartyModelSetupUser>,
        thirdPartyList: List<ActivatedThirdPartyModel>, ePError: EPError?) -> Unit>()
    private var mRequestsThirdParty = hashMapOf<Int, (status: String, epError: EPError?) -> Unit>()
    private var mRequestsUnlockThirdParty = hashMapOf<Int, (status: Boolean) -> Unit>()


    /**
     * Listeners waiting for the next CMS service result; all are notified together and then
     * dropped.
     */
    private val mExternalCMSListeners = arrayListOf<ExternalCMSServiceListener>()

    /**
     * Receives location and dawn/dusk updates; registerListener keeps entries unique.
     */
    private val mListeners = ArrayList<SetupManagerListener>()

    /**
     * Stays UNKNOWN until setDelegationType is called; clear does not reset it.
     */
    var delegationType = DelegationType.UNKNOWN

    companion object {
        const val ALWAYS_VALUE = "ALWAYS"
        const val NEVER_VALUE = "NEVER"
        const val DATE_VALUE = "DATE"

        /**
         * Volatile so a thread reading INSTANCE sees an instance created on another thread.
         */
        @Volatile private var INSTANCE: EPSetupManager? = null

        /**
         * Creates the instance on first access, inside a lock on the companion object.
         */
        @JvmStatic
        val instance: EPSetupManager
            get() = INSTANCE ?: synchronized(this) {
                EPSetupManager().also { INSTANCE = it }
            }
    }

    /**
     * For example "Always" gives ALWAYS and "weekly" gives UNKNOWN.
     */
    fun setDelegationType(type: String?) {
        delegationType = DelegationType.fromString(type)
    }

    /**
     * After a successful startUpdateMetadata, its metadata is replaced when it is non-null.
     */
    var currentSetup = null as Setup?

    override fun onFetchError(error: EPRequest.Error, errorCode: Int, details: String) {
        super.onFetchError(error, errorCode, details)
    }

    /**
     * Must run before any request result or poll event can reach this manager.
     */
    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)
    }

    /**
     * Ids go back to -1 so late responses no longer match. Nulling dawnTime and duskTime lets the
     * getters rebuild their offline fallbacks. External CMS listeners and delegationType are kept.
     */
    override fun clear() {
        mRequestUserLocation = -1
        mRequestDawnTime = -1
        mRequestDuskTime = -1
        mRequestCMSService = -1

        currentUserLocation = null
        duskTime = null
        dawnTime = null

        mListeners.clear()

        mRequestsThirdParty.clear()
        mRequestsUnlockThirdParty.clear()
        mRequestsActivatedThirdParty.clear()

        PollManager.getInstance().unregisterEventListener(this)
        EPRequestManager.getInstance().unregisterListener(this)
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        when (eventPoll.eventName) {
            "ExternalServiceURLEvent" -> notifyAndClearExternalCMSListeners(eventPoll.serviceId, eventPoll.url)
            "LocationUpdatedEvent" -> {
                // A location change refetches all three values; each call overwrites its pending
                // id.
                startGetDawnTime()
                startGetDuskTime()
                startGetUserLocation()
            }
        }
    }

    /**
     * First tests the three single-request ids, then the third-party maps. For example, if
     * startGetDawnTime returned 12, a response with id 12 is parsed into dawnTime and listeners
     * get it with isDawn true.
     */
    override fun onRequestComplete(requestId: Int, data: ByteArray, path: String, headers: Map<String, String?>?) {
        when (requestId) {
            mRequestDawnTime -> {
                mRequestDawnTime = -1
                // Listeners are notified only when parsing succeeded without a parser error.
                if (parseDawnDuskTime(ByteArrayInputStream(data), true)) notifyDawnDuskChanged(dawnTime, true)
            }
            mRequestDuskTime -> {
                mRequestDuskTime = -1
                if (parseDawnDuskTime(ByteArrayInputStream(data), false)) notifyDawnDuskChanged(duskTime, false)
            }
            mRequestUserLocation -> {
                mRequestUserLocation = -1
                if (parseUserLocation(ByteArrayInputStream(data))) notifyUserLocationChanged(currentUserLocation)
            }
            else -> {
                // The maps are checked in order, and the first one holding the id handles the
                // response.
                when {
                    mRequestsThirdParty.containsKey(requestId) -> {
                        val result = parseSecurityAction(ByteArrayInputStream(data))
                        // Only the status is passed on; the remaining time in result.second is
                        // dropped, and the error argument is null on success.
                        mRequestsThirdParty[requestId]?.invoke(result.first, null)
                        mRequestsThirdParty.remove(requestId)
                    }

                    mRequestsUnlockThirdParty.containsKey(requestId) -> {
                        // Any completed unlock response counts as success; the body is not read.
                        mRequestsUnlockThirdParty[requestId]?.invoke(true)
                        mRequestsUnlockThirdParty.remove(requestId)
                    }

                    mRequestsActivatedThirdParty.containsKey(requestId) -> {
                        val result = parseActivatedThirdPartyModels(ByteArrayInputStream(data))
                        mRequestsActivatedThirdParty[requestId]?.invoke(result.first, result.second, null)
                        mRequestsActivatedThirdParty.remove(requestId)
                    }
                }
            }
        }
    }

    /**
     * Dawn, dusk and location ids are not listed here. Their failures match no map, so nothing is
     * notified and those ids keep their values.
     */
    override fun onRequestError(requestId: Int, error: EPRequest.Error?, errorCode: Int, content: String?, rawOutput: ByteArray?, headers: Map<String, String?>?) {
        when (requestId) {
            mRequestCMSService -> {
                mRequestCMSService = -1
                // On a CMS failure, every waiting listener receives null for both the service id
                // and the URL.
                notifyAndClearExternalCMSListeners(null, null)
            }
            else -> {
                when {
                    mRequestsThirdParty.containsKey(requestId) -> {
                        // Failure status is "UNKNOWN", with an EPError built from the numeric code
                        // as a string and the response content.
                        mRequestsThirdParty[requestId]?.invoke("UNKNOWN", EPError(errorCode.toString(), content))
                        mRequestsThirdParty.remove(requestId)
                    }

                    mRequestsUnlockThirdParty.containsKey(requestId) -> {
                        mRequestsUnlockThirdParty[requestId]?.invoke(false)
                        mRequestsUnlockThirdParty.remove(requestId)
                    }

                    mRequestsActivatedThirdParty.containsKey(requestId) -> {
                        // On failure, the callback gets two empty lists and the error.
                        mRequestsActivatedThirdParty[requestId]?.invoke(Collections.emptyList<ThirdPartyModelSetupUser>(),
                            Collections.emptyList<ActivatedThirdPartyModel>(), EPError(errorCode.toString(), content))
                        mRequestsActivatedThirdParty.remove(requestId)
                    }
                }
            }
        }
    }

    /**
     * Returns the stored id so callers can tell their request apart.
     */
    fun startGetUserLocation(): Int {
        val requestManager = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
        mRequestUserLocation = requestManager.startGetUserLocation()
        return mRequestUserLocation
    }

    fun startGetDawnTime(): Int {
        val requestManager = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
        mRequestDawnTime = requestManager.startGetDawnTime()
        return mRequestDawnTime
    }

    fun startGetDuskTime(): Int {
        val requestManager = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
        mRequestDuskTime = requestManager.startGetDuskTime()
        return mRequestDuskTime
    }

    /**
     * Returns the request id only; no result of this request is handled here.
     */
    fun startUpdateSetupLocation(userLocation: UserLocation): Int {
        val requestManager = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
        return requestManager.startUpdateSetupLocation(userLocation)
    }

    /**
     * The listener is queued even while an earlier request is pending; the newer id replaces the
     * older one, and the next result or error goes to all queued listeners.
     */
    fun startGetExternalCMSServiceAPI(listener: ExternalCMSServiceListener) {
        mExternalCMSListeners.add(listener)

        val requestManager = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
        mRequestCMSService = requestManager.startGetExternalCMSService("myTahomaAccountURL")
    }

    /**
     * Uses a one-off listener that unregisters itself when its own id completes or fails;
     * currentSetup changes only on success.
     */
    fun startUpdateMetadata(metadata: String, updateListener: SetupManagerMetadataUpdateListener?) {
        val requestManager = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()

        val updateSetupMetadataId = requestManager.startUpdateSetupMetadata(metadata)
        val requestListener = object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestComplete(requestId: Int, content: ByteArray?, path: String?, headers: Map<String, String?>?) {
                if (updateSetupMetadataId == requestId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    currentSetup?.metadata = metadata
                    updateListener?.onMetadataUpdated()
                }
            }

            override fun onRequestError(requestId: Int, error: EPRequest.Error?, errorCode: Int, content: String?, rawOutput: ByteArray?, headers: Map<String, String?>?) {
                if (updateSetupMetadataId == requestId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    updateListener?.onMetadataUpdateFail()
                }
            }

            override fun onRequestStarted(requestId: Int, path: String?) {}
        }
        EPRequestManager.getInstance().registerListener(requestListener)
    }

    /**
     * Third-party request ids come from EPThirdPartyRequest, and their responses are matched by id
     * in onRequestComplete and onRequestError.
     */
    fun startGetSecurityStatusThirdParty(modelName: String, callback: (status: String, epError: EPError?) -> Unit): Int {
        val requestId = EPThirdPartyRequest.getSecurityStatusThirdParty(modelName)
        mRequestsThirdParty[requestId] = callback
        return requestId
    }

    fun startUnlockSecurityAction(modelName: String, callback: (status: Boolean) -> Unit): Int {
        val requestId = EPThirdPartyRequest.unlockThirdPartySecurityAction(modelName)
        mRequestsUnlockThirdParty[requestId] = callback
        return requestId
    }

    fun startGetActivateThirdPartyModel(callback: (modelSetupUserList: List<ThirdPartyModelSetupUser>,
                                                   thirdPartyList: List<ActivatedThirdPartyModel>, ePError: EPError?) -> Unit): Int {
        val requestId = EPThirdPartyRequest.getActivatedThirdPartyModels()
        mRequestsActivatedThirdParty[requestId] = callback
        return requestId
    }

    /**
     * Returns false without storing anything if parsing fails. Otherwise it stores the parsed time
     * even when hasError is true, then returns false, so the value changes without notification.
     */
    private fun parseDawnDuskTime(content: InputStream, isDawn: Boolean): Boolean {
        val jsonParser = com.drarefen.epos.parsers.JSONDawnDuskTimeParser()
        if (!jsonParser.parse(content)) return false

        if (isDawn)
            dawnTime = jsonParser.time
        else
            duskTime = jsonParser.time

        return !jsonParser.hasError()
    }

    /**
     * Same pattern as parseDawnDuskTime: the location is stored before the error check.
     */
    private fun parseUserLocation(content: InputStream): Boolean {
        val jsonParser = JSONUserLocationParser()
        if (!jsonParser.parse(content))
            return false
        currentUserLocation = jsonParser.getUserLocation()
        return !jsonParser.hasError()
    }

    private fun parseSecurityAction(inputStream: InputStream): Pair<String, Long> {
        val parser = JSONSecurityActionParser()
        if (!parser.parse(inputStream)) {
            // "UNKNOWN" with -1 remaining time marks an unparsable body.
            return Pair("UNKNOWN", -1L)
        }
        return Pair(parser.status, parser.remainingTime)
    }

    private fun parseActivatedThirdPartyModels(inputStream: InputStream):
        Pair<List<ThirdPartyModelSetupUser>, List<ActivatedThirdPartyModel>> {
        val parser = JSONActivatedThirdPartyModelParser()
        if (!parser.parse(inputStream))
            // An unparsable body gives two empty lists, the same shape as the error path.
            return Pair<List<ThirdPartyModelSetupUser>, MutableList<ActivatedThirdPartyModel>>(
                Collections.emptyList(), Collections.emptyList())

        return Pair(parser.thirdPartyModelSetupUsers, parser.activatedThirdPartyModels)
    }

    fun registerListener(listener: SetupManagerListener) {
        if (!mListeners.contains(listener))
            mListeners.add(listener)
    }

    /**
     * The contains check makes removing a listener that is not registered a no-op.
     */
    fun unregisterListener(listener: SetupManagerListener) {
        if (mListeners.contains(listener))
            mListeners.remove(listener)
    }

    private fun notifyAndClearExternalCMSListeners(serviceId: String?, url: String?) {
        // Copying and clearing before notifying means a listener added during a callback waits for
        // the next result.
        val listeners = mExternalCMSListeners.toList()
        mExternalCMSListeners.clear()
        listeners.forEach { it.onServiceReceived(serviceId, url) }
    }

    private fun notifyUserLocationChanged(userLocation: UserLocation?) {
        // Iterates over a copy so listeners may register or unregister while being notified.
        mListeners.toList().forEach { it.onUserLocationUpdated(userLocation) }
    }

    private fun notifyDawnDuskChanged(dawnDuskTime: DawnDuskTime?, isDawn: Boolean) {
        mListeners.toList().forEach { it.onDawnDuskTimeUpdated(dawnDuskTime, isDawn) }
    }
}
