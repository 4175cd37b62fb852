/*
 * Wraps a device relocation request as an RxJava Completable, and each subscription starts a fresh
 * request. A request error with this request's id fails the Completable. A device-created
 * notification for the same URL completes it. The request-complete callback does nothing, so
 * success is reported only through the device manager. Two listeners, one on each singleton
 * manager, are registered after the request is started, and the cancellable removes them when the
 * emitter is disposed.
 */
package fr.drarefen.epos_plus.extension

import com.drarefen.epos.listeners.DeviceManagerListener
import com.drarefen.epos.manager.DeviceAreaManager
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.provider.device.EPDeviceRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import io.reactivex.Completable

fun DeviceAreaManager.startRelocateDeviceRx(deviceURL: String, placeOID: String?): Completable {
    return Completable.create { emitter ->
        if (placeOID == null) {
            if (!emitter.isDisposed) emitter.onError(Throwable("placeOID cannot be null"))
            return@create
        }
        // The id is kept because the shared request manager calls every registered listener for
        // every request, and only this id is acted on.
        val requestId = EPDeviceRequest.startRelocateDevice(deviceURL, placeOID)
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
                    // Example: if this request got id 7, an error callback for id 8 is ignored and
                    // the subscriber keeps waiting.
                    if (requestId == request_id) {
                        EPRequestManager.getInstance().unregisterListener(this)
                        if (!emitter.isDisposed) emitter.onError(Throwable(detail))
                    }
                }
            }
        EPRequestManager.getInstance().registerListener(requestListener)
        val deviceListener = object : DeviceManagerListener {
                override fun onDeviceCreated(deviceUrl: String) {
                    // The device listener hears about every created device, so only an exact match
                    // with the URL passed in ends the wait.
                    if (deviceURL == deviceUrl) {
                        DeviceManager.getInstance().unregisterListener(this)
                        // Either terminal event disposes the emitter, which unregisters both
                        // listeners.
                        emitter.onComplete()
                    }
                }

                override fun onDeviceUpdated(deviceUrl: String) {}
                override fun onDeviceRemoved(deviceUrl: String) {}
                override fun onDeviceEvent(deviceUrls: List<String>) {}
                override fun onDeviceStateChanged(
                    deviceUrl: String,
                    deviceStates: List<DeviceState>
                ) {
                }
            }
        DeviceManager.getInstance().registerListener(deviceListener)
        // Runs on disposal, so it also covers a subscriber that cancels before either callback
        // arrives.
        emitter.setCancellable {
            EPRequestManager.getInstance().unregisterListener(requestListener)
            DeviceManager.getInstance().unregisterListener(deviceListener)
        }
    }
}
