/*
 * Adds three Device operations, each turning one request into an RxJava Completable that starts
 * anew on every subscription. Each one registers with the shared request manager and reacts only
 * to callbacks whose id matches the one returned when its request started. Renaming completes on
 * the request-complete callback and then writes the new label onto the Device. Updating metadata
 * and relocating complete when the device manager reports an update for this device's URL, and
 * fail on a matching request error. Only these two set a cancellable that removes their listeners
 * on disposal.
 */
package fr.drarefen.epos_plus.extension

import com.drarefen.epos.device.Device
import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.provider.device.EPDeviceRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import io.reactivex.Completable

/**
 * Sends a label change for this device's URL and completes once the request manager reports that
 * request as complete.
 */
fun Device.rename(name: String): Completable = Completable.create { emitter ->
    val requestId = EPDeviceRequest.startUpdateDeviceLabel(deviceUrl, name)
    EPRequestManager.getInstance()
        .registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(request_id: Int, path: String) {}
            override fun onRequestComplete(
                request_id: Int,
                content: ByteArray,
                path: String?,
                headers: MutableMap<String, String>?
            ) {
                // On success the listener is removed first, then the local label is set to the
                // name that was sent, then the subscriber completes, so subscribers see the new
                // label.
                if (requestId == request_id) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    label = name
                    emitter.onComplete()
                }
            }

            override fun onRequestError(
                request_id: Int,
                error_code: EPRequest.Error,
                code: Int,
                detail: String?,
                content: ByteArray,
                headers: MutableMap<String, String>?
            ) {
                if (requestId == request_id) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // The message is the current label, which this function assigns only on
                    // success, so here it still holds the value from before the rename; the
                    // request's detail is attached as the cause.
                    emitter.onError(Throwable(label, Throwable(detail)))
                }
            }
        })
}

/**
 * Sends metadata for this device and completes when the device manager next reports an update for
 * the same URL.
 */
fun Device.updateMetadata(metadata: String): Completable = Completable.create { emitter ->
    val requestId = EPDeviceRequest.startSetMetaDataForDevice(deviceUrl, metadata)
    val requestListener = object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(request_id: Int, path: String) {}
            override fun onRequestComplete(
                request_id: Int,
                content: ByteArray?,
                path: String?,
                headers: MutableMap<String, String>?
            ) {
            }

            override fun onRequestError(
                request_id: Int,
                error_code: EPRequest.Error,
                code: Int,
                detail: String,
                content: ByteArray,
                headers: MutableMap<String, String>?
            ) {
                // Only this request's id is handled.
                if (requestId == request_id) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    emitter.onError(Throwable(detail))
                }
            }
        }
    // The request listener is only needed for failures, because its complete callback is left
    // empty.
    EPRequestManager.getInstance().registerListener(requestListener)
    val deviceListener = object : DeviceManagerListener {
            override fun onDeviceUpdated(deviceUrl: String) {
                // The receiver is qualified because the callback parameter of the same name
                // shadows the Device's own deviceUrl.
                if (this@updateMetadata.deviceUrl == deviceUrl) {
                    DeviceManager.getInstance().unregisterListener(this)
                    emitter.onComplete()
                }
            }

            override fun onDeviceCreated(deviceUrl: String) {}
            override fun onDeviceRemoved(deviceUrl: String) {}
            override fun onDeviceEvent(deviceUrls: List<String>) {}
            override fun onDeviceStateChanged(
                deviceUrl: String,
                deviceStates: List<DeviceState>
            ) {
            }
        }
    DeviceManager.getInstance().registerListener(deviceListener)
    // Either terminal event disposes the emitter, which unregisters both listeners.
    emitter.setCancellable {
        EPRequestManager.getInstance().unregisterListener(requestListener)
        DeviceManager.getInstance().unregisterListener(deviceListener)
    }
}

/**
 * Follows the same flow as updateMetadata but with a relocate request. Unlike
 * startRelocateDeviceRx, placeOID here is non-null, and success comes from onDeviceUpdated rather
 * than onDeviceCreated.
 */
fun Device.relocate(placeOID: String): Completable = Completable.create { emitter ->
    val requestId = EPDeviceRequest.startRelocateDevice(deviceUrl, placeOID)
    val requestListener = object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestStarted(request_id: Int, path: String) {}
            override fun onRequestComplete(
                request_id: Int,
                content: ByteArray,
                path: String?,
                headers: MutableMap<String, String>?
            ) {
            }

            override fun onRequestError(
                request_id: Int,
                error_code: EPRequest.Error,
                code: Int,
                detail: String?,
                content: ByteArray,
                headers: MutableMap<String, String>?
            ) {
                // A matching error removes this listener and fails the subscriber with the
                // request's detail as the message.
                if (requestId == request_id) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    emitter.onError(Throwable(detail))
                }
            }
        }
    EPRequestManager.getInstance().registerListener(requestListener)
    val deviceListener = object : DeviceManagerListener {
            override fun onDeviceUpdated(deviceUrl: String) {
                // Any update to this device URL counts as success, whatever triggered it.
                if (this@relocate.deviceUrl == deviceUrl) {
                    DeviceManager.getInstance().unregisterListener(this)
                    emitter.onComplete()
                }
            }

            override fun onDeviceCreated(deviceUrl: String) {}
            override fun onDeviceRemoved(deviceUrl: String) {}
            override fun onDeviceEvent(deviceUrls: List<String>) {}
            override fun onDeviceStateChanged(
                deviceUrl: String,
                deviceStates: List<DeviceState>
            ) {
            }
        }
    DeviceManager.getInstance().registerListener(deviceListener)
    // Either terminal event disposes the emitter, which unregisters both listeners.
    emitter.setCancellable {
        // Both managers are singletons, so a listener left registered would keep receiving
        // callbacks after the subscriber has gone.
        EPRequestManager.getInstance().unregisterListener(requestListener)
        DeviceManager.getInstance().unregisterListener(deviceListener)
    }
}
