/*
 * Keeps a per-gateway list of available protocols, built from poll events, and tells registered
 * listeners when a protocol appears or disappears. initialize subscribes the singleton to
 * PollManager. From then on, onEventReceived updates listAvailableProtocol by gateway id and
 * notifies listeners only when the list actually changes. clear empties every collection, drops
 * the listeners and unsubscribes.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.models.Service
import com.drarefen.epos.requests.EPRequest

class EPConfigurationManager private constructor() : EPOSManager, EventListener {

    val listService = mutableListOf<Service>()
    val listAvailableProtocol = mutableMapOf<String, MutableList<Protocol>>()
    val listActiveProtocol = mutableMapOf<String, MutableList<Protocol>>()

    private val listeners = mutableListOf<Listener>()

    interface Listener {
        fun onProtocolAvailable(protocol: Protocol)
        fun onProtocolUnavailable(protocol: Protocol)
    }

    fun getAvailableProtocolsForGateway(gateway: String): List<Protocol> {
        // An unknown gateway yields a new empty list rather than null.
        return listAvailableProtocol[gateway] ?: listOf()
    }

    fun getActiveProtocolsForGateway(gateway: String): List<Protocol> {
        return listActiveProtocol[gateway] ?: listOf()
    }

    fun registerListener(listener: Listener) {
        // Skipping duplicates means each listener gets one callback per change.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregisterListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Iterates over a copy, so a listener can register or unregister during its callback without a
     * ConcurrentModificationException.
     */
    private fun notifyAvailable(protocol: Protocol) = listeners.toList().forEach {
        it.onProtocolAvailable(protocol)
    }

    private fun notifyUnvailable(protocol: Protocol) = listeners.toList().forEach {
        it.onProtocolUnavailable(protocol)
    }

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)
    }

    override fun clear() {
        listActiveProtocol.clear()
        listAvailableProtocol.clear()
        listService.clear()
        listeners.clear()
        PollManager.getInstance().unregisterEventListener(this)
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        when (eventPoll.eventName) {
            "DeviceProtocolAvailableEvent" -> {
                val gateway = eventPoll.gatewayId
                if (listAvailableProtocol[gateway] == null) {
                    listAvailableProtocol[gateway] = mutableListOf()
                }
                // Protocols are matched by id, so a repeated event for the same id neither adds a
                // second entry nor notifies again.
                if (listAvailableProtocol[gateway]?.find { it.id == eventPoll.protocolType.id } == null) {
                    listAvailableProtocol[gateway]?.add(eventPoll.protocolType)
                    notifyAvailable(eventPoll.protocolType)
                }
            }

            "DeviceProtocolUnavailableEvent" -> {
                val gateway = eventPoll.gatewayId
                if (listAvailableProtocol[gateway] == null) {
                    listAvailableProtocol[gateway] = mutableListOf()
                }
                // indexOfFirst returns -1 when no protocol has that id, and then nothing is
                // removed or notified. Listeners receive the stored instance, not the event's.
                listAvailableProtocol[gateway]?.indexOfFirst { it.id == eventPoll.protocolType.id }
                    ?.let {
                        if (it != -1) listAvailableProtocol[gateway]?.removeAt(it)?.let { removed -> notifyUnvailable(removed) }
                    }
            }
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: EPConfigurationManager? = null

        @JvmStatic
        fun getInstance(): EPConfigurationManager {
            // The volatile read skips the lock once the instance is set. The second check inside
            // synchronized keeps two threads from each creating an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: EPConfigurationManager().also { INSTANCE = it }
            }
        }
    }
}
