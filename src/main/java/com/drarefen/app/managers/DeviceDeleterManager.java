/*
 * Deletes a device by first running the step its protocol needs and then asking the DeviceManager
 * singleton to delete it; the outcome goes to the registered DeviceDeleterListener objects. Z-Wave
 * devices go through exclusion mode on their own gateway, RTS devices through the RTS preparation,
 * and any other protocol goes straight to deletion. The class registers itself with DeviceManager
 * just before each delete request, and learns the result through the removal and delete-fail
 * callbacks. When a BFT device is removed, the gateway named by the host part of its URL is also
 * detached.
 */
package com.drarefen.app.managers;

import com.drarefen.epos.configurator.RTSConfigurator;
import com.drarefen.epos.configurator.ZWaveConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeleteDeviceFailListener;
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

public class DeviceDeleterManager  implements DeviceManagerListener, GatewayManagerListener, DeleteDeviceFailListener{

    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static DeviceDeleterManager m_instance;

    public static DeviceDeleterManager getInstance()
    {
        if (m_instance == null)
            m_instance = new DeviceDeleterManager();

        return m_instance;
    }

    /**
     * Listeners are notified in the order they were added. A listener added twice is called twice,
     * and each unregister removes only one entry.
     */
    private List<DeviceDeleterListener> m_listeners = new ArrayList<>();

    protected DeviceDeleterManager()
    {
    }

    /**
     * The result is reported only through the listeners, after the asynchronous preparation and
     * delete steps have finished.
     */
    public void startDeleteDevice(final Device dev)
    {
        if (dev.isProtocol(Protocol.ZWAVE))
        {
            // Deletion starts only after exclusion finishes. The excluded-device list passed back
            // is ignored and the captured dev is deleted. An exclusion failure reports
            // onDeleteFail and sends no request to DeviceManager.
            ZWaveConfigurator.getInstance().startExclusionModeWithGateway(dev.getDeviceGateway(), new ZWaveConfiguratorListener() {
                @Override
                public void onFinishExclusionMode(List<String> deviceList) {
                    startDeleteFromDeviceManager(dev);
                }

                @Override
                public void onFailedExclusionMode(String reason) {
                    notifyDeleteFail();
                }

                @Override
                public void onFailedInclusionMode(String reason) {

                }

                @Override
                public void onFinishInclusionMode(List<String> deviceList) {

                }
            });
        }
        else if (dev.isProtocol(Protocol.RTS))
        {
            // Deletion waits for onRTDeviceReadyToDelete and uses the captured dev, not the
            // pDevice argument. An RTS error reports the failure and nothing is deleted.
            RTSConfigurator.getInstance().prepareDeviceToDelete(dev, new RTConfiguratorListener<RTSConfigurator>() {
                @Override
                public void onRTError(final String reason) {
                    notifyDeleteFail();
                }

                @Override
                public void onRTDeviceCreated(Device pDevice) {

                }

                @Override
                public void onRTDeviceReadyToDelete(Device pDevice) {
                    startDeleteFromDeviceManager(dev);
                }

                @Override
                public void onRTDeviceReadyToAssociate(RTSConfigurator pConfigurator) {

                }
            });
        }
        else
        {
            startDeleteFromDeviceManager(dev);
        }
    }

    public static boolean hasSubsystems(final Device device) {
        return device.getDeviceUrl().contains("#");
    }

    private void startDeleteFromDeviceManager(final Device device) {

        // Registration happens before the request is sent, so that a removal or failure callback
        // triggered by this delete reaches this object.
        DeviceManager.getInstance().registerDeleteFailListener(this);
        DeviceManager.getInstance().registerListener(this);
        // URLs with a '#' go to deleteDevice with both flags true; all other URLs use
        // deleteDeviceSimple.
        if (hasSubsystems(device)) {
            deleteDevice(device);
        } else {
            deleteDeviceSimple(device);
        }
    }

    private void deleteDevice(final Device device) {

        DeviceManager.getInstance().deleteDevice(device.getDeviceUrl(), true, true);
    }

    private void deleteDeviceSimple(final Device device) {

        DeviceManager.getInstance().deleteDeviceSimple(device.getDeviceUrl());
    }

    public void registerListener(DeviceDeleterListener listener)
    {
        m_listeners.add(listener);
    }

    public void unregisterListener(DeviceDeleterListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * The list is copied first, so a listener can unregister itself inside the callback without
     * breaking the loop.
     */
    private void notifyDeleted()
    {
        List<DeviceDeleterListener> l = new ArrayList<>();

        l.addAll(m_listeners);

        for (DeviceDeleterListener listener : l)
            listener.onDeviceDeleted();
    }

    private void notifyDeleteFail()
    {
        List<DeviceDeleterListener> l = new ArrayList<>();

        l.addAll(m_listeners);

        for (DeviceDeleterListener listener : l)
            listener.onDeleteFail();
    }

    @Override
    public void onDeviceCreated(String s) {

    }

    @Override
    public void onDeviceUpdated(String s) {

    }

    /**
     * Any removal reported while registered counts as completion. The URL is used only to decide
     * on the BFT gateway detach.
     */
    @Override
    public void onDeviceRemoved(String deviceUrl) {
        if (Device.isProtocol(Protocol.BFT, deviceUrl)) {
            try {
                URI uri = new URI(deviceUrl);
                GatewayManager.getInstance().detachGatewayWithId(uri.getHost(), true);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        notifyDeleted();
        // Unregistered after notifying, so later removals of other devices do not fire
        // onDeviceDeleted again.
        DeviceManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onDeviceEvent(List<String> list) {

    }

    @Override
    public void onDeviceStateChanged(String s, List<DeviceState> list) {

    }

    @Override
    public void onDeleteDeviceFail(String deviceUrl) {
        // Listeners are told about the failure before this object stops listening.
        notifyDeleteFail();
        // Both the delete-fail listener and the device listener are removed here after a failure.
        DeviceManager.getInstance().unregisterDeleteFailListener(this);
        DeviceManager.getInstance().unregisterListener(this);

    }

    @Override
    public void onGatewayEvent() {

    }

    @Override
    public void onGatewaySyncFailedEvent() {

    }

    /**
     * The callbacks carry no device, so a receiver has to remember which deletion it started.
     */
    public interface DeviceDeleterListener {
        void onDeviceDeleted();
        void onDeleteFail();
    }
}
