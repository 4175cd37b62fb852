/*
 * Fetches Somfy Thermostat OAuth tokens through one shared instance, either from stored
 * credentials or through a login. A start call registers for request callbacks and polled events
 * and keeps the request ID. Transport errors and error bodies are reported at once, while the real
 * outcome arrives as a named poll event. Both notify paths share one listener list, which each
 * notify call empties, and the tokens are handed straight to listeners without being kept here.
 */
package com.drarefen.epos.configurator;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SomfyThermostatConfiguratorListener;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONDefaultParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SomfyThermostatConfigurator extends Configurator implements EPOSManager,
        EPRequestManager.EPRequestManagerListener, EventListener {

    public static final String TAG = SomfyThermostatConfigurator.class.getSimpleName();

    private static SomfyThermostatConfigurator sInstance = null;

    /**
     * Pending auth request IDs, with -1 meaning none. New auth calls are refused while either is
     * set.
     */
    private int mCurrentAuthReq = -1;
    private int mCurrentGenAuthReq = -1;

    /**
     * Listener list shared by token and generate-token notifications, so the first notification
     * consumes every registration.
     */
    private List<SomfyThermostatConfiguratorListener> mListeners = new ArrayList<>();

    public static SomfyThermostatConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (SomfyThermostatConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new SomfyThermostatConfigurator();
                }
            }
        }
        return sInstance;
    }

    /**
     * This is used to authenticate Somfy Thermostat OAuth.
     *
     * @param listener The listener to notify when the process will finished with a success or a failure.
     */
    public void authenticateForTokenWithCompletion(SomfyThermostatConfiguratorListener listener) {
        // A call made while either auth request is pending does nothing, and its listener is not
        // recorded.
        if (mCurrentGenAuthReq == -1 && mCurrentAuthReq == -1) {
            // Adding the same listener twice is skipped so it receives one callback.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            // Both registrations happen before sending: error replies come back as request
            // callbacks, and the token outcome arrives as a polled event.
            EPRequestManager.getInstance().registerListener(this);
            PollManager.getInstance().registerEventListener(this);
            mCurrentAuthReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().authenticateSomfyThermostat();
        }
    }

    /**
     * This is used to authenticate Somfy Thermostat OAuth, via a direct login request.
     *
     * @param listener The listener to notify when the process will finished with a success or a failure.
     */
    public void authenticateForTokenWithLogin(String login, String password, SomfyThermostatConfiguratorListener listener) {
        if (mCurrentGenAuthReq == -1 && mCurrentAuthReq == -1) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
            EPRequestManager.getInstance().registerListener(this);
            PollManager.getInstance().registerEventListener(this);
            mCurrentGenAuthReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().authenticateSomfyThermostatWithLogin(login, password);
        }
    }

    /**
     * This is used to notify a configurator listener of a Somfy Thermostat authentication.
     */
    public void notifyGenerateTokenListener(boolean success, String error) {
        // Calls a copy of the list so callbacks may change registrations, then clears it so each
        // registration fires once.
        List<SomfyThermostatConfiguratorListener> listeners = new ArrayList<>(mListeners);
        for (SomfyThermostatConfiguratorListener listener : listeners) {
            listener.onGenerateTokenEvent(success, error);
        }
        mListeners.clear();
    }

    /**
     * This is used to notify a configurator listener of a Somfy Thermostat authentication.
     */
    public void notifyTokenListener(boolean success, String accessToken, String refreshToken, String error) {
        List<SomfyThermostatConfiguratorListener> listeners = new ArrayList<>(mListeners);
        for (SomfyThermostatConfiguratorListener listener : listeners) {
            listener.onTokenEvent(success, accessToken, refreshToken, error);
        }
        mListeners.clear();
    }

    /**
     * Returns the parser's error message for the body, or null when it reports no error.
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
        String error = errorMessageInRequestData(data);

        // On a clean body only the request registration is dropped, and the result waits for the
        // poll event. An error body also drops the poll registration and reports the failure
        // immediately.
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
        // Transport errors report the error's string form and leave both registrations in place.
        if (requestID == mCurrentAuthReq) {
            mCurrentAuthReq = -1;
            notifyTokenListener(false, null, null, error.toString());
        } else if (requestID == mCurrentGenAuthReq) {
            mCurrentGenAuthReq = -1;
            notifyGenerateTokenListener(false, error.toString());
        }
    }

    @Override
    public void onRequestStarted(int requestID, String url) {

    }

    @Override
    public void onFetchError(EPRequest.Error error, int code, String details) {

    }

    @Override
    public void onEventReceived(EventPoll event) {
        // Events are matched by exact name. Tokens from the completed event are passed as received
        // and are not stored.
        if ("SomfyThermostatCurrentTokensFailedEvent".equals(event.getEventName())) {
            notifyTokenListener(false, null, null, event.getFailureType());
        } else if ("SomfyThermostatCurrentTokensCompletedEvent".equals(event.getEventName())) {
            notifyTokenListener(true, event.getAccessToken(), event.getRefreshToken(), null);
        } else if ("SomfyThermostatGenerateOAuthTokensFailedEvent".equals(event.getEventName())) {
            notifyGenerateTokenListener(false, event.getFailureType());
        } else if ("SomfyThermostatGenerateOAuthTokensCompletedEvent".equals(event.getEventName())) {
            notifyGenerateTokenListener(true, null);
        }
    }

    @Override
    public void initialize() {

    }

    @Override
    public void clear() {
        // Resets both request IDs so new auth calls are accepted, and drops all listeners and
        // registrations.
        mCurrentAuthReq = -1;
        mCurrentGenAuthReq = -1;
        mListeners.clear();
        EPRequestManager.getInstance().unregisterListener(this);
        PollManager.getInstance().unregisterEventListener(this);
    }
}
