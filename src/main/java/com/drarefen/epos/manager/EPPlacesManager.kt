/*
 * Keeps one shared cache of places, made of a root place plus a flat list, and tells registered
 * listeners when places are refreshed, created, updated or deleted. Create, update and delete
 * calls from the app are queued through addOperation as async operations. Each operation sends a
 * place request, waits for its matching poll event, then reloads places to find the affected one
 * and merge it into the cache. Separately, place poll events trigger a full reload through
 * startGetPlaces, and placeReq makes sure only one reload is in flight at a time. initialize
 * registers with the poll and request managers, and clear reverses that and empties every cache
 * and listener.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Place
import com.drarefen.epos.models.asyncOperation.EPAsyncSingleOperation
import com.drarefen.epos.parsers.JSONPlaceParser
import com.drarefen.epos.provider.place.EPPlaceRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import java.io.ByteArrayInputStream
import java.util.Collections
import java.util.UUID

class EPPlacesManager private constructor(): EPAsyncManager(), EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {
    companion object {
        /**
         * Volatile pairs with the synchronized double check below, so other threads never see a
         * half-built instance.
         */
        @Volatile
        private var INSTANCE: EPPlacesManager? = null

        @JvmStatic
        val instance: EPPlacesManager
            get() = INSTANCE ?: synchronized(this) { INSTANCE ?: EPPlacesManager().also { INSTANCE = it } }
    }

    var rootPlace: Place? = null

    private val allPlacesList = mutableListOf<Place>()

    /**
     * The getter hands out the live backing list, so callers see later changes. The setter
     * replaces the contents rather than the list object.
     */
    var allPlaces: List<Place>
        get() = allPlacesList
        set(value) {
            allPlacesList.clear()
            allPlacesList.addAll(value)
        }

    private val listeners: MutableCollection<Listener> = mutableListOf()

    /**
     * Request id of the full reload now in flight, or -1 when none. It filters request callbacks
     * and stops a second reload from starting.
     */
    private var placeReq = -1

    /**
     * Only allPlacesList is searched, with a case-sensitive match, so the root place is not found
     * here unless the list also holds it.
     */
    fun getPlaceByOID(oid : String) : Place? {
        return allPlacesList.firstOrNull { it.placeOID == oid }
    }

    fun getDevicesByPlaceOID(oid: String, ignoreSensor: Boolean = false) : List<Device> {
        val placeDevices = mutableListOf<Device>()
        // With ignoreSensor true, devices of TYPE_SENSOR are dropped before matching on placeOID.
        val deviceList = if (ignoreSensor) {
            DeviceManager.getInstance().devices.filter { it.deviceType != DeviceType.TYPE_SENSOR }
        } else {
            DeviceManager.getInstance().devices
        }
        for (device in deviceList) {
            if (device.placeOID == oid) {
                placeDevices.add(device)
            }
        }
        return placeDevices
    }

    /**
     * The default parent is read when the call is made, so it is null if no root place has been
     * loaded yet. The Place is built with an empty OID and creation time 0. startOperation only
     * sends its parent, type, label and metadata.
     */
    fun createPlace(label: String, placeType: String, parentPlaceOID: String? = rootPlace?.placeOID, metadata: String, runnable: SingleAsyncOperationRunnable) {
        // operation ids are UUIDs without dashes
        val operationId = UUID.randomUUID().toString().replace("-", "")
        addOperation(EPAsyncPlaceCreateOperation(operationId, Place(label, "", placeType, metadata, parentPlaceOID, 0L), this), runnable)
    }

    fun updatePlace(placeOid: String, placeType: String, placeName: String, parentOID: String, runnable: SingleAsyncOperationRunnable) {
        val operationId = UUID.randomUUID().toString().replace("-", "")
        // The list is checked before the root because the root is stored apart from allPlacesList.
        // If neither holds the OID, the runnable fails at once and no operation is queued.
        val oldPlace = getPlaceByOID(placeOid) ?: if (placeOid == rootPlace?.placeOID) rootPlace else null

        if (oldPlace == null) {
            runnable.run(false, "", EPError("", "oldplace is null"))
            return
        }

        // Metadata and creationTime are carried over from the cached place, so only the name, type
        // and parent change.
        val place = Place(placeName, placeOid, placeType, oldPlace.metadata, parentOID, oldPlace.creationTime)
        addOperation(EPAsyncPlaceUpdateOperation(operationId, place, this), runnable)
    }

    fun deletePlace(placeOID: String, runnable: SingleAsyncOperationRunnable) {
        val operationId = UUID.randomUUID().toString().replace("-", "")
        addOperation(EPAsyncPlaceDeleteOperation(operationId, placeOID, this), runnable)
    }

    override fun onRequestStarted(request_id: Int, path: String?) {}

    fun registerListener(listener: Listener) {
        // Registering the same listener twice has no effect, so each listener is notified once per
        // change.
        if (listeners.contains(listener).not()) {
            listeners.add(listener)
        }
    }

    fun unregisterListener(listener: Listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    private fun addOrUpdatePlace(place: Place) {
        // The root is replaced on its own and is never added to the list.
        if (rootPlace != null && place.placeOID == rootPlace!!.placeOID) {
            rootPlace = place
            notifyPlaceUpdated(place)
            return
        }

        // A known OID is replaced at the same index to keep the list order and is reported as
        // updated. An unknown OID is appended and reported as created.
        val index = allPlacesList.indexOfFirst { it.placeOID == place.placeOID }
        if (index != -1) {
            allPlacesList[index] = place
            notifyPlaceUpdated(place)
        } else {
            allPlacesList.add(place)
            notifyPlaceCreated(place)
        }
    }

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)
    }

    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)
        EPRequestManager.getInstance().unregisterListener(this)
        rootPlace = null
        allPlacesList.clear()
        listeners.clear()
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        when (eventPoll.eventName) {
            "PlaceCreatedEvent",
            "PlaceUpdatedEvent" -> {
                // These events reload every place instead of patching one. While placeReq holds an
                // id, further events are dropped because that reload's result already follows
                // them.
                if (canHandleObjectOID(eventPoll.placeOID) && placeReq == -1) {
                    placeReq = EPOSAgent.getEPOSRequestManagerFactory().requestManager.startGetPlaces()
                }
            }
            "PlaceDeletedEvent" -> {
                // Deletes are applied locally right away, with no request.
                localDeletePlace(eventPoll.placeOID)
            }
        }
    }

    override fun onRequestComplete(
        request_id: Int,
        content: ByteArray?,
        path: String?,
        headers: MutableMap<String, String>?
    ) {
        // Completions of other requests are ignored. placeReq is reset even when content is null,
        // so the next event can start a new reload.
        if (placeReq == request_id) {
            content?.let { parseGetPlace(it) }
            placeReq = -1
        }
    }

    override fun onRequestError(
        request_id: Int,
        error_code: EPRequest.Error?,
        code: Int,
        detail: String?,
        content: ByteArray?,
        headers: MutableMap<String, String>?
    ) {
        // Clearing placeReq on failure lets a later place event try the reload again.
        if (placeReq == request_id) {
            placeReq = -1
        }
    }

    private fun localDeletePlace(currentObjectId: String) {
        // The match ignores case, and only the first hit is removed. Listeners get the OID as it
        // is stored in the list. The root place is never removed here.
        val index = allPlacesList.indexOfFirst { it.placeOID.equals(currentObjectId, true) }
        if (index != -1) {
            val deletedPlaceOID = allPlacesList[index].placeOID
            allPlacesList.removeAt(index)
            notifyPlaceDeleted(deletedPlaceOID)
        }
    }

    private fun parseGetPlace(data: ByteArray) {
        val parser = JSONPlaceParser()
        val ins = ByteArrayInputStream(data)
        val parseOK = parser.parse(ins)
        // If parsing fails, the cache is left as it was and no listener is called. On success the
        // list and the root are replaced together.
        if (parseOK && !parser.hasError()) {
            allPlacesList.clear()
            allPlacesList.addAll(parser.allPlaces)
            rootPlace = parser.rootPlace
            notifyAllPlaces(allPlacesList)
        }
    }

    /**
     * Open so that the update operation can reuse its parsing and polling. parseObject returns
     * parser.error when the response reports one, the place whose OID matches currentObjectId
     * (ignoring case, root checked first) after merging it into the cache, or null if nothing
     * matches.
     */
    open inner class EPAsyncPlaceCreateOperation(uuid: String, objectToHandle: Any, listener: EPAsyncSingleOperationListener):
        EPAsyncSingleOperation(uuid, objectToHandle, listener) {

        override fun startOperation() {
            super.startOperation()

            (objectToHandle as? Place)?.also { place ->
                createObjectReqId = EPPlaceRequest.createPlace(place.parentPlaceOID, place.placeType, place.label, place.metadata)
            }
        }
        override fun parseObject(data: ByteArray): Any? {
            val parser = JSONPlaceParser()
            if (parser.parse(data.inputStream())) {
                if (parser.hasError()) {
                    return parser.error
                } else {
                    val rootPlace = parser.rootPlace
                    if (rootPlace != null && rootPlace.placeOID.equals(currentObjectId, true)) {
                        addOrUpdatePlace(rootPlace)
                        return rootPlace
                    }
                    parser.allPlaces.forEach { place ->
                        if (place.placeOID.equals(currentObjectId, true)) {
                            addOrUpdatePlace(place)
                            return place
                        }
                    }
                }
            }
            return null
        }

        override fun getObjectId(event: EventPoll): String {
            return event.placeOID
        }

        override fun getWaitingEvents(): List<String> {
            return Collections.singletonList("PlaceCreatedEvent")
        }

        /**
         * The follow-up fetch reuses the full place list request, and parseObject then picks the
         * target place out of it.
         */
        override fun getOperation() {
            getObjectReqId = EPOSAgent.getEPOSRequestManagerFactory().requestManager.startGetPlaces()
        }
    }

    private  inner class EPAsyncPlaceUpdateOperation(uuid: String, objectToHandle: Any, listener: EPAsyncSingleOperationListener): EPAsyncPlaceCreateOperation(uuid, objectToHandle, listener) {

        /**
         * super.startOperation is not called, so no create request is sent. The listener is
         * registered directly instead. currentObjectId is known up front because the place already
         * exists.
         */
        override fun startOperation() {
            EPRequestManager.getInstance().registerListener(this)

            (objectToHandle as? Place)?.also { place ->
                currentObjectId = place.placeOID
                createObjectReqId = EPPlaceRequest.updatePlace(place)
            }
        }

        override fun getWaitingEvents(): MutableList<String> {
            return Collections.singletonList("PlaceUpdatedEvent")
        }
    }

    /**
     * Extends a different base class from the create and update operations. Only the request, the
     * awaited event and the local removal are overridden.
     */
    inner class EPAsyncPlaceDeleteOperation(uuid: String, objectToHandle: Any, listener: EPAsyncSingleOperationListener): com.drarefen.epos.models.asyncOperation.EPAsyncPlaceDeleteOperation(uuid, objectToHandle, listener) {
        override fun startOperation() {
            EPRequestManager.getInstance().registerListener(this)

            (objectToHandle as? String)?.also {
                currentObjectId = it
                createObjectReqId = EPPlaceRequest.deletePlace(it)
            }
        }

        override fun getOperation() {
            // The base fetch runs first. The cached place is then removed, which also notifies
            // listeners of the delete.
            super.getOperation()
            localDeletePlace(currentObjectId)
        }

        override fun getObjectId(event: EventPoll): String {
            return event.placeOID
        }

        override fun getWaitingEvents(): MutableList<String> {
            return Collections.singletonList("PlaceDeletedEvent")
        }
    }

    fun notifyAllPlaces(place : List<Place>) {
        listeners.forEach {
            // The OID list is rebuilt for each listener. Each listener gets the same values.
            val allPlaceOids = place.map { it.placeOID }
            it.onAllPlacesRefresh(allPlaceOids)
        }
    }

    fun notifyPlaceCreated(place : Place) {
        listeners.forEach {
            it.onPlaceCreated(place.placeOID)
        }
    }

    fun notifyPlaceUpdated(place : Place) {
        listeners.forEach {
            it.onPlaceUpdated(place.placeOID)
        }
    }

    fun notifyPlaceDeleted(placeOID: String) {
        listeners.forEach {
            it.onPlaceDeleted(placeOID)
        }
    }

    override fun onFetchError(error: EPRequest.Error, errorCode: Int, details: String) {
        // Names EventListener explicitly, which picks its implementation of onFetchError among
        // this class's supertypes.
        super<EventListener>.onFetchError(error, errorCode, details)
    }


    /**
     * Callbacks carry only OIDs. Implementations look places up again through getPlaceByOID or
     * rootPlace.
     */
    interface Listener {
        fun onAllPlacesRefresh(places : List<String>)

        fun onPlaceCreated(placeOID : String)

        fun onPlaceUpdated(placeOID : String)

        fun onPlaceDeleted(placeOID: String)
    }
}
