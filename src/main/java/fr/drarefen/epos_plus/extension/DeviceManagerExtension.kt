/*
 * Extension functions that turn callback-based device operations on DeviceManager into RxJava
 * Completables, plus a lookup for the first EnOcean transceiver among the set-up devices. Each
 * Completable starts its work only when subscribed. It registers one or more listeners on a shared
 * singleton, ignores callbacks for other requests or devices, and on the matching callback
 * unregisters its listeners before completing or failing. Label updates are matched by request id,
 * while deletions are matched by device URL through a pair of listeners that each remove the
 * other.
 */
package fr.drarefen.epos_plus.extension

import android.annotation.SuppressLint
import com.drarefen.epos.device.overkiz.EnOceanTransceiver
import com.drarefen.epos.listeners.DeleteDeviceFailListener
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.provider.device.EPDeviceRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice
import io.reactivex.Completable

/**
 * Walks allSetupDevices lazily and stops at the first EnOceanTransceiver; it returns null when no
 * such device is set up, and the cast only narrows the type of that found element.
 */
fun DeviceManager.getEnOceanTranceiver(): EnOceanTransceiver? = allSetupDevices
    .asSequence()
    .firstOrNull { it is EnOceanTransceiver } as EnOceanTransceiver?


fun DeviceManager.updateDeviceLabelRx(deviceUrl: String, newLabel: String): Completable {
    return Completable.create { emitter ->
        val device = getDeviceByUrl(deviceUrl)
        // An unknown URL fails at once with no request sent and no listener registered.
        if (device == null) {
            emitter.onError(Throwable("device null"))
            return@create
        }
        // The value returned here is the id that the listener compares with request_id, so
        // completions and errors of other requests on the shared manager are ignored.
        val req = EPDeviceRequest.startUpdateDeviceLabel(deviceUrl, newLabel)
        EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(request_id: Int, path: String) {}
            override fun onRequestComplete(request_id: Int, content: ByteArray, path: String?, headers: Map<String, String>?) {
                if (req == request_id) {
                    // The listener unregisters itself on its own response, so no listener for a
                    // finished request stays on the singleton.
                    EPRequestManager.getInstance().unregisterListener(this)
                    // The cached device label changes only after the request succeeds, so a failed
                    // request leaves the old label in place.
                    device.label = newLabel
                    emitter.onComplete()
                }
            }

            override fun onRequestError(request_id: Int, error_code: EPRequest.Error, code: Int, detail: String?, content: ByteArray, headers: Map<String, String>?) {
                if (req == request_id) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // The error message is the device's current label, which is still the old one,
                    // and the request detail is attached as the cause.
                    emitter.onError(Throwable(device.label,Throwable(detail)))
                }
            }
        })
    }
}


@SuppressLint("SuspiciousIndentation")
fun DeviceManager.deleteDeviceSimpleRx(deviceUrl: String): Completable {
    // Completes when this URL is reported removed and fails when its deletion is reported failed;
    // no extra delete options are sent.
    return Completable.create { subscriber ->

        lateinit var deviceListener: DeviceManagerListener
        val failListener =
            object : DeleteDeviceFailListener {
                override fun onDeleteDeviceFail(url: String?) {
                    // A null url never equals deviceUrl, so failure reports with no URL are
                    // ignored.
                    if (url == deviceUrl) {
                        DeviceManager.getInstance().unregisterDeleteFailListener(this)
                        DeviceManager.getInstance().unregisterListener(deviceListener)
                        // Only this error path checks whether the subscriber was disposed before
                        // emitting.
                        if (!subscriber.isDisposed) {
                            subscriber.onError(Throwable("Failed to delete device"))
                        }
                    }
                }
            }

        // Both listeners are registered before the delete call so a fast callback cannot be
        // missed. Whichever fires first ends the stream and unregisters the other one.
        deviceListener = object : DeviceManagerListener {
            override fun onDeviceCreated(deviceUrl: String) {}
            // The parameter is named so that it does not shadow deviceUrl, which it is compared
            // with.
            override fun onDeviceRemoved(deviceRemovedUrl: String) {

                if (deviceUrl == deviceRemovedUrl) {
                    DeviceManager.getInstance().unregisterListener(this)
                    DeviceManager.getInstance().unregisterDeleteFailListener(failListener)
                    subscriber.onComplete()
                }

            }
            override fun onDeviceUpdated(deviceUrl: String) {}
            override fun onDeviceStateChanged(
                deviceUrl: String,
                deviceStates: List<DeviceState>
            ) {}

            override fun onDeviceEvent(deviceUrls: List<String>) {}
        }
        DeviceManager.getInstance().registerDeleteFailListener(failListener)
        DeviceManager.getInstance().registerListener(deviceListener)

        // The delete is issued last, after both listeners are in place.
        DeviceManager.getInstance().deleteDeviceSimple(deviceUrl)

    }
}

@SuppressLint("SuspiciousIndentation")
fun DeviceManager.deleteDeviceRx(deviceUrl: String): Completable {
    // Same listener pair and completion rules as deleteDeviceSimpleRx, but the delete is sent with
    // explicit options.
    return Completable.create { subscriber ->

        lateinit var deviceListener: DeviceManagerListener
        val failListener =
            object : DeleteDeviceFailListener {
                override fun onDeleteDeviceFail(url: String?) {
                    if (url == deviceUrl) {
                        DeviceManager.getInstance().unregisterDeleteFailListener(this)
                        DeviceManager.getInstance().unregisterListener(deviceListener)
                        if (!subscriber.isDisposed) {
                            subscriber.onError(Throwable("Failed to delete device"))
                        }
                    }
                }
            }

        deviceListener = object : DeviceManagerListener {
            override fun onDeviceCreated(deviceUrl: String) {}
            override fun onDeviceRemoved(deviceRemovedUrl: String) {

                if (deviceUrl == deviceRemovedUrl) {
                    DeviceManager.getInstance().unregisterListener(this)
                    DeviceManager.getInstance().unregisterDeleteFailListener(failListener)
                    subscriber.onComplete()
                }

            }
            override fun onDeviceUpdated(deviceUrl: String) {}
            override fun onDeviceStateChanged(
                deviceUrl: String,
                deviceStates: List<DeviceState>
            ) {}

            override fun onDeviceEvent(deviceUrls: List<String>) {}
        }
        DeviceManager.getInstance().registerDeleteFailListener(failListener)
        DeviceManager.getInstance().registerListener(deviceListener)

        // All three delete options are turned on: sub-systems are deleted, history is purged and
        // empty calendar days are removed.
        val data = EPPostDataDeleteDevice()
        data.setDeleteAllSubSystem(true)
        data.setPurgeAllHistory(true)
        data.setDeleteEmptyCalendarDays(true)

        DeviceManager.getInstance().deleteDevice(deviceUrl,data)

    }
}
