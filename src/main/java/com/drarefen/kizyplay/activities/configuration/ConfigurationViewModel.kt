/*
 * Drives a step-by-step configuration pager. At construction it registers for device events and
 * loads the Configuration devices among the given URLs into the adapter. Each next call collects
 * the reported non-null URLs and advances currentItem. After the last page it closes with every
 * collected URL. A newly created Qubino configuration device gets an operating-mode refresh.
 */
package com.drarefen.kizyplay.activities.configuration

import android.app.Activity
import androidx.databinding.ObservableInt
import com.drarefen.app.devices.Configuration
import com.drarefen.epos.device.overkiz.ZWaveQubinoConfiguration
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.DeviceState
import com.drarefen.kizyplay.base.BaseViewModel

class ConfigurationViewModel(contract: ConfigurationContract,urls: List<String>) :
        BaseViewModel<ConfigurationContract>(contract),
        Configuration.ConfigurationNavigation, DeviceManagerListener {

    val adapter = ConfigurationAdapter(this)

    val currentItem = ObservableInt(0)

    private val devices = mutableListOf<String>()

    init {
        DeviceManager.getInstance().registerListener(this)
        // URLs with no known device, or whose device is not a Configuration, are dropped, so there
        // can be fewer pages than URLs.
        adapter.list.addAll(urls.mapNotNull {
            DeviceManager.getInstance().getDeviceByUrl(it)
        }.filterIsInstance(Configuration::class.java))
    }

    override fun setLoading(loading: Boolean) {
        isLoading.set(loading)
    }

    override fun error(string: String?) {
        contract.showError(string ?: "")
    }

    override fun next(data: Array<String?>) {
        devices.addAll(data.filterNotNull())
        // For example, with three pages, next on index 0 or 1 moves forward, while next on index 2
        // closes the flow.
        if (currentItem.get() + 1 < adapter.list.size) {
            currentItem.set(currentItem.get() + 1)
        } else {
            contract.close(Activity.RESULT_OK,devices.toTypedArray())
        }
    }


    override fun onDeviceCreated(deviceUrl: String) {
        val device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl)
        if (device is ZWaveQubinoConfiguration) {
            device.applyRefreshQubinoRollerShutterOperatingMode("refresh operating mode")
        }
    }

    override fun onDeviceEvent(deviceUrls: List<String>) {
    }

    override fun onDeviceRemoved(deviceUrl: String) {
    }

    override fun onDeviceStateChanged(deviceUrl: String, deviceStates: List<DeviceState>) {
    }

    override fun onDeviceUpdated(deviceUrl: String) {
    }

}
