/*
 * Keeps the app's session and connectivity state in one process-wide instance and turns request
 * results into listener callbacks. Once setEPOSRequestManager registers it with EPRequestManager,
 * onRequestComplete and onRequestError compare each request id with the stored logout ids to pick
 * the callback to send. Internet and server states live in fields, and listeners hear about them
 * when they change. A lost connection starts a background thread that pings every three seconds
 * until the connection returns or the app leaves the foreground. Every listener callback is posted
 * to the main looper, so listeners run on the UI thread.
 */
package com.drarefen.epos.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.SessionManagerListener;
import com.drarefen.epos.parsers.JSONDefaultParser;
import com.drarefen.epos.requests.EPOSRequestManager;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionManager implements EPOSManager, EPRequestManager.EPRequestManagerListener {

    public static Class<SessionManager> TAG = SessionManager.class;
    public enum InternetConnectionState {
        CONNECTION_AVAILABLE,
        CONNECTION_NOT_AVAILABLE
    }

    public enum ServerConnectionState {
        SERVER_AVAILABLE,
        SERVER_NOT_AVAILABLE
    }

    private static final String LOGOUT_MESSAGE = "User is not authenticated";

    private static SessionManager sInstance = null;
    private EPOSRequestManager mEPOSRequestManager;

    /**
     * The map is used as a concurrent set: key and value are the same listener, so registering one
     * twice keeps a single entry. Iterating keySet while another thread registers or unregisters
     * does not throw ConcurrentModificationException.
     */
    private Map<SessionManagerListener, SessionManagerListener> mLogoutListeners = new ConcurrentHashMap<SessionManagerListener, SessionManagerListener>();

    /**
     * Ids of pending requests, with -1 meaning none. Each is reset to -1 when its result is
     * handled, so a later request cannot be mistaken for it.
     */
    private int mRequestLogin = -1;
    private int mRequestLogout = -1;
    private int mRequestLogoutFromUser = -1;

    private String mUserId = null;

    private boolean mShouldAutoRelog = false;
    private Handler mHandler = null;

    /**
     * Both states start as available, so the first failure counts as a change and is reported.
     */
    private InternetConnectionState mCurrentConnectionState = InternetConnectionState.CONNECTION_AVAILABLE;
    private ServerConnectionState mCurrentServerState = ServerConnectionState.SERVER_AVAILABLE;

    private SessionManager() {
        // Bound to the main looper, so runnables posted by the notify methods run on the UI thread
        // whichever thread delivered the response.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Does nothing in local gateway mode. Each call starts a new thread, and onRequestError makes
     * that call on every no-connection error.
     */
    public void startInternetCheck() {
        if (LocalGatewayManager.getInstance().isInLocalMode()) {
            return;
        }
        Thread check = new Thread() {
            @Override
            public void run() {
                super.run();
                // The condition is checked before the first sleep, so the thread exits at once if
                // the state is already available. It also exits when pingRequest sets the state
                // back to available, or when the app goes to the background.
                while (EPOSAgent.isAppInForeground() && mCurrentConnectionState == InternetConnectionState.CONNECTION_NOT_AVAILABLE) {
                    try {
                        // 3s sleep time between 2 checks
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged. The loop still pings and checks its
                        // condition again.
                        e.printStackTrace();
                    }
                    pingRequest();
                }
            }
        };
        check.start();
    }

    @Deprecated
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Sends a HEAD request with 3 s connect and read timeouts. Getting any status code back counts
     * as reachable, because only an IOException marks the connection unavailable. Nothing is
     * notified on failure, because the check loop runs only while the state is already
     * unavailable.
     */
    private void pingRequest() {
        HttpURLConnection connection = null;
        try {
            final URL url = new URL("http://www.google.com");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.getResponseCode();
            if (mCurrentConnectionState != InternetConnectionState.CONNECTION_AVAILABLE) {
                mCurrentConnectionState = InternetConnectionState.CONNECTION_AVAILABLE;
                notifyInternetConnectionChanged(mCurrentConnectionState);
            }
        } catch (MalformedURLException e) {
            // The URL is constant, nothing to report
        } catch (IOException e) {
            mCurrentConnectionState = InternetConnectionState.CONNECTION_NOT_AVAILABLE;
            e.printStackTrace();
        } finally {
            if(connection != null) {
                // Disconnecting in finally releases the connection on the success path and on both
                // error paths.
                connection.disconnect();
            }
        }
    }

    public static SessionManager getInstance() {
        if (sInstance == null) {
            synchronized(SessionManager.class){
                if (sInstance == null) {
                    sInstance = new SessionManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Must be called before startLogout or any request result, because those paths use
     * mEPOSRequestManager. Registering here is what makes results arrive at all, and clear()
     * undoes it.
     */
    public void setEPOSRequestManager(EPOSRequestManager requestManager) {
        mEPOSRequestManager = requestManager;
        EPRequestManager.getInstance().registerListener(this);
    }

    public void registerLogoutListener (SessionManagerListener logoutListener) {
        mLogoutListeners.put(logoutListener, logoutListener);
    }

    public void unregisterLogoutListener (SessionManagerListener logoutListener) {
        mLogoutListeners.remove(logoutListener);
    }

    public void startLogout() {
        // The stored id lets the result be told apart: completion sends userIsLoggedOut(true), an
        // error sends userIsLoggedOut(false).
        mRequestLogoutFromUser = mEPOSRequestManager.startLogoutRequest();
    }

    @Override
    public void onRequestStarted(int i, String s) {
        mEPOSRequestManager.onRequestStarted(i, s);
    }

    public void notifyUserIsLoggedOut(final boolean hasUserRequestedToLogout) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread, so the flag is captured as final, and only
                // listeners registered at that moment are called.
                for (SessionManagerListener listener : mLogoutListeners.keySet()) {
                    listener.userIsLoggedOut(hasUserRequestedToLogout);
                }
            }
        });
    }

    public void notifySessionExpired() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SessionManagerListener listener : mLogoutListeners.keySet()) {
                    listener.sessionExpired();
                }
            }
        });
    }

    public void notifyInternetConnectionChanged(final InternetConnectionState newState) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SessionManagerListener listener : mLogoutListeners.keySet()) {
                    listener.onConnectionStateChanged(newState);
                }
            }
        });
    }

    public void notifyServerConnectionChanged(final ServerConnectionState newState) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SessionManagerListener listener : mLogoutListeners.keySet()) {
                    listener.onServerStateChanged(newState);
                }
            }
        });
    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String response, Map<String, String> headers) {
        if (mCurrentServerState != ServerConnectionState.SERVER_AVAILABLE) {
            mCurrentServerState = ServerConnectionState.SERVER_AVAILABLE;
            notifyServerConnectionChanged(mCurrentServerState);
        }
        if (requestId == mRequestLogout) {
            mRequestLogout = -1;
            // Clearing the base headers makes later requests go out without the headers the
            // session had set.
            EPRequestManager.getInstance().clearBaseHeaders();
            return;
        }
        if (requestId == mRequestLogoutFromUser) {
            mRequestLogoutFromUser = -1;
            EPRequestManager.getInstance().clearBaseHeaders();
            notifyUserIsLoggedOut(true);
            return;
        }
        // Every other response body is parsed as JSON here, so data must not be null for these
        // requests.
        JSONDefaultParser parser = new JSONDefaultParser();
        parser.parse(new ByteArrayInputStream(data));
        if (parser.hasError()) {
            if (mRequestLogin == requestId) {
                mRequestLogin = -1;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (final SessionManagerListener listener : mLogoutListeners.keySet()) {
                            listener.sessionExpired();
                        }
                    }
                });
                return;
            }
            // Compares the parser's error text with LOGOUT_MESSAGE ignoring case, so a body
            // reporting "user is not authenticated" makes listeners get sessionExpired. Other
            // parse errors fall through to the login check below and otherwise end without a
            // callback.
            if (LOGOUT_MESSAGE.equalsIgnoreCase(parser.getErrorMessage())) {
                if (this.shouldHandleReconnection()) {
                    mRequestLogout = mEPOSRequestManager.startLogoutRequest();
                    return;
                }
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        for (final SessionManagerListener listener : mLogoutListeners.keySet()) {
                            listener.sessionExpired();
                        }
                    }
                });
                return;
            }
        }
        if (mRequestLogin == requestId) {
            mRequestLogin = -1;
            PollManager.getInstance().startPolling();
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    for (final SessionManagerListener listener : mLogoutListeners.keySet()) {
                        listener.userReloged();
                    }
                }
            });
            return;
        }
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int statusCode, String response, byte[] data, Map<String, String> headers) {
        if (mRequestLogin == requestId) {
            mRequestLogin = -1;
            notifySessionExpired();
            return;
        }
        if (requestId == mRequestLogout) {
            mRequestLogout = -1;
            relog();
            return;
        }
        if (requestId == mRequestLogoutFromUser) {
            mRequestLogoutFromUser = -1;
            notifyUserIsLoggedOut(false);
            return;
        }

        // A 401 or 403 ends handling either way, but expires the session only when it comes from
        // the current poll request. Example: a 403 on some other request is ignored, while a 401
        // on the poll request sends sessionExpired.
        if (HttpURLConnection.HTTP_FORBIDDEN == statusCode || HttpURLConnection.HTTP_UNAUTHORIZED == statusCode) {
            if (HttpURLConnection.HTTP_FORBIDDEN == statusCode && this.shouldHandleReconnection() && requestId == PollManager.getInstance().getCurrentPollerRequestId()) {
                mRequestLogout = mEPOSRequestManager.startLogoutRequest();
                return;
            }
            if (requestId == PollManager.getInstance().getCurrentPollerRequestId()) {
                notifySessionExpired();
            }
            // Only handle errors 403 and 401 if from polling request
            return;
        }

        // Covers the 500 to 599 range inclusive, and reports only the change. For example, two 503
        // responses in a row notify once.
        if (statusCode >= 500 && statusCode <= 599 && mCurrentServerState != ServerConnectionState.SERVER_NOT_AVAILABLE) {
            mCurrentServerState = ServerConnectionState.SERVER_NOT_AVAILABLE;
            notifyServerConnectionChanged(ServerConnectionState.SERVER_NOT_AVAILABLE);
        }
        if (error == EPRequest.Error.noConnectionError) {
            if (mCurrentConnectionState != InternetConnectionState.CONNECTION_NOT_AVAILABLE) {
                mCurrentConnectionState = InternetConnectionState.CONNECTION_NOT_AVAILABLE;
                notifyInternetConnectionChanged(mCurrentConnectionState);
            }
            if (mCurrentServerState != ServerConnectionState.SERVER_NOT_AVAILABLE) {
                mCurrentServerState = ServerConnectionState.SERVER_NOT_AVAILABLE;
                notifyServerConnectionChanged(mCurrentServerState);
            }
            // Started after the state is set to unavailable, because the check thread loops only
            // while that holds.
            startInternetCheck();
        }
    }   

    private void relog() {
    }

    private boolean shouldHandleReconnection() {
        return false;
    }

    @Override
    public void initialize() {
    }

    public InternetConnectionState getCurrentConnectionState() {
        return mCurrentConnectionState;
    }

    public void setConnectionState(InternetConnectionState state) {
        // Unlike the internal transitions, setting the state here notifies no listener.
        mCurrentConnectionState = state;
    }

    public ServerConnectionState getCurrentServerState() {
        return mCurrentServerState;
    }

    public String getUserId () {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public boolean isShouldAutoRelog() {
        return mShouldAutoRelog;
    }

    public void setShouldAutoRelog(boolean shouldAutoRelog) {
        this.mShouldAutoRelog = shouldAutoRelog;
    }

    @Override
    public void clear() {
        // Unregisters from request results and resets the session fields. Removing the listeners
        // means callbacks posted after this reach nobody.
        EPRequestManager.getInstance().unregisterListener(this);
        mUserId = null;
        mShouldAutoRelog = false;
        mLogoutListeners.clear();
        mCurrentConnectionState = InternetConnectionState.CONNECTION_AVAILABLE;
    }
}
