/*
 * Drives the BFT setup flow in four operations: signing in, discovering gateways, adding a gateway
 * and discovering a gateway's devices. Each start method stores a one-shot listener and sends a
 * request through EPBFTProtocolRequest. Results arrive later as poll events in onEventReceived,
 * which routes each event name to a notify helper that calls the matching listener. Device
 * discovery also waits for DeviceManager callbacks until every created device URL is known to it.
 * Only the login request is tracked by id, so its transport error can be reported through
 * EPRequestManager.
 */
package com.drarefen.epos.configurator;

import com.drarefen.epos.listeners.BFTConfiguratorAddGatewayListener;
import com.drarefen.epos.listeners.BFTConfiguratorAuthenticationListener;
import com.drarefen.epos.listeners.BFTConfiguratorDevicesDiscoverListener;
import com.drarefen.epos.listeners.BFTConfiguratorGatewaysDiscoverListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPBFTGateway;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.configuration.bft.EPBFTProtocolRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The shared instance holds one listener per operation, so starting the same operation again
 * before it ends replaces the earlier listener, which then hears nothing.
 */
public class BftConfigurator extends Configurator implements EPOSManager, EventListener,
        DeviceManagerListener, EPRequestManager.EPRequestManagerListener {

    private static BftConfigurator sInstance;
    private BFTConfiguratorAuthenticationListener m_auth_listener = null;
    private BFTConfiguratorGatewaysDiscoverListener m_discover_gateways_listener = null;
    private BFTConfiguratorAddGatewayListener m_add_gateway_listener = null;
    private BFTConfiguratorDevicesDiscoverListener m_discover_devices_listener = null;
    /**
     * URLs taken from DeviceCreatedEvent during a device discovery and reported to the devices
     * listener when discovery ends.
     */
    private List<String> m_devices_urls = new ArrayList<String>();
    /**
     * Id of the pending login request, or -1 when none is pending; onRequestError compares
     * incoming ids against it.
     */
    private int requestLogin = -1;

    /**
     * Private so the only instance comes from getInstance; registration for poll events happens
     * here through initialize.
     */
    private BftConfigurator() {
        initialize();
    }

    /**
     * Builds the instance on the first call, checking again under the class lock before
     * constructing.
     */
    static public BftConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (BftConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new BftConfigurator();
                }
            }
        }
        return sInstance;
    }

    /**
     * Each call registers with PollManager again, then drops every pending listener and starts a
     * fresh URL list.
     */
    public void initialize() {
        PollManager.getInstance().registerEventListener(this);
        //listener
        this.m_auth_listener = null;
        this.m_discover_gateways_listener = null;
        this.m_add_gateway_listener = null;
        this.m_discover_devices_listener = null;

        //data
        this.m_devices_urls = new ArrayList<String>();
    }

    /**
     * Drops collected URLs and pending listeners but keeps the poll registration, so later results
     * still arrive and simply reach no listener.
     */
    public void clear() {
        this.m_devices_urls.clear();
        //listener
        this.m_auth_listener = null;
        this.m_discover_gateways_listener = null;
        this.m_add_gateway_listener = null;
        this.m_discover_devices_listener = null;
    }

    public void startAuthenticateWithLogin(String login, String password,
                                           BFTConfiguratorAuthenticationListener authListener) {
        this.m_auth_listener = authListener;
        // Registering lets onRequestError see a transport failure of the login request; the only
        // unregister call is in onRequestError.
        EPRequestManager.getInstance().registerListener(this);
        requestLogin = EPBFTProtocolRequest.INSTANCE
                .startBFTAuthentTokenWithLogin(login, password);
    }

    public void startDiscoverGateways(BFTConfiguratorGatewaysDiscoverListener gatewaysListener) {
        this.m_discover_gateways_listener = gatewaysListener;
        EPBFTProtocolRequest.INSTANCE.startBFTDiscoverGateways();
    }

    public void startAddGatewayWithId(String gatewayId, BFTConfiguratorAddGatewayListener addListener) {
        this.m_add_gateway_listener = addListener;
        EPBFTProtocolRequest.INSTANCE.startBFTDiscoverGateway(gatewayId);
    }

    public void startDiscoverDevicesWithGateway(String gatewayId, BFTConfiguratorDevicesDiscoverListener devicesListener) {
        this.m_discover_devices_listener = devicesListener;
        // Clears URLs from any earlier discovery so they are not reported again.
        m_devices_urls.clear();
        // The gateway id is sent with a BFT- prefix, e.g. gateway 42 is sent as BFT-42.
        EPBFTProtocolRequest.INSTANCE.startBFTDiscoverDevices("BFT-" + gatewayId);
    }

    // Discovery ends once every created device is known to the DeviceManager; otherwise wait for its updates
    private void checkEnd() {
        // An empty list counts as finished, so a discovery that created no devices reports an
        // empty list.
        boolean is_end_discover = true;
        for (String url : m_devices_urls) {
            if (DeviceManager.getInstance().getDeviceByUrl(url) == null
                    && DeviceManager.getInstance().getUnknownDeviceByUrl(url) == null) {
                // Registering with DeviceManager makes onDeviceCreated and onDeviceEvent run this
                // check again; the loop stops at the first unknown URL, since one is enough to
                // keep waiting.
                DeviceManager.getInstance().registerListener(this);
                is_end_discover = false;
                break;
            }
        }
        if (is_end_discover) {
            notifyDevicesDiscovered(m_devices_urls);
        }
    }

    /**
     * Each notify helper calls its listener at most once and then nulls it, so a repeated event
     * finds no listener and is dropped.
     */
    private void notifyAuthFail(String result) {
        if (this.m_auth_listener != null) {
            this.m_auth_listener.onAuthentificationFail(result);
        }
        this.m_auth_listener = null;
    }

    private void notifyAuthSuccess() {
        if (this.m_auth_listener != null) {
            this.m_auth_listener.onAuthentificationSuccess();
        }
        this.m_auth_listener = null;
    }

    private void notifyGatewaysDiscoverFail(String result) {
        if (this.m_discover_gateways_listener != null) {
            this.m_discover_gateways_listener.onGatewaysDiscoverFail(result);
        }
        this.m_discover_gateways_listener = null;
    }

    private void notifyGatewaysDiscoverSuccess(List<EPBFTGateway> gateways) {
        if (this.m_discover_gateways_listener != null) {
            this.m_discover_gateways_listener.onGatewaysDiscoverSuccess(gateways);
        }
        this.m_discover_gateways_listener = null;
    }

    private void notifyGatewayAdded() {
        if (this.m_add_gateway_listener != null) {
            this.m_add_gateway_listener.onGatewaysAdded();
        }
        this.m_add_gateway_listener = null;
    }

    private void notifyGatewayAddFail(String result) {
        if (this.m_add_gateway_listener != null) {
            this.m_add_gateway_listener.onGatewaysAddFail(result);
        }
        this.m_add_gateway_listener = null;
    }

    private void notifyDevicesDiscovered(List<String> devices_urls) {
        if (this.m_discover_devices_listener != null) {
            this.m_discover_devices_listener.onDiscoverDevicesSuccess(devices_urls);
        }
        this.m_discover_devices_listener = null;
    }

    @Override
    public void onEventReceived(EventPoll eventPoll) {
        // Routes by event name; names not listed here are ignored.
        if (eventPoll.getEventName().equals("BftGenerateOAuthTokensCompletedEvent")) {
            notifyAuthSuccess();
        } else if (eventPoll.getEventName()
                .equals("BftGenerateOAuthTokensFailedEvent")) {
            // Failures of authentication and gateway discovery pass an empty reason, while a
            // failed gateway add passes the event's failure type.
            notifyAuthFail("");
        } else if (eventPoll.getEventName()
                .equals("BftDiscoverGatewaysCompletedEvent")) {
            notifyGatewaysDiscoverSuccess(eventPoll.getBftGateways());
        } else if (eventPoll.getEventName()
                .equals("BftDiscoverGatewaysFailedEvent")) {
            notifyGatewaysDiscoverFail("");
        } else if (eventPoll.getEventName()
                .equals("BftDiscoverGatewayCompletedEvent")) {
            notifyGatewayAdded();
        } else if (eventPoll.getEventName()
                .equals("BftDiscoverGatewayFailedEvent")) {
            notifyGatewayAddFail(eventPoll.getFailureType());
        } else if (eventPoll.getEventName().equals("DeviceCreatedEvent")) {
            // URLs are only collected here; whether they are known is checked when
            // DiscoverCompleteEvent arrives.
            this.m_devices_urls.add(eventPoll.getDeviceUrl());
        } else if (eventPoll.getEventName().equals("DiscoverCompleteEvent")) {
            checkEnd();
        }
    }

    @Override
    public void onDeviceEvent(List<String> updates) {
        // Any device update may resolve the URL being waited for, so the completion check runs
        // again.
        checkEnd();
    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
        // A newly created device may be the last URL still missing, so the check runs again.
        checkEnd();
    }

    @Override
    public void onDeviceRemoved(String deviceUrl) {

    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {

    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> deviceState) {

    }

    @Override
    public void onFetchError(EPRequest.Error error, int status, String message) {

    }

    @Override
    public void onRequestStarted(int requestId, String baseURL) {

    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int status, String message,
                               byte[] data, Map<String, String> headers) {
        // Only the login request is tracked and errors of other requests are ignored; resetting
        // the id and unregistering means this runs once per login.
        if (requestId == requestLogin) {
            requestLogin = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            // The server message is passed to the listener as the failure reason.
            if (m_auth_listener != null)
                m_auth_listener.onAuthentificationFail(message);
        }
    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String url, Map<String, String> headers) {

    }
}
