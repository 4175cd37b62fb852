/*
 * Adapts ZigbeeConfigurator's network-creation and device-pairing callbacks to RxJava Singles that
 * start the operation on subscription. Both emit the raw device URLs from the callback without
 * resolving them to devices. Failure events and configurator errors both map to a Throwable that
 * carries the EPError's errorString.
 */
package fr.drarefen.epos_plus.extension.configurator

import com.drarefen.epos.configurator.ZigbeeConfigurator
import com.drarefen.epos.listeners.ZigbeeConfiguratorDiscoverListener
import com.drarefen.epos.listeners.ZigbeeConfiguratorNetworkListener
import com.drarefen.epos.models.EPError
import io.reactivex.Single

fun ZigbeeConfigurator.createZigbeeNetworkOnGatewayRx(gatewayId: String, force: Boolean): Single<List<String>> =
    Single.create { emitter ->
        createZigbeeNetworkOnGateway(gatewayId, (object : ZigbeeConfiguratorNetworkListener {
            // The event type and gateway id from the callback are ignored, and only the URL list
            // is delivered.
            override fun onZigbeeNetworkCompletedEvent(eventType: ZigbeeConfigurator.ZigbeeNetworkEvent, gatewayId: String?, deviceUrls: List<String>) {
                emitter.onSuccess(deviceUrls)
            }

            override fun onZigbeeNetworkFailedEvent(eventType: ZigbeeConfigurator.ZigbeeNetworkEvent, gatewayId: String?, error: EPError?) {
                // A null EPError gives a Throwable with a null message.
                emitter.onError(Throwable(error?.errorString))
            }

            override fun onZigbeeNetworkConfiguratorError(error: EPError?) {
                emitter.onError(Throwable(error?.errorString))
            }

        }), force)
    }


/**
 * Unlike network creation, pairing takes an actionLabel and no force flag, and the label is
 * forwarded unchanged.
 */
fun ZigbeeConfigurator.pairDeviceWithGatewayRx(gatewayId: String, actionLabel: String = ""): Single<List<String>> =
    Single.create<List<String>> { emitter ->
        pairDeviceWithGateway(gatewayId, actionLabel, (object : ZigbeeConfiguratorDiscoverListener {
            override fun onZigbeeDiscoverCompletedEvent(gatewayId: String?, deviceUrls: List<String>) {
                emitter.onSuccess(deviceUrls)
            }

            override fun onZigbeeDiscoverFailedEvent(gatewayId: String?, error: EPError?) {
                emitter.onError(Throwable(error?.errorString))
            }

            override fun onZigbeeDiscoverConfiguratorError(error: EPError?) {
                emitter.onError(Throwable(error?.errorString))
            }
        }))
    }
