/*
 * Starts gateway commissioning-code updates and removals through the request manager, then reports
 * the outcome to a caller-supplied listener. Each start method stores its listener and the request
 * id it gets back, and registers this object with both the request manager and the poll manager. A
 * request error is matched to a pending operation by its id. Success is signalled only by a
 * "CommissioningUpdatedEvent" from polling, which carries no request id. A value of -1 in either
 * id field means that operation is not pending.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CommissioningConfigurator : Configurator(), EventListener, EPRequestManager.EPRequestManagerListener {
    interface Listener {
        fun onCommissioningCodeUpdate()
        fun onCommissioningError()
    }

    interface RemoveListener {
        fun onCommissioningCodesRemoveError()
        fun onCommissioningCodesRemoved()
    }

    /**
     * Holds the id returned by startUpdateCommissioningCode while an update is pending.
     */
    private var requestCommissioning = -1
    private var requestDeleteCommissioning = -1
    private var listener: Listener? = null
    private var removeListener: RemoveListener? = null

    /**
     * Sends a one-element JSON array holding commissioningId, code and metadata. A later call
     * overwrites the stored listener and request id, so only the latest caller is notified. If a
     * JSONException is thrown, no request is started and the listener is never called.
     */
    fun addCommissioningCode(gateway: String,
                             protocol: Int,
                             commissioningId: String, code:
                             String, metadata: String, listener: Listener) {
        this.listener = listener

        val commissioningCodes = JSONArray()
        val commissioningCode = JSONObject()
        try {
            commissioningCode.putOpt("commissioningId", commissioningId)
            commissioningCode.putOpt("code", code)
            commissioningCode.putOpt("metadata", metadata)

            commissioningCodes.put(commissioningCode)

            EPRequestManager.getInstance()!!.registerListener(this)
            requestCommissioning = EPOSAgent.getEPOSRequestManagerFactory()!!.requestManager.startUpdateCommissioningCode(gateway, protocol, commissioningCodes)
            PollManager.getInstance().registerEventListener(this)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Starts removal of every code for the gateway and protocol, then stores the returned id so
     * errors and events can be matched to it.
     */
    fun removeAllCommissioningCodes(gatewayId: String, protocol: Int, listener: RemoveListener) {
        removeListener = listener
        EPRequestManager.getInstance()!!.registerListener(this)
        requestDeleteCommissioning = EPOSAgent.getEPOSRequestManagerFactory()!!.requestManager.startRemoveCommissioningCodes(gatewayId, protocol)
        PollManager.getInstance().registerEventListener(this)
    }

    override fun onRequestStarted(request_id: Int, path: String) {}

    override fun onRequestComplete(request_id: Int, content: ByteArray, path: String, headers: Map<String, String>?) {}

    /**
     * Errors with any other id are ignored. The removal branch resets only the id and leaves
     * removeListener set.
     */
    override fun onRequestError(request_id: Int, error_code: EPRequest.Error, code: Int, detail: String, content: ByteArray, headers: Map<String, String>?) {
        if (requestCommissioning == request_id) {
            listener?.onCommissioningError()
            listener = null
            requestCommissioning = -1
        } else if (requestDeleteCommissioning == request_id) {
            removeListener?.onCommissioningCodesRemoveError()
            requestDeleteCommissioning = -1
        }
    }

    override fun onFetchError(error: EPRequest.Error, code: Int, details: String) {}

    /**
     * Since the event has no request id, a pending removal is resolved first. If both operations
     * are pending, one event completes the removal and the update waits for the next event.
     */
    override fun onEventReceived(eventPoll: EventPoll) {
        when (eventPoll.eventName) {
            "CommissioningUpdatedEvent" -> if (requestDeleteCommissioning != -1) {
                removeListener?.onCommissioningCodesRemoved()
                removeListener = null
                requestDeleteCommissioning = -1
            } else if (requestCommissioning != -1) {
                listener?.onCommissioningCodeUpdate()
                listener = null
                requestCommissioning = -1
            }
            else -> {}
        }

    }

    companion object {
        @Volatile
        private var INSTANCE: CommissioningConfigurator? = null

        /**
         * The instance is created on first access and cached in a volatile field.
         */
        @JvmStatic
        val instance: CommissioningConfigurator
            get() {
                return INSTANCE
                        ?: synchronized(this) {
                            CommissioningConfigurator().also { INSTANCE = it }
                        }
            }

    }
}
