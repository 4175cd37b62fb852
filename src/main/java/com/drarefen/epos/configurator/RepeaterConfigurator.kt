package com.drarefen.epos.configurator

import com.drarefen.epos.device.overkiz.Repeater
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.listeners.RepeaterConfiguratorListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.FailedCommand

object RepeaterConfigurator : Configurator(), ExecutionManagerListener {
    const val ERROR_NOT_REPEATER = "Device does not represent a Repeater"
    const val ERROR_INVALID_COMMAND = "Invalid command"
    const val ERROR_UNKNOWN = "Unknown error"

    /**
     * Activate the repeater at level 1
     *
     * @param deviceUrl target repeater device url
     * @param actionLabel optional action label (can be null)
     * @param listener listener to get state change or error feedback
     */
    fun activateRepeaterLevel1(
        deviceUrl: String,
        actionLabel: String?,
        listener: RepeaterConfiguratorListener
    ) {
        manipulateRepeater(deviceUrl, listener) { it.applyActivateRepeaterLevel1(actionLabel) }
    }

    /**
     * Activate the repeater at level 2
     *
     * @param deviceUrl target repeater device url
     * @param actionLabel optional action label (can be null)
     * @param listener listener to get state change or error feedback
     */
    fun activateRepeaterLevel2(
        deviceUrl: String,
        actionLabel: String?,
        listener: RepeaterConfiguratorListener
    ) {
        manipulateRepeater(deviceUrl, listener) { it.applyActivateRepeaterLevel2(actionLabel) }
    }

    /**
     * Deactivate the repeater
     *
     * @param deviceUrl target repeater device url
     * @param actionLabel optional action label (can be null)
     * @param listener listener to get state change or error feedback
     */
    fun deactivateRepeater(
        deviceUrl: String,
        actionLabel: String?,
        listener: RepeaterConfiguratorListener
    ) {
        manipulateRepeater(deviceUrl, listener) { it.applyDeactivateRepeater(actionLabel) }
    }

    private fun manipulateRepeater(
        deviceUrl: String,
        listener: RepeaterConfiguratorListener,
        applyFun: (Repeater) -> String?
    ) {
        val repeater = getRepeater(deviceUrl)
        if (repeater == null) {
            listener.onFail(ERROR_NOT_REPEATER, deviceUrl)
            return
        }
        // A null execution id means the command was not started, so the listener gets an error and
        // nothing is registered.
        val actionExecUUID = applyFun(repeater) ?: run {
            listener.onFail(ERROR_INVALID_COMMAND, deviceUrl)
            return
        }
        // The entry is keyed by execution id so the completion or failure callback can find the
        // caller and the device url it asked about.
        listenerMap[actionExecUUID] = deviceUrl to listener
        ExecutionManager.getInstance().registerListener(this, actionExecUUID)
    }

    override fun onExecutionChangeState(executionUUID: String, eposId: String, state: EPExecutionState) {}

    override fun onExecutionFailed(
        executionUUID: String,
        eposId: String,
        failure: String?,
        failedCommands: List<FailedCommand>?
    ) {
        // Only executions started here are in the map; callbacks for other ids are ignored. The
        // entry is removed after use, so each listener hears once.
        listenerMap[executionUUID]?.let {
            it.second.onFail(failure ?: ERROR_UNKNOWN, it.first)
        }
        listenerMap.remove(executionUUID)
    }

    override fun onExecutionCompleted(executionUUID: String, eposId: String) {
        listenerMap[executionUUID]?.let {
            // The level is read again from the device on completion; if the repeater is no longer
            // found, UNKNOWN is reported.
            it.second.onSucces(
                getRepeater(it.first)?.currentLevelState ?: Repeater.LevelState.UNKNOWN,
                it.first
            )
        }
        listenerMap.remove(executionUUID)
    }

    /**
     * Only the part before the first '#' is used, and any repeater whose url contains it matches,
     * so the first such device wins.
     */
    fun getRepeater(deviceUrl: String): Repeater? {
        // Matches on the part of the url before any '#'
        return DeviceManager.getInstance().allSetupDevices.firstOrNull { device ->
            device is Repeater && device.deviceUrl.contains(deviceUrl.split(Regex("#")).first())
        } as? Repeater
    }

    /**
     * Entries stay until their execution fails or completes; an execution that never ends keeps
     * its listener here.
     */
    private val listenerMap: MutableMap<String, Pair<String, RepeaterConfiguratorListener>> = mutableMapOf()
}
