/*
 * Declares the contract for sending requests to the server, gateways and devices and for receiving
 * their results. Most operations are start methods that take plain parameters and return an int,
 * leaving the building and sending of each request to a concrete subclass. cancelRequest and the
 * three lifecycle callbacks at the end all identify a request by an int id, so outcomes arrive
 * through those callbacks rather than through return values. The only state held here is
 * mSettingsHandler, which subclasses may assign directly.
 */
package com.drarefen.epos.requests;

import android.content.Context;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.drarefen.epos.models.UserLocation;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base class used to manage the EPOS remote server requests workflow
 */
public abstract class EPOSRequestManager {

    abstract public String getWebServiceUrl();

    abstract public void setWebServiceUrl(String webServiceUrl);

    abstract public void setLoginUrl(String url);

    abstract public void registerStateChangeListener(IEPOSRequestStateChangeListener listener);

    abstract public void unregisterStateChangeListener(IEPOSRequestStateChangeListener listener);

    /**
     * This overload takes a login and password; the next overload asks for a token at the same URL
     * with the same client credentials but uses a refresh token instead.
     */
    abstract public int startRequestSsoToken(String urlToken, String login, String password, String ssoClientId, String ssoPass);

    abstract public int startRequestSsoToken(String urlToken, String refreshToken, String ssoClientId, String ssoPass);

    abstract public int startLocalRegisterWithToken(String token);

    abstract public int startLogoutRequest();

    /**
     * Takes a bridge value and an id as plain strings; the next method then works on a bridge id
     * together with an oid.
     */
    abstract public int startDiscoverHueBridgeConfiguration(String bridge, String id);

    abstract public int startCreateHueBridgeUser(String oid, String bridgeId);

    abstract public int startDeleteAccount(String password);

    abstract public int startGetLocalTokenForLocalMode(String gatewayId);

    abstract public int startSetLocalModeToken(String gatewayId, String token);

    abstract public int startSetLocalToken(String gatewayId, String token);

    abstract public int startEnoceanLearn(String gatewayId);

    abstract public int stopEnoceanLearn(String gatewayId);

    /**
     * The timeout is passed as a String, not a number, so the implementation decides how to read
     * it.
     */
    abstract public int startLANDiscovery(String gatewayId, String timeout);

    abstract public int startCreateRTSDevice(String gatewayId, String model, int provider, int deviceType, String label);

    @Deprecated
    abstract public int startOpenRCM(String rcmId, String gatewayId);

    abstract public int startIOGenerateAndPropagateKey(String oid);

    abstract public int startGetRTDChannel(String channelId);

    abstract public int startGetRTDKey(String url, int id, int channel);

    abstract public int startIPCSauterDiscoverWithGatewayId(String gatewayId);

    // For test
    abstract public void setFakeEventPoll(EventPoll fakeEventPoll);

    abstract public int startGetApiVersion();

    abstract public int startAttachGateway(String gatewayId, String clientId);

    abstract public int startGetUserLocation();

    abstract public int startGetPlaces();

    abstract public int startGetPlace(String placeId);

    abstract public int startUpdateSetupLocation(UserLocation userLocation);

    abstract public int startUpdateSetupMetadata(String metadata);

    abstract public int startSetSetupMetadata(JSONObject metadata);

    abstract public int startLPBDiscoverModule(String id, String moduleId);

    abstract public int startGetExternalCMSService(String oid);

    abstract public int startGetExternalService();

    abstract public int startGetScheduleExecutionRequest();

    abstract public int startCurrentExecutionsRequestWithExecId(String execId);

    abstract public int startCancelDelayedTrigger(String trigger);

    abstract public int startZigbeeProtocol(String gatewayId, String gatewayToken);

    abstract public int startLPBDiscover(String gatewayId, String oid);

    abstract public int startCreateGroup(String cellUID, String endPoint, String groupName, String protocole);

    abstract public int startGetDevicesFromGroup(String groupId, String gatewayId, String token);

    abstract public int startGenericDiscoverDevices(String oid, String gatewayToken);

    abstract public int startGenericDiscoverGateways(String gatewayId);

    abstract public int startGetSetupOption();

    abstract public int startGetSetupOptionQuota();

    /**
     * The slot is an int and the codes come as a JSONArray; removeCommissioningCodes below clears
     * a slot by the same gateway id and slot number.
     */
    abstract public int startUpdateCommissioningCode(String gatewayId, int slot, JSONArray array);

    abstract public int startRemoveCommissioningCodes(String gatewayId, int slot);

    abstract public int authenticateSomfyProtect();

    abstract public int authenticateSomfyProtectWithLogin(String login, String password);

    abstract public int startOpenPairingModeForGateway(String gatewayId);

    abstract public int upnpControlGetTopology(String url, String udn);

    abstract public int upnpControlCheckActionGroupWithGatewayId(String gatewayId);

    @Deprecated
    abstract public int startGetDeviceStates(List<Device> devices);

    /**
     * Protected so concrete managers can assign it directly; nothing in this class writes it, so
     * getSettingsHandler returns null until a subclass does.
     */
    protected EPOSRequestSettingsHandler mSettingsHandler;

    /**
     * Takes the same int request id that onRequestStarted, onRequestComplete and onRequestError
     * receive.
     */
    abstract public void cancelRequest(int requestId, boolean saveCancel, boolean retryAfter);

    public EPOSRequestSettingsHandler getSettingsHandler() {
        return mSettingsHandler;
    }

    /**
     * The body is empty, so this base version ignores settingHandler and leaves mSettingsHandler
     * unchanged.
     */
    public void setSettingHandler(EPOSRequestSettingsHandler settingHandler) {

    }

    /**
     * The body is empty, so context, timeout, baseUrl and token have no effect unless a subclass
     * overrides it.
     */
    public void setSettingsHandler(Context context, int timeout, String baseUrl, String token) {

    }

    abstract public int startScheduleExecutionRequest();

    /**
     * No-op in this base class; startScheduleActionGroup below schedules by oid and delay instead
     * of taking a ScheduledActionGroup object.
     */
    public void scheduleActionGroup(ScheduledActionGroup actionGroup, long delay) {

    }

    abstract public int startScheduleActionGroup(String oid, long delay);

    abstract public int startGetDuskTime();

    abstract public int startGetDawnTime();

    abstract public int authenticateSomfyThermostat();

    abstract public int authenticateSomfyThermostatWithLogin(String login, String password);

    abstract public int startCreateDevice(String oid, String label, String model, String gatewayId, String gatewayToken);

    abstract public void clear();

    abstract public int startActionGroupRequestWithOID(String actionGroupOid);

    /**
     * Same as the next overload minus the isLocal flag, so callers that don't choose local mode
     * use this one.
     */
    abstract public int startApply(ActionGroup group, boolean waitForResults);

    abstract public int startApply(ActionGroup group, boolean waitForResults, boolean isLocal);

    abstract public int startCancelExecutions();

    abstract public int startCancelExecutionsWithOID(String oid);

    abstract public int startCancelExecutionsWithOIDWithoutContentType(String oid);

    //LifeCycle management
    abstract public void onRequestStarted(int requestId, String url);

    /**
     * Hands over the response both as raw bytes and as a string, along with the headers, so an
     * implementation can parse whichever form it needs.
     */
    abstract public void onRequestComplete(int requestId, byte[] rawResponse, String stringResponse, Map<String, String> responseHeaders);

    /**
     * Receives the EPRequest.Error kind together with the status code, the response body as both
     * string and bytes, and the headers.
     */
    abstract public void onRequestError(int requestId, EPRequest.Error requestError, int statusCode, String rawResponseContent,
                                        byte[] rawByteContent, Map<String, String> headers);
}
