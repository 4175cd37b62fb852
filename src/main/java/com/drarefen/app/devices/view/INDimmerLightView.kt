/*
 * Dimmer light view whose data-binding view model tracks on/off state, intensity percent and an
 * arc seek bar angle, and keeps an Action describing the chosen state. Assigning device or
 * viewType rebuilds the view model and makes it the seek bar's listener. The view model present at
 * attach time is registered with DeviceManager, so device events can toggle isEnabled while the
 * device executes. In steer mode, taps and seek bar releases also command the device directly; in
 * other modes only the Action changes. getCommands separately turns an intensity or OnOffState
 * into Command objects.
 */
package com.drarefen.app.devices.view

import android.content.Context
import android.util.AttributeSet
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import com.drarefen.app.BR
import com.drarefen.app.R
import com.drarefen.app.databinding.DeviceViewIndimmerlightBinding
import com.drarefen.app.devices.INDimmerLight
import com.drarefen.arcseekbar.EPArcSeekBar
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol
import kotlin.math.abs
import kotlin.math.roundToInt

class INDimmerLightView : KizyDeviceView<INDimmerLight> {

    /**
     * Each non-null device replaces the binding's view model, so the previous view model's Action
     * is dropped; null keeps the old view model.
     */
    override var device: INDimmerLight? = null
        set(value) {
            field = value
            value?.let {
                DataBindingUtil.getBinding<DeviceViewIndimmerlightBinding>(this@INDimmerLightView)?.run {
                    this.viewModel = ViewModel(value, viewType)
                    this.asbDimmer.setOnProgressChangedListener(this.viewModel)
                }
            }
        }
    /**
     * Null when there is no binding or no view model yet.
     */
    override val action: Action?
        get() = DataBindingUtil.getBinding<DeviceViewIndimmerlightBinding>(this@INDimmerLightView)?.viewModel?.action

    /**
     * A null action is ignored and leaves the view model's action as it was.
     */
    override fun setAction(action: Action?) {
            action?.run {
                DataBindingUtil.getBinding<DeviceViewIndimmerlightBinding>(this@INDimmerLightView)?.run {
                    this.viewModel?.action = action
                }
            }
        }
    /**
     * The view model takes the type only at construction, so a new type needs a new view model;
     * steer decides whether gestures reach the device.
     */
    override var viewType: KizyDeviceView.ViewType = KizyDeviceView.ViewType.steer
        set(value) {
            field = value
            device?.let {
                DataBindingUtil.getBinding<DeviceViewIndimmerlightBinding?>(this@INDimmerLightView)?.run {
                    this.viewModel = ViewModel(it, viewType)
                    this.asbDimmer.setOnProgressChangedListener(this.viewModel)
                }
            }
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view model hears the device's events, and so its executions, while the view is shown.
        DataBindingUtil.getBinding<DeviceViewIndimmerlightBinding>(this)?.viewModel?.let { DeviceManager.getInstance().registerListener(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DataBindingUtil.getBinding<DeviceViewIndimmerlightBinding>(this)?.viewModel?.let { DeviceManager.getInstance().unregisterListener(it) }
    }

    override fun sendCommands(vararg params: Any?) {

    }

    /**
     * params[0] as Int is an intensity, with params[1] as the direction when it is an Int and 0
     * otherwise; params[0] as OnOffState maps through getCommandForState; anything else, or no
     * device, gives an empty list.
     */
    override fun getCommands(vararg params: Any?): List<Command> {
        val commands = ArrayList<Command>()

        device?.let {
            if (params[0] is Int) {
                val intensity = params[0] as Int
                (params.getOrNull(1) as? Int)?.let { direction ->
                    val command = DeviceCommandUtils.getCommandForDimmerLightIntensity(
                        intensity,
                        direction,
                        it.isProtocol(Protocol.ZWAVE),
                        it.isProtocol(Protocol.YOKIS)
                    )
                    commands.add(command)
                } ?: run {
                    val command = DeviceCommandUtils.getCommandForDimmerLightIntensity(
                        intensity, 0,
                        it.isProtocol(Protocol.ZWAVE),
                        it.isProtocol(Protocol.YOKIS)
                    )
                    commands.add(command)
                }
            } else if (params[0] is EPOSDevicesStates.OnOffState) {
                DeviceCommandUtils.getCommandForState(params[0] as EPOSDevicesStates.OnOffState)?.let {
                    commands.add(it)
                }
            }
        }

        return commands
    }

    override fun refresh() {

    }

    /**
     * Holds the observable UI state for one device and view type, and acts as both DeviceManager
     * listener and seek bar listener.
     */
    inner class ViewModel(val device: INDimmerLight, val type: KizyDeviceView.ViewType) :
        BaseObservable(), DeviceManagerListener, EPArcSeekBar.OnEPArcSeekBarChangedListener {

        val isEnabled = ObservableBoolean(true)
        val isOn = ObservableBoolean(false)
        val percent = ObservableInt(0)
        // Arc seek bar position: 0 to -270 degrees for 0..100 %
        val progress = ObservableFloat(0f)

        /**
         * Null is ignored, so the action can be replaced but never cleared; each assignment
         * re-derives isOn, percent and progress from its commands and notifies every binding.
         */
        @get:Bindable
        var action: Action? = null
            set(action) {
                action?.let {
                    field = it
                    refreshWithAction(it)
                    notifyChange()
                }
            }

        init {
            isOn.set(device.getCurrentOnOffState() == OnOffState.ON)

            // Example: intensity 40 gives 40 / 100 × -270 = -108 degrees.
            progress.set(((device.getCurrentIntensity().toFloat() / 100.toFloat()) * -270))
            percent.set(device.getCurrentIntensity())

            // Only steer mode follows execution status and asks a Z-Wave device to refresh its
            // intensity.
            if (type == KizyDeviceView.ViewType.steer) {
                isEnabled.set(!device.isExecuting)
                if (device.isProtocol(Protocol.ZWAVE)) {
                    device.applyRefreshIntensity("refresh")
                }
            }
            // The starting Action mirrors the current state: OFF for an unknown or off light,
            // otherwise an intensity command when the stored value is within 0..100; an
            // out-of-range value adds no command.
            action = Action(device.deviceUrl)

            if (device.getCurrentOnOffState() == OnOffState.UNKNOWN || device.getCurrentOnOffState() == OnOffState.OFF) {
                action?.addCommand(DeviceCommandUtils.getCommandForState(OnOffState.OFF))
            } else if (device.getCurrentIntensity() in 0..100) {
                action?.addCommand(DeviceCommandUtils.getCommandForI2GLightIntensity(device.getCurrentIntensity()))
            }
        }

        /**
         * Chooses the opposite of isOn, builds a fresh Action for it and assigns it, so the
         * observables follow the command names refreshWithAction recognises.
         */
        fun onClick() {
            val action = Action(device.deviceUrl)
            if (!isOn.get()) {
                action.addCommand(DeviceCommandUtils.getCommandForState(OnOffState.ON))
                if (type == KizyDeviceView.ViewType.steer) {
                    device.applySetOnOff(OnOffState.ON, context.getString(R.string.cmd_light_on_action))
                }
            } else {
                action.addCommand(DeviceCommandUtils.getCommandForState(OnOffState.OFF))
                if (type == KizyDeviceView.ViewType.steer) {
                    device.applySetOnOff(OnOffState.OFF, context.getString(R.string.cmd_light_off_action))
                }
            }

            this@ViewModel.action = action
            notifyPropertyChanged(BR.action)
        }

        /**
         * Commands apply in order, so a later one overrides an earlier one; setIntensity with 25
         * gives percent 25 and progress -67.5 but leaves isOn unchanged. Unknown names, and
         * setIntensity without parameters, change nothing.
         */
        private fun refreshWithAction(action: Action) {
            action.commands?.forEach {
                when (it.commandName) {
                    "on" -> {
                        isOn.set(true)
                        percent.set(100)
                        progress.set((-270).toFloat())
                    }
                    "off" -> {
                        isOn.set(false)
                        percent.set(0)
                        progress.set(0f)
                    }
                    "setIntensity" -> {
                        if (!it.parameters.isNullOrEmpty()) {
                            val value = it.parameters[0].value.toInt()
                            percent.set(value)
                            progress.set(-(value / 100f * 270f))
                        }
                    }
                    else -> {

                    }
                }
            }
        }

        /**
         * Creation, removal and update notices are not used; only events and state changes refresh
         * isEnabled.
         */
        override fun onDeviceCreated(deviceUrl: String) {

        }

        override fun onDeviceRemoved(deviceUrl: String) {

        }

        override fun onDeviceUpdated(deviceUrl: String) {

        }

        /**
         * Every URL in the batch is checked, but only this device's URL has an effect.
         */
        override fun onDeviceEvent(deviceUrls: List<String>) {
            deviceUrls.forEach {
                checkDevice(it)
            }
        }

        override fun onDeviceStateChanged(deviceUrl: String, deviceStates: List<DeviceState>) {
            checkDevice(deviceUrl)
        }

        /**
         * percent follows the reported angle and truncates, while the Action rounds the view's own
         * progress. Example: -102 gives 37.78, so percent 37 and intensity 38. Dragging only
         * updates the Action; no device command is sent here.
         */
        override fun onProgressChanged(view: EPArcSeekBar?, progress: Float) {
            percent.set((abs(progress) / 270f * 100f).toInt())
            view?.let {
                val action = Action(device.deviceUrl)
                val intensity = (abs(it.progress) / 270f * 100f).roundToInt()
                action.addCommand(DeviceCommandUtils.getCommandForI2GLightIntensity(intensity))
                this@ViewModel.action = action
            }
        }

        /**
         * The device is commanded once, when the touch ends, and only in steer mode.
         */
        override fun onStopTrackingTouch(seek_bar: EPArcSeekBar?) {
            seek_bar?.let {
                val intensity = (abs(it.progress) / 270f * 100f).roundToInt()

                if (type == KizyDeviceView.ViewType.steer) {
                    device.applySetIntensity(intensity, "set intensity ${intensity}")
                }
            }
        }

        /**
         * isExecuting is read from the device DeviceManager returns for this URL, not from the
         * instance held here; an unknown URL leaves isEnabled as it is.
         */
        private fun checkDevice(url: String) {
            if (url == device.deviceUrl && type == KizyDeviceView.ViewType.steer) {
                DeviceManager.getInstance().getDeviceByUrl(url)?.let {
                    isEnabled.set(!it.isExecuting)
                }
            }
        }
    }
}
