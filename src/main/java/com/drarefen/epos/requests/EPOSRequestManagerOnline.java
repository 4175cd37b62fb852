/*
 * Online implementation of EPOSRequestManager: most calls build a single request with
 * EPRequestBuilder and return the int that send() produces, and several return -1 without sending
 * when a required argument is null or empty. Most requests give setUrl a list of path segments,
 * resolved against the base URL and base path that setWebServiceUrl installs on the shared
 * EPRequestManager. The deprecated calls and the token requests instead pass an absolute URL with
 * setUseBaseUrl(false). Requests that depend on either base therefore need setWebServiceUrl to
 * have run first. Request lifecycle callbacks reaching onRequestStarted, onRequestComplete and
 * onRequestError are fanned out to every listener in mStateChangeListeners, which clear() empties
 * together with the stored URL and the cookies.
 */
package com.drarefen.epos.requests;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.UserLocation;
import com.drarefen.epos.requests.EPRequest.Method;
import com.drarefen.epos.sendable.SendableHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EPOSRequestManagerOnline extends EPOSRequestManager
{
	private static final String TAG = EPOSRequestManagerOnline.class.getSimpleName();

	/**
	 * Lazily created by getInstance; the private constructor means this is the only place an
	 * instance comes from.
	 */
	private static EPOSRequestManager sInstance = null;

	/**
	 * Used as a set: each listener is stored as both key and value, so iterating keySet() visits
	 * each registered listener once.
	 */
	protected ConcurrentHashMap<IEPOSRequestStateChangeListener, IEPOSRequestStateChangeListener> mStateChangeListeners;

	/**
	 * Root URL given to setWebServiceUrl and handed back by getWebServiceUrl; clear() resets it to
	 * null.
	 */
	private String mWebServiceUrl = null;

	/**
	 * Absolute prefix for the deprecated JSON calls, derived in setWebServiceUrl from the root
	 * URL; it stays null until that method runs.
	 */
	@Deprecated
	private String mOldWebServiceUrl = null;

	private String mLoginUrl = null;

	/**
	 * Check-then-create: the first call builds the instance, and later calls return the same
	 * object.
	 */
	protected static EPOSRequestManager getInstance()
	{
		if (sInstance == null)
			sInstance = new EPOSRequestManagerOnline();

		return sInstance;
	}

	private EPOSRequestManagerOnline()
	{
		this.mStateChangeListeners = new ConcurrentHashMap<>();
	}

	/**
	 * Replaces any existing settings handler with a new one built from the context, timeout and
	 * SSO values.
	 */
	@Override
	public void setSettingsHandler(Context context, int connexionTimeOut, String clientSSOUrl, String clientSSOCredentials){
		this.mSettingsHandler = new EPOSRequestSettingsHandler(context, connexionTimeOut, clientSSOUrl, clientSSOCredentials);
	}
	
	@Override
	public void setSettingHandler(EPOSRequestSettingsHandler setting)
	{
		this.mSettingsHandler = setting;
	}

	/**
	 * Sends the caller's token URL a form-encoded body with grant_type=password, bypassing the
	 * base URL because urlToken is already absolute.
	 */
	@Override
	public int startRequestSsoToken(String urlToken, String login, String password, String ssoClientId, String ssoPass)
	{
		try{
			// Encoding stops characters such as '&' or '=' in the credentials from splitting the
			// form fields; a login "a&b" is sent as "a%26b".
			login = URLEncoder.encode(login, "UTF-8");
			password = URLEncoder.encode(password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Fields are joined as name=value pairs separated by '&'; the client id and secret are
		// appended as given, without encoding.
		String postData = "grant_type=password&username=" + login + "&password=" +password +"&client_id="+ssoClientId+"&client_secret="+ssoPass;

		return EPRequestBuilder.create()
				.setUseBaseUrl(false)
				.setMethod(Method.post)
				.setUrl(urlToken)
				.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
				.addHeader("cache-control", "no-cache")
				.setPostData(postData)
				.send();
	}

	/**
	 * Same request shape as the password grant, but the body asks for grant_type=refresh_token and
	 * carries the refresh token as given.
	 */
	@Override
	public int startRequestSsoToken(String urlToken, String refreshToken, String ssoClientId, String ssoPass)
	{
		String postData = "grant_type=refresh_token&refresh_token=" + refreshToken + "&client_id="+ssoClientId+"&client_secret="+ssoPass;

		return EPRequestBuilder.create()
				.setUseBaseUrl(false)
				.setMethod(Method.post)
				.setUrl(urlToken)
				.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
				.addHeader("cache-control", "no-cache")
				.setPostData(postData)
				.send();
	}

	@Override
	public int startLogoutRequest()
	{
		// No method is set, so the builder's default method is used; the same holds for the other
		// getters below that omit setMethod.
		return EPRequestBuilder.create()
				.setUrl("logout")
				.send();
	}

	@Override
	public int startUpdateSetupMetadata(String metadata)
	{
		// The body is a JSON object holding the single key "metadata" with the caller's string.
		JSONObject postData = new JSONObject();
		try 
		{
			postData.put("metadata", metadata);

			return EPRequestBuilder.create()
					.addHeader("Content-Type", "application/json")
					.setMethod(Method.put)
					.setUrl("setup", "metadata")
					.setPostData(postData)
					.send();
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
			// Returns 0 instead of a value from send() when the JSON body cannot be built.
			return 0;
		}
	}

	@Override
	public int startGetSetupOption()
	{
		return EPRequestBuilder.create()
				.setUrl("setup", "options")
				.send();
	}

	@Override
	public int startGetSetupOptionQuota()
	{
		return EPRequestBuilder.create()
				.setUrl("setup", "quotas", "smsCredit")
				.send();
	}

	@Override
	public int startGetScheduleExecutionRequest()
	{
		return EPRequestBuilder.create()
				.setUrl("exec", "schedule")
				.send();
	}

	@Override
	public int startCurrentExecutionsRequestWithExecId(String execId)
	{
		// Path starts as exec/current; a non-null execId is appended as a third segment, e.g. "42"
		// gives exec/current/42, while null leaves the two-segment path.
		String[] keywordPaths = 
				{ "exec", "current" };
		if (execId != null)
		{
			// Arrays have a fixed length, so the segments are copied into an array one slot longer
			// and execId fills the last slot.
			String[] keywordPaths1 = new String[keywordPaths.length + 1];
			for (int i = 0; i < keywordPaths.length; i++)
				keywordPaths1[i] = keywordPaths[i];
			keywordPaths1[keywordPaths1.length - 1] = execId;
			keywordPaths = keywordPaths1;
		}
		return EPRequestBuilder.create()
				.setUrl(keywordPaths)
				.send();
	}

	@Override
	public int startActionGroupRequestWithOID(String actionGroupOID)
	{
		// A null OID switches to reading the actionGroups path; otherwise the OID is posted under
		// exec to start that group.
		if (actionGroupOID == null)
			return EPRequestBuilder.create()
					.setUrl("actionGroups")
					.send();
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.setUrl("exec", actionGroupOID)
				.send();
	}

	@Override
	public int startScheduleActionGroup(String actionGroupOID, long delay)
	{
		// TextUtils.isEmpty rejects both null and "" before any request is built.
		if (TextUtils.isEmpty(actionGroupOID))
			return -1;

		// The delay is turned into a decimal string segment, so a delay of 30 gives
		// exec/schedule/{OID}/30.
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.setUrl("exec", "schedule", actionGroupOID, delay + "")
				.send();
	}

	@Override
	public int startCancelExecutionsWithOID(String execOID)
	{
		// A null execution OID returns -1 without sending anything.
		if (execOID == null)
			return -1;

		// Deletes exec/current/setup/{execOID}; the explicit null post data is the one step that
		// sets this apart from the next method.
		return EPRequestBuilder.create()
				.setUrl("exec", "current", "setup", execOID)
				.setMethod(Method.delete)
				.setPostData((String) null)
				.send();
	}

	@Override
	public int startCancelExecutionsWithOIDWithoutContentType(String execOID)
	{
		// Same URL and DELETE as startCancelExecutionsWithOID, but setPostData is never called.
		if (execOID == null)
			return -1;

		return EPRequestBuilder.create()
				.setUrl("exec", "current", "setup", execOID)
				.setMethod(Method.delete)
				.send();

	}

	@Override
	public int startCancelExecutions()
	{
		// Without an OID the DELETE targets exec/current/setup as a whole.
		return EPRequestBuilder.create()
				.setMethod(Method.delete)
				.setUrl("exec", "current", "setup")
				.setPostData((String) null)
				.send();
	}

	@Override
	public int startApply(ActionGroup actionGroup, boolean highPriority)
	{
		// A null action group returns -1; otherwise its toJSON() output becomes the body.
		if (actionGroup == null)
			return -1;
		// highPriority=true adds a third segment, giving exec/apply/highPriority; otherwise the
		// path stays exec/apply.
		String[] keywordPaths = { "exec", "apply" };
		if (highPriority)
			keywordPaths = new String[] { "exec", "apply", "highPriority" };
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl(keywordPaths)
				.setPostData(actionGroup.toJSON())
				.send();

	}

	@Override
	public int startApply(ActionGroup actionGroup, boolean highPriority, boolean clientInternal)
	{
		if (actionGroup == null)
			return -1;
		// highPriority is tested first, so with both flags true the path is
		// exec/apply/highPriority; clientInternal only gives exec/apply/internal when highPriority
		// is false.
		String[] keywordPaths = { "exec", "apply" };
		if (highPriority)
			keywordPaths = new String[] { "exec", "apply", "highPriority" };
		else
		if (clientInternal)
			keywordPaths = new String[] { "exec", "apply", "internal" };
		
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl(keywordPaths)
				.setPostData(actionGroup.toJSON())
				.send();
	}

	@SuppressWarnings("unused")
	private String encodeDeviceName(String name)
	{
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); ++i)
		{
			final int code = (int)name.charAt(i);
			final String hex = String.format("%04x", code);
			sb.append("%"+ hex.substring(Math.max(hex.length()-2,0)));
		}
		return sb.toString();
	}
	
	/**
	 * Makes a label usable as one URL path segment, and falls back to the raw label if encoding
	 * throws.
	 */
	private String encodeLabelForUrl(String label)
	{
		try
		{
			// URLEncoder form-encodes, turning spaces into '+' and a literal '+' into "%2B", so
			// this replace only rewrites former spaces: "Living room" becomes "Living%20room".
			return URLEncoder.encode(label, "UTF-8").replace("+", "%20");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return label;
	}

	@Override
	@Deprecated
	public int startGetDeviceStates(List<Device> devices)
	{
		// Absolute URL under the deprecated prefix; with mOldWebServiceUrl still null the prefix
		// is missing, so setWebServiceUrl has to run first.
		String onlineUrlRequest = mOldWebServiceUrl + "getStates";
		StringBuffer postData = new StringBuffer();

		// devices ids
		postData.append(SendableHelper.formatSendables(devices));

		return  EPRequestBuilder.create().setMethod(Method.post).setUrl(onlineUrlRequest).setUseBaseUrl(false).setPostData(postData.toString()).send();
	}

	@Override
	public void registerStateChangeListener(IEPOSRequestStateChangeListener listener)
	{
		synchronized (this.mStateChangeListeners)
		{
			// ConcurrentHashMap.contains checks values, and because each value is its own key this
			// works as a duplicate check, so a listener registered twice is stored once.
			if (!this.mStateChangeListeners.contains(listener))
				this.mStateChangeListeners.put(listener, listener);
		}
	}

	@Override
	public void unregisterStateChangeListener(IEPOSRequestStateChangeListener listener)
	{
		synchronized (this.mStateChangeListeners)
		{
			// Removal takes the same lock as registration and onRequestStarted.
			this.mStateChangeListeners.remove(listener);
		}
	}

	@Override
	public void clear()
	{
		// Drops the stored root URL, every listener and the shared cookies, so listeners have to
		// register again after a clear.
		mWebServiceUrl = null;
		this.mStateChangeListeners.clear();
		EPRequestManager.getInstance().clearCookies();
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#onRequestStarted(int, java.lang.String)
	 */
	@Override
	public void onRequestStarted(int requestId, String url)
	{
		// Holds the map's lock while notifying, so registration and removal wait until every
		// listener has seen the start event.
		synchronized (this.mStateChangeListeners)
		{
			for (IEPOSRequestStateChangeListener listener : this.mStateChangeListeners.keySet())
				listener.onRequestStarted(requestId, url);
		}
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#onRequestComplete(int, byte[], java.lang.String, java.util.Map)
	 */
	@Override
	public void onRequestComplete(int requestId, byte[] result, String requestUrl, Map<String, String> headers)
	{
		// Dispatched without the lock; ConcurrentHashMap iteration is weakly consistent, so a
		// listener that unregisters during the callback causes no ConcurrentModificationException.
		for (IEPOSRequestStateChangeListener listener : this.mStateChangeListeners.keySet())
			listener.onRequestComplete(requestId, result, requestUrl, headers);
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#onRequestError(int, com.drarefen.epos.requests.EPRequest.Error, int, java.lang.String, byte[], java.util.Map)
	 */
	@Override
	public void onRequestError(int requestId, EPRequest.Error error, int statusCode, String requestUrl, byte[] result, Map<String, String> headers)
	{
		// Error events carry the status code, raw body and headers through to each listener
		// unchanged.
		for (IEPOSRequestStateChangeListener listener : this.mStateChangeListeners.keySet())
			listener.onRequestError(requestId, error, statusCode, requestUrl, result, headers);
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#cancelRequest(int, boolean, boolean)
	 */
	@Override
	public void cancelRequest(int requestId, boolean callbackInMainThread, boolean cancelInSecondPlan)
	{
		// Only requestId is passed on to the shared EPRequestManager.
		EPRequestManager.getInstance().cancelRequest(requestId);
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#getWebServiceUrl()
	 */
	@Override
	public String getWebServiceUrl()
	{
		return mWebServiceUrl;
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#setWebServiceUrl(java.lang.String)
	 */
	@Override
	public void setWebServiceUrl(String url)
	{
		// Installs the base URL and the fixed base path that the segment-based requests in this
		// class are resolved against.
		EPRequestManager.getInstance().setBaseUrl(url);
		EPRequestManager.getInstance().setBasePath("enduser-mobile-web/enduserAPI");

		this.mWebServiceUrl = url;
		// With a root URL R this yields R + "/enduser-mobile-web/externalAPI/json/", and the
		// deprecated calls append their endpoint name to it directly.
		this.mOldWebServiceUrl = mWebServiceUrl + "/enduser-mobile-web/externalAPI/json/";
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#setLoginUrl(java.lang.String)
	 */
	@Override
	public void setLoginUrl(String loginUrl)
	{
		this.mLoginUrl = loginUrl;
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#startUpdateSetupLocation(com.drarefen.epos.models.UserLocation)
	 */
	@Override
	public int startUpdateSetupLocation(UserLocation userLocation)
	{
		// A null location returns -1; otherwise its toJSON() output is sent as the PUT body to
		// setup/location.
		if (userLocation == null)
			return -1;

		return EPRequestBuilder.create()
				.setMethod(Method.put)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("setup", "location")
				.setPostData(userLocation.toJSON())
				.send();
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#startOpenRCM(java.lang.String, java.lang.String)
	 */
	@Override
	@Deprecated
	public int startOpenRCM(String gatewayId, String assoiATKey)
	{
		// gatewayId and the key are given to getUrlFromHashMap as parameters named "gatewayId" and
		// "execId".
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("gatewayId", gatewayId);
		parameters.put("execId", assoiATKey);

		// The result is an absolute URL under the deprecated prefix, hence setUseBaseUrl(false)
		// just below.
		String url = EPOSRequestsBuilder.getUrlFromHashMap(mOldWebServiceUrl + "ioOpenRCMForTransferKey", parameters);
		return EPRequestBuilder.create()
				.setUrl(url)
				.setUseBaseUrl(false)
				.send();
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#startLPBDiscover(java.lang.String, java.lang.String)
	 */
	@Override
	public int startLPBDiscover(String gatewayId, String lpbId)
	{
		// Posts to config/{gatewayId}/lpb/discover/{lpbId}; the module variant below adds a
		// "modules" segment before lpbId.
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.setUrl("config" , gatewayId, "lpb", "discover", lpbId)
				.send();
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#startLPBDiscoverModule(java.lang.String, java.lang.String)
	 */
	@Override
	public int startLPBDiscoverModule(String gatewayId, String lpbId)
	{
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.setUrl("config" , gatewayId, "lpb", "discover", "modules" ,lpbId)
				.send();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int startDeleteAccount(String uid)
	{
		// Deletes setup/enduser/{uid} with an explicit null body.
		return EPRequestBuilder.create()
				.setMethod(Method.delete)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("setup","enduser", uid)
				.setPostData((String) null)
				.send();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int startLANDiscovery(String gatewayId, String deviceDsn)
	{
		// The device DSN sits between "lan" and "discover" in the path.
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("config" , gatewayId, "lan", deviceDsn, "discover")
				.send();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int startCreateHueBridgeUser(String gatewayId, String deviceDsn)
	{
		// Both bridge calls share config/{gatewayId}/hue/bridge/{deviceDsn} and differ in the last
		// segment and in PUT versus POST.
		return EPRequestBuilder.create()
				.setMethod(Method.put)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("config" , gatewayId, "hue", "bridge", deviceDsn, "createBridgeUser")
				.send();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int startDiscoverHueBridgeConfiguration(String gatewayId, String deviceDsn)
	{
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("config" , gatewayId, "hue", "bridge", deviceDsn, "discoverConfiguration")
				.send();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int startCreateRTSDevice(String gatewayId, String model, int provider, int deviceType, String label)
	{
		// provider and deviceType are turned into decimal strings, and only the label is
		// percent-encoded, through encodeLabelForUrl.
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("config" , gatewayId, "devices", model, provider + "", deviceType + "", encodeLabelForUrl(label))
				.send();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int startGetRTDChannel(String gatewayId)
	{
		// Returns -1 for a null gateway id before building the path.
		if (gatewayId == null)
			return -1;

		return EPRequestBuilder.create()
				.setUrl("config", gatewayId, "rtd", "deviceAddress")
				.send();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int startGetRTDKey(String gatewayId, int channel, int key)
	{
		// channel becomes a decimal path segment after transferKey.
		return EPRequestBuilder.create()
				.setUrl("config", gatewayId, "rtd", "transferKey",  channel +"")
				.send();
	}

	@SuppressWarnings("unused")
	@Override
	public int startIPCSauterDiscoverWithGatewayId(String gatewayId)
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#startIOGenerateAndPropagateKey(java.lang.String)
	 */
	@Override
	public int startIOGenerateAndPropagateKey(String gatewayId)
	{
		// Single parameter map, turned into an absolute URL under the deprecated prefix like
		// startOpenRCM.
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("gatewayId", gatewayId);

		String url = EPOSRequestsBuilder.getUrlFromHashMap(mOldWebServiceUrl + "ioGenerateKeyAndPropagate", parameters);
		return EPRequestBuilder.create().setUrl(url).setUseBaseUrl(false).send();
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#startAttachGateway(java.lang.String, java.lang.String)
	 */
	@Override
	public int startAttachGateway(String gatewayId, String clientId)
	{
		// PUT to setup/{gatewayId}/attach with no body set.
		return EPRequestBuilder.create().setMethod(Method.put).addHeader("Content-Type", "application/json; charset=UTF-8").setUrl("setup", gatewayId, "attach").send();
	}
	
	public int startSubscribeDeviceToPush(String registerURL,String deviceId, String deviceName, String deviceApplicationName, String deviceOsVersion, String gcmRegistrationId)
	{
		// Returns -1 without sending when the register URL, registration id or device id is null.
		if (registerURL == null || gcmRegistrationId == null || deviceId == null)	
			return -1;

		JSONObject postData = new JSONObject();
		JSONObject device= new JSONObject();
		
		try 
		{
			// With org.json, putting a null value removes the key, so a null model, version or
			// name is simply left out of the device object.
			device.put("udid", deviceId);
			device.put("model", deviceApplicationName);
			device.put("version", deviceOsVersion);
			device.put("name", deviceName);
			postData.put("device", device);
			// The body nests the device object next to the registration id and a jsonPayload flag
			// set to true.
			postData.put("registrationId", gcmRegistrationId);
			postData.put("jsonPayload", true);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}		

		// registerURL is used as the last path segment, after
		// setup/subscribe/notification/android.
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("setup", "subscribe", "notification", "android", registerURL)
				.setPostData(postData)
				.send();

	}

	@Override
	public int startGetLocalTokenForLocalMode(String cellId){
		// Reads from the same config/{cellId}/hlrrwifi/tokens path that startSetLocalToken posts
		// to.
		return EPRequestBuilder.create().setUrl("config", cellId, "hlrrwifi", "tokens").send();
	}

	@Override
	public int startSetLocalToken(String cellId, String token){
		// Empty or null cellId returns -1; the body is {"token": token}.
		if (TextUtils.isEmpty(cellId))
			return -1;

		JSONObject postData = new JSONObject();

		try
		{
			postData.put("token", token);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("config", cellId, "hlrrwifi", "tokens")
				.setPostData(postData)
				.send();
	}

	@Override
	public int startSetLocalModeToken(String appUid, String token)
	{
		// Empty or null appUid returns -1 before anything is sent.
		if (TextUtils.isEmpty(appUid))
			return -1;

		JSONObject postData = new JSONObject();

		try
		{
			postData.put("token", token);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// The token is sent as the last segment of register/{token}, the same path
		// startLocalRegisterWithToken posts to.
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.addHeader("Content-Type", "application/json")
				.setUrl("register", token)
				.setPostData((String) null)
				.send();
	}

	@Override
	public int startCancelDelayedTrigger(String scheduleId) {
		
		// Deletes exec/delayedTriggerSchedule/{scheduleId} with an explicit null body.
		return EPRequestBuilder.create()
				.setMethod(Method.delete)
				.setUrl("exec", "delayedTriggerSchedule", scheduleId)
				.setPostData((String)null)
				.send();
	}

	@Override
	public int startGetDawnTime()
	{
		// Dawn and dusk times are read from sibling paths under setup.
		return EPRequestBuilder.create()
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("setup", "dawnTime")
				.send();
	}

	@Override
	public int startGetDuskTime()
	{
		return EPRequestBuilder.create()
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("setup", "duskTime")
				.send();
	}

	@Override
	public int startLocalRegisterWithToken(String token)
	{
		// The token goes in the URL and no body is set.
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.setUrl("register", token)
				.send();
	}

	@Override
	public int startEnoceanLearn(String cellId){

		// Both learn calls return -1 for a null cellId and otherwise post to
		// config/{cellId}/enocean/learn/ followed by start or stop.
		if(cellId== null)
			return -1;

		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("config", cellId, "enocean", "learn", "start")
				.send();
	}

	@Override
	public int stopEnoceanLearn(String cellId){
	
		if(cellId == null)
			return -1;

		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("config", cellId, "enocean", "learn", "stop")
				.send();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int startGetPlaces()
	{
		// Lists every place under setup/places; startGetPlace appends one OID to the same path.
		return EPRequestBuilder.create()
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("setup", "places")
				.send();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int startGetPlace(String placeOID)
	{
		return EPRequestBuilder.create()
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("setup", "places", placeOID)
				.send();
	}

	@Override
	public int startGetUserLocation()
	{
		return EPRequestBuilder.create()
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("setup", "location")
				.send();
	}



	@Override
	public int authenticateSomfyProtect()
	{
		 // PUT with no body to the tokens endpoint; the login variant below POSTs credentials to
		 // the same path.
		 int request = EPRequestBuilder.create()
				 .addHeader("Content-Type", "application/json; charset=UTF-8")
				 .setMethod(Method.put)
				 .setUrl("config", "somfyprotect", "tokens")
				 .send();

		// Logs the value from send() at debug level before returning it.
		Log.d(TAG, "authenticateSomfyProtect " +request);

		return request;
	}

	@Override
	public int authenticateSomfyProtectWithLogin(String login, String password)
	{
		// Body is {"username": login, "password": password}; the thermostat variant below builds
		// the same shape.
		JSONObject postData = new JSONObject();
		try
		{
			postData.put("username", login);
			postData.put("password", password);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		int request =  EPRequestBuilder.create()
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setMethod(Method.post)
				.setUrl("config", "somfyprotect", "tokens")
				.setPostData(postData)
				.send();

		Log.d(TAG, "start authenticateSomfyProtectWithLogin :  " + request);

		return request;
	}

	@Override
	public int authenticateSomfyThermostat()
	{
		// Same pattern as authenticateSomfyProtect, under the somfythermostat segment.
		int request  =  EPRequestBuilder.create()
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setMethod(Method.put)
				.setUrl("config", "somfythermostat", "tokens")
				.send();

		Log.d(TAG, "authenticateSomfyThermostat " + request);

		return request;
	}

	@Override
	public int authenticateSomfyThermostatWithLogin(String login, String password)
	{
		JSONObject postData = new JSONObject();
		try
		{
			postData.put("username", login);
			postData.put("password", password);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		int request = EPRequestBuilder.create()
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setMethod(Method.post)
				.setUrl("config", "somfythermostat", "tokens")
				.setPostData(postData)
				.send();

		Log.d(TAG, "start authenticateSomfyThermostatWithLogin :  " + request );

		return request;
	}

	@Override
	public int startCreateDevice(String gatewayId, String model, String provider, String deviceType, String label)
	{
		try
		{
			// The label is form-encoded here, then spaces are turned into "%20" as in
			// encodeLabelForUrl.
			label = URLEncoder.encode(label, "UTF-8").replace("+", "%20");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// provider and deviceType are placed in the path as given; only the label was encoded
		// above.
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.setUrl("config", gatewayId, "devices", model, provider, deviceType, label)
				.send();
	}

	/* (non-Javadoc)
	 * @see com.drarefen.epos.requests.EPOSRequestManager#upnpControlGetTopology(java.lang.String, java.lang.String)
	 */
	@Override
	public int upnpControlGetTopology(String gatewayId, String gatewayLabel)
	{
		try
		{
			// The gateway label is made into a single path segment in the same way as
			// encodeLabelForUrl, with spaces as "%20".
			gatewayLabel = URLEncoder.encode(gatewayLabel, "UTF-8").replace("+", "%20");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("config", gatewayId, "upnpcontrol", "sonos", "topology", gatewayLabel)
				.send();
	}

	@Override
	public int upnpControlCheckActionGroupWithGatewayId(String gatewayId) {
		// Explicit GET on the checkActionGroups segment under the same upnpcontrol/sonos path as
		// the topology request.
		return EPRequestBuilder.create()
				.setMethod(Method.get)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("config", gatewayId, "upnpcontrol", "sonos", "checkActionGroups")
				.send();
	}

	@Override
	public int startZigbeeProtocol(String cellUID, String procotolHandlerName)
	{
		// The protocol handler name becomes the last path segment after config/{cellUID}/zigbee.
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("config", cellUID, "zigbee", procotolHandlerName)
				.send();
	}

	@Override
	public int startSetSetupMetadata(JSONObject deviceMetaData)
	{
		// The metadata object is sent as its compact JSON text, replacing the whole setup metadata
		// through PUT.
		return EPRequestBuilder.create()
				.setMethod(Method.put)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("setup", "metadata")
				.setPostData(deviceMetaData.toString())
				.send();
	}

	@Override
	public int startGetExternalCMSService(String siteName)
	{
		// siteName is the last segment of setup/external/service/somfy/cms.
		return EPRequestBuilder.create()
				.setMethod(Method.get)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("setup", "external","service" , "somfy", "cms", siteName)
				.send();
	}

	@Override
	public int startGenericDiscoverGateways(String gatewayId)
	{
		// Gateway discovery and device discovery both POST under config/{gatewayId}; device
		// discovery adds the family code as a segment.
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.setUrl("config", gatewayId, "discoverGateways")
				.send();
	}

	@Override
	public int startGenericDiscoverDevices(String gatewayId, String deviceFamilyCode)
	{
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.setUrl("config", gatewayId, deviceFamilyCode , "discoverDevices")
				.send();
	}

	@Override
	public int startScheduleExecutionRequest() {
		return 0;
	}

	@Override
	public int startGetApiVersion() {
		// Explicit GET on the apiVersion path.
		return EPRequestBuilder.create()
				.setMethod(Method.get)
				.setUrl("apiVersion")
				.send();
	}

	@Override
	public int startGetExternalService()
	{
		return EPRequestBuilder.create()
				.setMethod(Method.get)
				.setUrl("setup", "externalServices","available")
				.send();

	}

	@Override
	public int startUpdateCommissioningCode(String cellUID, int deviceOID, JSONArray commissioningCodes){
		// deviceOID goes into the path through String.valueOf, e.g. 12 gives
		// config/{cellUID}/devices/12/commissioning/codes, and the array is the body.
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setUrl("config", cellUID, "devices", String.valueOf(deviceOID), "commissioning", "codes")
				.setPostData(commissioningCodes)
				.send();
	}

	@Override
	public int startRemoveCommissioningCodes(String cellUID, int deviceOID){
		// Deletes every code on the same path that startUpdateCommissioningCode posts to.
		return EPRequestBuilder.create()
				.setMethod(Method.delete)
				.setUrl("config", cellUID, "devices", String.valueOf(deviceOID), "commissioning", "codes")
				.send();
	}

	@Override
	public int startCreateGroup(String cellUID, String endPoint,String groupName ,String protocole){
		// Body is {"label": groupName, "capability": protocole}, posted to
		// config/{cellUID}/{endPoint}/group.
		JSONObject postData = new JSONObject();
		try
		{
			postData.put("label", groupName);
			postData.put("capability", protocole);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.setUrl("config", cellUID, endPoint, "group")
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setPostData(postData)
				.send();
	}

	@Override
	public int startGetDevicesFromGroup(String cellUID, String endPoint, String groupID)
	{
		// Reads the devices of one group under the same endPoint path the group was created on.
		return EPRequestBuilder.create()
				.setMethod(Method.get)
				.setUrl("config", cellUID, endPoint, "group", groupID, "devices")
				.send();
	}

	@Override
	public int startOpenPairingModeForGateway(String gatewayId) {
		// Opens pairing through config/{gatewayId}/local/openPairing with an explicit null body.
		return EPRequestBuilder.create()
				.setMethod(Method.post)
				.setUrl("config", gatewayId, "local", "openPairing")
				.addHeader("Content-Type", "application/json; charset=UTF-8")
				.setPostData((String) null)
				.send();
	}

	@Override
	public void setFakeEventPoll(EventPoll fakeEventPoll) {
		return;
	}
	
}
