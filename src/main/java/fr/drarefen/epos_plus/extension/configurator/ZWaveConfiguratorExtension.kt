/*
 * Wraps callback-based Z-Wave configurator operations as RxJava sources. Each function calls one
 * configurator method with an anonymous listener and forwards that listener's success and failure
 * callbacks to the emitter, leaving callbacks meant for the opposite mode empty. Inclusion results
 * arrive as device URL lists, which are resolved through the DeviceManager singleton. Failures are
 * wrapped in a plain Throwable carrying the error string and are emitted only while the emitter is
 * not disposed. Because each source is built with create, the configurator call runs once per
 * subscription and not before.
 */
package fr.drarefen.epos_plus.extension.configurator

import com.drarefen.epos.configurator.ZWaveConfigurator
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.ZWaveTransceiver
import com.drarefen.epos.listeners.ZWaveConfiguratorListener
import com.drarefen.epos.listeners.ZWaveConfiguratorStopListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.models.Gateway
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * On success, emits exactly one list and then completes. Subscribing twice starts inclusion twice.
 */
fun ZWaveConfigurator.startInclusionModeWithGatewayRx(timeout: Int, gateway: Gateway): Observable<List<Device>> {
    return Observable.create<List<Device>> { emitter ->
        startInclusionMode(gateway.gateWayId, timeout, object : ZWaveConfiguratorListener {
            override fun onFinishInclusionMode(list_devices: List<String>) {
                // URLs with no known device are dropped, so three URLs with one unknown yield a
                // two-element list. An empty URL list still emits an empty list before completing.
                list_devices.mapNotNull { url -> DeviceManager.getInstance().getDeviceByUrl(url) }
                    .let(emitter::onNext)
                emitter.onComplete()
            }

            override fun onFailedInclusionMode(error: String) {
                // This is the only failure in the file whose message gets the "ZWave: " prefix.
                if(!emitter.isDisposed) emitter.onError(Throwable("ZWave: $error"))
            }

            // Exclusion callbacks are left empty because this listener only drives inclusion.
            override fun onFinishExclusionMode(list_devices: List<String>) {}
            override fun onFailedExclusionMode(error: String) {}
        })
    }
}

/**
 * Shares its listener type with the exclusion stop, so only the inclusion callbacks reach the
 * emitter.
 */
fun ZWaveConfigurator.stopInclusionModeWithGatewayRx(gateway: Gateway): Completable {
    return Completable.create { emitter ->
        stopInclusionMode(gateway.gateWayId, object : ZWaveConfiguratorStopListener {
            override fun onInclusionStopSuccess() { emitter.onComplete() }
            override fun onInclusionStopFailed(failure: String) {
                if(!emitter.isDisposed) emitter.onError(Throwable(failure))
            }
            override fun onExclusionStopSuccess() {}
            override fun onExclusionStopFailed(failure: String) {}
        })
    }
}

/**
 * Mirror of the inclusion stop: here only the exclusion callbacks are wired.
 */
fun ZWaveConfigurator.stopExclusionModeWithGatewayRx(gateway: Gateway): Completable {
    return Completable.create { emitter ->
        stopExclusionMode(gateway.gateWayId, object : ZWaveConfiguratorStopListener {
            override fun onExclusionStopSuccess() { emitter.onComplete() }
            override fun onExclusionStopFailed(failure: String) {
                if(!emitter.isDisposed) emitter.onError(Throwable(failure))
            }
            override fun onInclusionStopSuccess() {}
            override fun onInclusionStopFailed(failure: String) {}
        })
    }
}

/**
 * When no gateway id is given, the id comes from the current gateway at call time, or an empty id
 * when there is none.
 */
fun ZWaveConfigurator.startExclusionRx(
    gatewayId: String = GatewayManager.getInstance().currentGateWay?.gateWayId ?: "",
    timeout: Int = 30,
): Completable {
    return Completable.create { emitter ->
        startExclusionMode(gatewayId, timeout, object : ZWaveConfiguratorListener {
            // The excluded device list is ignored, and only completion is signalled.
            override fun onFinishExclusionMode(list_devices: List<String>) {
                emitter.onComplete()
            }
            // A failure reported after disposal is dropped rather than sent to the global
            // RxJavaPlugins error handler.
            override fun onFailedExclusionMode(error: String) { if(!emitter.isDisposed) emitter.onError(Throwable(error)) }
            override fun onFinishInclusionMode(list_devices: List<String>) {}
            override fun onFailedInclusionMode(error: String) {}
        })
    }
}

/**
 * Unlike the gateway variant, no gateway id is passed, and the failure message is not prefixed.
 */
fun ZWaveConfigurator.startInclusionWithModeAndSecurityRx(timeout: Int, mode: ZWaveTransceiver.Mode, security: ZWaveTransceiver.Security): Observable<List<Device>> {
    return Observable.create<List<Device>> { emitter ->
        startInclusionWithModeAndSecurity(timeout, mode, security, object : ZWaveConfiguratorListener {
            override fun onFinishInclusionMode(list_devices: List<String>) {
                list_devices.mapNotNull { url -> DeviceManager.getInstance().getDeviceByUrl(url) }
                    .let(emitter::onNext)
                emitter.onComplete()
            }

            override fun onFailedInclusionMode(error: String) { if(!emitter.isDisposed) emitter.onError(Throwable(error)) }

            override fun onFinishExclusionMode(list_devices: List<String>) {}
            override fun onFailedExclusionMode(error: String) {}
        })
    }
}

/**
 * Uses the configurator's dedicated exclusion listener, which has a single finish callback and a
 * single error callback and no inclusion counterparts.
 */
fun ZWaveConfigurator.startExclusionRx(
    timeout: Int = 30,
    label: String = ""
): Completable {
    return Completable.create { emitter ->
        startExclusion(timeout, label, object : ZWaveConfigurator.OnExclusionListener {
            override fun onExclusionFinish() {
                emitter.onComplete()
            }

            override fun onExclusionError(error: String) {
                if(!emitter.isDisposed) emitter.onError(Throwable(error))
            }
        })
    }
}

fun ZWaveConfigurator.startIsFailedNodeRx(nodeId: Int, label: String): Single<Int> {
    return Single.create<Int> { emitter ->
        startIsFailedNode(nodeId, label, object : ZWaveConfigurator.OnFailedNodeIdListener {
            // This parameter shadows the function's nodeId, so the Single succeeds with the id the
            // listener reports, not necessarily the one requested.
            override fun onFailedNode(nodeId: Int) {
                emitter.onSuccess(nodeId)
            }

            override fun onFailedNodeError(error: String) {
                if(!emitter.isDisposed) emitter.onError(Throwable(error))
            }
        })
    }
}

/**
 * Completes only on a reported success; the error string becomes the Throwable message.
 */
fun ZWaveConfigurator.startRemoveFailedNodeRx(nodeId: Int, label: String): Completable {
    return Completable.create { emitter ->
        startRemoveFailedNode(nodeId, label, object : ZWaveConfigurator.OnRemoveFailedNodeListener {
            override fun onRemoveFailedSuccess() {
                emitter.onComplete()
            }

            override fun onRemoveFailedError(error: String) {
                if(!emitter.isDisposed) emitter.onError(Throwable(error))
            }
        })
    }
}
