/*
 * Adapts a Qubino Z-Wave configuration device to the installer flow. Only the roller-shutter
 * configuration component asks for a configuration screen. The flush relay component gets its
 * first input set to bistable right after pairing. The inner view model drives that screen: a
 * click sends the chosen operating mode and registers for device-manager callbacks. For 20 seconds
 * it collects the URL of each device reported as created. It then ends the loading state and hands
 * the collected URLs to the next navigation step.
 */
package com.drarefen.app.devices

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.view.ViewGroup

import androidx.databinding.BaseObservable

import com.drarefen.app.R
import com.drarefen.app.devices.condition.ConditionSteeringView
import com.drarefen.app.devices.view.KizyDeviceView
import com.drarefen.app.models.INCommand
import com.drarefen.app.views.DeviceSteeringView
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.ZWaveQubinoConfiguration
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceState

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONObject

class INZWaveQubinoConfiguration(json: JSONObject) : ZWaveQubinoConfiguration(json), InstallerDevice, Configuration {

    override val viewId = R.layout.configuration_zwave_qubino_configuration

    /**
     * Exact string match on controllable, so every other component, including the flush relay
     * handled below, reports false.
     */
    override fun needConfiguration(): Boolean =
            "zwave:QubinoRollerShutterConfigurationZWaveComponent" == controllable

    override fun postPairingExecution() {
        // Only the flush relay component has a post-pairing step; any other controllable falls
        // through the when and nothing is sent.
        when (controllable) {
            "zwave:QubinoFlush1DRelayConfigurationZWaveComponent" -> {
                applySetInput1SwitchTypeConfiguration(
                    EPOSDevicesStates.SwitchModeState.BISTABLE,
                    ""
                )
            }
        }
    }

    override fun createViewModel(navigation: Configuration.ConfigurationNavigation): ViewModel = ViewModel(navigation)

    override fun displayOnHome(): Boolean = false

    override fun getBackgroundColor(): Int = 0

    override fun getIcon(hasUnknownState: Boolean): Int = 0

    override fun getLayoutId(): Int = 0

    inner class ViewModel(private val navigation: Configuration.ConfigurationNavigation) : BaseObservable(), DeviceManagerListener {

        /**
         * Holds the URL of each device reported as created while this view model is registered, in
         * callback order; it is read when the 20-second timer fires.
         */
        private val deviceUrls = mutableListOf<String>()

        /**
         * The view model registers itself when an item is clicked and unregisters inside the timer
         * callback, so it is registered only while it waits for the devices the mode creates.
         */
        fun onClickItem(param: EPOSDevicesStates.QubinoRollerShutterOperatingModeState) {
            // Registering before the mode command is sent lets onDeviceCreated catch devices
            // created in response to it.
            DeviceManager.getInstance().registerListener(this)
            navigation.setLoading(true)
            // The label is the enum constant's name lowercased with the default locale, so a
            // constant named ABC gives "become abc".
            applySetQubinoRollerShutterOperatingModeState(param, "become ${param.name.lowercase(Locale.getDefault())}")
            // Declared before it is assigned so that the subscriber lambda can dispose its own
            // subscription.
            var disposable: Disposable? = null
            // Waits a fixed 20 seconds rather than for a specific callback, and observes on the
            // main thread so the loading and navigation calls run there.
            disposable = Observable.timer(20L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    navigation.setLoading(false)
                    // Passes an array copy of the URLs collected so far, which is empty if no
                    // device was created during the wait.
                    navigation.next(deviceUrls.toTypedArray())
                    DeviceManager.getInstance().unregisterListener(this)
                    // By the time the timer fires, subscribe has returned and disposable holds the
                    // subscription.
                    disposable?.dispose()
                }
        }

        override fun onDeviceCreated(deviceUrl: String) {
            deviceUrls.add(deviceUrl)
        }

        override fun onDeviceEvent(deviceUrls: List<String>) {
            // stub
        }

        override fun onDeviceRemoved(deviceUrl: String) {
            // stub
        }

        override fun onDeviceStateChanged(deviceUrl: String, deviceStates: List<DeviceState>) {
            // stub
        }

        override fun onDeviceUpdated(deviceUrl: String) {
            // stub
        }

    }

}
