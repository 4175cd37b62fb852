/*
 * Refreshes Sonos topology for devices on one gateway, then asks which action groups need
 * updating. getAndUpdateTopologyForDevices stores the gateway and a single listener and sends one
 * topology request per awaited device URL. Polled success or failure events remove URLs from the
 * wait list. When the list empties, an action-group check is sent and its parsed reply is given to
 * the listener. A topology-changed event for an awaited device instead sends a setup request whose
 * reply goes to the init parser. Events arrive only after initialize registers with the poll
 * manager.
 */
package com.drarefen.epos.configurator;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SonosConfiguratorListener;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.InitParserManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONSonosTopologyParser;
import com.drarefen.epos.provider.device.EPDeviceRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SonosConfigurator extends Configurator implements EventListener, EPOSManager, EPRequestManager.EPRequestManagerListener {

    private static SonosConfigurator sInstance = null;

    private String mCurrentGateway;
    /**
     * A single listener; a new call replaces it. Non-null means an update is in progress, and it
     * is nulled once the action-group check answers.
     */
    private SonosConfiguratorListener mListener;

    /**
     * Device URLs still waiting for a topology event. Adding the same URL twice needs two events
     * to remove it, since each removal drops one entry.
     */
    private List<String> mWaitingDevicesEvent = new ArrayList<>();

    private int mCheckActionGroupReq = -1;
    private int mGetSetupRequest = -1;

    public static SonosConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (SonosConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new SonosConfigurator();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void initialize() {
        PollManager.getInstance().registerEventListener(this);
    }

    @Override
    public void clear() {
        PollManager.getInstance().unregisterEventListener(this);
        mCheckActionGroupReq = -1;
        mGetSetupRequest = -1;
    }

    /**
     * Returns the request manager's ID for the topology request; no request listener is registered
     * for it here.
     */
    public int getTopologyForDevice(String deviceUrl, String gatewayId) {
        return EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().upnpControlGetTopology(gatewayId, deviceUrl);
    }

    public int checkActionGroupsWithGatewayId(String gatewayId) {
        return EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().upnpControlCheckActionGroupWithGatewayId(gatewayId);
    }

    public void getAndUpdateTopologyForDevices(String gatewayId, List<Device> devices, SonosConfiguratorListener listener) {

        mCurrentGateway = gatewayId;
        mListener = listener;

        // URLs are appended without clearing, so URLs still pending from an earlier call stay
        // awaited and are requested again by the loop below.
        for (Device device : devices) {
            mWaitingDevicesEvent.add(device.getDeviceUrl());
        }

        // With no devices and nothing pending, no request is sent and no event ever triggers the
        // check, so the listener is not called.
        for (String deviceUrl : mWaitingDevicesEvent) {
            getTopologyForDevice(deviceUrl, mCurrentGateway);
        }
    }

    @Override
    public void onEventReceived(EventPoll event) {
        if (mListener != null) { // Check we are waiting event for topology update
            if (!TextUtils.isEmpty(event.getDeviceUrl()) && mWaitingDevicesEvent.contains(event.getDeviceUrl())) {
                // Names are compared ignoring case. Success and failure both count as that device
                // being done.
                if (event.getEventName().equalsIgnoreCase("SonosGetTopologySuccessEvent") || event.getEventName().equalsIgnoreCase("SonosGetTopologyFailedEvent")) {
                    checkEndWithEvent(event.getDeviceUrl());
                } else if (event.getEventName().equalsIgnoreCase("SonosTopologyChangedEvent")) {
                    EPRequestManager.getInstance().registerListener(this);
                    // A null device URL is passed to the setup request, and the reply is routed by
                    // mGetSetupRequest in onRequestComplete.
                    mGetSetupRequest = EPDeviceRequest.startGetSetupRequestWithDeviceURLOrNull(null);
                }
            }
        }
    }

    private void checkEndWithEvent(String eventDeviceUrl) {
        mWaitingDevicesEvent.remove(eventDeviceUrl);
        // For example, with three awaited devices the third event brings the size to 0 and
        // triggers the single check.
        if (mWaitingDevicesEvent.size() == 0) {
            // The request listener is registered here so the action group check response is seen.
            EPRequestManager.getInstance().registerListener(this);
            mCheckActionGroupReq = checkActionGroupsWithGatewayId(mCurrentGateway);
        }
    }

    @Override
    public void onRequestComplete(int requestID, byte[] data, String url, Map<String, String> headers) {

        if (requestID == mCheckActionGroupReq) {
            mCheckActionGroupReq = -1;
            if (mListener != null) {
                JSONSonosTopologyParser parser = new JSONSonosTopologyParser();
                // If parsing fails the listener gets no callback but is still released, ending the
                // update.
                if (parser.parse(new ByteArrayInputStream(data))) {
                    mListener.shouldUpdateElements(parser.getActionGroupsToUpdate());
                }
                mListener = null;
            }
        } else if (requestID == mGetSetupRequest) {
            mGetSetupRequest = -1;
            InitParserManager.getInstance().processSetup(data, headers);
        }
    }

    @Override
    public void onRequestError(int requestID, EPRequest.Error error, int statusCode, String internalErrorText, byte[] data, Map<String, String> headers) {
        if (requestID == mCheckActionGroupReq) {
            mCheckActionGroupReq = -1;
            // A failed check reports an empty list, so the listener always hears back once the
            // request errors.
            if (mListener != null) mListener.shouldUpdateElements(Collections.emptyList());
            mListener = null;
        }
    }

    @Override
    public void onRequestStarted(int requestID, String url) {

    }

    @Override
    public void onFetchError(EPRequest.Error error, int code, String details) {
        // nothing to do
    }
}
