/*
 * Keeps the app's list of gateways, with their features and protocols, and keeps it current from
 * two sources: poll events through onEventReceived, and answers to asynchronous requests through
 * onRequestComplete and onRequestError. Methods that start a tracked request register the manager
 * with EPRequestManager and store the returned request id in a field or in a map keyed by id. The
 * completion callbacks then compare each incoming id against those to decide how to handle the
 * answer. A gateway list answer refills the stored list and asks for the first gateway's version,
 * while a setup answer feeds several other managers. Registered listeners are told after state
 * changes, and one lazily created instance holds all this state.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.listeners.GatewayManagerLocalTokenListener;
import com.drarefen.epos.listeners.GatewayManagerTokenListener;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Feature;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.GatewayConnectivity;
import com.drarefen.epos.parsers.JSONProtocolsParser;
import com.drarefen.epos.parsers.JSONSetupParser;
import com.drarefen.epos.provider.device.EPDeviceRequest;
import com.drarefen.epos.provider.gateway.EPGatewayRequest;
import com.drarefen.epos.provider.reseller.EPResellerRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The manager of {@link com.drarefen.epos.models.Gateway}
 */
public class GatewayManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

    private static final String TAG = GatewayManager.class.getSimpleName();
    /**
     * Created on first use in getInstance and never replaced afterwards, so every caller shares
     * the same gateway list, listeners and request ids.
     */
    private static GatewayManager sInstance = null;
    /**
     * Only filled through the setter; the per-gateway protocol answers are stored on each Gateway
     * object in parseAvailableProtocols instead.
     */
    private int[] availableProtocols;
    private List<Feature> features;
    /**
     * Null until setGateways, a setup answer or a gateway list answer fills it, and set back to
     * null by clear(), so readers check for null first.
     */
    private List<Gateway> gateways;
    private String serverVersion = null;

    /**
     * Each listener is stored as its own key and value, so registering the same listener twice
     * keeps one entry; HashMap gives no fixed order for notifications.
     */
    private Map<GatewayManagerListener, GatewayManagerListener> mListeners;
    private Map<GatewayManagerTokenListener, GatewayManagerTokenListener> mTokenListeners;

    private GatewayAttachmentListener m_gateway_attachment_listener;
    /**
     * Maps an attach request id to the gateway it attaches; the entry is removed on completion or
     * error, so a non-empty map means an attach is still in flight.
     */
    private Map<Integer, String> m_gateway_attachment_by_request;

    /**
     * Maps a protocol request id to its gateway id, removed the same way once the answer or an
     * error arrives.
     */
    private Map<Integer, String> m_gateway_protocol_by_request;
    private GatewayManagerLocalTokenListener m_local_token_listener = null;

    /**
     * Request ids of the tracked single requests; -1 means none is in flight, and
     * onRequestComplete matches incoming ids against these.
     */
    private int m_get_gateways_list = -1;
    private int m_get_gateway_version = -1;
    private int mGetSetupRequest = -1;
    private int mGetTokenReq = -1;
    private int local_token_req_id = -1;

    /**
     * Holds the token sent by setLocalModeToken until its answer arrives, when it is handed to the
     * local token listener and reset to "".
     */
    private String mRegisteredToken = "";

    // Gateway types that are not counted as master gateways
    private List<Integer> mDeviceGateways = Arrays.asList(20, 22, 25, 35, 54, 58, 63, 70, 73, 77, 80, 84, 88, 92, 93);

    /**
     * @return The instance of this manager
     */
    public static GatewayManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (GatewayManager.class) {
                if (sInstance == null) {
                    sInstance = new GatewayManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Calls initialize so the manager is registered for poll events from the moment it is built.
     */
    private GatewayManager() {
        mListeners = new HashMap<>();
        mTokenListeners = new HashMap<>();
        m_gateway_attachment_listener = null;
        initialize();
    }

    @Override
    public void initialize() {
        PollManager.getInstance().registerEventListener(this);
        m_gateway_attachment_by_request = new HashMap<>();
        m_gateway_protocol_by_request = new HashMap<>();
    }

    /**
     * Register a listener on this manager
     *
     * @param listener The listener to register
     */
    public void registerListener(GatewayManagerListener listener) {
        // Putting the listener as both key and value makes a repeated registration replace the
        // entry rather than add a second one.
        mListeners.put(listener, listener);
    }

    /**
     * Unregister a listener on this manager
     *
     * @param listener The listener to unregister
     */
    public void unregisterListener(GatewayManagerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Register a listener on this manager
     *
     * @param listener The token listener to register
     */
    public void registerTokenListener(GatewayManagerTokenListener listener) {
        mTokenListeners.put(listener, listener);
    }

    /**
     * Unregister a listener on this manager
     *
     * @param listener The token listener to unregister
     */
    public void unregisterTokenListener(GatewayManagerTokenListener listener) {
        mTokenListeners.remove(listener);
    }

    /**
     * register a gateway attachment listener
     *
     * @param listener The attachment listener
     */
    public void setGatewayAttachmentListener(GatewayAttachmentListener listener) {
        this.m_gateway_attachment_listener = listener;
    }

    /**
     * Initialize the manager. call EPGatewayRequest.getGateways()
     */
    public void initGateways() {
        // Registers before starting the request so its completion reaches this manager, and keeps
        // the id so onRequestComplete can recognise the gateway list answer.
        EPRequestManager.getInstance().registerListener(this);
        m_get_gateways_list = EPGatewayRequest.getGateways();
    }

    public List<Gateway> getMasterGateways() {
        List<Gateway> master_gateways = new ArrayList<>();
        // With no gateways an immutable empty list is returned, while the normal path returns a
        // new mutable list, so callers must not add to the result.
        if (gateways == null || gateways.size() == 0) {
            return Collections.emptyList();
        }
        // Looping over a copy keeps the loop apart from later changes to the shared list, such as
        // the clear and addAll done when a gateway list answer arrives.
        List<Gateway> copy = new ArrayList<>(gateways);
        for (Gateway gateway : copy) {
            // A gateway whose type is in mDeviceGateways is skipped; for example type 20 is left
            // out while type 21 is kept.
            if (!mDeviceGateways.contains(gateway.getType())) {
                master_gateways.add(gateway);
            }
        }
        return master_gateways;
    }

    /**
     * @return The current gateway
     */
    public Gateway getCurrentGateWay() {
        List<Gateway> master_gateways = getMasterGateways();
        // The current gateway is the first master gateway in list order, or null when there is
        // none.
        return master_gateways.size() > 0 ? master_gateways.get(0) : null;
    }

    /**
     * @return All gateways in the manager
     */
    public List<Gateway> getGateways() {
        // Returns the stored list itself, which can be null and is cleared and refilled in place
        // by later gateway list answers.
        return gateways;
    }

    public Gateway getGatewayById(String gatewayId) {
        if (gateways == null) {
            return null;
        }
        for (Gateway gateway : gateways) {
            // Ids match ignoring case and the first match wins; a null gatewayId matches nothing,
            // since equalsIgnoreCase(null) returns false.
            if (gateway.getGateWayId().equalsIgnoreCase(gatewayId)) {
                return gateway;
            }
        }
        return null;
    }

    /**
     * Updates the list of current gateways with the provided one
     *
     * @param gateways The new gateways list
     */
    public void setGateways(List<Gateway> gateways) {
        // Keeps the given list object itself, so a later clear() or gateway list answer empties
        // and refills the caller's list too.
        this.gateways = gateways;
    }

    /**
     * Updates the available protocol
     *
     * @param availableProtocols The new available protocols
     */
    public void setAvailableProtocols(int[] availableProtocols) {
        this.availableProtocols = availableProtocols;
    }

    @Deprecated
    public int[] getAvailableProtocols() {
        return availableProtocols;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    /**
     * Activate the calendar mode for a given gateway
     *
     * @param gatewayId    The id of the gateway
     * @param activateCron true to enable calendar false to unable calendar
     */
    public int updateCalendarActivationForGateway(String gatewayId, final boolean activateCron) {
        // Returns the request id, but the manager does not track it, so its answer is not handled
        // by onRequestComplete.
        return EPGatewayRequest.updateCalendarActivation(activateCron, gatewayId);
    }

    /**
     * Attach a given gateway
     *
     * @param gatewayId    The gateway to attach
     * @param clientId     The id of the client
     */
    @Deprecated
    public void attachGatewayToCurrentSetup(final String gatewayId,final String clientId) {
        // Goes through the request manager factory and keeps no request id, so the attachment
        // listener is not told the result of this path.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startAttachGateway(gatewayId, clientId);
    }

    /**
     * Clears the gateways, the listeners and the features
     */
    @Override
    public void clear() {
        // The list is emptied before the reference is dropped, so anyone still holding the list
        // from getGateways sees it empty; token listeners, the attachment listener and request ids
        // are left as they are.
        if(gateways != null) {
            gateways.clear();
            gateways = null;
        }

        mListeners.clear();
        // Features are emptied but the list reference is kept.
        if (features != null)
            features.clear();
    }

    public void notifyListeners() {
        for (GatewayManagerListener listener : mListeners.keySet()) {
            listener.onGatewayEvent();
        }
    }

    /**
     * Called when a GatewaySynchronizationFailedEvent arrives.
     */
    public void notifyFailedListener(){
        for (GatewayManagerListener listener : mListeners.keySet()) {
            listener.onGatewaySyncFailedEvent();
        }
    }

    private void notifyGatewayAttachmentFail(String id ,String error) {
        if (m_gateway_attachment_listener != null) {
            m_gateway_attachment_listener.onGatewayAttachFailed(id,error);
        }
    }

    private void  notifyGatewayAttachmentSuccess(String id) {
        if (m_gateway_attachment_listener != null) {
            m_gateway_attachment_listener.onGatewayAttachSuccess(id);
        }
    }

    private void notifyTokenReceivedListener(String token) {
        for (GatewayManagerTokenListener listener : mTokenListeners.keySet()) {
            listener.onTokenReceived(token);
        }
    }

    @Override
    public void onEventReceived(EventPoll pollEvent) {
        // Events are dispatched by name, compared with case for most and ignoring case for the
        // synchronization failed, boot, detached and attached events; events naming an unknown
        // gateway change nothing.
        if ("GatewayFunctionChangedEvent".equals(pollEvent.getEventName())) {
            Gateway gateway = getGatewayById(pollEvent.getGatewayId());
            if (gateway != null) {
                // If the function type does not parse, -1 is kept and still passed to
                // functionTypeToName.
                int function_type = -1;
                try {
                    function_type = Integer.parseInt(pollEvent.getFunctionType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any enabled value other than "true" in some casing, including null, takes the
                // remove branch.
                if ("true".equalsIgnoreCase(pollEvent.getEnabled())) {
                    gateway.addFunction(Gateway.functionTypeToName(function_type));
                } else {
                    gateway.removeFunction(Gateway.functionTypeToName(function_type));
                }
                notifyListeners();
            }
        } else if ("GatewayAliveEvent".equals(pollEvent.getEventName())) {
            Gateway gateway = getGatewayById(pollEvent.getGatewayId());
            if (gateway == null) {
                return;
            }
            // Both the alive flag and the connectivity status are updated, the status only when
            // the gateway has a connectivity object.
            gateway.setAlive(true);
            if (gateway.getConnectivity() != null) {
                gateway.getConnectivity().setStatus(GatewayConnectivity.Status.OK);
            }
            notifyListeners();
        } else if ("GatewayDownEvent".equals(pollEvent.getEventName())) {
            Gateway gateway = getGatewayById(pollEvent.getGatewayId());
            if (gateway == null) {
                return;
            }
            gateway.setAlive(false);
            if (gateway.getConnectivity() != null) {
                gateway.getConnectivity().setStatus(GatewayConnectivity.Status.DISCONNECTED);
            }
            notifyListeners();
        } else if ("GatewayModeChangedEvent".equals(pollEvent.getEventName())) {
            Gateway gateway = getGatewayById(pollEvent.getGatewayId());
            if (gateway == null) {
                return;
            }
            gateway.setMode(pollEvent.getMode());
            notifyListeners();
        } else if ("ResellerDelegationEvent".equals(pollEvent.getEventName())) {
            // Registers again before starting a setup request, whose answer reaches parseSetup and
            // replaces the gateways and features.
            EPRequestManager.getInstance().registerListener(this);
            mGetSetupRequest = EPDeviceRequest.startGetSetupRequestWithDeviceURLOrNull(null);
        }else if ("GatewaySynchronizationFailedEvent".equalsIgnoreCase(pollEvent.getEventName())) {
            notifyFailedListener();
        }else if ("DeviceProtocolAvailableEvent".equals(pollEvent.getEventName()) ||
                "DeviceProtocolUnavailableEvent".equals(pollEvent.getEventName())) {
            // Protocols are refreshed for the current gateway, whichever gateway the event names.
            Gateway gateway = getInstance().getCurrentGateWay();
            if (gateway != null) {
                getAvailableProtocol(gateway.getGateWayId());
            }
        }else  if ("GatewayBootEvent".equalsIgnoreCase(pollEvent.getEventName())
                || "GatewayDetachedEvent".equalsIgnoreCase(pollEvent.getEventName())
                || "GatewayAttachedEvent".equalsIgnoreCase(pollEvent.getEventName())) {
            // Boot, detach and attach events fetch the whole gateway list again.
            initGateways();
        }
    }

    public int attachGatewayWithId(String gatewayId, String clientId){
        EPRequestManager.getInstance().registerListener(this);
        // An id of -1 means the request did not start, so the failure is reported at once with a
        // fixed message; otherwise the id is stored so the answer can be matched to this gateway.
        int id = EPGatewayRequest.attachGatewayWithId(gatewayId, clientId);
        if (id != -1) {
            m_gateway_attachment_by_request.put(id, gatewayId);
        } else {
            notifyGatewayAttachmentFail(gatewayId, "Wrong gatewayId or applicationId");
        }
        return id;
    }

    private void getAvailableProtocol(String gatewayId) {
        EPRequestManager.getInstance().registerListener(this);
        // A request that fails to start, with id -1, is dropped without telling anyone.
        int id = EPGatewayRequest.getAvailableProtocols(gatewayId);
        if (id != -1) {
            m_gateway_protocol_by_request.put(id,gatewayId);
        }
    }


    public int detachGatewayWithId(String gatewayId, boolean local) {
        // The returned id is not tracked, so this manager does not handle the answer.
        return EPGatewayRequest.detachGatewayWithId(gatewayId, local);
    }


    public void setServerVersion(String v) {
        serverVersion = v;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void getGatewayLocalToken(String gatewayId) {
        EPRequestManager.getInstance().registerListener(this);
        // The answer is matched by mGetTokenReq and its token is passed to the token listeners.
        mGetTokenReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetLocalTokenForLocalMode(gatewayId);
    }

    public void setLocalToken(String gatewayId, String token) {
        // Unlike setLocalModeToken, this keeps no request id, so no listener hears the result.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startSetLocalToken(gatewayId, token);
    }

    public void setLocalModeToken(String gatewayId, String token, GatewayManagerLocalTokenListener listener) {
        // A second call before the first answer replaces the listener, token and request id, so
        // only the latest request is reported.
        m_local_token_listener = listener;
        mRegisteredToken = token;
        EPRequestManager.getInstance().registerListener(this);
        local_token_req_id = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startSetLocalModeToken(gatewayId, token);
    }

    public void unregisterLocalTokenListener() {
        // With the listener cleared, the answer is still consumed but nobody is told.
        m_local_token_listener = null;
    }


    /**
     * These delegation calls return nothing, so callers cannot follow their results here.
     */
    public void setupResellerDelegationForTime(String gatewayId, int duration) {
        EPResellerRequest.startSetupResellerDelegationForTime(gatewayId, duration);
    }

    public void setupResellerDelegationUntilDate(String gatewayId, Date date) {
        EPResellerRequest.startSetupResellerDelegationUntilDate(gatewayId, date);
    }

    public void setupResellerDelegationAlways(String gatewayId) {
        EPResellerRequest.startSetupResellerDelegationAlways(gatewayId);
    }

    public void setupResellerDelegationNever(String gatewayId) {
        EPResellerRequest.startSetupResellerDelegationNever(gatewayId);
    }

    public int updateGateway(String gatewayId) {
        return EPGatewayRequest.updateGateway(gatewayId);
    }


    @Override
    public void onRequestStarted(int requestId, String base_url) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] answer, String base_url, Map<String, String> http_headers) {
        // Checks run in this order and the first match wins; an id that matches none of them is
        // ignored.
        if (mGetSetupRequest == requestId) {
            // The success value from parseSetup is not used here.
            parseSetup(new ByteArrayInputStream(answer), http_headers);
        } else if (m_gateway_attachment_by_request.containsKey(requestId)) {
            final String gatewayId = m_gateway_attachment_by_request.get(requestId);
            try {
                // new String(answer) uses the platform default charset; a body with an "error" key
                // counts as a failure even though the request completed.
                JSONObject jsonObject = new JSONObject(new String(answer));
                if (jsonObject.has("error")) {
                    notifyGatewayAttachmentFail(gatewayId, jsonObject.getString("error"));
                } else {
                    notifyGatewayAttachmentSuccess(gatewayId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyGatewayAttachmentFail(gatewayId, e.getLocalizedMessage());
            }

            // The entry is removed after success or failure so hasPendingRequests no longer counts
            // it.
            m_gateway_attachment_by_request.remove(requestId);
        } else if (mGetTokenReq == requestId) {
            // Reset before parsing so the request stops counting as pending even if the body is
            // not valid JSON.
            mGetTokenReq = -1;
            try {
                JSONObject jsonObject = new JSONObject(new String(answer));
                // optString gives "" when the body has no token key, so listeners can receive an
                // empty token.
                notifyTokenReceivedListener(jsonObject.optString("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (m_get_gateways_list == requestId) {
            try {
                // The answer is built into a temporary list, so a parse error halfway leaves the
                // stored gateways unchanged.
                List<Gateway> gws = new ArrayList<>();
                JSONArray jGateways = new JSONArray(new String(answer));
                for (int i = 0; i < jGateways.length(); i++) {
                    JSONObject jGW = jGateways.getJSONObject(i);
                    Gateway gw = new Gateway(jGW);
                    gws.add(gw);
                }

                if (gws.size() > 0) {
                    // The version is asked of the first gateway in answer order, which may be a
                    // device gateway rather than a master one.
                    m_get_gateway_version = EPGatewayRequest.getBoxVersion(gws.get(0).getGateWayId());
                }

                // The existing list is refilled rather than replaced, so references from
                // getGateways or setGateways see the new content.
                if (gateways == null) {
                    gateways = new ArrayList<>();
                } else {
                    gateways.clear();
                }
                gateways.addAll(gws);
                // Reset only after a successful parse; on a JSONException the id stays set.
                m_get_gateways_list = -1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (m_get_gateway_version == requestId) {
            m_get_gateway_version = -1;
            // Parsing the version answer is handed to InitParserManager.
            InitParserManager.getInstance().parseGatewayVersion(new ByteArrayInputStream(answer), http_headers);
        } else if (m_gateway_protocol_by_request.containsKey(requestId)) {
            // The gateway id is read before the entry is removed, and listeners are notified after
            // the protocols are stored on the gateway.
            parseAvailableProtocols(new ByteArrayInputStream(answer), m_gateway_protocol_by_request.get(requestId));
            m_gateway_protocol_by_request.remove(requestId);
            notifyListeners();
        } else if (local_token_req_id == requestId) {
            if (m_local_token_listener != null) {
                // The listener receives the token that was sent, not anything read from the
                // answer.
                m_local_token_listener.onLocalTokenReceived(mRegisteredToken);
            }
            mRegisteredToken = "";
            // The manager stops listening after the local token request ends, unless another
            // request is still in flight.
            if (!hasPendingRequests()) {
                EPRequestManager.getInstance().unregisterListener(this);
            }
        }
    }

    private boolean hasPendingRequests() {
        // A request counts as pending while any tracked id is not -1 or either request map still
        // has entries.
        return mGetSetupRequest != -1 || m_get_gateways_list != -1 || m_get_gateway_version != -1
                || mGetTokenReq != -1 || !m_gateway_attachment_by_request.isEmpty()
                || !m_gateway_protocol_by_request.isEmpty();
    }

    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String error_message) {

    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int errorCode, String message, byte[] answer, Map<String, String> http_headers) {
        // Setup, gateway list and version ids are not handled here, so those fields keep their ids
        // after an error.
        if (m_gateway_attachment_by_request.containsKey(requestId)) {
            notifyGatewayAttachmentFail(m_gateway_attachment_by_request.get(requestId), message);
            m_gateway_attachment_by_request.remove(requestId);
        } else if (mGetTokenReq == requestId) {
            mGetTokenReq = -1;
        } else if (m_gateway_protocol_by_request.containsKey(requestId)) {
            m_gateway_protocol_by_request.remove(requestId);
        } else if (local_token_req_id == requestId) {
            if (m_local_token_listener != null) {
                m_local_token_listener.onFailLocalTokenReceived(getLocalError(answer));
            }
            if (!hasPendingRequests()) {
                EPRequestManager.getInstance().unregisterListener(this);
            }
        }
    }


    private InitManager.InitError getLocalError(byte[] answer) {
        // The result defaults to errorServer and changes only when the body shows the gateway is
        // not in pairing mode.
        InitManager.InitError error = InitManager.InitError.errorServer;
        String error_json_string = new String(answer);
        try {
            JSONObject errorJSONObject = new JSONObject(error_json_string);
            String error_message = errorJSONObject.optString("error");
            String error_code = errorJSONObject.optString("errorCode");
            // Either check is enough: {"errorCode":"NOT_IN_PAIRING_MODE"} gives errorPairingMode,
            // while {"error":"timeout"} or a body that is not JSON stays errorServer.
            if (error_message.toLowerCase(Locale.getDefault()).contains("gateway is not in paired mode")) {
                error = InitManager.InitError.errorPairingMode;
            } else if (error_code.equalsIgnoreCase("NOT_IN_PAIRING_MODE")) {
                error = InitManager.InitError.errorPairingMode;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return error;
    }


    public void parseAvailableProtocols(InputStream inputStream, String gatewayId) {
        JSONProtocolsParser parser = new JSONProtocolsParser();
        parser.parse(inputStream);

        // Looked up by id at answer time, so if the gateway list has since changed and the id is
        // gone, the protocols are dropped.
        Gateway gateway = GatewayManager.getInstance().getGatewayById(gatewayId);
        if (gateway != null) {
            gateway.setAvailableProtocols(parser.getProtocols());
        }
    }

    public boolean parseSetup(InputStream inputStream, Map<String, String> http_headers) {
        JSONSetupParser parser = new JSONSetupParser();

        // If parsing fails nothing changes and false is returned; otherwise every manager is
        // updated even when hasError is true, and only the return value shows the error.
        if (parser.parse(inputStream)) {
            PlaceManager placesManager = PlaceManager.getInstance();
            DeviceManager.getInstance().addDevicesToManagers(parser.getParsedDevices());
            placesManager.setRootPlace(parser.getRootPlace());
            placesManager.addPlacesToManager(parser.getParsedPlaces());
            ZoneManager.getInstance().addZonesToManager(parser.getParsedZone());
            EPSetupManager.getInstance().setCurrentUserLocation(parser.getCurrentUser());
            // The stored gateways become the parser's list object instead of being refilled in
            // place.
            GatewayManager.getInstance().setGateways(parser.getGateways());
            GatewayManager.getInstance().setFeatures(parser.getFeatures());

            String delegation_type = parser.getDelegationType();
            EPSetupManager.getInstance().setDelegationType(delegation_type);

            notifyListeners();
            return !parser.hasError();
        }
        return false;
    }


    /**
     * Asynchronously starts refreshing states from the gateway
     */
    public int refreshStatesForGateway(Gateway gateway, int waitForChanges) {
        // The gateway must not be null, since its id is read directly.
        return EPGatewayRequest.refreshStateForGateway(gateway.getGateWayId(), waitForChanges);
    }

    public int startOpenGatewayInPairingMode(String gatewayId) {
        return EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startOpenPairingModeForGateway(gatewayId);
    }

    /**
     * Only one attachment listener is kept; it hears the results of attachGatewayWithId, including
     * a request that failed to start.
     */
    public interface GatewayAttachmentListener {
        void onGatewayAttachSuccess(String gw_id);
        void onGatewayAttachFailed(String gw_id, String error);
    }
}
