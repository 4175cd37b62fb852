/*
 * Wraps EnoceanConfigurator's callback-based learn and stop-learn calls in RxJava streams. Both
 * are cold: the configurator call runs on subscription, once for each subscriber. Learning
 * resolves the reported device URLs through the DeviceManager singleton before emitting, while
 * stop-learn only signals its outcome.
 */
package fr.drarefen.epos_plus.extension.configurator

import com.drarefen.epos.configurator.EnoceanConfigurator
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.EnOceanTransceiver
import com.drarefen.epos.listeners.EnoceanConfiguratorListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Gateway
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Emits one list of resolved devices and then completes, or errors on learn failure or timeout;
 * timeout and transceiver go unchanged to startLearnWithTimeOut.
 */
fun EnoceanConfigurator.startLearnWithTimeOutRx(timeout: Int, transceiver: EnOceanTransceiver, actionName: String): Observable<List<Device>> =
    Observable.create<List<Device>> { emitter ->
        startLearnWithTimeOut(timeout, transceiver, actionName, object : EnoceanConfiguratorListener {
            override fun onEnoceanStartLearnSuccess(devices: List<String>) {
                val listObservedEposDevicePlus = mutableListOf<Device>()
                // URLs that DeviceManager cannot resolve are dropped, so three reported URLs with
                // one unknown give a two-element list.
                devices.forEach {
                    DeviceManager.getInstance().getDeviceByUrl(it)?.let {
                        device ->
                        listObservedEposDevicePlus.add(device)
                    }
                }

                emitter.onNext(listObservedEposDevicePlus)
                emitter.onComplete()
            }

            override fun onEnoceanStartLearnFail() {
                // The isDisposed check keeps a failure that arrives after unsubscription from
                // being routed to RxJavaPlugins' global error handler.
                if (!emitter.isDisposed) emitter.onError(Throwable("EnOcean: failed"))

            }

            override fun onEnoceanLearnTimeOut() {
                if (!emitter.isDisposed) emitter.onError(Throwable("EnOcean: timeout"))
            }

            override fun onEnoceanStopLearnFail() {
            }

            override fun onEnoceanStopLearnSuccess() {
            }

        })
    }

/**
 * Only the stop callbacks end this Completable; the start and timeout callbacks are ignored.
 */
fun EnoceanConfigurator.stopLearn(gateway: Gateway): Completable =
    Completable.create { emitter ->
        stopLearn(gateway.gateWayId, object : EnoceanConfiguratorListener {
            override fun onEnoceanStartLearnSuccess(devices: List<String>) {

            }

            override fun onEnoceanStartLearnFail() {
            }

            override fun onEnoceanLearnTimeOut() {
            }

            override fun onEnoceanStopLearnFail() {
                if (!emitter.isDisposed) emitter.onError(Throwable("stop failed"))
            }

            override fun onEnoceanStopLearnSuccess() {
                emitter.onComplete()
            }

        })
    }
