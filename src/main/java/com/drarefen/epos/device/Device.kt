package com.drarefen.epos.device

import android.net.Uri
import android.text.TextUtils
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.overkiz.YokisTransceiver
import com.drarefen.epos.enums.DeviceClassifier
import com.drarefen.epos.enums.DeviceStatusColor
import com.drarefen.epos.enums.DeviceType
import com.drarefen.epos.extension.device.DeviceParser
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.deviceGateway
import com.drarefen.epos.extension.device.deviceNode
import com.drarefen.epos.extension.device.deviceSubSystem
import com.drarefen.epos.extension.device.deviceAddress
import com.drarefen.epos.extension.device.isLockedByTimer
import com.drarefen.epos.extension.device.lockTimer
import com.drarefen.epos.extension.device.currentDeviceStatusColor
import com.drarefen.epos.extension.device.allAreaOIDS
import com.drarefen.epos.extension.device.lockOrigin
import com.drarefen.epos.extension.device.isStatusStateUnAvailable
import com.drarefen.epos.extension.device.priorityLockLevel
import com.drarefen.epos.extension.device.temperatureMeasuredType
import com.drarefen.epos.extension.device.is4TDevice
import com.drarefen.epos.extension.device.isDIY
import com.drarefen.epos.extension.device.isIdentificationAvailable
import com.drarefen.epos.extension.device.isLastExecutionSuccess
import com.drarefen.epos.manager.DashboardManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.manager.LocalGatewayManager
import com.drarefen.epos.manager.UiClassManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceCommandDefinition
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol
import com.drarefen.epos.sendable.Sendable
import com.drarefen.epos.uiclass.UiClass
import com.drarefen.epos.utils.DeviceStateUtils
import com.drarefen.epos.utils.SlateUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * The device describes a real device.
 *
 * @property label The user friendly label.
 * @property placeOID The ID of the place where the device is located.
 * @property isAvailable The availability of device.
 * @property isEnabled Defines if the device is enabled.
 * @property isExecuting Defines if device is executing.
 * @property deviceUrl The url of the device.
 * @property executionId The ID of the current execution.
 * @property metadata The device metadata.
 * @property controllable The device controllable.
 * @property widget The widget of the device.
 * @property uiClassName The UI class name.
 * @property deviceType The Device type.
 * @property isSynced Defines if device is synced.
 * @property creationTime The timestamp of the device creation.
 * @property lastUpdateTime The timestamp of the device last update.
 * @property executingDate The timestamp when the device was executed.
 * @property failureType The execution failure type.
 * @property uiClass [UiClass] object.
 * @property deviceStates Device states list.
 * @property deviceAttributes Device attributes list.
 * @property commandDefinitions Device command definitions.
 * @property currentExecutedActions Actions currently executed by the device.
 * @property associatedDevices Devices currently associated with the device.
 * @property classifiers Device classifiers.
 * @property zoneOIDList The zone OID list of the device.
 */
abstract class Device : Comparable<Device>, Sendable {
    var controllable: String = ""
    var widget: String = ""
    var uiClassName: String = ""
    var deviceType: DeviceType = DeviceType.TYPE_UNKNOWN
    var isSynced: Boolean = false
    var currentFailureDate: Long = 0
    var deviceUrl: String = ""
        private set
    var failureType: String? = null
        protected set
    var creationTime: Long = 0
        protected set
    var lastUpdateTime: Long = 0
        protected set
    var executingDate: Long = 0
        protected set

    private var expectedStates: MutableList<DeviceState>? = null
    private var shouldForceCommand: Boolean = false
    var uiClass: UiClass? = null
    val commandDefinitions: MutableList<DeviceCommandDefinition> = mutableListOf()
    val classifiers: MutableList<DeviceClassifier> = mutableListOf()
    val deviceAttributes: MutableList<DeviceAttribute> = mutableListOf()
    val deviceStates: MutableList<DeviceState> = mutableListOf()
    val currentExecutedActions: MutableList<Action> = mutableListOf()
    val zoneOIDList: MutableList<String> = mutableListOf()
    val associatedDevices: MutableList<Device> = mutableListOf()
    var executionId: String? = null
    var isEnabled: Boolean = true
        protected set
    open var isAvailable: Boolean = true
    open var isExecuting: Boolean = false
    open var label: String = ""
    open var placeOID: String = ""

    var metadata: String = ""

    constructor()

    /**
     * A null JSON object leaves every field at its default. Available and enabled default to true
     * when absent, and a missing "definition" yields empty commands and classifiers.
     */
    constructor(jsonObject: JSONObject?) {
        if (jsonObject == null) return

        val url: String = DeviceParser.parseDeviceUrl(jsonObject)
        val parsedControllable: String = DeviceParser.parseControllable(jsonObject)
        val parsedLabel: String = jsonObject.optString("label")
        val placeOid: String = jsonObject.optString("placeOID")
        val metadata: String = jsonObject.optString("metadata")
        val available: Boolean = jsonObject.optBoolean("available", true)
        val enabled: Boolean = jsonObject.optBoolean("enabled", true)
        val synced: Boolean = jsonObject.optBoolean("synced")
        val parsedCreationTime: Long = jsonObject.optLong("creationTime")
        val parsedLastUpdateTime: Long = jsonObject.optLong("lastUpdateTime")
        val parsedWidget: String = DeviceParser.parseWidgetName(jsonObject)
        val parsedUiClassName: String = DeviceParser.parseUiClassName(jsonObject)
        val type: DeviceType = DeviceType.fromValue((jsonObject.optInt("type")))
        val states: List<DeviceState> = DeviceParser.parseDeviceStates(jsonObject.optJSONArray("states"))
        val attributes: List<DeviceAttribute> = DeviceParser.parseDeviceAttributes(jsonObject.optJSONArray("attributes"))
        val definition: JSONObject = jsonObject.optJSONObject("definition") ?: JSONObject()
        val parsedCommandDefinitions: List<DeviceCommandDefinition> =
            DeviceParser.parseDeviceCommandDefinition(definition)
        val parsedClassifiers: List<DeviceClassifier> = DeviceParser.parseDeviceClassifier(definition)

        setupDevice(
            url,
            parsedControllable,
            parsedWidget,
            parsedLabel,
            placeOid,
            parsedUiClassName,
            metadata,
            available,
            enabled,
            synced,
            parsedCreationTime,
            parsedLastUpdateTime,
            type,
            states,
            attributes,
            parsedCommandDefinitions,
            parsedClassifiers
        )

    }

    /**
     * Gets the device associated to the device.
     *
     * @return the associated devices.
     */
    open fun getAssociatedDevice(): List<Device> {
        return getAssociatedDevice(false)
    }

    /**
     * Gets the device ID.
     *
     * @return the device ID.
     */
    open fun getDeviceId(): String {
        return getDeviceIdFromUrl(deviceUrl)
    }

    /**
     * Adds an associated device to the device.
     *
     * @param device device to add as an associated device.
     */
    fun addDeviceAssociate(device: Device) {
        // Re-adding an existing device moves it to the end of the list instead of duplicating it;
        // equality is by deviceUrl.
        if (associatedDevices.contains(device)) {
            associatedDevices.remove(device)
        }

        associatedDevices.add(device)
    }

    /**
     * Removes an associated device to the device.
     *
     * @param toRemove device to remove as an associated device.
     */
    fun removeDeviceAssociate(toRemove: Device): Boolean {
        return associatedDevices.remove(toRemove)
    }

    /**
     * Checks whether a device is an associated to the device.
     *
     * @param deviceURL the URL of the device to check.
     * @return `true` if the device is an associated device of the device, otherwise `false`.
     */
    fun isAssociatedDevice(deviceURL: String?): Boolean {
        return if (deviceURL != null) {
            getAssociatedDevice().any {
                it.deviceUrl == deviceURL
            }
        } else {
            false
        }
    }

    /**
     * Gets the associated devices.
     *
     * @param checkDeviceAddress `true` to get device by the address otherwise `false`.
     * @return the associated devices.
     */
    fun getAssociatedDevice(checkDeviceAddress: Boolean): List<Device> {
        // Without the address check, a URL without a fragment has no associates. Otherwise every
        // setup device whose URL has the same scheme-specific part, which excludes the fragment,
        // is an associate, except this device itself. With the address check, devices whose
        // address matches case-insensitively are returned, and this device is included when it is
        // in the setup list.
        val devices: MutableList<Device> = mutableListOf()
        if (!checkDeviceAddress) {
            val uri: Uri = Uri.parse(deviceUrl)
            val fragment = uri.fragment

            if (fragment.isNullOrEmpty()) {
                return emptyList()
            }

            val allDevices: List<Device> = DeviceManager.getInstance().allSetupDevices
            for (d in allDevices) {
                if (uri.schemeSpecificPart == Uri.parse(d.deviceUrl).schemeSpecificPart && d.deviceUrl != deviceUrl) {
                    devices.add(d)
                }
            }
        } else {
            val allDevices: List<Device> = DeviceManager.getInstance().allSetupDevices
            for (d in allDevices) {
                val deviceAddress = d.deviceAddress
                if (deviceAddress.equals(this@Device.deviceAddress, ignoreCase = true)) {
                    devices.add(d)
                }
            }
        }
        return devices
    }


    /**
     * Gets an action from a UI command.
     *
     * @param uiCommands UI command to use.
     * @return the action associated to the command, otherwise `null`.
     */
    fun getAction(uiCommands: Command?): Action? {
        return if (uiCommands != null) {
            getAction(listOf(uiCommands))
        } else {
            null
        }
    }

    /**
     * Gets an action from a UI command list.
     *
     * @param uiCommands List of a UI command to use.
     * @return the action associated to the command, otherwise `null`.
     */
    open fun getAction(uiCommands: List<Command>?): Action? {
        return getAction(this, uiCommands)
    }

    fun cancelNextForcedCommand() {
        this.shouldForceCommand = false
    }

    fun setNextCommandIsForced() {
        this.shouldForceCommand = true
    }

    /**
     * In local gateway mode every command name is accepted, including null, without checking
     * commandDefinitions.
     */
    fun canApplyCommand(commandName: String?): Boolean {
        if (LocalGatewayManager.getInstance().isInLocalMode) {
            return true
        }
        return commandDefinitions.any { it.commandName == commandName }
    }

    /**
     * For IO and RTS devices the "stop" command is never sent, even when it is supported; the
     * execution is cancelled instead.
     */
    open fun stop(label: String?) {
        // The default active widget stop method uses the device "stop" command if the device supports it
        if (this.canApplyCommand("stop") && !this.isProtocol(Protocol.IO) && !this.isProtocol(
                Protocol.RTS
            )
        ) {
            applyWithCommand(DeviceCommandUtils.getCommandForStop(), label, false, false)
        } else {
            // Otherwise fall back on the default stopping method that means calling an execution stop
            stopCurrentExecution()
        }
    }

    /**
     * Applies an action to the device.
     *
     * @param action        action to apply
     * @param label         command label.
     * @param force         `true` for a forced command, otherwise `false`.
     * @param internal      `true` to execute an internal command, `false` otherwise.
     */
    @JvmOverloads
    fun apply(action: Action?, label: String?, force: Boolean = false, internal: Boolean = false): String? {
        return if (action != null) {
            apply(listOf(action), label, force, internal)
        } else {
            null
        }
    }


    /**
     * Applies an action list to the device.
     *
     * @param actions       action list to apply
     * @param label         command label.
     * @param internal      `true` to execute an internal command, `false` otherwise.
     * @return the execution ID if successful, otherwise `null`.
     */
    @JvmOverloads
    fun apply(actions: List<Action>?, label: String?, force: Boolean = false, internal: Boolean = false): String? {
        // A forced flag set by setNextCommandIsForced applies to exactly one apply call. It is
        // reset here even when the call passes force = true itself, or when the action list is
        // null.
        val forced = force || shouldForceCommand
        shouldForceCommand = false

        return ExecutionManager.getInstance().apply(actions, label, forced, internal)
    }


    /**
     * Applies a command to the device.
     *
     * @param command   command to apply.
     * @param label     command label.
     * @param force     `true` for a forced command, otherwise `false`.
     * @param internal  `true` to execute an internal command, `false` otherwise.
     * @return the execution ID if successful, otherwise `null`.
     */
    @JvmOverloads
    fun applyWithCommand(command: Command?, label: String?, force: Boolean = false, internal: Boolean = false): String? {
        return apply(getAction(command), label, force, internal)
    }

    /**
     * Applies a list of command to the device.
     *
     * @param commands  list of commands to apply.
     * @param label     command label.
     * @param force     `true` for a forced command, otherwise `false`.
     * @param internal  `true` to execute an internal command, `false` otherwise.
     * @return the execution ID if successful, otherwise `null`.
     */
    @JvmOverloads
    fun applyWithCommand(commands: List<Command>?, label: String?, force: Boolean = false, internal: Boolean = false): String? {
        return apply(getAction(commands), label, force, internal)
    }

    /**
     * Applies a command to the device with a delay.
     *
     * @param command       command to apply.
     * @param label         command label.
     * @param force         `true` for a forced command, otherwise `false`.
     * @param delayCommands list of the delayed commands.
     * @return the execution ID if successful, otherwise `null`.
     */
    fun applyWithCommand(command: Command?, label: String?, force: Boolean, delayCommands: List<DelayCommand>?): String? {
        var execId: String? = null

        if (command != null) {
            execId = apply(getAction(command), label, force, false)
            applyDelayCommand(delayCommands)
        }

        return execId
    }

    /**
     * starts identify on the device.
     *
     * @param duration     the identification duration.
     * @param actionName   the action name.
     * @return the execution ID if successful, otherwise `null`.
     */
    @JvmOverloads
    fun startIdentify(duration: Int, actionName: String? = null): String? {
        val command = Command()

        if (isProtocol(Protocol.IO)) {
            command.commandName = "wink"
            command.addParameter(CommandParameter(duration.toString(), CommandParameter.Type.INTEGER))
        } else {
            command.commandName = "startIdentify"
        }

        // Apply type audit sent by the caller only
        val actionType = if (actionName != null && isProtocol(Protocol.IO)) {
            "wink"
        } else if (actionName != null) {
            "start identify"
        }
        else {
            null
        }

        return applyWithCommand(command, actionType)
    }

    /**
     * Gets the device gateway.
     *
     * @return the gateway as a [String] if the gateway is found, otherwise `null`.
     */
    fun getDeviceGateway(): String? {
        return this.deviceGateway
    }

    /**
     * Gets the device node.
     *
     * @return the device node as a [String] if it's found, otherwise `null`.
     */
    fun getDeviceNode(): String? {
        return this.deviceNode
    }

    /**
     * Gets the device sub system.
     *
     * @return the device sub system as a [String] if it's found, otherwise `null`.
     */
    fun getDeviceSubSystem(): String? {
        return this.deviceSubSystem
    }

    /**
     * Gets the device address.
     *
     * @return the device address as a [String] if the address is found, otherwise `null`.
     */
    fun getDeviceAddress(): String? {
        return this.deviceAddress
    }

    /**
     * Defines whether the device is locked by a timer
     */
    fun isLockedByTimer(): Boolean = this.isLockedByTimer

    /**
     * Gets the device lock timer.
     *
     * @return the device lock timer.
     */
    fun getLockTimer(): Int {
        return this.lockTimer
    }

    /**
     * Gets current device status color.
     *
     * @return the device status color.
     */
    fun getCurrentDeviceStatusColor(): DeviceStatusColor {
        return this.currentDeviceStatusColor
    }

    /**
     * Gets all the zones used by the device.
     *
     * @return a list with all the device zones.
     */
    fun getAllAreaOIDS(): List<String> {
        return this.allAreaOIDS
    }

    /**
     * Gets the device lock origin.
     *
     * @return the device lock origin.
     */
    fun getLockOrigin(): EPOSDevicesStates.LockOrigin {
        return this.lockOrigin
    }

    /**
     * Checks whether the current device status state is unavailable or not.
     *
     * @return `true` is the status state is unavailable, otherwise `false`.
     */
    fun isStatusStateUnAvailable(): Boolean {
        return this.isStatusStateUnAvailable
    }

    /**
     * Gets the device priority lock level.
     *
     * @return the device priority lock level.
     */
    fun getPriorityLockLevel(): EPOSDevicesStates.PriorityLockLevelState {
        return this.priorityLockLevel
    }

    /**
     * Gets the measured temperature type.
     *
     * @return the measured temperature type.
     */
    fun getTemperatureMeasuredType(): EPOSDevicesStates.TemperatureMeasuredType{
        return this.temperatureMeasuredType
    }

    /**
     * Checks whether the current device is an 4T one.
     *
     * @return `true` is the device is a 4T one, otherwise `false`.
     */
    fun is4TDevice(): Boolean {
        return this.is4TDevice
    }

    /**
     * Checks whether the current device is an DIY device.
     *
     * @return `true` is the device is a DIY device, otherwise `false`.
     */
    fun isDIY(): Boolean {
        return this.isDIY
    }

    /**
     * Checks whether the current device can be identified or not.
     *
     * @return `true` is the device can be identified, otherwise `false`.
     */
    fun isIdentificationAvailable(): Boolean {
        return this.isIdentificationAvailable
    }

    /**
     *
     *  @return `true` is the device's last execution is a success, otherwise `false`.
     */
    fun isLastExecutionSuccess(): Boolean {
        return this.isLastExecutionSuccess
    }

    /**
     * Stops the current execution of the device.
     *
     * @param label command label.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = "Avoid using this method")
    open fun stopCurrentExecution(label: String?) {
        // The default active widget stop method uses the device "cancel" command if the device supports it
        if (this.canApplyCommand("cancel")) {
            applyWithCommand(DeviceCommandUtils.getCommandForCancel(), label, false, true)
        } else {
            // Otherwise fall back on the default stopping method that means calling an execution stop
            stopCurrentExecution()
        }
    }

    /**
     * Cancels using the stored executionId, which may be null. Returns null when no request
     * manager is available.
     */
    fun stopCurrentExecution(): Int? {
        return EPOSAgent.getEPOSRequestManagerFactory()?.requestManager?.startCancelExecutionsWithOID(executionId)
    }

    /**
     * Gets the device states from the command.
     * @param commandList the command.
     *
     * @return the valid device state to the command.
     */
    abstract fun getStateFromCommandList(commandList: List<Command>): List<DeviceState>

    fun getStateFromAction(action: Action?): List<DeviceState> {
        if (action != null) {
            val commands: List<Command> = action.commands.orEmpty()
            return getStateFromCommandList(commands)
        }

        return listOf()
    }

    /**
     * Replaces all states; null leaves the list empty.
     */
    @Synchronized
    fun setState(states: List<DeviceState>?) {
        deviceStates.clear()

        if (states != null) {
            deviceStates.addAll(states)
        }
    }

    @Deprecated(
        message = " Use addOrUpdateState",
        replaceWith = ReplaceWith("addOrUpdateState(state)"),
        level = DeprecationLevel.WARNING
    )
    @Synchronized
    open fun addState(state: DeviceState?) {
        addOrUpdateState(state)
    }

    @Deprecated(
        message = " Use addOrUpdateState",
        replaceWith = ReplaceWith("addOrUpdateState(state)"),
        level = DeprecationLevel.WARNING
    )
    @Synchronized
    fun updateState(state: DeviceState?) {
        addOrUpdateState(state)
    }

    /**
     * Any existing state with the same name is replaced, and the new state goes to the end of the
     * list. A null state is ignored. Unlike setState, this method is not synchronized.
     */
    open fun addOrUpdateState(state: DeviceState?) {
        if (state != null) {
            val oldState = state.name.state(this)

            deviceStates.remove(oldState)
            deviceStates.add(state)
        }
    }

    /**
     * Same-name attributes are replaced, so at most one attribute per name remains if the list
     * started that way.
     */
    @Synchronized
    fun addAttribute(attribute: DeviceAttribute) {
        val oldAttribute = attribute.name.attribute(this)

        deviceAttributes.remove(oldAttribute)
        deviceAttributes.add(attribute)
    }

    /**
     * Gets all the associated controllables.
     */
    open fun getAssociatedControllables(): List<String>? {
        return null
    }

    /**
     * Defines if device url has the same protocol.
     * @param protocol the protocol.
     *
     * @return true if the device has the same protocol, false otherwise.
     */
    fun isProtocol(protocol: Protocol): Boolean {
        return Protocol.isProtocol(deviceUrl, protocol)
    }

    /**
     * Defines if device url has one of the protocols.
     * @param protocols the protocol.
     *
     * @return true if the device has one of the protocols, false otherwise.
     */
    fun isProtocol(vararg protocols: Protocol): Boolean {
        return Protocol.isProtocol(deviceUrl, *protocols)
    }

    /**
     * Converts the device into a JSON Object.
     *
     * @return the device as a [JSONObject].
     */
    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        val states = JSONArray()

        obj.put("deviceURL", deviceUrl)
        for (deviceState in deviceStates) {
            val state = JSONObject()
            state.put("name", deviceState.name)
            state.put("type", deviceState.type)
            state.put("value", deviceState.value)

            states.put(state)
        }

        obj.put("states", states)

        return obj
    }

    /**
     * Ordering is delegated to the comparator configured on EPOSAgent.
     */
    override fun compareTo(other: Device): Int {
        return EPOSAgent.getDeviceComparator().compare(this, other)
    }

    /**
     * Finds an attribute by its name.
     *
     * @param name the attribute name.
     * @return the found attribute, or `null` if no attribute with the corresponding name exists.
     */
    open fun findAttributeWithName(name: String): DeviceAttribute? {
        return name.attribute(this)
    }

    /**
     * Finds a State by its name.
     *
     * @param name the state name.
     * @return the found state, or `null` if no state with the corresponding name exists.
     */
    open fun findStateWithName(name: String): DeviceState? {
        return name.state(this)
    }

    /**
     * Get device's attribute value by its name.
     *
     * @param attributeName the attribute name.
     *
     * @return the value of the attribute if found, otherwise `null`.
     */
    open fun getValueForAttributeName(attributeName: String): String? {
        return attributeName.attributeValue(this)
    }

    /**
     * Get device's state value by its name.
     *
     * @param stateName the state name.
     *
     * @return the value of the state if found, otherwise `null`.
     */
    open fun getValueForDeviceStateName(stateName: String): String? {
        return stateName.stateValue(this)
    }

    /**
     * Equality depends only on deviceUrl, so two instances with different states are equal if
     * their URLs match. hashCode is not overridden here.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Device) && (other.deviceUrl == deviceUrl)
    }

    /**
     * The list is created lazily and collects states until the next execution ends.
     */
    protected fun addExpectedState(states: List<DeviceState>) {
        if (expectedStates == null) {
            expectedStates = mutableListOf()
        }

        expectedStates?.addAll(states)
    }

    /**
     * Each list is cleared and refilled instead of being reassigned, so references held elsewhere
     * stay valid. uiClass is looked up again from uiClassName on every call.
     */
    protected open fun setupDevice(deviceUrl: String, controllable: String, widget: String, label: String, placeOid: String, uiClassName: String, metadata: String, available: Boolean, enabled: Boolean, synced: Boolean, creationTime: Long, lastUpdateTime: Long, deviceType: DeviceType, deviceStates: List<DeviceState>, deviceAttributes: List<DeviceAttribute>, commandDefinitions: List<DeviceCommandDefinition>, classifiers: List<DeviceClassifier>) {
        this.deviceUrl = deviceUrl
        this.controllable = controllable
        this.widget = widget
        this.label = label
        this.placeOID = placeOid
        this.uiClassName = uiClassName
        this.metadata = metadata
        this.isAvailable = available
        this.isEnabled = enabled
        this.isSynced = synced
        this.creationTime = creationTime
        this.lastUpdateTime = lastUpdateTime
        this.deviceType = deviceType

        this.deviceStates.clear()
        this.deviceStates.addAll(deviceStates)

        this.deviceAttributes.clear()
        this.deviceAttributes.addAll(deviceAttributes)

        this.commandDefinitions.clear()
        this.commandDefinitions.addAll(commandDefinitions)

        this.classifiers.clear()
        this.classifiers.addAll(classifiers)
        this.uiClass = UiClassManager.getInstance().getUiClassByName(uiClassName)
    }

    /**
     * Update the device with a more accurate device.
     *
     * @param device : device with more details.
     */
    fun syncDeviceWithNewDetails(device: Device) {
        setupDevice(device.deviceUrl, device.controllable, device.widget, device.label, device.placeOID, device.uiClassName, device.metadata, device.isAvailable, device.isEnabled, device.isSynced, device.creationTime, device.lastUpdateTime, device.deviceType, device.deviceStates, device.deviceAttributes, device.commandDefinitions, device.classifiers)
    }

    /**
     * The previous isExecuting is captured before the overwrite below; despite its name it only
     * records whether the device was executing, so the expected-state flush runs only on a true to
     * false transition. When the last failure type is set and is not "NO_FAILURE", the expected
     * states are dropped instead of being applied, so a failed execution never pushes its
     * predicted states into deviceStates.
     */
    open fun setExecutingAtTime(isExecuting: Boolean, executingDate: Long, executionId: String?, action: Action?) {
        val didChangeExecution = this.isExecuting

        this.isExecuting = isExecuting

        val currentExecution = DashboardManager.getInstance().currentExecutions.firstOrNull {
            !it.id.isNullOrEmpty() && !executionId.isNullOrEmpty() && it.id == executionId
        }

        // Executed actions are cleared unless a current execution with the same non-empty ID has
        // state "7". An unmatched or empty execution ID therefore always clears the list before
        // the new action is added below.
        if (currentExecution?.state.isNullOrEmpty() || currentExecution?.state != "7") {
            clearCurrentExecutedActions()
        }

        // The expected states are applied one by one and then reported in a single notification
        // before the list is cleared. Clearing must stay last, because the notification receives
        // the same list instance.
        if (didChangeExecution && !isExecuting) {
            if (!failureType.isNullOrEmpty() && failureType != "NO_FAILURE") {
                expectedStates?.clear()
            } else {
                expectedStates?.forEach {
                    addState(it)
                }

                expectedStates?.let {
                    DeviceManager.getInstance().notifyDeviceStateChanged(deviceUrl, it)
                }

                expectedStates?.clear()
            }
        }

        this.executionId = executionId
        this.executingDate = executingDate

        // When not executing and without an action, the list is cleared. Otherwise the action, if
        // any, is appended, so several actions can accumulate while the execution stays in state
        // "7".
        if (!isExecuting && action == null) {
            clearCurrentExecutedActions()
        } else {
            addCurrentExecutedAction(action)
        }
    }

    private fun addCurrentExecutedAction(action: Action?) {
        action?.let {
            currentExecutedActions.add(it)
        }
    }

    fun clearCurrentExecutedActions() {
        currentExecutedActions.clear()
    }

    /**
     * Cancellations and RTS devices never record a failure. A failure date older than the stored
     * one is also ignored, so a late event cannot overwrite a newer failure, while an equal date
     * still replaces it.
     */
    fun setFailure(failureType: String, failureDate: Long) {
        if (failureType != FAILURE_CANCELED && failureType != FAILURE_CMD_CANCEL && !this.isProtocol(
                Protocol.RTS
            ) && this.currentFailureDate <= failureDate
        ) {
            this.currentFailureDate = failureDate
            this.failureType = failureType
        }
    }

    fun clearAttributes() {
        deviceAttributes.clear()
    }

    /**
     * The list stays free of duplicates, and the most recently added OID is always last.
     */
    fun addZoneOID(oid: String) {
        if (zoneOIDList.contains(oid)) {
            zoneOIDList.remove(oid)
        }
        zoneOIDList.add(oid)
    }

    fun scheduleTask(task: Runnable, delayInSeconds: Int) {
        worker.schedule(task, delayInSeconds.toLong(), TimeUnit.SECONDS)
    }

    /**
     * A delayed command is scheduled only when its protocol matches this device URL and the
     * refresh check passes. Each one runs later on the shared single-thread worker.
     */
    protected fun applyDelayCommand(delayCommands: List<DelayCommand>?) {
        if (delayCommands != null) {
            for (delayCommand in delayCommands) {
                if (Protocol.isProtocol(deviceUrl, delayCommand.deviceProtocol) && canRefreshDeviceForDelayCommand(
                        delayCommand.deviceProtocol
                    )
                ) {
                    startDelayCommand(delayCommand)
                }
            }
        }
    }

    private fun startDelayCommand(delayCommand: DelayCommand) {
        val task = Runnable {
            applyWithCommand(
                delayCommand.commands,
                delayCommand.actionName
            )
        }
        scheduleTask(task, delayCommand.delayInSeconds)
    }

    /**
     * An empty protocol never schedules anything. For YOKIS, a "YokisTransceiver" must exist, this
     * device must be YOKIS and support "refreshState", and the transceiver operating version must
     * be at most 4. Every other protocol passes.
     */
    protected fun canRefreshDeviceForDelayCommand(deviceProtocol: String): Boolean {
        if (TextUtils.isEmpty(deviceProtocol)) {
            return false
        }

        if (deviceProtocol == Protocol.YOKIS.toString()) {
            return (DeviceManager.getInstance()
                .getFirstUnknownDeviceWithWidgetName("YokisTransceiver") as YokisTransceiver?)?.let {
                isProtocol(Protocol.YOKIS) && canApplyCommand("refreshState") && (it.currentOperatingVersion <= 4)
            } ?: false
        }

        return true
    }

    companion object {
        const val TAG = "Device"


        /**
         * One scheduler thread is shared by all devices, so delayed tasks from every device run
         * one after another, and a slow task delays the rest.
         */
        private val worker: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

        const val TEMPERATURE_CELSIUS = "°C"
        const val TEMPERATURE_FAHRENHEIT = "°F"
        const val KELVIN_OFFSET_TO_CELSIUS = 273.15f

        @Deprecated(
            "Use FAILURE_CMD_CANCELLED",
            ReplaceWith("HistoryCommand.FAILURE_CMD_CANCELLED", "com.drarefen.epos.models.HistoryCommand"),
            DeprecationLevel.WARNING
        )
        const val FAILURE_CMD_CANCEL = "CMDCANCELLED"

        @Deprecated(
            "Use FAILURE_CANCELED",
            ReplaceWith("HistoryCommand.FAILURE_CANCELED", "com.drarefen.epos.models.HistoryCommand"),
            DeprecationLevel.WARNING
        )
        const val FAILURE_CANCELED = "CANCELLED"

        @Deprecated(
            "Use setComparator from EPOSAgent",
            ReplaceWith("EPOSAgent.setDeviceComparator(comparator)", "com.drarefen.epos.agent.EPOSAgent"),
            DeprecationLevel.WARNING
        )
        @JvmStatic
        fun setsComparator(comparator: Comparator<Device>) {
            EPOSAgent.setDeviceComparator(comparator)
        }

        @Deprecated(
            "Use DeviceStateUtils",
            ReplaceWith("DeviceStateUtils.getValueForDeviceStateValue(x)", "com.drarefen.epos.utils.DeviceStateUtils"),
            DeprecationLevel.WARNING
        )
        @JvmStatic
        fun getValueForDeviceStateValue(x: Int): Int {
            return DeviceStateUtils.getValueForDeviceStateValue(x)
        }

        @Deprecated(
            "Use DeviceStateUtils",
            ReplaceWith("DeviceStateUtils.getValueForDeviceStateValue(deviceState)", "com.drarefen.epos.utils.DeviceStateUtils"),
            DeprecationLevel.WARNING
        )
        @JvmStatic
        fun getValueForDeviceStateValue(deviceState: DeviceState?): Int {
            return DeviceStateUtils.getValueForDeviceStateValue(deviceState)
        }

        @Deprecated(
            "Use DeviceStateUtils",
            ReplaceWith("DeviceStateUtils.getExactDeviceStateValue(deviceState)", "com.drarefen.epos.utils.DeviceStateUtils"),
            DeprecationLevel.WARNING
        )
        @JvmStatic
        fun getExactDeviceStateValue(deviceState: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(deviceState)
        }

        @Deprecated(
            "Use DeviceStateUtils",
            ReplaceWith("DeviceStateUtils.getExactDeviceStateValue(value)", "com.drarefen.epos.utils.DeviceStateUtils"),
            DeprecationLevel.WARNING
        )
        @JvmStatic
        fun getExactDeviceStateValue(value: String): Int {
            return DeviceStateUtils.getExactDeviceStateValue(value)
        }

        @JvmStatic
        @JvmOverloads
        @Deprecated(
            "Use DeviceStateUtils",
            ReplaceWith("DeviceStateUtils.getSafeDeviceStateValue(deviceState, minBound, maxBound)", "com.drarefen.epos.utils.DeviceStateUtils"),
            DeprecationLevel.WARNING
        )
        fun getSafeDeviceStateValue(deviceState : DeviceState?, minBound: Int = 0, maxBound: Int = 100): Int {
            return DeviceStateUtils.getSafeDeviceStateValue(deviceState, minBound, maxBound)
        }

        @Deprecated(
            "Use slateUtils",
            ReplaceWith("SlateUtils.getValueForPOORSlateStateValue(x)", "com.drarefen.epos.utils.SlateUtils"),
            DeprecationLevel.WARNING
        )
        @JvmStatic
        fun getValueForPOORSlateStateValue(x: Int): Int {
            return SlateUtils.getValueForPOORSlateStateValue(x)
        }

        @Deprecated(
            "Use slateUtils",
            ReplaceWith("SlateUtils.getValueForPOORSlateStateValue(deviceState)", "com.drarefen.epos.utils.SlateUtils"),
            DeprecationLevel.WARNING
        )
        @JvmStatic
        fun getValueForPOORSlateStateValue(deviceState: DeviceState?): Int {
            return SlateUtils.getValueForPOORSlateStateValue(deviceState)
        }

        @Deprecated(
            "Use slateUtils",
            ReplaceWith("SlateUtils.getValueForSlateStateValue(x)", "com.drarefen.epos.utils.SlateUtils"),
            DeprecationLevel.WARNING
        )
        @JvmStatic
        fun getValueForSlateStateValue(x: Int): Int {
            return SlateUtils.getValueForSlateStateValue(x)
        }

        @Deprecated(
            "Use slateUtils",
            ReplaceWith("SlateUtils.getValueForSlateStateValue(deviceState)", "com.drarefen.epos.utils.SlateUtils"),
            DeprecationLevel.WARNING
        )
        @JvmStatic
        fun getValueForSlateStateValue(deviceState: DeviceState?): Int {
            return SlateUtils.getValueForSlateStateValue(deviceState)
        }

        @JvmStatic
        fun getAction(device: Device?, command: Command?): Action? {
            return if (command != null) {
                getAction(device, listOf(command))
            } else {
                null
            }
        }

        /**
         * Commands the device cannot apply are silently dropped. The result is null when the
         * device is missing, the list is null, or every command is filtered out, so callers cannot
         * tell these cases apart. In local mode canApplyCommand accepts every name, so nothing is
         * filtered.
         */
        @JvmStatic
        fun getAction(device: Device?, uiCommands: List<Command>?): Action? {
            var action: Action? = null

            if (device != null) {
                action = Action(device.deviceUrl)

                if (uiCommands != null) {
                    val commands = uiCommands.filter { device.canApplyCommand(it.commandName) }.toMutableList()
                    action.commands = commands

                    if (commands.isEmpty()) {
                        return null
                    }
                } else {
                    return null
                }
            }

            return action
        }

        @Deprecated(
            "Use Protocol static method",
            ReplaceWith("Protocol.isProtocol(deviceUrl, protocol)", "com.drarefen.epos.models.Protocol"),
            DeprecationLevel.ERROR
        )
        @JvmStatic
        fun isProtocol(protocol: Protocol, deviceUrl: String?): Boolean {
            return Protocol.isProtocol(deviceUrl, protocol)
        }

        @Deprecated(
            "Use Protocol static method",
            ReplaceWith("Protocol.isProtocol(deviceUrl, protocolString)", "com.drarefen.epos.models.Protocol"),
            DeprecationLevel.ERROR
        )
        fun isProtocol(deviceUrl: String?, protocolString: String): Boolean {
            return Protocol.isProtocol(deviceUrl, protocolString)
        }

        @Deprecated(
            "Use Protocol static method",
            ReplaceWith("Protocol.isProtocol(deviceUrl, protocols)", "com.drarefen.epos.models.Protocol"),
            DeprecationLevel.ERROR
        )
        @JvmStatic
        fun isProtocol(deviceUrl: String?, vararg protocols: Protocol): Boolean {
            return Protocol.isProtocol(deviceUrl, *protocols)
        }

        @JvmStatic
        fun getDeviceIdFromUrl(url: String?): String {
            var deviceId = ""

            if (url != null) {
                val elements = url.split("/".toRegex()).dropLastWhile { it.isEmpty() }

                if (!elements.isEmpty()) {
                    deviceId = elements[elements.size - 1]
                }
            }
            return deviceId
        }
    }
}
