/*
 * Carries out device requests locally against DeviceManager and PlaceManager instead of sending
 * anything, so IDeviceRequest callers see changes reflected in memory. Update methods look the
 * device up by URL, change one field, fire a device event and return 0. Deletes are deferred: they
 * post a job to an Android Handler that removes the device and announces the removal 3000 ms
 * later, and they return -1 right away. Several methods keep the interface's default behaviour by
 * calling super.
 */
package com.drarefen.epos.provider.device

import android.os.Handler
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.PlaceManager
import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice

class DeviceRequestOffline : IDeviceRequest {
    companion object {
        @Volatile
        private var INSTANCE: DeviceRequestOffline? = null

        @JvmStatic
        val instance: DeviceRequestOffline
            get() = INSTANCE ?: synchronized(this) {
                DeviceRequestOffline().also { INSTANCE = it }
            }
    }

    /**
     * Delegates to the default body declared in IDeviceRequest, so nothing offline-specific
     * happens for this call.
     */
    override fun startRefreshAllStates() = super.startRefreshAllStates()

    override fun startUpdateDeviceState(
        deviceUrl: String,
        stateName: String,
        stateValue: String,
        stateType: String
    ) = super.startUpdateDeviceState(deviceUrl, stateName, stateValue, stateType)

    override fun startUpdateDeviceLabel(deviceUrl: String, label: String): Int {
        val deviceManager = DeviceManager.getInstance()
        // The event uses the found device's own deviceUrl. When the lookup returns null, the apply
        // block is skipped and no event is sent, yet 0 is still returned.
        deviceManager.getDeviceByUrl(deviceUrl)?.apply {
            this.label = label
            deviceManager.notifyDeviceEvent(this.deviceUrl)
        }
        return 0
    }

    override fun startUpdateDevice(deviceUrl: String, deviceType: String): Int {
        val deviceManager = DeviceManager.getInstance()
        deviceManager.getDeviceByUrl(deviceUrl)?.apply {
            widget = deviceType
            deviceManager.notifyDeviceEvent(this.deviceUrl)
        }
        return 0
    }

    override fun startUpdateDeviceControllable(
        deviceUrl: String,
        controllable: String
    ): Int {
        val deviceManager = DeviceManager.getInstance()
        deviceManager.getDeviceByUrl(deviceUrl)?.apply {
            this.controllable = controllable
            deviceManager.notifyDeviceEvent(this.deviceUrl)
        }
        return 0
    }

    /**
     * Builds the same delete options as the REST variants (purge all history, keep subsystems) and
     * hands them to the two-argument startDeleteDevice, which ends in the delayed removal.
     */
    override fun startDeleteDevice(deviceUrl: String): Int {
        val postData = EPPostDataDeleteDevice()
        postData.setPurgeAllHistory(true)
        postData.setDeleteAllSubSystem(false)
        return startDeleteDevice(deviceUrl, postData)
    }

    override fun startDeleteDeviceSimple(deviceUrl: String) =
    super.startDeleteDeviceSimple(deviceUrl)

    override fun startDeleteDeviceREST(deviceUrl: String): Int {
        val postData = EPPostDataDeleteDevice()
        postData.setPurgeAllHistory(true)
        postData.setDeleteAllSubSystem(false)
        return startDeleteDevice(deviceUrl, postData)
    }

    override fun startDeleteDeviceSimpleREST(deviceUrl: String): Int {
        val postData = EPPostDataDeleteDevice()
        postData.setPurgeAllHistory(true)
        postData.setDeleteAllSubSystem(false)
        return startDeleteDevice(deviceUrl, postData)
    }

    override fun startDeleteDeviceREST(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice?
    ): Int {
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one. The removal runs on that thread after 3000 ms, not before this method returns.
        Handler().postDelayed({
            val deviceManager = DeviceManager.getInstance()
            deviceManager.removeDeviceFromManager(deviceManager.getDeviceByUrl(deviceUrl))
            // The removal notice carries the URL given by the caller and is sent after
            // removeDeviceFromManager has been called.
            deviceManager.notifyDeviceRemoved(deviceUrl)
        },3000)
        return -1
    }

    override fun startDeleteDevice(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice?
    ): Int {
        // Same delayed removal as startDeleteDeviceREST. The returned -1 is fixed and does not
        // depend on the later removal.
        Handler().postDelayed({
            val deviceManager = DeviceManager.getInstance()
            deviceManager.removeDeviceFromManager(deviceManager.getDeviceByUrl(deviceUrl))
            deviceManager.notifyDeviceRemoved(deviceUrl)
        },3000)
        return -1
    }

    override fun startRelocateDevice(deviceURL: String, placeOID: String): Int {
        // An unknown URL is ignored and 0 is returned without any event.
        val device = DeviceManager.getInstance().getDeviceByUrl(deviceURL) ?: return 0
        device?.apply {
            this.placeOID = placeOID
        }
        // placeOID is set before the device goes to PlaceManager, so it arrives carrying the new
        // place. Listeners are then told through notifyDeviceAdded rather than an update event.
        PlaceManager.getInstance().addDevice(
            device
        )
        DeviceManager.getInstance().notifyDeviceAdded(deviceURL)
        return 0
    }

    override fun startGetAlternativeControllables(deviceUrl: String) =
    super.startGetAlternativeControllables(deviceUrl)

    override fun startGetSetupRequestWithDeviceURLOrNull(deviceUrl: String?) =
    super.startGetSetupRequestWithDeviceURLOrNull(deviceUrl)

    override fun startSetMetaDataForDevice(deviceUrl: String, metadata: String): Int {
        DeviceManager.getInstance().getDeviceByUrl(deviceUrl)?.apply {
            this.metadata = metadata
        }
        // Sits outside the apply block, so an update notice is sent for the URL even when no
        // device matched it.
        DeviceManager.getInstance().notifyDeviceUpdated(deviceUrl)
        return 0
    }
}
