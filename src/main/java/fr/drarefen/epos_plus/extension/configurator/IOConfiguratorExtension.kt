/*
 * Turns IOConfigurator's discovery callback into a cold Observable that, on subscription, starts
 * discovery with the given gateway's id and emits the discovered devices once before completing.
 */
package fr.drarefen.epos_plus.extension.configurator

import com.drarefen.epos.configurator.IOConfigurator
import com.drarefen.epos.device.Device
import com.drarefen.epos.listeners.IOConfiguratorDiscoverListener
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Gateway
import io.reactivex.Observable

fun IOConfigurator.startIODiscoverRx(gateway: Gateway) : Observable<List<Device>>  =
    Observable.create { emitter ->
        startIODiscover(gateway.gateWayId,(object :IOConfiguratorDiscoverListener{
            override fun onIODiscoverSuccess(devices: List<String>) {
                val discoveredEposIODevicePlus = mutableListOf<Device>()
                // Each returned URL is looked up in DeviceManager and unknown ones are skipped, so
                // an empty URL list still emits an empty list.
                devices.forEach {
                    DeviceManager.getInstance().getDeviceByUrl(it)?.let {
                            device ->
                        discoveredEposIODevicePlus.add(device)
                    }
                }
                emitter.onNext(discoveredEposIODevicePlus)
                emitter.onComplete()
            }

            override fun onIODiscoverFail(error: String) {
                if (!emitter.isDisposed) emitter.onError(Throwable("IO: $error"))

            }

            override fun onIODiscoverServerError(error: String) {
                // Server errors and ordinary failures both become a Throwable whose message starts
                // with "IO: ".
                if (!emitter.isDisposed) emitter.onError(Throwable("IO: $error"))

            }
        }))
    }
