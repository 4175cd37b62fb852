/*
 * Declares what the installer side needs from a device: layout, color and icon resources, plus
 * default code that builds its list view and its background and icon drawables from them. Several
 * defaults cast the implementing object to Device, so implementers have to be Device subclasses.
 * testDevice and checkState work through the EPOS managers. testDevice picks an identify-style
 * command by device type and, for IO devices, registers an execution listener for the result.
 * checkState registers a device listener that reports whether a named state has moved away from a
 * given value. Most other methods are hooks whose defaults return null, false or true, or do
 * nothing.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.view.KizyDeviceView
import com.drarefen.app.models.INCommand
import com.drarefen.app.views.DeviceSteeringView
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.RTSDevice
import com.drarefen.epos.device.overkiz.RTSGeneric
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.extension.device.applyIdentify
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.FailedCommand
import com.drarefen.epos.models.Protocol

/**
 * Classe qui implément des méthodes liées au DeviceModel, notamment la de quel layout nous avons besoin pour un device.
 */
interface InstallerDevice {
    enum class Case { NONE, AND, OR }

    fun getLayoutId(): Int
    fun getBackgroundColor(): Int
    fun getIcon(hasUnknownState: Boolean = false): Int
    /**
     * Fills the drawable with the color resource from getBackgroundColor; this default ignores
     * args and hasUnknownState.
     */
    fun getBackgroundAtState(
        context: Context,
        args: Action? = null,
        hasUnknownState: Boolean = false
    ): Drawable? = ColorDrawable(ContextCompat.getColor(context, getBackgroundColor()))

    /**
     * Inflates getLayoutId() without attaching it to parent and casts the root to KizyDeviceView,
     * so the layout root must be a KizyDeviceView or a ClassCastException is thrown. It then sets
     * the view type and this device on the view.
     */
    fun getDeviceView(
        context: Context,
        parent: ViewGroup,
        type: KizyDeviceView.ViewType,
    ): KizyDeviceView<out InstallerDevice> = (LayoutInflater.from(context)
        .inflate(getLayoutId(), parent, false) as KizyDeviceView<InstallerDevice>).apply {
        viewType = type
        device = this@InstallerDevice
    }

    fun getIconAtState(context: Context, action: Action? = null): Drawable? {
        // An icon id of -1 means no icon and gives null without a resource lookup; getIcon is
        // called with hasUnknownState false.
        if (getIcon() == -1) return null
        return ContextCompat.getDrawable(context, getIcon())
    }

    //Si true un border blanc apparait autour de l'image dans la liste
    fun hasBorderOnLists(): Boolean = true

    fun hasDataBinding(): Boolean = false

    fun hasValidate(): Boolean = false

    @Deprecated("")
    fun getSteeringView(context: Context, parent: ViewGroup): DeviceSteeringView? {
        return null
    }

    fun postPairingExecution() {
        // stub
    }

    /**
     * Triggers an identification of the device; for IO devices the listener is notified of the outcome.
     */
    fun testDevice(listener: OnTestResultListener): Boolean {
        // Checked in this order. RTSGeneric and RTSDevice devices return true right after their
        // command is sent and never call the listener. Devices that are neither RTS nor IO send
        // nothing and return the device's current isExecuting.
        return if (this is RTSGeneric) {
            applyIdentify("identify")
            true
        } else if (this is RTSDevice) {
            startMy("my")
            true
        } else if ((this as Device).isProtocol(Protocol.IO)) {
            // The listener is registered together with the execution started by startIdentify(5).
            // The outcome arrives later through onExecutionCompleted or onExecutionFailed, and
            // state changes are ignored.
            ExecutionManager.getInstance().registerListener(object : ExecutionManagerListener {
                override fun onExecutionChangeState(
                    executionUUID: String,
                    eposId: String,
                    state: EPExecutionState
                ) {
                }

                override fun onExecutionCompleted(executionUUID: String, eposId: String) {
                    listener.onTestSuccess()
                }

                override fun onExecutionFailed(
                    executionUUID: String,
                    eposId: String,
                    failure: String?,
                    failedCommands: List<FailedCommand>?
                ) {
                    listener.onTestFailed()
                }
            }, (this as Device).startIdentify(5))
            // Returns true as soon as the listener is registered, before the identification has
            // finished.
            true
        } else {
            (this as Device).isExecuting
        }
    }

    /**
     * Verifies the given state of the device once it changes.
     */
    fun checkState(
        stateName: String,
        currentState: String,
        case: Case,
        listener: OnTestResultListener
    ) {
        // The listener unregisters itself once the state has been reported, so only one callback
        // is triggered.
        DeviceManager.getInstance().registerListener(object : DeviceManagerListener {
            override fun onDeviceCreated(deviceUrl: String) {

            }

            override fun onDeviceEvent(deviceUrls: List<String>) {
            }

            override fun onDeviceRemoved(deviceUrl: String) {
            }

            override fun onDeviceStateChanged(deviceUrl: String, deviceStates: List<DeviceState>) {
                // Only updates for this device's own URL are considered; the cast requires the
                // implementer to be a Device.
                if (deviceUrl == (this@InstallerDevice as Device).deviceUrl) {
                    // If the device manager no longer knows this URL, the update is ignored and
                    // the listener stays registered.
                    DeviceManager.getInstance().getDeviceByUrl(deviceUrl)?.let {
                        val output = deviceStates.firstOrNull { it.name == stateName }
                        // Unregisters only once an update contains the named state; updates
                        // without it leave the listener waiting for later ones.
                        if (output != null) DeviceManager.getInstance().unregisterListener(this)
                        output?.run {
                            // Success means the reported value differs from currentState. With
                            // currentState "closed", a reported "open" calls onTestSuccess, while
                            // "closed" again calls onTestFailed.
                            if (this.value != currentState) listener.onTestSuccess()
                            else listener.onTestFailed()
                        }
                    }

                }
            }

            override fun onDeviceUpdated(deviceUrl: String) {
            }
        })
    }

    fun displayOnHome(): Boolean = true

    @Deprecated("")
    fun getInstallerLabel(): String {
        // Relies on the implementer being a Device, or the cast throws.
        return (this as Device).label
    }

    fun getLabelForAction(ctx: Context, act: com.drarefen.epos.models.Action): Spannable? = null

    @Deprecated("")
    fun getCommands(): List<INCommand>? {
        return null
    }

    fun getConditionView(context: Context, parent: ViewGroup): ConditionSteeringView<*>? {
        return null
    }

    /**
     * Receives the outcome of checkState and of testDevice for IO devices; exactly one of the two
     * methods is called per result.
     */
    interface OnTestResultListener {
        fun onTestSuccess()
        fun onTestFailed()
    }
}
