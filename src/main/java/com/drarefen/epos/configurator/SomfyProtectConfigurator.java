/*
 * Runs the Somfy Protect OAuth token flows, site discovery and device discovery through one shared
 * instance. Each start method records a listener, registers with the request and poll managers and
 * keeps the returned request ID. Failures come back through request callbacks or error bodies;
 * results arrive later as polled events, matched by exact name. Listener lists are one-shot: each
 * notify method calls a copy of its list and then empties it. Device discovery is reported a fixed
 * delay after a matching discover-complete event, so device-created callbacks can accumulate in
 * the meantime.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SomfyProtectConfiguratorDevicesListener;
import com.drarefen.epos.listeners.SomfyProtectConfiguratorGatewaysListener;
import com.drarefen.epos.listeners.SomfyProtectConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPSomfyProtectSite;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.parsers.JSONDefaultParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SomfyProtectConfigurator extends Configurator implements EPOSManager, EPRequestManager.EPRequestManagerListener, DeviceManagerListener, EventListener {

    /**
     * Prepended to the caller's gateway ID to form the tracked gateway, so "1234" becomes
     * "SOMFY_PROTECT-1234". That string is passed to the device discovery request and compared
     * case-insensitively with the gateway ID of each discover-complete event.
     */
    public static final String GATEWAY_PREFIX = "SOMFY_PROTECT-";

    public static final String TAG = SomfyProtectConfigurator.class.getSimpleName();

    private static SomfyProtectConfigurator sInstance = null;

    /**
     * Request IDs of the operations in flight, with -1 meaning none. The two auth IDs also gate
     * new auth calls, and every callback is routed by comparing its ID with these fields.
     */
    private int mCurrentAuthReq = -1;
    private int mCurrentGenAuthReq = -1;
    private int mDiscoverGatewaysReq = -1;
    private int mDiscoverDevicesReq = -1;

    /**
     * Both start empty and are reset to empty by a current-token failure event. The completion
     * event path never stores null.
     */
    private String mAccessToken = "";
    private String mRefreshToken = "";

    /**
     * Empty when no device discovery is being tracked, which makes the discover-complete branch in
     * onEventReceived ignore every event.
     */
    private String mTrackingGateway = "";

    /**
     * Delay in milliseconds between a matching discover-complete event and the device discovery
     * report.
     */
    private long mTimeoutCheckForEndDiscoverDevices = 6000;

    /**
     * The no-argument Handler binds to the looper of the thread that first builds the instance, so
     * the delayed device report runs on that thread.
     */
    private Handler mHandler = new Handler();

    private List<EPSomfyProtectSite> mDiscoveredSites = new ArrayList<>();
    private List<String> mDiscoveredDevices = new ArrayList<>();

    private List<SomfyProtectConfiguratorListener> mListeners = new ArrayList<>();
    private List<SomfyProtectConfiguratorGatewaysListener> mGatewayListeners = new ArrayList<>();
    private List<SomfyProtectConfiguratorDevicesListener> mDeviceListeners = new ArrayList<>();

    /**
     * Lazily creates the single instance on first call; all managers and listeners then talk to
     * that one object.
     */
    public static SomfyProtectConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (SomfyProtectConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new SomfyProtectConfigurator();
                }
            }
        }
        return sInstance;
    }

    /**
     * This is used to authenticate Somfy Protect OAuth.
     *
     * @param listener The listener to notify when the process will finished with a success or a failure.
     */
    public void authenticateForTokenWithCompletion(SomfyProtectConfiguratorListener listener) {
        // A new auth is started only when neither auth request is pending. A call made while one
        // is in flight is ignored, and its listener is not added.
        if (mCurrentGenAuthReq == -1 && mCurrentAuthReq == -1) {
            // A null listener is tolerated, and adding the same listener twice is skipped so it is
            // notified only once.
            if (null != listener && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            // Both registrations happen before the request is sent: error replies arrive as
            // request callbacks, and the actual token outcome arrives as a polled event.
            EPRequestManager.getInstance().registerListener(this);
            PollManager.getInstance().registerEventListener(this);
            mCurrentAuthReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().authenticateSomfyProtect();
        }
    }

    /**
     * This is used to authenticate Somfy Protect OAuth, via a direct login request.
     *
     * @param listener The listener to notify when the process will finished with a success or a failure.
     */
    public void authenticateForTokenWithLogin(String login, String password, SomfyProtectConfiguratorListener listener) {
        if (mCurrentGenAuthReq == -1 && mCurrentAuthReq == -1) {
            if (null != listener && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            EPRequestManager.getInstance().registerListener(this);
            PollManager.getInstance().registerEventListener(this);
            mCurrentGenAuthReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().authenticateSomfyProtectWithLogin(login, password);
        }
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.mRefreshToken = refreshToken;
    }

    /**
     * This is used to start the discovery of the Somfy Protect Site.
     *
     * @param listener The listener to notify when the process will finished with a success or a failure.
     */
    public void startDiscoverGateways(SomfyProtectConfiguratorGatewaysListener listener) {
        // There is no in-flight guard here, so a second call clears the collected sites and
        // overwrites the stored request ID.
        if (null != listener && !mGatewayListeners.contains(listener)) {
            mGatewayListeners.add(listener);
        }

        EPRequestManager.getInstance().registerListener(this);
        PollManager.getInstance().registerEventListener(this);
        // Cleared before sending so that sites from an earlier run are not reported with this one.
        mDiscoveredSites.clear();

        mDiscoverGatewaysReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGenericDiscoverGateways("somfyprotect");
    }

    public void unregisterDiscoverGatewaysListener(SomfyProtectConfiguratorGatewaysListener listener) {
        if (mGatewayListeners.contains(listener)) {
            mGatewayListeners.remove(listener);
        }
    }

    /**
     * This is used to start the discovery of the Somfy Protect Devices from a Gateway ID.
     *
     * @param gatewayID The gateway ID we will discover devices.
     * @param listener  The listener to notify with a list of the discovered devices.
     */
    public void startDiscoverDevices(String gatewayID, SomfyProtectConfiguratorDevicesListener listener) {
        if (null != listener && !mDeviceListeners.contains(listener)) {
            mDeviceListeners.add(listener);
        }
        mDiscoveredDevices.clear();

        // The device manager registration lets onDeviceCreated collect the devices that appear
        // while discovery runs.
        DeviceManager.getInstance().registerListener(this);
        EPRequestManager.getInstance().registerListener(this);
        PollManager.getInstance().registerEventListener(this);

        mTrackingGateway = GATEWAY_PREFIX + gatewayID;

        mDiscoverDevicesReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGenericDiscoverDevices("somfyprotect", mTrackingGateway);
    }

    public void unregisterDiscoverDevicesListener(SomfyProtectConfiguratorDevicesListener listener) {
        if (mDeviceListeners.contains(listener)) {
            mDeviceListeners.remove(listener);
        }
    }

    /**
     * This is used to notify a configurator listener of a Somfy Protect authentication.
     */
    public void notifyGenerateTokenListener(boolean success, String error) {
        // Iterating a copy lets a listener register or unregister during its callback without
        // disturbing the loop. Clearing afterwards means each registration is notified at most
        // once. This list is shared with notifyTokenListener, so whichever notify runs first
        // empties it for the other.
        List<SomfyProtectConfiguratorListener> listeners = new ArrayList<>(mListeners);
        for (SomfyProtectConfiguratorListener listener : listeners) {
            listener.onGenerateTokenEvent(success, error);
        }
        mListeners.clear();
    }

    /**
     * This is used to notify a configurator listener of a Somfy Protect authentication.
     */
    public void notifyTokenListener(boolean success, String accessToken, String refreshToken, String error) {
        List<SomfyProtectConfiguratorListener> listeners = new ArrayList<>(mListeners);
        for (SomfyProtectConfiguratorListener listener : listeners) {
            listener.onTokenEvent(success, accessToken, refreshToken, error);
        }
        mListeners.clear();
    }

    /**
     * This is used to notify a configurator listener with a verdict after a gateways discovery.
     */
    public void notifyDiscoverGateways(boolean success, List<EPSomfyProtectSite> sites, String error) {
        List<SomfyProtectConfiguratorGatewaysListener> listeners = new ArrayList<>(mGatewayListeners);
        for (SomfyProtectConfiguratorGatewaysListener listener : listeners) {
            listener.onSomfyProtectSitesDiscovered(success, sites, error);
        }
        mGatewayListeners.clear();
    }

    /**
     * This is used to notify a configurator listener with a verdict after a Somfy Protect devices discovery.
     */
    public void notifyDiscoverDevices(boolean success, List<String> devices, String error) {
        List<SomfyProtectConfiguratorDevicesListener> listeners = new ArrayList<>(mDeviceListeners);
        for (SomfyProtectConfiguratorDevicesListener listener : listeners) {
            listener.onSomfyProtectDevicesDiscoveryComplete(success, devices, error);
        }
        mDeviceListeners.clear();
    }

    /**
     * Parses the response body and returns the parser's error message, or null when it reports no
     * error.
     */
    private String errorMessageInRequestData(byte[] data) {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        JSONDefaultParser parser = new JSONDefaultParser();
        parser.parse(stream);
        if (parser.hasError()) {
            return parser.getErrorMessage();
        }
        return null;
    }

    @Override
    public void onRequestComplete(int requestID, byte[] data, String url, Map<String, String> headers) {

        // The body is parsed for every request ID, including discovery requests that neither
        // branch below handles.
        String error = errorMessageInRequestData(data);

        // A clean completion reports nothing, because the token result comes later as a polled
        // event; the poll registration is therefore kept. Only an error body drops it and reports
        // the failure immediately.
        if (requestID == mCurrentAuthReq) {
            mCurrentAuthReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (!TextUtils.isEmpty(error)) {
                PollManager.getInstance().unregisterEventListener(this);
                notifyTokenListener(false, null, null, error);
            }
        } else if (requestID == mCurrentGenAuthReq) {
            mCurrentGenAuthReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (!TextUtils.isEmpty(error)) {
                PollManager.getInstance().unregisterEventListener(this);
                notifyGenerateTokenListener(false, error);
            }
        }
    }

    @Override
    public void onRequestError(int requestID, EPRequest.Error error, int statusCode, String internalErrorText, byte[] data, Map<String, String> headers) {

        // Transport errors are reported with the error's string form. This path leaves the request
        // and poll registrations in place.
        if (requestID == mCurrentAuthReq) {
            mCurrentAuthReq = -1;
            notifyTokenListener(false, null, null, error.toString());
        } else if (requestID == mCurrentGenAuthReq) {
            mCurrentGenAuthReq = -1;
            notifyGenerateTokenListener(false, error.toString());
        } else if (requestID == mDiscoverGatewaysReq) {
            mDiscoverGatewaysReq = -1;
            // Sites gathered before the error are passed as a copy, then the list is cleared for
            // the next run.
            notifyDiscoverGateways(false, new ArrayList<>(mDiscoveredSites), error.toString());
            mDiscoveredSites.clear();
        } else if (requestID == mDiscoverDevicesReq) {
            mDiscoverDevicesReq = -1;
            notifyDiscoverDevices(false, new ArrayList<>(mDiscoveredDevices), error.toString());
            mDiscoveredDevices.clear();
            // Device-created callbacks stop being collected once the device request has failed.
            DeviceManager.getInstance().unregisterListener(this);
        }

    }

    @Override
    public void onRequestStarted(int requestID, String url) {

    }

    @Override
    public void onFetchError(EPRequest.Error error, int code, String details) {

    }

    @Override
    public void onDeviceCreated(String deviceURL) {
        // Empty URLs are ignored.
        if (TextUtils.isEmpty(deviceURL)) return;

        // A non-empty device listener list is taken as the sign that discovery is running. Once
        // notifyDiscoverDevices empties it, later creations are dropped. Only MYFOX protocol URLs
        // are collected.
        if (!mDeviceListeners.isEmpty()) { // Still running device discovery
            if (Protocol.isProtocol(deviceURL, Protocol.MYFOX)) {
                mDiscoveredDevices.add(deviceURL);
            }
        }

    }

    @Override
    public void onDeviceUpdated(String deviceURL) {

    }

    @Override
    public void onDeviceStateChanged(String deviceURL, List<DeviceState> updatedStates) {

    }

    @Override
    public void onDeviceRemoved(String deviceURL) {

    }

    @Override
    public void onDeviceEvent(List<String> deviceURLS) {

    }

    @Override
    public void onEventReceived(EventPoll event) {

        if ("SomfyProtectCurrentTokenFailedEvent".equals(event.getEventName())) {
            mAccessToken = "";
            mRefreshToken = "";
            notifyTokenListener(false, null, null, event.getFailureType());
        } else if ("SomfyProtectCurrentTokenCompletedEvent".equals(event.getEventName())) {
            mAccessToken = event.getAccessToken();
            mRefreshToken = event.getRefreshToken();
            // Missing tokens in the event become empty strings, so the getters return "" rather
            // than null after this event.
            if (mAccessToken == null) {
                mAccessToken = "";
            }
            if (mRefreshToken == null) {
                mRefreshToken = "";
            }
            notifyTokenListener(true, mAccessToken, mRefreshToken, null);
        } else if ("SomfyProtectGenerateOAuthTokensFailedEvent".equals(event.getEventName())) {
            notifyGenerateTokenListener(false, event.getFailureType());
        } else if ("SomfyProtectGenerateOAuthTokensCompletedEvent".equals(event.getEventName())) {
            notifyGenerateTokenListener(true, null);
        } else if ("SomfyProtectSiteDiscoveredEvent".equals(event.getEventName())) {
            // Each site event appends one site. The whole list is reported on the completed or
            // failed event.
            mDiscoveredSites.add(new EPSomfyProtectSite(event.getSiteId(), event.getSiteLabel()));
        } else if ("SomfyProtectDiscoverCompletedEvent".equals(event.getEventName())) {
            notifyDiscoverGateways(true, new ArrayList<>(mDiscoveredSites), null);
            mDiscoveredSites.clear();
        } else if ("SomfyProtectDiscoverFailedEvent".equals(event.getEventName())) {
            // The failed event reports the sites gathered so far with a null error text.
            notifyDiscoverGateways(false, new ArrayList<>(mDiscoveredSites), null);
            mDiscoveredSites.clear();
        } else if ("DiscoverCompleteEvent".equals(event.getEventName()) && !TextUtils.isEmpty(mTrackingGateway)
                && mTrackingGateway.equalsIgnoreCase(event.getGatewayId())) { // Discover device
            // Reached only while a gateway is tracked and the event's gateway ID matches it,
            // ignoring case; events for other gateways fall through.
            checkForEndDiscoverDevices();
        }

    }

    /**
     * Waits mTimeoutCheckForEndDiscoverDevices (6000 ms) before reporting, so devices created in
     * that window are included. Each call posts its own runnable.
     */
    private void checkForEndDiscoverDevices() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reports success with a copy of the collected devices, stops device tracking and
                // resets the gateway so later discover-complete events are ignored.
                notifyDiscoverDevices(true, new ArrayList<>(mDiscoveredDevices), null);
                DeviceManager.getInstance().unregisterListener(SomfyProtectConfigurator.this);
                mDiscoveredDevices.clear();
                mTrackingGateway = "";
            }
        }, mTimeoutCheckForEndDiscoverDevices);
    }

    /**
     * Nothing is set up here; registrations are made by the start methods.
     */
    @Override
    public void initialize() {

    }

    @Override
    public void clear() {
        // Drops any pending delayed device report so it cannot fire after the reset.
        mHandler.removeCallbacksAndMessages(null);

        mCurrentAuthReq = -1;
        mCurrentGenAuthReq = -1;
        mDiscoverGatewaysReq = -1;
        mDiscoverDevicesReq = -1;
        mTrackingGateway = "";

        mListeners.clear();
        mGatewayListeners.clear();
        mDeviceListeners.clear();
        mDiscoveredSites.clear();
        mDiscoveredDevices.clear();

        EPRequestManager.getInstance().unregisterListener(this);
        PollManager.getInstance().unregisterEventListener(this);
    }
}
