/*
 * Obtains an OAuth token from an SSO endpoint, either with a login and password or with a refresh
 * token; which constructor was used fixes the mode. startOperation rejects offline mode and
 * missing inputs, registers the request listener, starts the matching request through the agent's
 * request manager and keeps its id. The listener parses a successful reply into an EPOAuthToken.
 * On an error reply it picks a message from the HTTP status and, for 400 responses, from backend
 * message text that parseObjectId maps to an InitError. notifyFail and notifySuccess unregister
 * the listener before running the callback.
 */
package com.drarefen.epos.models.objectOperation;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.SingleObjectOperationRunnable;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EPOAuthToken;
import com.drarefen.epos.parsers.JSONOAuthV2AccessTokenParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object operation for obtain an oauth token.
 * <p>
 * This object has two possible operation: <ul> <li>For credential operation is needed a login and
 * password.</li> <li>For refresh operation is need a refresh token ("refresh_token" value in {@link
 * EPOAuthToken} object)</li> </ul>
 *
 */
public class EPOAuthV2TokenObjectOperation extends EPObjectOperation<EPOAuthToken> {

    /**
     * Error codes for failures this class detects itself; failures taken from an HTTP status use
     * the status number as the code instead.
     */
    public static final String ERROR_INVALID_OPERATION = "INVALID_OPERATION";

    public static final String ERROR_NULL_URL = "NULL_URL";

    public static final String ERROR_NULL_TOKEN = "NULL_TOKEN";

    public static final String ERROR_NULL_CREDENTIALS = "NULL_CREDENTIALS";

    public static final String ERROR_REQUEST_FAILED = "ERROR_REQUEST_FAILED";

    public static final String ERROR_TOKEN_PARSING_FAILED = "ERROR_REQUEST_PARSING_FAILED";

    public static final String ERROR_PRODUCT_NOT_ACTIVATED = "ERROR_PRODUCT_NOT_ACTIVATED";

    /**
     * Descriptions paired with the status code when the backend reports bad credentials, an
     * account lock or a server error.
     */
    public static final String ERROR_DESCRIPTION_INVALID_CREDENTIALS = "Invalid credentials";

    public static final String ERROR_DESCRIPTION_ACCOUNT_LOCK = "Too many failed attempts, Account is temporarily banned";

    public static final String ERROR_DESCRIPTION_SERVER_MAINTENANCE = "Server maintenance";

    /**
     * Read only by getSuccessObject, which fills it lazily; the success path hands the parsed
     * token straight to the runnable instead.
     */
    private EPOAuthToken mToken = null;

    /**
     * Set by the constructor; it decides both which inputs are required and which request is
     * started.
     */
    private OperationType operationType;

    private String oauthUrl;

    private String refreshToken;

    private String login;

    private String password;

    private String clientId;

    private String clientSecret;

    /**
     * Id of the token request; replies with any other id are ignored.
     */
    private int currentRequestId;

    /**
     * Creates the operation.
     *
     * @param oauthUrl     is a valid url.
     * @param refreshToken is a valid refresh token.
     * @param clientId     is a valid client id.
     * @param clientSecret is a valid client secret.
     * @param runnable     is used to notify operation result.
     */
    public EPOAuthV2TokenObjectOperation(String oauthUrl, String refreshToken, String clientId,
                                         String clientSecret,
                                         SingleObjectOperationRunnable<EPOAuthToken> runnable) {
        super(runnable);

        this.oauthUrl = oauthUrl;
        this.refreshToken = refreshToken;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.operationType = OperationType.REFRESH_TOKEN;
    }

    /**
     * Creates the operation.
     *
     * @param oauthUrl     is a valid url.
     * @param login        is a valid login.
     * @param password     is a valid password.
     * @param clientId     is a valid client id.
     * @param clientSecret is a valid client secret.
     * @param runnable     is used to notify operation result.
     */
    public EPOAuthV2TokenObjectOperation(String oauthUrl, String login, String password,
                                         String clientId, String clientSecret,
                                         SingleObjectOperationRunnable<EPOAuthToken> runnable) {
        super(runnable);

        this.oauthUrl = oauthUrl;
        this.login = login;
        this.password = password;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.operationType = OperationType.CREATE_TOKEN;
    }

    /**
     * Start the operation.
     */
    @Override
    public void startOperation() {

        // Offline mode fails outright here, whereas the local token operations report success
        // offline.
        if (EPOSAgent.isOffLine()) {
            notifyFail(new EPError(ERROR_INVALID_OPERATION,
                    "operation not available on offline mode"));
            return;
        }

        if (TextUtils.isEmpty(this.oauthUrl)) {
            notifyFail(new EPError(ERROR_NULL_URL,
                    "oauthUrl cannot be null"));
            return;
        }

        // Client credentials are required in both modes; a missing client id or secret reuses the
        // NULL_TOKEN code.
        if (TextUtils.isEmpty(clientId) ||
                TextUtils.isEmpty(clientSecret)) {
            notifyFail(new EPError(ERROR_NULL_TOKEN,
                    "client_id or client_secret cannot not be null"));
            return;
        }

        // Only the inputs of the chosen mode are checked: a refresh ignores login and password,
        // and a credential request ignores the refresh token.
        if (operationType == OperationType.CREATE_TOKEN) {
            if (TextUtils.isEmpty(this.login) ||
                    TextUtils.isEmpty(this.password)) {
                notifyFail(new EPError(ERROR_NULL_CREDENTIALS,
                        "login or password cannot be null"));
                return;
            }
        } else if (operationType == OperationType.REFRESH_TOKEN) {
            if (TextUtils.isEmpty(this.refreshToken)) {
                notifyFail(new EPError(ERROR_NULL_TOKEN,
                        "refresh_token cannot not be null"));
                return;
            }
        }

        // The listener is an instance field initializer, so it is built before the constructor
        // body runs, even though it is declared further down.
        EPRequestManager.getInstance().registerListener(requestManagerListener);

        // The two startRequestSsoToken overloads differ by argument count: five strings when
        // sending login and password, four when sending the refresh token.
        switch (this.operationType) {
            case CREATE_TOKEN:
                currentRequestId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
                        .startRequestSsoToken(oauthUrl, login, password, clientId, clientSecret);
                break;
            case REFRESH_TOKEN:
                currentRequestId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
                        .startRequestSsoToken(oauthUrl, refreshToken, clientId, clientSecret);
                break;
        }
    }

    @Override
    EPOAuthToken getSuccessObject() {
        // Builds a token from an empty JSON object at most once and returns the same instance
        // after that.
        if (mToken == null) {
            mToken = new EPOAuthToken(new JSONObject());
        }
        return mToken;
    }

    @Override
    Object parseObjectId(byte[] data) {
        // The bytes are decoded with the platform default charset and read as JSON; a body that is
        // not JSON falls through to the generic parser.
        String jsonError = new String(data);
        try {
            JSONObject jsonObject = new JSONObject(jsonError);
            // optString returns an empty string, not null, when the key is missing, so a body
            // without a message also reaches the generic parser.
            String errorText = jsonObject.optString("message");
            if (errorText != null) {
                // The match is a case-insensitive substring test. For example,
                // "Error.Invalid.Grant" lowercases to contain error.invalid.grant and maps to
                // errorBadCredentials. An invalid token maps to the same value, and too many
                // failed attempts maps to errorAccountLock.
                if (errorText.toLowerCase(Locale.getDefault()).contains("error.invalid.grant")) {
                    return InitManager.InitError.errorBadCredentials;
                } else if (errorText.toLowerCase(Locale.getDefault())
                        .contains("error.invalid.token")) {
                    return InitManager.InitError.errorBadCredentials;
                } else if (errorText.toLowerCase(Locale.getDefault())
                        .contains("error.too_many_failed_attempts")) {
                    return InitManager.InitError.errorAccountLock;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return super.parseObjectId(data);
    }

    private EPRequestManager.EPRequestManagerListener requestManagerListener =
            new EPRequestManager.EPRequestManagerListener() {
                @Override
                public void onRequestStarted(int requestId, String url) {

                }

                @Override
                public void onRequestComplete(int requestId, byte[] response, String url,
                                              Map<String, String> responseHeaders) {

                    // A reply counts as success only when it parses, carries no error and yields a
                    // non-null token; every other case reports the same parsing error.
                    if (currentRequestId == requestId) {
                        JSONOAuthV2AccessTokenParser parser = new JSONOAuthV2AccessTokenParser();

                        // When the body cannot be parsed, a parsing failure is reported.
                        if (parser.parse(new ByteArrayInputStream(response))) {
                            if (!parser.hasError()) {
                                EPOAuthToken token = parser.getToken();
                                if (token == null) {
                                    notifyFailGenerate();
                                } else {
                                    notifySuccess(token);
                                }
                            } else {
                                notifyFailGenerate();
                            }
                        } else {
                            notifyFailGenerate();
                        }
                    }
                }

                @Override
                public void onRequestError(int requestId, EPRequest.Error error, int reason, String message,
                                           byte[] response, Map<String, String> responseHeaders) {
                    if (requestId == currentRequestId) {
                        // The HTTP status drives the message: 400 reads the backend body, 401 asks
                        // for product activation, 500 is reported as maintenance, and any other
                        // code carries the status and message.
                        switch (reason) {
                            case HttpURLConnection.HTTP_BAD_REQUEST:
                                // The overriding parseObjectId returns an InitError for the known
                                // backend messages; otherwise it returns the generic parser's oid,
                                // its EPError, or null.
                                Object result = parseObjectId(response);
                                if (result instanceof InitManager.InitError) {
                                    InitManager.InitError backendError = (InitManager.InitError) result;
                                    switch (backendError) {
                                        // Both known InitError values use the status code as the
                                        // error code; for example, a banned account yields code
                                        // "400" with the account lock description.
                                        case errorBadCredentials: {
                                            notifyFail(new EPError(reason + "",
                                                    ERROR_DESCRIPTION_INVALID_CREDENTIALS));

                                        }
                                        break;
                                        case errorAccountLock: {
                                            notifyFail(new EPError(reason + "",
                                                    ERROR_DESCRIPTION_ACCOUNT_LOCK));
                                        }
                                        break;
                                        default: {
                                        }
                                        break;
                                    }
                                } else if (result instanceof EPError) {
                                    EPError epError = (EPError) result;
                                    notifyFail(epError);
                                } else {
                                    // When the body holds neither a known message nor an error
                                    // object, the text is built from the status and message; for
                                    // example, 400 with "Bad Request" gives "400(Bad Request)".
                                    notifyFail(new EPError(reason + "", reason + "(" + message + ")"));
                                }
                                break;
                            case HttpURLConnection.HTTP_UNAUTHORIZED:
                                // A 401 is always read as a product that is not activated, and the
                                // status and message are appended for context.
                                notifyFail(new EPError(reason + "",
                                        "Activate your product first - " + reason + "(" + message + ")"));
                                break;
                            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                                notifyFail(new EPError(reason + "", ERROR_DESCRIPTION_SERVER_MAINTENANCE));
                                break;
                            default:
                                notifyFail(new EPError(reason + "", reason + "(" + message + ")"));
                                break;
                        }
                    }
                }
            };

    /**
     * Notifies error to listener and unregister listener from request manager.
     */
    private void notifyFailGenerate() {
        // Used whenever a successful-status reply yields no token, so callers see the same code
        // whether the body was unparsable, an error or empty.
        notifyFail(new EPError(ERROR_TOKEN_PARSING_FAILED, "Cannot get token"));
    }

    /**
     * Notifies error to listener and unregister listener from request manager.
     */
    private void notifyFail(EPError error) {
        EPRequestManager.getInstance().unregisterListener(requestManagerListener);
        notifyListenerFail(error);
    }

    /**
     * Notifies success to listener and unregister listener from request manager.
     */
    private void notifySuccess(EPOAuthToken token) {
        EPRequestManager.getInstance().unregisterListener(requestManagerListener);
        notifyListenerSuccess(token);
    }


    /**
     * Used to represent what kind of operation is requested.
     */
    private enum OperationType {
        /**
         * It's used when the operation is creating a new token.
         */
        CREATE_TOKEN,

        /**
         * It's used when the operation is refreshing an existing token.
         */
        REFRESH_TOKEN
    }
}
