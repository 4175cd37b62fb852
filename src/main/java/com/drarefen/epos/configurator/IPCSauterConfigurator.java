package com.drarefen.epos.configurator;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.IPCSauterConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.requests.EPRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that runs one IPC Sauter discovery at a time: it collects device urls from poll
 * events, then reports success once every collected url is known to DeviceManager as a device or
 * an unknown device.
 */
public class IPCSauterConfigurator extends Configurator implements EventListener, DeviceManagerListener {

    /**
     * private Singleton instance must not be public.
     * We provides a static method that gives access to instance.
     */
    private static IPCSauterConfigurator sInstance = null;
    /**
     * Urls from DeviceCreatedEvent for the current discovery; cleared at each start, so a second
     * discovery drops the first one's results.
     */
    private List<String> m_devices_created;

    private IPCSauterConfiguratorListener m_listener;

    private IPCSauterConfigurator() {
        // Registration with PollManager happens once, in the private constructor, so events arrive
        // for the whole life of the instance.
        initialize();
    }

    public void initialize() {
        m_devices_created = new ArrayList<>();
        PollManager.getInstance().registerEventListener(this);
    }


    /**
     * Must be public and static.
     * It provides the access to this instance.
     *
     * @return this instance
     */
    public static IPCSauterConfigurator getInstance() {
        // Check whether the instance has already been created
        if (sInstance == null) {
            // Create one and only one instance safely even with multi-threads access
            synchronized (IPCSauterConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new IPCSauterConfigurator();
                }
            }
        }

        // Return the one and only instance
        return sInstance;
    }

    /**
     * This method asks gateway to start discover.
     *
     * @param gatewayId The id of gateway.
     * @param listener  A IPCSauterConfiguratorListener to get data callback.
     */
    public void startSauterIPCDiscover(String gatewayId, IPCSauterConfiguratorListener listener) {
        // Clearing before the request goes out keeps urls from an earlier run out of this run's
        // success list.
        m_devices_created.clear();
        // Set listener
        this.m_listener = listener;
        // Send request
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startIPCSauterDiscoverWithGatewayId(gatewayId);
    }

    /**
     * This method notifies to IPCSauterConfiguratorListener callback with the created devices.
     *
     * @param listProductId A List of urls of the created devices.
     */
    private void notifyInclusionSuccess(List<String> listProductId) {
        // Unregister discover listener
        DeviceManager.getInstance().unregisterListener(this);
        // Notify listener
        m_listener.onDiscoverSuccess(listProductId);
    }

    /**
     * This method notifies to IPCSauterConfiguratorListener callback with errorMessage.
     *
     * @param failureType The error message.
     */
    private void notifyFailed(String failureType) {
        // Unregister discover listener
        DeviceManager.getInstance().unregisterListener(this);
        // Notify listener
        m_listener.onDiscoverFailed(failureType);
    }

    /**
     * Success needs every collected url to resolve as a known or unknown device. With an empty
     * list the loop never runs, so success is reported at once with no devices.
     */
    private void checkEnd() {
        boolean allDevicesKnown = true;
        for (String url : m_devices_created) {
            if (DeviceManager.getInstance().getDeviceByUrl(url) == null) {
                if (DeviceManager.getInstance().getUnknownDeviceByUrl(url) == null) {
                    allDevicesKnown = false;
                }
            }
        }
        if (allDevicesKnown) {
            // The live list is passed, not a copy, so a later start clears what the listener
            // received.
            notifyInclusionSuccess(m_devices_created);
        }
    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
        // Each device creation re-checks the whole list; this listener is only registered after
        // DiscoverCompleteEvent, so creations before that are covered by the check made there.
        checkEnd();
    }


    @Override
    public void onDeviceRemoved(String deviceUrl) {

    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {
        // DO NOTHING
    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> listDeviceState) {
        // DO NOTHING
    }

    @Override
    public void onDeviceEvent(List<String> deviceUrls) {
        // DO NOTHING
    }

    @Override
    public void onFetchError(EPRequest.Error error, int code, String details) {
    }

    /**
     * This method is called when a new event is received.
     *
     * @param event a EventPoll that represents received event.
     */
    @Override
    public void onEventReceived(EventPoll event) {
        // Get event from strings
        switch (event.getEventName()) {
            // Null urls are skipped, so they never hold back checkEnd.
            case "DeviceCreatedEvent":
                if (event.getDeviceUrl() != null) {
                    m_devices_created.add(event.getDeviceUrl());
                }
                break;
            case "DiscoverCompleteEvent":
                // Register to be notified of newly created devices
                DeviceManager.getInstance().registerListener(this);
                checkEnd();
                break;
            case "DiscoverFailedEvent":
                // Failure reports through m_listener, which must have been set by
                // startSauterIPCDiscover before any event arrives.
                notifyFailed(event.getFailureType());
                break;
            default:
                break;
        }

    }
}
