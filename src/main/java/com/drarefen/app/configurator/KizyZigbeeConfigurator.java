/*
 * Pairs a Zigbee device through a gateway. startPairing first checks whether the gateway already
 * has a Zigbee network. If it has none, it asks ZigbeeConfigurator to create one, and device
 * discovery starts only from that request's completion callback. Results from both the network
 * step and the discovery step go to the inherited notifyFinishedListener and notifyFailedListener.
 * The callbacks report either a list of discovered identifiers or an error string. The class also
 * supplies the icon and instruction text resources for the pairing screen, and getInstance hands
 * out one lazily created instance.
 */
package com.drarefen.app.configurator;

import com.drarefen.app.R;
import com.drarefen.epos.configurator.ZigbeeConfigurator;
import com.drarefen.epos.listeners.ZigbeeConfiguratorDiscoverListener;
import com.drarefen.epos.listeners.ZigbeeConfiguratorNetworkListener;
import com.drarefen.epos.models.EPError;

import java.util.List;

public class KizyZigbeeConfigurator extends KizyConfigurator {

    /**
     * The Kizy Zigbee Configurator instance.
     */
    private static KizyZigbeeConfigurator m_instance;

    /**
     * Get the singleton instance of KizyZigbeeConfigurator.
     *
     * @return the singleton instance of KizyZigbeeConfigurator
     */
    public static KizyZigbeeConfigurator getInstance() {
        // The instance is built on the first call, and every later call returns that same object.
        if (m_instance == null) {
            m_instance = new KizyZigbeeConfigurator();
        }
        return m_instance;
    }

    @Override
    public void startPairing(final String gateway_id) {
        // If the gateway already has a network, pairing starts at once. Otherwise it waits for the
        // network-creation callback below.
        if (ZigbeeConfigurator.getInstance().isZigbeeNetworkCreated(gateway_id)){
            startPairDevice(gateway_id);
        } else {
            ZigbeeConfigurator.getInstance().createZigbeeNetworkOnGateway(gateway_id, new ZigbeeConfiguratorNetworkListener() {
                @Override
                public void onZigbeeNetworkCompletedEvent(ZigbeeConfigurator.ZigbeeNetworkEvent event, String networkId, List<String> devices) {
                    // Discovery starts only after network creation completes, because
                    // startPairDevice needs an existing network.
                    startPairDevice(gateway_id);
                }

                @Override
                public void onZigbeeNetworkFailedEvent(ZigbeeConfigurator.ZigbeeNetworkEvent event, String networkId, EPError error) {
                    // A null EPError becomes an empty string, so the failure listener still
                    // receives a String rather than null.
                    notifyFailedListener((error != null) ? error.getErrorString() : "");
                }

                @Override
                public void onZigbeeNetworkConfiguratorError(EPError error) {
                    // This is a configurator-level error rather than a network event, but it is
                    // reported through the same failure path.
                    notifyFailedListener((error != null) ? error.getErrorString() : "");
                }
            }, false);
        }
    }

    /**
     * Zigbee inclusion, you need to have created the Zigbee network before to call this method
     **/
    private void startPairDevice(final String gateway_id) {
        // The second argument is passed as null. The discovery callbacks then decide the outcome:
        // the completed payload goes to the finished listener unchanged, and either kind of
        // failure goes to the failed listener.
        ZigbeeConfigurator.getInstance().pairDeviceWithGateway(gateway_id, null, new ZigbeeConfiguratorDiscoverListener() {
            @Override
            public void onZigbeeDiscoverCompletedEvent(String gatewayID, List<String> payload) {
                notifyFinishedListener(payload);
            }

            @Override
            public void onZigbeeDiscoverFailedEvent(String gatewayID, EPError error) {
                // As with network failures, a missing EPError is turned into an empty message.
                notifyFailedListener((error != null) ? error.getErrorString() : "");
            }

            @Override
            public void onZigbeeDiscoverConfiguratorError(EPError error) {
                notifyFailedListener((error != null) ? error.getErrorString() : "");
            }
        });
    }

    @Override
    public int getImageDevice() {
        return R.drawable.ic_zigbee;
    }

    @Override
    public int getInstructionString() {
        return R.string.pairing_instructions_zwave;
    }
}
