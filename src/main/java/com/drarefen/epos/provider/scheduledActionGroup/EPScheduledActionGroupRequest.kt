/*
 * Keeps a shared in-memory list of scheduled action groups and forwards scheduling calls to an
 * online or offline backend that is picked on each call. The companion's static methods go through
 * Factory, which checks EPOSAgent.isOffLine() every time it is asked. Once initialize() registers
 * the instance with PollManager, poll events update the list. A set event fetches that trigger's
 * details and adds the group if its triggerId is new, and a cancel event removes matching entries.
 * Listeners registered on the instance hear of each such create or delete, and clear() empties
 * both lists and stops event delivery.
 */
package com.drarefen.epos.provider.scheduledActionGroup

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.extension.request
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.ScheduledActionGroup
import com.drarefen.epos.provider.IProvider
import com.drarefen.epos.requests.EPRequest
import org.json.JSONObject

@Suppress("MemberVisibilityCanBePrivate", "Unused", "KDocUnresolvedReference")
class EPScheduledActionGroupRequest private constructor() : EPOSManager, EventListener {

    private val mScheduledActionGroups: MutableList<ScheduledActionGroup> = mutableListOf()

    /**
     * Returns the backing list itself, so edits made by callers change the cache that
     * onEventReceived checks.
     */
    val scheduledActionGroups: MutableList<ScheduledActionGroup>
        get() = mScheduledActionGroups

    private val listeners: MutableList<Listener> = mutableListOf()

    override fun onFetchError(error: EPRequest.Error, requestId: Int, details: String) {
        super.onFetchError(error, requestId, details)
    }

    interface Listener {
        fun onScheduledActionGroupCreated(triggerID: String)
        fun onScheduledActionGroupDeleted(triggerID: String)
    }

    fun registerListener(listener: Listener) {
        // A listener registered twice is still called only once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregisterListener(listener: Listener) {
        listeners.remove(listener)
    }

    private fun notifyCreated(triggerID: String) {
        // Iterates over a snapshot so a listener can register or unregister during its callback
        // without disturbing the loop.
        listeners.toList().forEach { listener ->
            listener.onScheduledActionGroupCreated(triggerID)
        }
    }

    private fun notifyDeleted(triggerID: String) {
        listeners.toList().forEach { listener ->
            listener.onScheduledActionGroupDeleted(triggerID)
        }
    }

    companion object {
        @Volatile
        private var sharedInstance: EPScheduledActionGroupRequest? = null

        @JvmStatic
        fun getInstance(): EPScheduledActionGroupRequest = sharedInstance ?: synchronized(this) {
            val instance = EPScheduledActionGroupRequest()
            this.sharedInstance = instance
            instance
        }

        @JvmStatic
        fun startGetScheduledActionGroups(): Int =
                Factory.provide().startGetScheduledActionGroups()

        @JvmStatic
        fun createScheduledActionGroup(actionGroupOID: String, utcTimestamp: Long): Int =
                Factory.provide().createScheduledActionGroup(actionGroupOID, utcTimestamp)

        @JvmStatic
        fun deleteDelayedScheduledActionGroup(triggerID: String): Int =
                Factory.provide().deleteDelayedScheduledActionGroup(triggerID)

        @JvmStatic
        fun getDelayedScheduledActionGroups(): Int =
                Factory.provide().getDelayedScheduledActionGroups()

        @JvmStatic
        fun getDelayedScheduledActionGroup(triggerID: String): Int =
                Factory.provide().getDelayedScheduledActionGroup(triggerID)

        object Factory : IProvider<IScheduledActionGroupRequest> {
            // Evaluated on every provide() call, so a change in offline state takes effect for the
            // next request.
            override fun provide(): IScheduledActionGroupRequest = when {
                EPOSAgent.isOffLine() -> ScheduledActionGroupRequestOffline
                else -> ScheduledActionGroupRequestOnline
            }
        }
    }

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    /**
     * After clear() the instance receives no poll events until initialize() runs again.
     */
    override fun clear() {
        mScheduledActionGroups.clear()
        listeners.clear()
        PollManager.getInstance().unregisterEventListener(this)
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        when (eventPoll.eventName) {
            "DelayedTriggerSetEvent" -> eventPoll.triggerID.takeIf { it.isNotEmpty() }?.let {
                // The callback's receiver is the response text, parsed into a
                // ScheduledActionGroup; a triggerId already in the list is neither added nor
                // announced again.
                getDelayedScheduledActionGroup(it).request({
                    val actionGroup = ScheduledActionGroup(JSONObject(this))
                    if (mScheduledActionGroups.none { triggerSet -> triggerSet.triggerId == actionGroup.triggerId }) {
                        mScheduledActionGroups.add(actionGroup)
                        notifyCreated(actionGroup.triggerId)
                    }
                })
            }
            "DelayedTriggerCancelledEvent" -> if (eventPoll.triggerID.isNotEmpty()) {
                // Listeners are told of the deletion even when no entry matched the triggerID.
                mScheduledActionGroups.removeAll { it.triggerId == eventPoll.triggerID }
                notifyDeleted(eventPoll.triggerID)
            }
        }
    }

    /**
     * Appends the list as given, with none of the triggerId check that onEventReceived applies.
     */
    fun addScheduledActionGroup(list: List<ScheduledActionGroup>) {
        mScheduledActionGroups.addAll(list)
    }
}
