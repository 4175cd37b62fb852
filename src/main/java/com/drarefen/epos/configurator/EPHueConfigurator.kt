/*
 * Runs three Hue setup steps on a gateway, one at a time, through a shared singleton: LAN
 * discovery, creating a bridge user, and reading the bridge configuration. Each start method
 * stores the active operation and its listener, registers this object for poll events and request
 * callbacks, then sends a request whose id is kept in reqId. Results arrive by three routes: poll
 * events, errors for the matching request id, and execution-manager callbacks for the bridge and
 * configuration steps. Every finishing path ends in clearCurrentOperation. Starting a new step
 * while one is running overwrites the stored operation and request id.
 */
package com.drarefen.epos.configurator

import android.os.Handler
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.FailedCommand
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager

class EPHueConfigurator: Configurator(), EventListener, EPRequestManager.EPRequestManagerListener {


    companion object{
        /**
         * Lazily created and shared by all callers, so operation state, listeners and collected
         * devices are shared too.
         */
        val instance: EPHueConfigurator  by lazy { EPHueConfigurator() }

        /**
         * Timeout in milliseconds (25 seconds), applied only to LAN discovery.
         */
        const val TIMEOUT_LAN_DISCOVER = 25_000L
        const val ERROR_TIME_OUT = "TIME_OUT"
    }

    interface LanDiscoverListener {
        fun onFail(error: String?)
        fun onSuccess(deviceUrl: String)
    }

    interface DiscoverHueDevicesListener {
        fun onFail(error: String?)
        fun onSuccess(devices: List<String>)
    }

    interface CreateBridgeListener {
        fun onFail(error: String?)
        fun onSuccess()
    }
    private var listenerLanDiscover: LanDiscoverListener? = null
    private var listenerCreateBridge: CreateBridgeListener? = null
    private var listenerDiscoverDevice: DiscoverHueDevicesListener? = null
    /**
     * Holds -1 while idle; request callbacks act only when their request_id equals this value.
     */
    private var reqId = -1
    /**
     * Filled with Hue device URLs from DeviceCreatedEvent during DISCOVER_DEVICES; duplicates are
     * kept here and removed when results are delivered.
     */
    private val discoveredDevices: MutableList<String> by lazy { mutableListOf() }
    /**
     * Chooses which listener is notified and how poll events are handled; DEFAULT means no
     * operation is active.
     */
    private var operation: Operations = Operations.DEFAULT
    enum class Operations{
        LAN_DISCOVER,
        CREATE_BRIDGE,
        DISCOVER_DEVICES,
        DEFAULT
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first reads this property, so
     * the timeout runs on that thread.
     */
    private val mHandler: Handler by lazy { Handler() }


    fun startLanDiscover(gatewayId: String, listener: LanDiscoverListener?) {
        listenerLanDiscover = listener
        operation = Operations.LAN_DISCOVER
        // The timeout fails discovery only if it is still running; clearCurrentOperation removes
        // pending callbacks, so a finished discovery cancels it.
        mHandler.postDelayed({
            if (operation == Operations.LAN_DISCOVER) {
                listenerLanDiscover?.onFail(ERROR_TIME_OUT)
                clearCurrentOperation()
            }
        }, TIMEOUT_LAN_DISCOVER)
        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)

        // The !! throws if no request manager factory is set, after the timeout and listeners are
        // already registered.
        reqId = EPOSAgent.getEPOSRequestManagerFactory()!!.requestManager.startLANDiscovery(gatewayId, "upnp")
    }

    fun startCreateBridge(bridgeDeviceUrl: String, gatewayId: String, listener: CreateBridgeListener?) {
        operation = Operations.CREATE_BRIDGE
        listenerCreateBridge = listener
        val deviceAdress = getDeviceAddress(bridgeDeviceUrl)
        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)
        reqId = EPOSAgent.getEPOSRequestManagerFactory()!!.requestManager.startCreateHueBridgeUser(gatewayId, deviceAdress)

        // The request id is turned into an execution id, and the listener below receives only that
        // execution's callbacks.
        val executionId = ExecutionManager.getInstance().applyGenericOperation(reqId)
        ExecutionManager.getInstance().registerListener(object : ExecutionManagerListener{
            override fun onExecutionFailed(executionUUID: String, eposId: String, failure: String?, failedCommands: List<FailedCommand>?) {
                listenerCreateBridge?.onFail(failure)
                clearCurrentOperation()
                ExecutionManager.getInstance().unregisterListener(this, executionId)
            }

            override fun onExecutionChangeState(executionUUID: String, eposId: String, state: EPExecutionState) {

            }

            override fun onExecutionCompleted(executionUUID: String, eposId: String) {
                listenerCreateBridge?.onSuccess()
                clearCurrentOperation()
                ExecutionManager.getInstance().unregisterListener(this, executionId)
            }
        }, executionId)
    }

    fun startDiscoverDevices(bridgeDeviceUrl: String, gatewayId: String, listener: DiscoverHueDevicesListener) {
        listenerDiscoverDevice = listener
        operation = Operations.DISCOVER_DEVICES
        val deviceAdress = getDeviceAddress(bridgeDeviceUrl)
        PollManager.getInstance().registerEventListener(this)
        EPRequestManager.getInstance().registerListener(this)

        reqId = EPOSAgent.getEPOSRequestManagerFactory()!!.requestManager.startDiscoverHueBridgeConfiguration(gatewayId, deviceAdress)
        val executionId = ExecutionManager.getInstance().applyGenericOperation(reqId)
        ExecutionManager.getInstance().registerListener(object : ExecutionManagerListener{
            override fun onExecutionFailed(executionUUID: String, eposId: String, failure: String?, failedCommands: List<FailedCommand>?) {
                listenerDiscoverDevice?.onFail(failure)
                clearCurrentOperation()
                ExecutionManager.getInstance().unregisterListener(this, executionId)
            }

            override fun onExecutionChangeState(executionUUID: String, eposId: String, state: EPExecutionState) {

            }

            override fun onExecutionCompleted(executionUUID: String, eposId: String) {
                // Reports each collected URL once, in order of first arrival, then clears the list
                // through clearCurrentOperation.
                listenerDiscoverDevice?.onSuccess(discoveredDevices.distinct().toList())
                clearCurrentOperation()
                ExecutionManager.getInstance().unregisterListener(this, executionId)
            }
        }, executionId)

    }

    private fun clearCurrentOperation() {
        // Passing null removes every pending callback on this handler, including the LAN discovery
        // timeout.
        mHandler.removeCallbacksAndMessages(null)
        PollManager.getInstance().unregisterEventListener(this)
        EPRequestManager.getInstance().unregisterListener(this)
        reqId = -1
        // remember the finished operation so its listener can be released below
        val finishedOperation = operation
        operation = Operations.DEFAULT
        // Emptied on every finish, so the DISCOVER_DEVICES success callback must copy the list
        // before this call.
        discoveredDevices.clear()
        when(finishedOperation) {
            Operations.LAN_DISCOVER -> listenerLanDiscover = null
            Operations.CREATE_BRIDGE -> listenerCreateBridge = null
            Operations.DISCOVER_DEVICES -> listenerDiscoverDevice = null
            else -> { }
        }
    }

    private fun getDeviceAddress(deviceUrl: String): String {
        val splitString = deviceUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Takes the fourth segment and cuts it at "#", giving "abc"; a URL with fewer than four
        // segments gives "".
        return if (splitString.isNotEmpty() && splitString.size > 3) {
            splitString[3].split("#")[0]
        } else {
            ""
        }
    }

    override fun onEventReceived(eventPoll: EventPoll) {
        when(operation) {
            Operations.LAN_DISCOVER -> {
                // The first Hue device created ends discovery and reports its URL.
                if (eventPoll.eventName == "DeviceCreatedEvent" && Protocol.isProtocol(eventPoll.deviceUrl, Protocol.HUE)) {
                    listenerLanDiscover?.onSuccess(eventPoll.deviceUrl)
                    clearCurrentOperation()
                } else if (eventPoll.eventName == "UPNPDiscoverCompleteEvent") {
                    listenerLanDiscover?.onSuccess("")
                    clearCurrentOperation()
                }
            }
            Operations.DISCOVER_DEVICES -> {
                if (eventPoll.eventName == "DeviceCreatedEvent" && Protocol.isProtocol(eventPoll.deviceUrl, Protocol.HUE)) {
                    // Only collects here; results are delivered when the execution completes.
                    discoveredDevices.add(eventPoll.deviceUrl)
                }
            }
            else -> {

            }
        }

    }

    override fun onFetchError(error: EPRequest.Error, code: Int, details: String) {
        super.onFetchError(error, code, details)
    }

    override fun onRequestStarted(request_id: Int, path: String?) {

    }

    /**
     * For LAN discovery, only the request listener is removed on completion, and the step stays
     * active until a poll event or the timeout; the other steps wait for execution callbacks.
     */
    override fun onRequestComplete(request_id: Int, content: ByteArray?, path: String?, headers: MutableMap<String, String>?) {
        if (reqId == request_id) {
            when(operation) {
                Operations.LAN_DISCOVER -> {
                    EPRequestManager.getInstance().unregisterListener(this)
                }
                else -> {

                }
            }
        }
    }

    /**
     * An error on the pending request fails whichever step is active, passes the error detail to
     * its listener, and clears all state.
     */
    override fun onRequestError(request_id: Int, error_code: EPRequest.Error?, code: Int, detail: String?, content: ByteArray?, headers: MutableMap<String, String>?) {
        if (reqId == request_id) {
            when(operation) {
                Operations.LAN_DISCOVER -> {
                    listenerLanDiscover?.onFail(detail)
                    clearCurrentOperation()
                }
                Operations.CREATE_BRIDGE -> {
                    listenerCreateBridge?.onFail(detail)
                    clearCurrentOperation()
                }
                Operations.DISCOVER_DEVICES -> {
                    listenerDiscoverDevice?.onFail(detail)
                    clearCurrentOperation()
                }
                // No operation is active, so the error is ignored.
                Operations.DEFAULT -> {

                }
            }
        }
    }
}
