/*
 * Runs sign-in and the first data load for the app, either against a cloud server (with one retry
 * on a backup server after a 401), against a gateway on the local network, or from bundled JSON
 * assets in demo mode. After a cloud or local login succeeds, the bits of the init mask become a
 * queue of data steps, and each step is started and parsed by calling, through reflection, the
 * method names its AppInitMask constant carries. The singleton keeps the ids of the login request
 * and of the step in flight, and its EPRequestManager callbacks compare incoming ids against them
 * to route each response. It stops listening to EPRequestManager at every callback and registers
 * again before each new request. Outcomes reach InitListener objects on the main thread, so
 * listeners should be registered before a login starts.
 */
package com.drarefen.epos.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.GatewayManagerLocalTokenListener;
import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.LocalGateway;
import com.drarefen.epos.models.local.EPLoginCredential;
import com.drarefen.epos.provider.account.EPAccountRequest;
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest;
import com.drarefen.epos.provider.auth.EPAuthenticatorRequest;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.provider.conditionGroup.EPConditionGroupRequest;
import com.drarefen.epos.provider.device.EPDeviceRequest;
import com.drarefen.epos.provider.event.EPEventRequest;
import com.drarefen.epos.provider.gateway.EPGatewayRequest;
import com.drarefen.epos.provider.history.EPHistoryRequest;
import com.drarefen.epos.provider.interactiveNotification.EPInteractiveNotificationRequest;
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest;
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest;
import com.drarefen.epos.provider.userPreference.EPUserPreferenceRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.requests.init.EPInitCacheRequester;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that is both the entry point for starting a session and the
 * EPRequestManager listener for the requests that session makes; routing depends on the request-id
 * fields, which are reset as each login or step finishes.
 */
public class InitManager implements EPOSManager, EPRequestManager.EPRequestManagerListener {

    /**
     * Each constant pairs a distinct single-bit id with the names of two methods on InitManager: a
     * no-argument starter and a parser taking (byte[], Map). Both are looked up by name at run
     * time, so renaming one of those methods without changing the string here fails only when that
     * step runs, and the failure is reported as errorServer. Steps run in declaration order, so
     * moving a constant changes the request sequence.
     */
    public enum AppInitMask {
        EndUser(0x1, "startEndUserRequest", "parseEndUserRequest"),
        Setup(0x2, "startSetupRequest", "parseSetupRequest"),
        ActionGroup(0x4, "startActionGroupRequest", "parseActionGroupRequest"),
        InteractiveNotification(0x8, "startInteractiveNotificationRequest", "parseInteractiveNotificationRequest"),
        InteractiveNotificationHistory(0x10, "startInteractiveNotificationHistoryRequest", "parseInteractiveNotificationHistoryRequest"),
        CalendarDay(0x20, "startCalendarDayRequest", "parseCalendarDayRequest"),
        CalendarRule(0x40, "startCalendarRuleRequest", "parseCalendarRuleRequest"),
        ConditionGroup(0x80, "startConditionGroupRequest", "parseConditionGroupRequest"),
        ScheduledActionGroup(0x100, "startScheduledActionGroupRequest", "parseScheduledActionGroupRequest"),
        History(0x200, "startHistoryRequest", "parseHistoryRequest"),
        Trigger(0x400, "startTriggerRequest", "parseTriggerRequest"),
        UserPreferences(0x800, "startUserPreferencesRequest", "parseUserPreferencesRequest"),
        SetupOption(0x1000, "startSetupOptionRequest", "parseSetupOptionRequest"),
        AvailableProtocol(0x2000, "startAvailableProtocolRequest", "parseAvailableProtocolRequest"),
        SetupQuota(0x4000, "startSetupQuotaRequest", "parseSetupQuotaRequest"),
        Gateways(0x20000, "startGatewaysRequest", "parseGatewaysRequest"),
        GatewayVersion(0x40000, "startGatewayVersionRequest", "parseGatewayVersionRequest"),
        DuskTime(0x80000, "startDuskTimeRequest", "parseDuskTimeRequest"),
        DawnTime(0x100000, "startDawnTimeRequest", "parseDawnTimeRequest"),
        PartnerOffers(0x200000, "startPartnerOffersRequest", "parsePartnerOffersRequest"),
        ActiveProtocols(0x400000, "startActiveProtocolRequest", "parseActiveProtocolRequest"),
        Service(0x800000, "startExternalService", "parseExternalService"),
        SecondaryAccount(0x1000000, "startSecondaryAccount", "parseSecondaryAccount"),
        Secrets(0x2000000, "startSecretsRequest", "parseSecrets");

        /**
         * Bit value tested against the init masks with a bitwise AND, so two constants sharing a
         * bit would always be selected together.
         */
        private long m_id;
        private String m_start_method;
        private String m_parse_method;

        AppInitMask(long p_id, String p_start_method, String p_parse_method) {
            m_id = p_id;
            m_start_method = p_start_method;
            m_parse_method = p_parse_method;
        }

        public long getId() {
            return m_id;
        }

        public String getStartRequestMethod() {
            return m_start_method;
        }

        public String getParseRequestMethod() {
            return m_parse_method;
        }
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static InitManager getInstance() {
        if (sInstance == null) {
            synchronized (InitManager.class) {
                if (sInstance == null) {
                    sInstance = new InitManager();
                }
            }
        }

        return sInstance;
    }

    private static InitManager sInstance = null;

    /** The platform's hostname check, kept to restore it for cloud connections. */
    private static final HostnameVerifier sDefaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Setting: the address of a box's local API, from its IP address (%1$s) and port (%2$d) as
     * discovered; a run without a real box points it at a stand-in.
     */
    public static String sLocalApiUrl = "https://%1$s:%2$d";

    /**
     * Every step except AvailableProtocol, PartnerOffers, ActiveProtocols, Service,
     * SecondaryAccount and Secrets. Adding up the bits gives 0x1FFF for EndUser through
     * SetupOption, plus 0x4000, plus 0x1E0000 for Gateways through DawnTime, so the mask is
     * 0x1E5FFF.
     */
    public static long DefaultInitMask() {
        return (
                AppInitMask.EndUser.getId() |
                        AppInitMask.Setup.getId() |
                        AppInitMask.ActionGroup.getId() |
                        AppInitMask.InteractiveNotification.getId() |
                        AppInitMask.InteractiveNotificationHistory.getId() |
                        AppInitMask.CalendarDay.getId() |
                        AppInitMask.CalendarRule.getId() |
                        AppInitMask.ConditionGroup.getId() |
                        AppInitMask.ScheduledActionGroup.getId() |
                        AppInitMask.History.getId() |
                        AppInitMask.Trigger.getId() |
                        AppInitMask.UserPreferences.getId() |
                        AppInitMask.SetupOption.getId() |
                        AppInitMask.SetupQuota.getId() |
                        AppInitMask.Gateways.getId() |
                        AppInitMask.GatewayVersion.getId() |
                        AppInitMask.DuskTime.getId() |
                        AppInitMask.DawnTime.getId()
        );
    }

    /**
     * Failure reasons handed to InitListener.onInitError; onRequestError chooses one from the HTTP
     * status, the message text and the login type.
     */
    public enum InitError {
        errorServer,
        errorBadCredentials,
        errorNoConnection,
        errorUserDisabled,
        errorPairingMode,
        errorNotAuthenticated,
        errorServerDown,
        errorProductNotActivated,
        errorAccountLock,
        errorCustomMessage;

        /**
         * Stored on the enum constant itself, so it is shared by every user of that constant and
         * keeps its value until it is set again; it is only set for errorCustomMessage with a
         * server message.
         */
        private String errorValue;

        /**
         * Returns the same constant so the call can be chained straight into notifyInitListener.
         */
        public InitError setErrorValue(String errorValue) {
            this.errorValue = errorValue;
            return this;
        }

        public String getErrorValue() {
            return this.errorValue;
        }

        /**
         * The match is exact and case-sensitive against the constant names: "errorAccountLock"
         * gives errorAccountLock, while "ERRORACCOUNTLOCK", null, empty text or any unknown text
         * all fall back to errorServer.
         */
        public static InitError fromString(String value) {
            if (!TextUtils.isEmpty(value)) {
                for (InitError error : InitError.values()) {
                    if (error.name().equals(value)) {
                        return error;
                    }
                }
            }
            return errorServer;
        }
    }

    /**
     * onRequestError switches on this to decide how login error codes and messages map to
     * InitError; JWT shares the USER_ID_PASSWORD mapping.
     */
    public enum LoginType {
        USER_ID_PASSWORD,
        USER_ID_SSO_TOKEN,
        ACCESS_TOKEN,
        JWT
    }

    /**
     * Receives the token id reported by GatewayManager once a local-mode token has been set during
     * pairing.
     */
    public interface TokenListener {
        void notifyTokenReceivedListener(String token);
    }

    /**
     * Supplies what a local connection needs: the raw resource id of a PKCS12 file, that file's
     * password, and a gateway token saved from an earlier pairing. A null or blank token makes
     * pairAndConnectLocal pair first.
     */
    public interface LocalCertifListener {
        int getCertifFile();

        String getCertifPwd();

        String getGatewayToken();
    }

    /**
     * With NONE, every selected step is requested by this class; with DISK or PREFERENCE, this
     * class runs only the Gateways step and then hands the other selected steps to
     * EPInitCacheRequester.
     */
    public enum InitCache {
        DISK,
        PREFERENCE,
        NONE
    }

    private static final String TAG = InitManager.class.getSimpleName();

    /**
     * Reset to NONE by clear() and replaced by the credential's cache type in startLogin.
     */
    private InitCache mCacheType = InitCache.NONE;

    //Main server
    private String mMainServer;
    //Backup server
    private String mBackupServer;

    /**
     * Bits of the steps to load, chosen with AppInitMask ids; it starts at DefaultInitMask() and
     * is replaced by the credentials or by connectLocal.
     */
    private long m_init_mask = 0;
    /**
     * Bits for steps EPInitCacheRequester may serve from its cache; only read when the cache type
     * is DISK or PREFERENCE.
     */
    private long m_init_cache_mask = 0;

    // used for backup server
    private EPLoginCredential mCurrentLoginCredentials;

    /**
     * User id copied into SessionManager on success; it stays empty for access-token and JWT
     * logins because only the two user-id credential types fill it.
     */
    private String mCurrentLogin = "";

    /**
     * Token sent as X-Auth-Token in local mode; cleared on every cloud or demo login.
     */
    private String mLocalToken;

    /**
     * Ids of the pending main and backup login requests; -1 means none. A backup id other than -1
     * also records that the single backup retry has been used.
     */
    private int mRequestLoginId = -1;
    private int mRequestBackupLoginId = -1;
    /**
     * Id of the pending local register or event-register request. clearCredentials does not reset
     * it, so only its own callback or a new local login changes it.
     */
    private int mRequestLocalLoginId = -1;

    /**
     * Id and mask of the one data step in flight; responses whose id matches neither these nor a
     * login id are ignored.
     */
    private int m_current_request_id = -1;
    private AppInitMask m_current_init_mask = null;

    /**
     * Init default identifier
     */
    private String mDefaultIdentifier = "fr_";
    /**
     * Headers handed to the demo parsers in place of HTTP response headers; they hold only
     * Content-Type.
     */
    private Map<String, String> mDemoHeaders;

    //Listener
    private List<InitListener> mListeners = new ArrayList<>();
    /**
     * Main-thread handler, so every listener callback runs on the UI thread whatever thread the
     * network callback came from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Queue of steps still to run, filled by initMaskList and consumed from the front by
     * startNextRequest.
     */
    private List<AppInitMask> m_list_masks = new ArrayList<>();

    /**
     * Both masks start at the default so a local connection made without credentials still has
     * steps to run.
     */
    private InitManager() {
        m_init_mask = DefaultInitMask();
        m_init_cache_mask = DefaultInitMask();
    }

    /**
     * Nothing to prepare here; state is built by the constructor and by the login calls.
     */
    @Override
    public void initialize() {
    }

    /**
     * Resets the login name, cache type and listeners, but leaves the masks, servers and request
     * ids as they are.
     */
    @Override
    public void clear() {
        mCurrentLogin = "";
        mCacheType = InitCache.NONE;
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    public void setCacheType(InitCache p_cache_type) {
        mCacheType = p_cache_type;
    }

    public InitCache getInitCacheType() {
        return mCacheType;
    }

    /**
     * Reads the success flag held by EPInitCacheRequester, not a flag kept by this class.
     */
    public boolean isInitialised() {
        return EPInitCacheRequester.getInstance().isInitSuccess();
    }

    /**
     * Set all the type of init you want, you can also add your own type of mask
     *
     * @deprecated
     * @param aInitMask: the type of init needed
     */
    @Deprecated
    public void setInitMask(long aInitMask) {
        // connectLocal still calls this to apply the mask passed to it.
        m_init_mask = aInitMask;
    }

    public long getInitMask() {
        return m_init_mask;
    }

    /**
     * Start the login of InitManager
     *
     * @param aLoginCredentials the login credentials
     */
    public void startLogin(EPLoginCredential aLoginCredentials) {
        // Drops the token and request ids of any previous login, so a late reply to an old login
        // no longer matches.
        clearCredentials();
        // A registration id left from an earlier session means the poll state was not reset, so it
        // is cleared here before the new login.
        if (PollManager.getInstance().hasRegistrationId()) {
            Log.w(TAG, "Make sure you clear all the managers before doing a login");
            PollManager.getInstance().clear();
        }
        // The credential object decides the step masks, cache mode and both server addresses for
        // this login.
        m_init_mask = aLoginCredentials.getInitMask();
        m_init_cache_mask = aLoginCredentials.getCacheInitMask();
        mCacheType = aLoginCredentials.getCacheType();
        mMainServer=aLoginCredentials.getPrimaryServer();
        mBackupServer=aLoginCredentials.getBackupServer();
        this.mCurrentLoginCredentials = aLoginCredentials;
        // Only user-id credentials carry a login name; for the other types mCurrentLogin stays
        // empty after clearCredentials.
        if (aLoginCredentials instanceof EPLoginCredential.UserIdPassword) {
            mCurrentLogin = ((EPLoginCredential.UserIdPassword) aLoginCredentials).getUserId();
        } else if (aLoginCredentials instanceof EPLoginCredential.UserIdSsoToken) {
            mCurrentLogin = ((EPLoginCredential.UserIdSsoToken) aLoginCredentials).getUserId();
        }
        // Always starts with the main server; the backup is tried only from onRequestError.
        tryLoginWithServer(mCurrentLoginCredentials,true);
    }

    private void clearCredentials() {
        mLocalToken = null;
        mRequestLoginId = -1;
        mRequestBackupLoginId = -1;
        mCurrentLogin = "";
        mCurrentLoginCredentials = null;
    }

    /**
     * Returns false only when a backup attempt is asked for and no backup server is set, which
     * lets onRequestError go on to map the error. The listener is registered before that check, so
     * it is registered even when false is returned.
     */
    private boolean tryLoginWithServer(EPLoginCredential mCurrentLoginCredentials, Boolean isMainServerLogin) {
        EPRequestManager.getInstance().registerListener(this);
        if (!isMainServerLogin && TextUtils.isEmpty(mCurrentLoginCredentials.getBackupServer())) {
            return false;
        }
        mLocalToken = null;
        // A main-server attempt also clears the backup id, so the 401 retry in onRequestError is
        // possible again for this login.
        int aRequestId = EPAuthenticatorRequest.login(mCurrentLoginCredentials,isMainServerLogin);
        if (isMainServerLogin) {
            mRequestLoginId = aRequestId;
            mRequestBackupLoginId = -1;
        } else {
            mRequestBackupLoginId = aRequestId;
        }
        return true;
    }

    /**
     * Start the login in local mode
     *
     * @param p_ip_address the ip address
     */
    public void startLocalLogin(String p_ip_address, String aToken) {
        // Registered before any request starts so that the register or event reply reaches
        // onRequestComplete.
        EPRequestManager.getInstance().registerListener(this);
        // Points all later requests at the gateway address and its local API path instead of the
        // cloud server.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(p_ip_address);
        EPRequestManager.getInstance().setBasePath("enduser-mobile-web/1/enduserAPI");
        // A 32-hex-character UUID with its dashes removed, cut to its first 20 characters; it is
        // used only when no token is passed in.
        mLocalToken = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 20);
        // set the Accept header to accept JSON
        EPRequestManager.getInstance().addBaseHeader("Accept", "application/json");
        // With a token already known, it is set as X-Auth-Token right away and the next call is
        // the event register; without one, the generated token is registered with the gateway and
        // the header is left empty for now.
        if (aToken != null) {
            mLocalToken = aToken;
            EPRequestManager.getInstance().addBaseHeader("X-Auth-Token", mLocalToken);
            LocalGatewayManager.getInstance().setToken(mLocalToken);
            // after that, launch the event register in order to have the registrationId
            mRequestLocalLoginId = EPEventRequest.startEventsRegister();
        } else {
            LocalGatewayManager.getInstance().setToken("");
            EPRequestManager.getInstance().addBaseHeader("X-Auth-Token", "");
            // In this case, we need to register in order to have the token
            mRequestLocalLoginId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLocalRegisterWithToken(mLocalToken);
        }
    }

    public void pairAndConnectLocal(Context aContext, LocalGateway localGateway, LocalCertifListener aLocalCertifListener, InitListener aListener, TokenListener aTokenListener) {
        pairAndConnectLocal(aContext, localGateway, aLocalCertifListener, aListener, aTokenListener, m_init_mask);
    }

    /**
     * Pairs first when no usable gateway token exists, then connects; with a saved token it
     * connects straight away.
     */
    public void pairAndConnectLocal(final Context aContext, final LocalGateway localGateway, final LocalCertifListener aLocalCertifListener, final InitListener aListener, final TokenListener aTokenListener, final long aInitMask) {
        // A token made only of spaces counts as missing, so the gateway is paired again.
        if (aLocalCertifListener.getGatewayToken() == null || TextUtils.isEmpty(aLocalCertifListener.getGatewayToken().trim())) {

            // Same 20-character form as in startLocalLogin; this value, not the id from the
            // callback, is what connectLocal later sends as the local token.
            final String aToken = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 20);

            // The certificate, Wi-Fi binding and base URL must be set before the token request,
            // because that request already goes to the gateway; connectLocal sets them again
            // afterwards.
            setCertificate(aContext, localGateway, aLocalCertifListener);
            connectToWifi(aContext);
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(String.format(Locale.US, sLocalApiUrl, localGateway.getIpAddress(), localGateway.getPort()));
            EPRequestManager.getInstance().setBasePath("enduser-mobile-web/1/enduserAPI");
            // GatewayManager calls exactly one of these two methods, and each of them unregisters
            // the listener so later token events do not trigger a second connection.
            GatewayManager.getInstance().setLocalModeToken(localGateway.getName(), aToken, new GatewayManagerLocalTokenListener() {
                @Override
                public void onLocalTokenReceived(String aTokenId) {
                    if (aTokenListener != null) {
                        aTokenListener.notifyTokenReceivedListener(aTokenId);
                    }
                    // The token listener gets the id GatewayManager reported, while the connection
                    // itself uses the token generated above.
                    connectLocal(aContext, localGateway, aToken, aLocalCertifListener, aListener, aInitMask);
                    GatewayManager.getInstance().unregisterLocalTokenListener();
                }

                @Override
                public void onFailLocalTokenReceived(InitError err) {
                    if (aListener != null) {
                        aListener.onInitError(err);
                    }
                    GatewayManager.getInstance().unregisterLocalTokenListener();
                }
            });
        } else {
            // A saved token skips pairing and is used as X-Auth-Token directly.
            connectLocal(aContext, localGateway, aLocalCertifListener.getGatewayToken(), aLocalCertifListener, aListener, aInitMask);
        }
    }

    public void connectLocal(final Context aContext, final LocalGateway localGateway, final String aToken, final LocalCertifListener aLocalCertifListener, final InitListener aListener, final long aInitMask) {
        // Goes through the singleton, so the mask passed in replaces the current one for every
        // later login as well.
        getInstance().setInitMask(aInitMask);
        setCertificate(aContext, localGateway, aLocalCertifListener);
        connectToWifi(aContext);
        // The listener is added before the login starts so it cannot miss a fast reply; adding the
        // same listener twice has no effect.
        getInstance().registerListener(aListener);
        getInstance().startLocalLogin(String.format(Locale.US, sLocalApiUrl, localGateway.getIpAddress(), localGateway.getPort()), aToken);
    }

    /**
     * From API 23 on, asks for a Wi-Fi network with internet capability and, once the system
     * offers one, binds the whole process to it so requests reach the gateway over Wi-Fi. Below
     * API 23 nothing is done.
     */
    private void connectToWifi(Context aContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            //set the transport type to WIFI
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            if (connectivityManager != null) {
                // The callback runs later on a system thread, so the binding can happen after the
                // first local request has already been sent.
                connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(Network network) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    connectivityManager.bindProcessToNetwork(network);
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * Builds an SSL context from the PKCS12 file named by the listener and installs it through
     * EPOSAgent for the local connection.
     */
    private void setCertificate(final Context aContext, final LocalGateway discoveredBluetoothDeviceSelected, final LocalCertifListener aLocalCertifListener) {
// Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return null;
            }

            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] certs, String authType) {
            }
        }};

        // New keystore stuff
        try {
            // The PKCS12 store is opened from the app's raw resources and unlocked with the
            // listener's password; the same password then unlocks the key for the key manager, so
            // the store and key passwords have to match.
            KeyStore trustStore = KeyStore.getInstance("PKCS12");
            InputStream inputStream = aContext.getResources().openRawResource(aLocalCertifListener.getCertifFile());
            trustStore.load(inputStream, aLocalCertifListener.getCertifPwd().toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            kmf.init(trustStore, aLocalCertifListener.getCertifPwd().toCharArray());
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(kmf.getKeyManagers(), trustAllCerts, new SecureRandom());
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            };
            // EPOSAgent receives the socket factory and hostname check that local requests will
            // use.
            EPOSAgent.initializeSecurity(aContext, hostnameVerifier, sc.getSocketFactory());
        } catch (Exception e) {
            // Any failure while loading the file or building the context is only printed, and the
            // login goes on with the security settings already in place.
            e.printStackTrace();
        }
    }

    /**
     * Puts back the hostname check saved when the class was loaded.
     */
    public void removeCertficate() {
        HttpsURLConnection.setDefaultHostnameVerifier(sDefaultHostnameVerifier);
        HttpsURLConnection.setDefaultSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    /**
     * Gives the first two letters of the device's first locale language in lower case, for example
     * "de" for a German locale; API 24 and later read the locale list, while older versions read
     * the single locale field.
     */
    private static String getResourceIdentifier() {
        String resource;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resource = EPOSAgent.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage().substring(0, 2).toLowerCase();
        } else {
            resource = EPOSAgent.getContext().getResources().getConfiguration().locale.getLanguage().substring(0, 2).toLowerCase();
        }

        return resource;
    }

    /**
     * Set the default identifier for the json file e.g Identifier_enduser.json, Identifier_setup.json ...
     *
     * @param defaultIdentifier: fr_ by default
     */
    public void setDefaultIdentifierForDemoMode(String defaultIdentifier) {
        if (TextUtils.isEmpty(defaultIdentifier)) {
            return;
        }
        // "en" becomes "en_"; null or empty input keeps the current prefix, which starts as "fr_".
        mDefaultIdentifier = defaultIdentifier + "_";
    }


    public void startDemoLogin(final String login) {
        startDemoLogin(login, "json");
    }

    /**
     * Start the demo initialisation, this use the local json file
     *
     * @param contentType : could be json
     */
    private void startDemoLogin(final String login, final String contentType) {
        // Only "json" is accepted; any other content type throws IllegalArgumentException before
        // any state changes.
        if ("json".equals(contentType)) {
            mLocalToken = null;
            mDemoHeaders = new HashMap<>();
            mDemoHeaders.put("Content-Type", contentType);
            try {
                // The login, enduser, setup, actionGroup and userPreference files are required: a
                // false result from the parser stops the demo with errorServer.
                if (!InitParserManager.getInstance().parseLogin(getFileForDemo("login"), mDemoHeaders)) {
                    notifyInitListener(false, InitError.errorServer);
                    return;
                }

                if (!InitParserManager.getInstance().parseEndUser(getFileForDemo("enduser"), mDemoHeaders)) {
                    notifyInitListener(false, InitError.errorServer);
                    return;
                }

                if (!InitParserManager.getInstance().parseSetup(getFileForDemo("setup"), mDemoHeaders)) {
                    notifyInitListener(false, InitError.errorServer);
                    return;
                }

                if (!InitParserManager.getInstance().parseActionGroup(getFileForDemo("actionGroup"), mDemoHeaders)) {
                    notifyInitListener(false, InitError.errorServer);
                    return;
                }

                // There is no history file in demo mode, so the dashboard gets an empty list
                // instead.
                DashboardManager.getInstance().setHistory(new ArrayList<>());

                if (!InitParserManager.getInstance().parseUserPreference(getFileForDemo("userPreference"), mDemoHeaders)) {
                    notifyInitListener(false, InitError.errorServer);
                    return;
                }

                // The files from here on are optional: each parse sits in its own try block, so a
                // missing or broken file is logged and the demo still succeeds.
                try {
                    InitParserManager.getInstance().parseSetupOption(getFileForDemo("setupOption"), mDemoHeaders);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Parsing setupOption failed");
                }

                try {
                    InitParserManager.getInstance().parseSetupTrigger(getFileForDemo("setupTriggers"), mDemoHeaders);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Parsing setupTriggers failed");
                }

                try {
                    InitParserManager.getInstance().parseCalendarDayList(getFileForDemo("calendarDayList"), mDemoHeaders);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Parsing calendarDayList failed");
                }

                try {
                    InitParserManager.getInstance().parseCalendarDayRules(getFileForDemo("calendarDayRules"), mDemoHeaders);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Parsing calendarDayRules failed");
                }

                try {
                    InitParserManager.getInstance().parseAvailableProtocols(getFileForDemo("available_protocols"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Parsing available_protocols failed");
                }

                try {
                    InitParserManager.getInstance().parseActiveProtocols(getFileForDemo("active_protocols"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Parsing active_protocols failed");
                }

                try {
                    InitParserManager.getInstance().parseDawnDuskTime(getFileForDemo("dawn"), mDemoHeaders, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Parsing dawn failed");
                }

                try {
                    InitParserManager.getInstance().parseDawnDuskTime(getFileForDemo("dusk"), mDemoHeaders, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Parsing dusk failed");
                }

                try {
                    InitParserManager.getInstance().parseInteractiveNotifications(getFileForDemo("interactiveNotifications"), mDemoHeaders);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "Parsing interactiveNotifications failed");
                }
                // Offline mode is set before listeners are told, so code that reacts to success
                // already sees it.
                EPOSAgent.setIsOffLine(true);
                notifyOnReadyToLaunch();
                notifyInitListener(true, null);
            } catch (IOException e) {
                e.printStackTrace();
                notifyInitListener(false, InitError.errorServer);
            }
        } else {
            throw new IllegalArgumentException("content type must be json ");
        }
    }

    /**
     * Retrieve the demo json file, and return InputStream
     *
     * @param identifier of the type of inputStream
     * @return a InputStream with json type
     * @throws IOException
     */
    private InputStream getFileForDemo(String identifier) throws IOException {
        // Tries the device-locale prefix first and the configured default prefix second; for
        // example, with locale "de" and default "fr_", "de_setup.json" is tried, then
        // "fr_setup.json", and if both are missing an IOException names "fr_setup.json".
        try {
            String fileName = mDefaultIdentifier;
            if (!TextUtils.isEmpty(getResourceIdentifier())) {
                fileName = getResourceIdentifier() + "_";
                // The "nb" language prefix is read from files named with "no_".
                if (fileName.equals("nb_")) {
                    fileName = "no_";
                }
            }
            return getFileForDemo(fileName, identifier);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The default-prefix attempt is made even when the locale prefix equals it, so the same
        // file can be opened twice before failing.
        try {
            return getFileForDemo(mDefaultIdentifier, identifier);
        } catch (IOException e) {
        }
        throw new IOException("File " + mDefaultIdentifier + identifier + ".json doesn't exist");
    }

    /**
     * Retrieve the demo file from assets, and return a json Inputstream
     *
     * @param key        of the json file e.g 'fr_'
     * @param identifier e.g 'setup'
     * @return a InputStream type json
     * @throws IOException
     */
    private InputStream getFileForDemo(String key, String identifier) throws IOException {
        // Opens an asset named prefix + identifier + ".json", for example "fr_" and "setup" give
        // "fr_setup.json".
        return EPOSAgent.getContext().getAssets().open(key + identifier + ".json");
    }

    /**
     * Register a InitListener to this instance
     */
    public void registerListener(InitListener aListener) {
        // The contains check stops a listener from being notified twice per event.
        if (!mListeners.contains(aListener)) {
            mListeners.add(aListener);
        }
    }

    /**
     * Unregister a InitListener from this instance
     */
    public void unregisterListener(InitListener aListener) {
        mListeners.remove(aListener);
    }

    /**
     * Callback the InitListener availables on the list, a to notify the request behavior
     *
     * @param aSuccess
     * @param aInitError
     */
    public void notifyInitListener(final boolean aSuccess, final InitError aInitError) {
        // Posted to the main thread and run later, so listeners get the result after the current
        // callback has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The loop runs over a copy, so a listener may unregister itself during its
                // callback without breaking it.
                List<InitListener> listListener = new ArrayList<>(mListeners);
                for (InitListener aListener : listListener) {
                    // The session setup and EPOSAgent.initializeManagers run once for each
                    // listener, inside the loop; with no listeners registered, success changes no
                    // session state.
                    if (aSuccess) {
                        SessionManager.getInstance().setShouldAutoRelog(false);
                        SessionManager.getInstance().setUserId(mCurrentLogin);
                        EPOSAgent.initializeManagers();
                        aListener.onInitSuccess();
                    } else {
                        aListener.onInitError(aInitError);
                    }
                }
            }
        });
    }

    /**
     * Posted on the same handler before the success post in both places it is called, so listeners
     * see onReadyToLaunch before onInitSuccess.
     */
    public void notifyOnReadyToLaunch() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<InitListener> listListener = new ArrayList<>(mListeners);
                for (InitListener listener : listListener) {
                    listener.onReadyToLaunch();
                }
            }
        });
    }

    /**
     * Sent after each step's parser has run and before the next step starts.
     */
    public void notifyOnProgress(final AppInitMask aMask) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<InitListener> listListener = new ArrayList<>(mListeners);
                for (InitListener listener : listListener) {
                    listener.onProgress(aMask);
                }
            }
        });
    }

    /**
     * Rebuilds the step queue from the masks after each login. With NONE, every selected step is
     * queued in declaration order, for example mask 0x5 queues EndUser then ActionGroup. With DISK
     * or PREFERENCE, only Gateways is queued here and the selected steps go to
     * EPInitCacheRequester.
     */
    private void initMaskList() {
        m_list_masks.clear();
        switch (getInitCacheType()) {
            case NONE:
                for (AppInitMask mask : AppInitMask.values()) {
                    if ((mask.getId() & m_init_mask) != 0) {
                        m_list_masks.add(mask);
                    }
                }
                break;
            case DISK:
            case PREFERENCE:
                // Gateways is queued whatever the mask says, so in cache modes it always runs here
                // before the cache requester takes over.
                m_list_masks.add(AppInitMask.Gateways);

                List<InitManager.AppInitMask> maskList = new ArrayList<>();
                for (AppInitMask mask : AppInitMask.values()) {
                    if ((mask.getId() & m_init_mask) != 0) {
                        maskList.add(mask);
                    }
                }
                // The full list of selected steps goes to EPInitCacheRequester, including Gateways
                // when its bit is set.
                EPInitCacheRequester.getInstance().setInitMask(maskList);

                // Always true inside this branch, so the cache mask list is always passed on in
                // DISK and PREFERENCE modes.
                if (getInitCacheType() != InitCache.NONE) {
                    List<InitManager.AppInitMask> cacheMaskList = new ArrayList<>();
                    for (AppInitMask mask : AppInitMask.values()) {
                        if ((mask.getId() & m_init_cache_mask) != 0) {
                            cacheMaskList.add(mask);
                        }
                    }
                    EPInitCacheRequester.getInstance().setInitMaskForCache(cacheMaskList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes the next step from the front of the queue and starts it; when the queue is empty it
     * either reports success (NONE) or starts EPInitCacheRequester (DISK or PREFERENCE), which
     * then reports the outcome.
     */
    private void startNextRequest() {
        if (m_list_masks.size() == 0) {
            switch (getInitCacheType()) {
                case NONE:
                    notifyOnReadyToLaunch();
                    notifyInitListener(true, null);
                    break;
                case DISK:
                case PREFERENCE:
                    EPInitCacheRequester.getInstance().startRequests();
                    break;
                default:
                    break;
            }
            return;
        }

        // The step is recorded before it starts so that its reply, matched by request id, goes to
        // the right parser.
        m_current_init_mask = m_list_masks.get(0);
        m_list_masks.remove(0);

        try {
            EPRequestManager.getInstance().registerListener(this);
            // Looks up the starter by name on the runtime class and calls it; the starter stores
            // the new request id in m_current_request_id.
            getClass().getDeclaredMethod(m_current_init_mask.getStartRequestMethod()).invoke(this);
        } catch (Exception e) {
            notifyInitListener(false, InitError.errorServer);
            EPRequestManager.getInstance().unregisterListener(this);
            e.printStackTrace();
        }
    }

    /**
     * Each starter only sends a request and records its id; the reply arrives later in
     * onRequestComplete.
     */
    protected void startEndUserRequest() {
        m_current_request_id = EPAccountRequest.getEndUser();
    }

    protected void startSetupRequest() {
        // A null device URL asks for the whole setup rather than one device.
        m_current_request_id = EPDeviceRequest.startGetSetupRequestWithDeviceURLOrNull(null);
    }

    protected void startActionGroupRequest() {
        m_current_request_id = EPActionGroupRequest.getActionGroups();
    }

    protected void startInteractiveNotificationRequest() {
        m_current_request_id = EPInteractiveNotificationRequest.getInteractiveNotifications();
    }

    protected void startInteractiveNotificationHistoryRequest() {
        m_current_request_id = EPInteractiveNotificationRequest.getInteractiveNotificationHistory();
    }

    protected void startCalendarDayRequest() {
        m_current_request_id = EPCalendarRequest.getCalendarDays();
    }

    protected void startCalendarRuleRequest() {
        m_current_request_id = EPCalendarRequest.getCalendarRules();
    }

    protected void startConditionGroupRequest() {
        m_current_request_id = EPConditionGroupRequest.getConditionGroups();
    }

    protected void startScheduledActionGroupRequest() {
        m_current_request_id = EPScheduledActionGroupRequest.Companion.startGetScheduledActionGroups();
    }

    protected void startHistoryRequest() {
        m_current_request_id = EPHistoryRequest.getHistory();
    }

    protected void startTriggerRequest() {
        m_current_request_id = EPSetupTriggersRequest.getSetupTriggers();
    }

    protected void startUserPreferencesRequest() {
        m_current_request_id = EPUserPreferenceRequest.getUserPreferences();
    }

    protected void startSetupOptionRequest() {
        m_current_request_id = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetSetupOption();
    }

    /**
     * Needs the current gateway from GatewayManager; without one, errorServer is reported and no
     * request is sent, so the sequence stops at this step.
     */
    protected void startAvailableProtocolRequest() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway != null) {
            m_current_request_id = EPGatewayRequest.getAvailableProtocols(gateway.getGateWayId());
        } else {
            Log.e(InitManager.class.getSimpleName(), "Current gateway is null");
            notifyInitListener(false, InitError.errorServer);
        }
    }

    protected void startActiveProtocolRequest() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway != null) {
            m_current_request_id = EPGatewayRequest.getActiveProtocols(gateway.getGateWayId());
        } else {
            Log.e(InitManager.class.getSimpleName(), "Current gateway is null");
            notifyInitListener(false, InitError.errorServer);
        }
    }

    protected void startExternalService() {
        m_current_request_id = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetExternalService();
    }

    protected void startSetupQuotaRequest() {
        m_current_request_id = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetSetupOptionQuota();
    }

    protected void startGatewaysRequest() {
        m_current_request_id = EPGatewayRequest.getGateways();
    }

    protected void startGatewayVersionRequest() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway != null) {
            m_current_request_id = EPGatewayRequest.getBoxVersion(gateway.getGateWayId());
        } else {
            Log.e(InitManager.class.getSimpleName(), "Current gateway is null");
            notifyInitListener(false, InitError.errorServer);
        }
    }

    protected void startDuskTimeRequest() {
        m_current_request_id = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetDuskTime();
    }

    protected void startDawnTimeRequest() {
        m_current_request_id = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetDawnTime();
    }

    protected void startPartnerOffersRequest() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway != null) {
            m_current_request_id = EPGatewayRequest.getPartnerOffers(gateway.getGateWayId());
        } else {
            Log.e(InitManager.class.getSimpleName(), "Current gateway is null");
            notifyInitListener(false, InitError.errorServer);
        }
    }

    protected void startSecondaryAccount() {
        m_current_request_id = EPAccountRequest.getSecondaryUsers();
    }

    /**
     * A null argument is passed to startGetSecrets, and only the returned id is used here.
     */
    protected void startSecretsRequest(){
        m_current_request_id = EPSecretsManager.getInstance().startGetSecrets(null);
    }

    /**
     * Each parser passes the raw body and headers to the matching InitParserManager method; its
     * result is not checked, so only a thrown exception counts as failure.
     */
    protected void parseEndUserRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processEndUser(response, headers);
    }

    protected void parseSetupRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processSetup(response, headers);
    }

    protected void parseActionGroupRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processActionGroup(response, headers);
    }

    protected void parseInteractiveNotificationRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processInteractiveNotifications(response, headers);
    }

    protected void parseInteractiveNotificationHistoryRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processInteractiveNotificationsHistory(response, headers);
    }

    protected void parseCalendarDayRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processCalendarDayList(response, headers);
    }

    protected void parseCalendarRuleRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processCalendarDayRules(response, headers);
    }

    protected void parseConditionGroupRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processConditionGroups(response, headers);
    }

    protected void parseScheduledActionGroupRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processScheduleAction(response, headers);
    }

    protected void parseHistoryRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processHistory(response, headers);
    }

    protected void parseTriggerRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processSetupTrigger(response, headers);
    }

    protected void parseUserPreferencesRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processUserPreference(response, headers);
    }

    protected void parseSetupOptionRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processSetupOption(response, headers);
    }

    /**
     * The protocol parsers take only the body, so the headers are not used.
     */
    protected void parseAvailableProtocolRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processAvailableProtocols(response);
    }

    protected void parseActiveProtocolRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processActiveProtocols(response);
    }

    protected void parseExternalService(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processExternalService(response, headers);
    }

    protected void parseSetupQuotaRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processSetupOptionQuota(response, headers);
    }

    protected void parseGatewaysRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processGateways(response, headers);
    }

    protected void parseGatewayVersionRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processGatewayVersion(response, headers);
    }

    /**
     * The boolean tells the shared dawn/dusk parser which one it is handling: false for dusk and
     * true for dawn, the same values the demo path uses.
     */
    protected void parseDuskTimeRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processDawnDuskTime(response, headers, false);
    }

    protected void parseDawnTimeRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processDawnDuskTime(response, headers, true);
    }

    protected void parsePartnerOffersRequest(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processPartnerOffers(response, headers);
    }

    protected void parseSecondaryAccount(byte[] response, Map<String, String> headers) {
        InitParserManager.getInstance().processSecondaryAccount(response, headers);
    }

    protected void parseSecrets(byte[] response, Map<String, String> headers){
        InitParserManager.getInstance().processSecrets(response, headers);
    }

    /**
     * Nothing is needed when a request starts; only completion and error matter here.
     */
    @Override
    public void onRequestStarted(int requestId, String command) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] response, String command, Map<String, String> headers) {
        // The listener is removed for every reply; startNextRequest and tryLoginWithServer
        // register it again, and a reply matching no known id leaves it removed.
        EPRequestManager.getInstance().unregisterListener(this);
        if (requestId == mRequestLoginId || requestId == mRequestBackupLoginId) {
            // The base URL is set only after a successful login, to whichever server answered: the
            // backup when the backup id matched, otherwise the main server.
            String server = (requestId == mRequestBackupLoginId) ? mBackupServer : mMainServer;
            mRequestLoginId = -1;
            mRequestBackupLoginId = -1;
            // A login reply the parser rejects counts as bad credentials, even though the HTTP
            // call itself succeeded.
            if (InitParserManager.getInstance().processLogin(response, headers)) {
                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(server);
                initMaskList();
                // Headers from the API key are added after initMaskList and before the first step,
                // so every data request carries them.
                if (mCurrentLoginCredentials != null && mCurrentLoginCredentials.getApiKey() != null) {
                    Log.i("Request","Added apiKeys to request");
                    EPRequestManager.getInstance().addBaseHeader(mCurrentLoginCredentials.getApiKey().toHeaders());
                }
                startNextRequest();
            } else {
                notifyInitListener(false, InitError.errorBadCredentials);
            }
        } else if (requestId == mRequestLocalLoginId) {
            // A local register or event-register reply is not parsed; it only starts the data
            // steps for the current mask.
            mRequestLocalLoginId = -1;
            initMaskList();
            startNextRequest();
        } else if (requestId == m_current_request_id) {
            try {
                // The parser is found by name with the (byte[], Map) signature; if the parser
                // throws, no progress is sent and the sequence ends with errorServer.
                getClass().getDeclaredMethod(m_current_init_mask.getParseRequestMethod(), byte[].class, Map.class).invoke(this, response, headers);
                notifyOnProgress(m_current_init_mask);
                startNextRequest();
            } catch (Exception e) {
                notifyInitListener(false, InitError.errorServer);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error requestError, int errorCode, String errorMessage, byte[] errorData, Map<String, String> headers) {
        // As in onRequestComplete, the listener is removed first; only the backup retry registers
        // it again.
        EPRequestManager.getInstance().unregisterListener(this);
        if (requestId == mRequestLoginId || requestId == mRequestBackupLoginId) {
            // The retry happens only once, because the backup id is -1 only until the backup
            // attempt starts; a 401 from the backup goes on to the error mapping. When no backup
            // server is set, tryLoginWithServer returns false and the mapping below runs.
            if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED && mRequestBackupLoginId == -1) {
                // if we reach here, and its a 401...try with backup instance
                if (mCurrentLoginCredentials == null || tryLoginWithServer(mCurrentLoginCredentials, false)) {
                    return;
                }
            }
            // Both login ids and the base headers are cleared so a failed login leaves no token or
            // API key headers for the next attempt.
            mRequestLoginId = -1;
            mRequestBackupLoginId = -1;
            EPRequestManager.getInstance().clearBaseHeaders();
            switch (mCurrentLoginCredentials.getLoginType()) {
                case USER_ID_SSO_TOKEN:
                    // For SSO: a 401 with no message gives errorCustomMessage with no value, "Bad
                    // credentials" (any case) gives errorProductNotActivated, and any other
                    // message becomes the value of errorCustomMessage.
                    if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        if (TextUtils.isEmpty(errorMessage)) {
                            notifyInitListener(false, InitError.errorCustomMessage);
                        } else if (errorMessage.equalsIgnoreCase("Bad credentials")) {
                            notifyInitListener(false, InitError.errorProductNotActivated);
                        } else {
                            notifyInitListener(false, InitError.errorCustomMessage.setErrorValue(errorMessage));
                        }
                    } else if (errorCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                        // For SSO: a 400 with "error.invalid.grant" or "error.invalid.token" gives
                        // errorBadCredentials, "error.too_many_failed_attempts" gives
                        // errorAccountLock, and anything else gives errorServer.
                        if (!TextUtils.isEmpty(errorMessage) && (errorMessage.equalsIgnoreCase("error.invalid.grant") || errorMessage.equalsIgnoreCase("error.invalid.token"))) {
                            notifyInitListener(false, InitError.errorBadCredentials);
                        } else if (!TextUtils.isEmpty(errorMessage) && errorMessage.equalsIgnoreCase("error.too_many_failed_attempts")) {
                            notifyInitListener(false, InitError.errorAccountLock);
                        } else {
                            notifyInitListener(false, InitError.errorServer);
                        }
                    } else if (requestError == EPRequest.Error.noConnectionError) {
                        notifyInitListener(false, InitError.errorNoConnection);
                    } else {
                        notifyInitListener(false, InitError.errorServer);
                    }
                    break;
                // For access tokens, any 401 means errorProductNotActivated, whatever the message
                // says.
                case ACCESS_TOKEN:
                    if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        notifyInitListener(false, InitError.errorProductNotActivated);
                    } else if (requestError == EPRequest.Error.noConnectionError) {
                        notifyInitListener(false, InitError.errorNoConnection);
                    } else {
                        notifyInitListener(false, InitError.errorServer);
                    }
                    break;
                case USER_ID_PASSWORD:
                case JWT:
                default:
                    // For password and JWT logins, a 401 or 403 is refined from the JSON body, and
                    // a 500 or 503 gives errorServerDown.
                    if (HttpURLConnection.HTTP_FORBIDDEN == errorCode || errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        notifyInitListener(false, getErrorFromContent(errorData));
                    } else if (HttpURLConnection.HTTP_INTERNAL_ERROR == errorCode || HttpURLConnection.HTTP_UNAVAILABLE == errorCode) {
                        notifyInitListener(false, InitError.errorServerDown);
                    } else if (requestError == EPRequest.Error.noConnectionError) {
                        notifyInitListener(false, InitError.errorNoConnection);
                    } else {
                        notifyInitListener(false, InitError.errorServer);
                    }
                    break;
            }
        } else if (requestId == m_current_request_id) {
            // Any failed data step ends the whole sequence; the steps left in the queue are not
            // run.
            notifyInitListener(false, InitError.errorServer);
        } else if (requestId == mRequestLocalLoginId) {
            // A 401 from the local register means the token was refused; any other failure gives
            // errorPairingMode.
            if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                notifyInitListener(false, InitError.errorNotAuthenticated);
            } else {
                notifyInitListener(false, InitError.errorPairingMode);
            }
        }
    }

    /**
     * Reads the "error" text of the JSON body and matches it in lower case: for example
     * {"error":"User is disabled"} gives errorUserDisabled, and "User account is locked" gives
     * errorAccountLock. A missing field, any other text or a body that is not valid JSON gives
     * errorBadCredentials.
     */
    private InitError getErrorFromContent(byte[] errorData) {
        String data = new String(errorData);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            // optString returns an empty string rather than null for a missing key, so that case
            // reaches the default return.
            String error = jsonObject.optString("error");
            if (error != null) {
                if (error.toLowerCase(Locale.getDefault()).contains("user is disabled")) {
                    return InitError.errorUserDisabled;
                } else if (error.toLowerCase(Locale.getDefault()).contains("user account is locked")) {
                    return InitError.errorAccountLock;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return InitError.errorBadCredentials;
    }
}
