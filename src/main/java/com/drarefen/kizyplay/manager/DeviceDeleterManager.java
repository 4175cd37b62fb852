/*
 * Deletes a device in two stages: a protocol-specific preparation step, then removal through
 * DeviceManager. The outcome is reported to registered DeviceDeleterListeners. Z-Wave devices
 * first go through exclusion mode on their gateway, RTS devices through the RTS configurator's
 * delete preparation, and all other devices go straight to removal. Removal registers this
 * singleton with DeviceManager and waits for onDeviceRemoved, which detaches the gateway for BFT
 * urls and then notifies listeners of success.
 */
package com.drarefen.kizyplay.manager;

import com.drarefen.epos.configurator.RTSConfigurator;
import com.drarefen.epos.configurator.ZWaveConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceDisabledListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.listeners.ZWaveConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DeviceDeleterManager implements DeviceManagerListener
        , GatewayManagerListener, DeviceDisabledListener {

    /**
     * Receives the outcome of startDeleteDevice. onDeleteFail is raised only by the Z-Wave and RTS
     * preparation stages, never by the DeviceManager removal stage.
     */
    public interface DeviceDeleterListener {
        void onDeviceDeleted();

        void onDeleteFail();
    }

    private static DeviceDeleterManager m_instance;

    public static DeviceDeleterManager getInstance() {
        if (m_instance == null) {
            m_instance = new DeviceDeleterManager();
        }
        return m_instance;
    }

    private DeviceDeleterManager() {
    }

    /**
     * Listeners stay here until unregisterListener removes them. Both notify methods loop over a
     * copy, so a listener can unregister itself inside its callback without disturbing the
     * iteration.
     */
    private List<DeviceDeleterListener> m_listeners = new ArrayList<>();

    public void startDeleteDevice(final Device dev) {
        if (dev.isProtocol(Protocol.ZWAVE)) {
            ZWaveConfigurator.getInstance().startExclusionMode(dev.getDeviceGateway(), 30
                    , new ZWaveConfiguratorListener() {
                        @Override
                        public void onFinishExclusionMode(List<String> p_devices) {
                            // A null exclusion result is reported as deleted without going to
                            // DeviceManager. Any non-null list, even an empty one, goes on to
                            // DeviceManager removal.
                            if (p_devices == null) {
                                notifyDeleted();
                            } else {
                                startDeleteFromDeviceManager(dev);
                            }
                        }

                        @Override
                        public void onFailedExclusionMode(String p_error) {
                            notifyDeleteFail();
                        }

                        @Override
                        public void onFinishInclusionMode(List<String> p_devices) {
                            // do nothing
                        }

                        @Override
                        public void onFailedInclusionMode(String p_error) {
                            // do nothing
                        }
                    });
        } else if (dev.isProtocol(Protocol.RTS)) {
            // Removal starts only after the configurator reports the device ready to delete; a
            // configurator error reaches listeners as a failure.
            RTSConfigurator.getInstance().prepareDeviceToDelete(dev, new RTConfiguratorListener<RTSConfigurator>() {
                @Override
                public void onRTDeviceReadyToAssociate(RTSConfigurator p_configurator) {
                    // do nothing
                }

                @Override
                public void onRTError(String p_error) {
                    notifyDeleteFail();
                }

                @Override
                public void onRTDeviceReadyToDelete(Device p_device) {
                    startDeleteFromDeviceManager(dev);
                }

                @Override
                public void onRTDeviceCreated(Device p_device) {
                    // do nothing
                }
            });
        } else {
            startDeleteFromDeviceManager(dev);
        }
    }

    /**
     * A device url containing '#' counts as having subsystems and is removed through deleteDevice;
     * a url without '#' goes through deleteDeviceSimple.
     */
    public static boolean hasSubsystems(Device p_device) {
        return p_device.getDeviceUrl().contains("#");
    }

    /**
     * Registering before the delete call means this instance is already listening when
     * DeviceManager reports the removal.
     */
    private void startDeleteFromDeviceManager(final Device p_device) {
        DeviceManager.getInstance().registerDeviceDisabledListener(DeviceDeleterManager.this);
        DeviceManager.getInstance().registerListener(DeviceDeleterManager.this);
        if (hasSubsystems(p_device)) {
            DeviceManager.getInstance().deleteDevice(p_device.getDeviceUrl(), true, checkIfDeleteAllSubSystem(p_device));
        } else {
            DeviceManager.getInstance().deleteDeviceSimple(p_device.getDeviceUrl());
        }
    }

    /**
     * Returns true only when every associated device is either in DeviceManager's unknown-device
     * list or shares this device's url. A single other, known associated device makes it false,
     * and an empty association list gives true.
     */
    private boolean checkIfDeleteAllSubSystem(Device p_device) {

        for (Device dev : p_device.getAssociatedDevice()) {
            if (!DeviceManager.getInstance().getUnknownDevices().contains(dev)
                    && !dev.getDeviceUrl().equals(p_device.getDeviceUrl())) {
                return false;
            }
        }
        return true;
    }

    public void registerListener(DeviceDeleterListener p_listener) {
        m_listeners.add(p_listener);
    }

    public void unregisterListener(DeviceDeleterListener p_listener) {
        m_listeners.remove(p_listener);
    }

    private void notifyDeleted() {
        List<DeviceDeleterListener> listeners = new ArrayList<>();
        listeners.addAll(m_listeners);
        for (DeviceDeleterListener listener : listeners) {
            listener.onDeviceDeleted();
        }
    }

    private void notifyDeleteFail() {
        List<DeviceDeleterListener> listeners = new ArrayList<>();
        listeners.addAll(m_listeners);
        for (DeviceDeleterListener listener : listeners) {
            listener.onDeleteFail();
        }
    }

    /**
     * These DeviceManager and gateway callbacks are empty; only onDeviceRemoved drives the
     * deletion flow.
     */
    @Override
    public void onDeviceStateChanged(String p_url, List<DeviceState> p_states) {}

    @Override
    public void onDeviceDisabled(String p_url) {}

    @Override
    public void onDeviceRemoved(String p_url) {
        // For BFT urls, the URI's host part is used as the gateway id to detach. A malformed url
        // is printed and skipped, and listeners are still notified.
        if (Device.isProtocol(Protocol.BFT, p_url)) {
            try {
                URI uri = new URI(p_url);
                GatewayManager.getInstance().detachGatewayWithId(uri.getHost(), true);
            } catch (URISyntaxException p_e) {
                p_e.printStackTrace();
            }
        }
        // Listeners hear of success before this instance stops listening; the next
        // startDeleteFromDeviceManager registers it again.
        notifyDeleted();
        DeviceManager.getInstance().unregisterListener(DeviceDeleterManager.this);
    }

    @Override
    public void onDeviceUpdated(String p_url) {}

    @Override
    public void onDeviceCreated(String p_url) {

    }

    @Override
    public void onGatewayEvent() {}

    @Override
    public void onGatewaySyncFailedEvent() {}

    @Override
    public void onDeviceEvent(List<String> list) {

    }
}
