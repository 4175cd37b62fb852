package com.drarefen.epos.manager;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.AuthenticationManagerListener;
import com.drarefen.epos.listeners.EPAuthenticationManagerLocalTokenListener;
import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.listeners.SingleObjectOperationRunnable;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EPLocalToken;
import com.drarefen.epos.models.EPOAuthToken;
import com.drarefen.epos.models.local.EPLoginCredential;
import com.drarefen.epos.models.objectOperation.EPLocalTokenCreateObjectOperation;
import com.drarefen.epos.models.objectOperation.EPLocalTokenDeleteObjectOperation;
import com.drarefen.epos.models.objectOperation.EPOAuthV2TokenObjectOperation;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.provider.local.EPLocalModuleRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.Map;

/**
 * <p>
 * Manage the login action on behalf of the user.
 * </p>
 *
 */
public class AuthenticationManager extends EPAsyncManager implements EPOSManager, InitListener,
        EPRequestManager.EPRequestManagerListener {


    public static String TAG = AuthenticationManager.class.getSimpleName();

    /**
     * Held only while the parsed token is written into currentToken; reads of currentToken
     * elsewhere do not take this lock.
     */
    private final Object mThreadSyncToken = new Object();
    // static
    private static AuthenticationManager sInstance = null;
    // request
    private int logoutRequest = -1;
    /**
     * Handled in both request callbacks as a logout-then-login step; set by logoutAndLogin.
     */
    private int loginLogoutReq = -1;
    private int loginReq = -1;
    private int getAuthTokenReq = -1;
    private int postAuthTokenReq = -1;
    /**
     * Kept so a later login can reuse the credentials passed to startReconnectWithLogin or
     * logoutAndLogin.
     */
    private String currentLogin;
    private String currentPassword;
    // status
    private long lastLogin = -1;
    // current data
    private String currentLabel = "";
    private String currentGatewayId = "";
    /**
     * Set to null, not "", when a token request completes, so callers must handle both null and
     * empty.
     */
    private String currentToken = "";
    // listener
    private AuthenticationManagerListener listener = null;
    /**
     * Single slot: registering a new token listener replaces the previous one.
     */
    private EPAuthenticationManagerLocalTokenListener authTokenListener;


    /**
     * Return singleton object instance
     *
     * @return EPAuthenticationManager instance
     */
    public static AuthenticationManager getInstance() {
        // Double-checked lazy creation; sInstance is not volatile, so the second check inside the
        // lock is what keeps creation single.
        if (sInstance == null) {
            synchronized (AuthenticationManager.class) {
                if (sInstance == null) {
                    sInstance = new AuthenticationManager();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void initialize() {
        // Resets request ids and login time only; listeners and current label, gateway and token
        // are kept, unlike clear().
        logoutRequest = -1;
        loginLogoutReq = -1;
        loginReq = -1;
        getAuthTokenReq = -1;
        postAuthTokenReq = -1;
        lastLogin = -1;
    }

    @Override
    public void clear() {
        // Detaches from init callbacks so a login still in progress cannot report to a cleared
        // manager.
        InitManager.getInstance().unregisterListener(this);
        listener = null;
        authTokenListener = null;
        // request
        logoutRequest = -1;
        loginLogoutReq = -1;
        loginReq = -1;
        getAuthTokenReq = -1;
        postAuthTokenReq = -1;
        // status
        lastLogin = -1;
        // current data
        currentLabel = "";
        currentGatewayId = "";
        currentToken = "";
    }

    /**
     * Logout current user and keep the new login info
     *
     * @param login    New Login
     * @param password New password
     */
    public void startReconnectWithLogin(final String login, final String password) {
        // Guard is on loginLogoutReq, not logoutRequest, so repeated calls each start a new logout
        // and overwrite the stored credentials.
        if (loginLogoutReq == -1) {
            // Registers before issuing the logout so its completion cannot be missed; the logout
            // branch in onRequestComplete unregisters again.
            EPRequestManager.getInstance().registerListener(this);
            // logout current user
            logoutRequest = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLogoutRequest();
            this.currentLogin = login;
            this.currentPassword = password;
        }
    }

    /**
     * From the client side mark the user as logged in by recording the login time.
     */
    public void setIsLoggedIn() {
        // Client-side mark only: no server call is made; lastLogin holds epoch milliseconds, -1
        // meaning not logged in.
        lastLogin = System.currentTimeMillis();
    }

    /**
     * Logout current user and log VIA new login info
     *
     * @param login    New Login
     * @param password New password
     */
    @Deprecated
    public void logoutAndLogin(final String login, final String password) {
        // Cancel task
        if (!shouldPerformLogin()) return;
        currentLogin = login;
        currentPassword = password;

        // Logs out first; the login with the new credentials runs when the logout completes.
        EPRequestManager.getInstance().registerListener(this);
        loginLogoutReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLogoutRequest();
    }

    /**
     * Login using @param login and @param password
     *
     * @param login  User Login
     * @param passwd User Password
     */
    public void loginWithLogin(final String login, final String passwd, final long initMask,
                               final boolean forceLogin) {
        // With a user id already in the session and no force, success is reported at once and no
        // login request is sent.
        if (!forceLogin && !TextUtils.isEmpty(SessionManager.getInstance().getUserId())) {
            onInitSuccess();
            return;
        }

        if (!shouldPerformLogin()) return;
        // Must be registered before startLogin so onInitSuccess or onInitError reaches this
        // manager.
        InitManager.getInstance().registerListener(this);
        final String url;
        url = ExtensionManager.getInstance().getEPOSServerPrimary();
        final EPLoginCredential credential = new EPLoginCredential.UserIdPassword(login, passwd)
                .serverUrl(url).initMask(initMask);
        InitManager.getInstance().startLogin(credential);
    }

    public boolean shouldPerformLogin() {
        // Always true here, so every guard that calls it lets the action proceed.
        return true;
    }

    /**
     * Register a authentication manage listener
     *
     * @param listener The listener to register
     */
    public void registerListener(AuthenticationManagerListener listener) {
        // Single slot: a new listener replaces the old one.
        this.listener = listener;
    }

    /**
     * Remove the listener from the listener list.
     *
     * @param listener The listener to remove
     */
    public void unregisterListener(AuthenticationManagerListener listener) {
        // Clears the slot whatever listener is passed, even one that was never registered.
        this.listener = null;
    }

    /**
     * Notify listener authentication failed
     */
    private void notifyAuthenticationFailed(InitManager.InitError initError) {
        if (listener != null) {
            listener.authenticationManagerFailed(sInstance, initError);
        }
    }

    /**
     * Notify listener authentication success
     */
    private void notifyAuthenticationSuccessListener() {
        if (listener != null) {
            listener.authenticationManagerDidLogin(sInstance);
        }
    }

    ///////////////////////
    // EPRequestListener //
    ///////////////////////

    @Override
    public void onRequestStarted(int reqId, String url) {

    }

    @Override
    public void onRequestComplete(int reqId, byte[] rawData, String url,
                                  Map<String, String> headers) {
        // logout responses a login request
        if (reqId == this.logoutRequest) {
            // Unregisters on a successful logout, while the logout error branch below leaves the
            // registration in place.
            EPRequestManager.getInstance().unregisterListener(this);
            logoutRequest = -1;
        } else if (reqId == loginLogoutReq) {
            loginLogoutReq = -1;

            loginWithLogin(currentLogin, currentPassword, InitManager.DefaultInitMask(), true);

        } else if (reqId == loginReq) {
            // A login response marks the session and notifies, but loginReq is never reset, so a
            // later response with the same id does the same again.
            setIsLoggedIn();

            notifyAuthenticationSuccessListener();
        } else if (reqId == getAuthTokenReq) {
            EPRequestManager.getInstance().unregisterListener(this);
            getAuthTokenReq = -1;
            // Cleared first so a failed parse or an error response leaves no stale token and
            // reports failure below.
            currentToken = null;

            final JSONExecutionIdParser parser = new JSONExecutionIdParser();
            if (parser.parse(new ByteArrayInputStream(rawData))) {
                synchronized (mThreadSyncToken) {  // Lock the token object for the current session code.
                    if (!parser.hasError()) {
                        currentToken = parser.getToken();
                    }
                }
            }

            // Covers both a parser failure and a parse that returned no token; only a non-empty
            // token goes on to be posted to the gateway.
            if (TextUtils.isEmpty(currentToken)) {
                this.notifyTokenFailed(new EPError("1001", "Null token after parsing"));
            } else {
                // Chains the second step: getAuthTokenReq is already -1 here, so postAuthToken's
                // guard lets it through.
                postAuthToken(currentToken, currentGatewayId, currentLabel);
            }

        } else if (reqId == postAuthTokenReq) {
            EPRequestManager.getInstance().unregisterListener(this);
            postAuthTokenReq = -1;
            if (authTokenListener != null) {
                // Reports the token obtained in the first step; nothing from this response is
                // read.
                authTokenListener.didRetrieveToken(currentToken);
            }
        }
    }

    @Override
    public void onRequestError(int reqId, EPRequest.Error error, int statusCode, String url, byte[] failedData, Map<String, String> headers) {
        if (reqId == logoutRequest) {
            logoutRequest = -1;
        } else if (reqId == loginLogoutReq) {
            loginLogoutReq = -1;

            loginWithLogin(currentLogin, currentPassword, InitManager.DefaultInitMask(), true);
        } else if (reqId == getAuthTokenReq) {
            EPRequestManager.getInstance().unregisterListener(this);
            getAuthTokenReq = -1;
            // The HTTP status code becomes the error code and the URL the message.
            this.notifyTokenFailed(new EPError("" + statusCode, url));
        } else if (reqId == postAuthTokenReq) {
            EPRequestManager.getInstance().unregisterListener(this);
            postAuthTokenReq = -1;
            this.notifyTokenFailed(new EPError("" + statusCode, url));
        }
    }

    ///////////////////////
    // EPInitMNGListener //
    ///////////////////////

    @Override
    public void onInitSuccess() {
        setIsLoggedIn();
        notifyAuthenticationSuccessListener();
    }

    @Override
    public void onInitError(InitManager.InitError initError) {
        notifyAuthenticationFailed(initError);
    }

    @Override
    public void onProgress(InitManager.AppInitMask appInitMask) {
    }

    @Override
    public void onReadyToLaunch() {
    }

    /**
     * for HA
     */

    /**
     * This method allow to retrieve an oauth V2 token from the HA gateway
     *
     * @param userName     the oauth user name
     * @param userPassword the oauth user password
     * @param clientId     the oauth client id
     * @param clientSecret the oauth client secret
     * @param scope        the oauth scope
     */
    public void startRequestOAuthV2Token(final String userName, final String userPassword,
                                         final String clientId, final String clientSecret, final String scope,
                                         final SingleObjectOperationRunnable<EPOAuthToken> runnable) {
        new EPOAuthV2TokenObjectOperation(userName, userPassword, clientId, clientSecret, scope, runnable).startOperation();
    }

    /**
     * This method allow to retrieve an oauth V2 token from the HA gateway
     *
     * @param userName     the oauth user name
     * @param userPassword the oauth user password
     * @param clientId     the oauth client id
     * @param clientSecret the oauth client secret
     */
    public void startRequestOAuthV2Token(final String userName, final String userPassword,
                                         final String clientId, final String clientSecret,
                                         final SingleObjectOperationRunnable<EPOAuthToken> runnable) {
        new EPOAuthV2TokenObjectOperation(userName, userPassword, clientId, clientSecret, runnable).startOperation();
    }

    /**
     * This method allows to generate a token on the HA gateway and return the EPLocalToken Object
     * If a token Id is provided, that token will be deleted before the new token is generated
     *
     * @param tokenId   the id of the token to replace, or empty to only generate a new one
     * @param tokenName the token name
     * @param gatewayId the gateway on which the token will be created
     */
    public void generateOrReplaceLocalTokenWithId(final String tokenId, final String tokenName, final String gatewayId,
                                                  final SingleObjectOperationRunnable<EPLocalToken> handler) {
        // Empty or null id means nothing to replace, so only a token is created.
        if (TextUtils.isEmpty(tokenId)) {
            generateLocalTokenWithName(tokenName, gatewayId, handler);
        } else {
            // The token object built here only carries the ids needed for the delete; its empty
            // value and -1 are placeholders.
            deleteLocalToken(new EPLocalToken(tokenName, "", tokenId, gatewayId, -1), new SingleObjectOperationRunnable<String>() {
                @Override
                public void run(boolean success, String entityId, EPError error) {
                    if (success) {
                        // Creation runs only after the delete succeeds; on failure the handler
                        // gets the delete error and no token is created.
                        generateLocalTokenWithName(tokenName, gatewayId, handler);
                    } else {
                        if (handler != null) {
                            handler.run(false, null, error);
                        }
                    }
                }
            });
        }
    }

    /**
     * This method allows to generate a token on the HA gateway and return the EPLocalToken Object
     *
     * @param tokenName the token name
     * @param gatewayId the gateway on which the token will be created
     */
    public void generateLocalTokenWithName(final String tokenName, final String gatewayId,
                                           final SingleObjectOperationRunnable<EPLocalToken> handler) {
        new EPLocalTokenCreateObjectOperation(tokenName, gatewayId, handler).startOperation();
    }

    /**
     * This method allows to delete a token on the HA gateway
     *
     * @param localToken the token to delete
     */
    public void deleteLocalToken(final EPLocalToken localToken,
                                 final SingleObjectOperationRunnable<String> handler) {
        new EPLocalTokenDeleteObjectOperation(localToken, handler).startOperation();
    }

    /**
     * Use this method when the EPOS Server is logged in on a gateway
     * that is on the same local network as this device
     *
     * @param name           the name of the token to generate
     * @param gatewayId      the gateway oid to generate a token for
     * @param tokenListener  this is the EPAuthenticationManagerLocalTokenListener
     * @return false if a token request is already running, true otherwise
     */
    public boolean getLocalServerAuthTokenWithName(final String name, final String gatewayId,
                                                   EPAuthenticationManagerLocalTokenListener tokenListener) {

        String gId = gatewayId;
        // Only one token flow at a time; the state below is shared by the whole get-then-post
        // sequence.
        if (getAuthTokenReq != -1) {
            return false;
        }
        EPRequestManager.getInstance().registerListener(this);
        currentLabel = name;
        currentGatewayId = gId;
        authTokenListener = tokenListener;

        // The request id is stored after registering, so a completion is matched against this id
        // in onRequestComplete.
        getAuthTokenReq = EPLocalModuleRequest.generateLocalAuthTokenWithGatewayId(gId);
        return true;
    }

    public void postAuthToken(final String token, final String gatewayId, final String name) {

        // Refuses to post while a token generation is still pending; it does not check
        // postAuthTokenReq, so overlapping posts are not blocked.
        if (getAuthTokenReq != -1) {
            return;
        }

        EPRequestManager.getInstance().registerListener(this);

        postAuthTokenReq = EPLocalModuleRequest.createLocalAuthToken(token, name, gatewayId);
    }

    /**
     * Register a Token manage listener
     *
     * @param lListener The listener to register
     */
    public void registerTokenListener(EPAuthenticationManagerLocalTokenListener lListener) {

        authTokenListener = lListener;
    }

    public void unRegisterTokenListener() {
        authTokenListener = null;
    }

    /**
     * Notify listener token generation failed
     */
    private void notifyTokenFailed(EPError error) {
        if (authTokenListener != null) {
            authTokenListener.failedRetrieveToken(error);
        }
    }

}
