package com.drarefen.epos.manager

import android.os.Handler
import android.os.Looper
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.MediaRenderer
import com.drarefen.epos.extension.listeners.addListener
import com.drarefen.epos.extension.listeners.removeListener
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.MediaRendererManagerListener
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.requests.EPRequest
import java.util.Collections

/**
 * The EPMediaRendererManager class provides a singleton instance that manages media renderer devices.
 * It registers itself as an event listener to poll for media renderer events and allows registration
 * of a MediaRendererManagerListener to receive notifications of these events through its handler.
 *
 * The manager offers the following capabilities:
 *  - Initialization and cleanup of its polling listener.
 *  - Retrieval of devices belonging to a specific group.
 *  - Notification of media renderer events to registered listeners.
 */
class EPMediaRendererManager : EPAsyncManager(), EPOSManager, EventListener {

    private val mListeners = mutableListOf<MediaRendererManagerListener>()

    /**
     * Created lazily and always bound to the main looper, whichever thread first touches it.
     */
    private val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    override fun onFetchError(error: EPRequest.Error, index: Int, details: String) {
        super<EventListener>.onFetchError(error, index, details)
    }

    /**
     * init
     */

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        // Pending notifications are dropped before unregistering, so no queued event reaches
        // listeners after clear.
        mHandler.removeCallbacksAndMessages(null)
        PollManager.getInstance().unregisterEventListener(this)
    }

    /**
     * register listener
     */

    fun registerListener(listener: MediaRendererManagerListener) {
        mListeners.addListener(listener)
    }

    fun unregisterListener(listener: MediaRendererManagerListener) {
        mListeners.removeListener(listener)
    }

    /**
     * notify registered listeners
     */

    private fun notifyMediaRendererEvent(eventPoll: EventPoll) {
        // Posting moves delivery from the poll thread onto the handler's thread, so listeners
        // always run there and in arrival order.
        mHandler.post {
            // The list is copied before iterating so a listener that registers or unregisters
            // during its callback doesn't hit a ConcurrentModificationException.
            mListeners.toList().forEach { it.onMediaRendererEvent(eventPoll.eventName, eventPoll) }
        }
    }

    /**
     * event listener
     */

    override fun onEventReceived(eventPoll: EventPoll) {
        // Only these UPnP control events are forwarded; every other event name is ignored.
        when(eventPoll.eventName) {
            "UPnPControlTransportInfoEvent",
            "UPnPControlPositionInfoEvent",
            "UPnPControlMediaInfoEvent",
            "UPnPControlGroupVolumeEvent",
            "UPnPControlGroupMuteEvent",
            "UPnPControlCurrentActionsEvent",
            "UPnPControlSonosFavoritesEvent" -> {
                notifyMediaRendererEvent(eventPoll)
            }
        }
    }

    /**
     * get all devices from group
     */

    fun getAllDevicesFromGroup(groupId: String?): List<Device> {
        // A null group yields an empty list instead of matching devices whose groupId is also
        // null.
        if(groupId == null) return Collections.emptyList()
        return DeviceManager.getInstance().devices.filterIsInstance<MediaRenderer>().filter { it.groupId == groupId }
    }

    /**
     * companion
     */

    companion object {
        @Volatile
        private var INSTANCE: EPMediaRendererManager? = null

        @JvmStatic
        val instance: EPMediaRendererManager
            get() = INSTANCE ?: synchronized(this) {
                // Second check inside the lock stops two threads that both saw null from creating
                // separate instances.
                INSTANCE ?: EPMediaRendererManager().also { INSTANCE = it }
            }
    }

}
