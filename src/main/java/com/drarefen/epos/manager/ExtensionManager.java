/*
 * Singleton that logs a user in through InitManager and then runs one follow-up request, chosen by
 * pendingExecution, once login succeeds. It registers itself as the InitManager listener before
 * starting login and unregisters on either login callback. On success it registers with
 * EPRequestManager, starts the request and stores the returned id. Request callbacks are matched
 * against the stored ids, which are reset to -1, and a logout request is started afterwards.
 * setEposServer should be called before connecting, because the login credential takes its server
 * URL from that field.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.ExtensionManagerListener;
import com.drarefen.epos.listeners.InitListener;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.local.EPLoginCredential;
import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own login listener (InitListener) and request listener, so the callbacks below drive
 * the whole login, request and logout sequence.
 */
public class ExtensionManager implements EPOSManager, InitListener, EPRequestManager.EPRequestManagerListener {

    public enum PendingExecutionType {
        PendingExecutionTypeGetActionGroups,
        PendingExecutionTypeSendActionGroup
    }

    // -----------------------------------------------------------------------------
    //
    // region Members
    //
    // -----------------------------------------------------------------------------

    public static String TAG = ExtensionManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and passed as the sender in onExtensionManagerDidLoginUser.
     */
    private static ExtensionManager sInstance = null;

    private String serverPrimaryUrl;
    /**
     * Kept from connectWithLoginAndLaunchActionGroup until the deferred launch runs after login
     * succeeds.
     */
    private String actionGroupOID = null;

    private ExtensionManagerListener listener = null;

    /**
     * Id of the outstanding get request, or -1 when none; onRequestComplete and onRequestError
     * compare incoming ids with it.
     */
    private int getActionGroupRequest = -1;
    private int launchActionGroupRequest = -1;

    /**
     * Written before login and read by the login callbacks to decide what follows.
     */
    private PendingExecutionType pendingExecution;

    /**
     * Singleton of the ExtensionManager instance.
     *
     * @return an instance of the manager.
     */
    public static ExtensionManager getInstance() {
        if (sInstance == null) {
            synchronized (ExtensionManager.class) {
                if (sInstance == null) {
                    sInstance = new ExtensionManager();
                }
            }
        }
        return sInstance;
    }
    // endregion

    // -----------------------------------------------------------------------------
    //
    // region InitManager methods
    //
    // -----------------------------------------------------------------------------


    public void setEposServer(String eposServerPrimary) {
        serverPrimaryUrl = eposServerPrimary;
    }

    /**
     * Get EPOS server primary.
     */
    public String getEPOSServerPrimary() {
        return serverPrimaryUrl;
    }

    /**
     * Set the listener on extension callbacks.
     * @param listener
     */
    public void registerListener(ExtensionManagerListener listener) {
        this.listener = listener;
    }


    /**
     * Remove the listener on extension callbacks.
     * @param listener
     */
    public void unregisterListener(ExtensionManagerListener listener) {
        // The argument is not used; whichever single listener is held gets cleared.
        this.listener = null;
    }

    /**
     * Log the user in, then launch the action group with the given OID.
     * @param user
     * @param password
     * @param actionGroupOID
     */
    public void connectWithLoginAndLaunchActionGroup(String user, String password, String actionGroupOID) {

        this.actionGroupOID = actionGroupOID;

        // Set before login starts because onInitSuccess reads it to choose the follow-up request.
        pendingExecution = PendingExecutionType.PendingExecutionTypeSendActionGroup;

        // Registered before startLogin so the manager is already listening when the login result
        // is delivered.
        InitManager.getInstance().registerListener(this);

        // serverPrimaryUrl is null here unless setEposServer was called earlier.
        EPLoginCredential loginCredential = new EPLoginCredential.UserIdPassword(user, password)
                .serverUrl(serverPrimaryUrl);

        InitManager.getInstance().startLogin(loginCredential);
    }

    /**
     * Launch the pending request after a successful login.
     */
    private void processPendingExecutions() {
        // Each branch subscribes to EPRequestManager before starting its request, then keeps the
        // returned id so the completion can be recognised.
        switch (pendingExecution) {
            case PendingExecutionTypeGetActionGroups :
                // get the result on the listener
                EPRequestManager.getInstance().registerListener(this);

                // start the get actionGroups request.
                getActionGroupRequest = EPActionGroupRequest.getActionGroups();

                break;
            case PendingExecutionTypeSendActionGroup:
                // get the result on the listener
                EPRequestManager.getInstance().registerListener(this);

                // start the action group request.
                launchActionGroupRequest = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
                        .startActionGroupRequestWithOID(actionGroupOID);

                break;
        }
    }

    /**
     * Handle a login failure for the pending execution.
     */
    private void notifyFailure() {
        // Neither branch takes any action; login failures reach the caller only through the
        // listener call in onInitError.
        switch (pendingExecution) {
            case PendingExecutionTypeGetActionGroups :
                break;
            case PendingExecutionTypeSendActionGroup:

                break;
        }
    }

    @Override
    public void onInitSuccess() {
        // Unregistering first means a later login started by other code does not call back into
        // this manager.
        InitManager.getInstance().unregisterListener(this);
        if (listener != null) {
            listener.onExtensionManagerDidLoginUser(sInstance);
        }
        // Execute the actions if recquired
        processPendingExecutions();
    }

    @Override
    public void onInitError(InitManager.InitError error) {
        InitManager.getInstance().unregisterListener(this);
        if (listener != null) {
            listener.onExtensionManagerFailedLoginWithError(error.toString());
        }

        notifyFailure();
    }

    @Override
    public void onProgress(InitManager.AppInitMask mask) {

    }

    @Override
    public void onReadyToLaunch() {

    }

    // endregion

    // -----------------------------------------------------------------------------
    //
    // region Overridden Methods
    //
    // -----------------------------------------------------------------------------

    @Override
    public void onRequestStarted(int requestId, String name) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] response, String name, Map<String, String> headers) {
        // The request manager is shared, so completions of unrelated requests arrive here and are
        // ignored unless their id matches.
        if (requestId == getActionGroupRequest) {
            // Resetting to -1 keeps a repeated callback with the same id from being handled twice.
            getActionGroupRequest = -1;

            // remove listener
            EPRequestManager.getInstance().unregisterListener(this);

            // logout
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLogoutRequest();
        } else if (requestId == launchActionGroupRequest) {
            launchActionGroupRequest = -1;

            // remove listener
            EPRequestManager.getInstance().unregisterListener(this);

            // The response body is parsed as JSON; only the first action group's OID starts a
            // second launch, and that request's id is not stored, so its completion will not match
            // here.
            JSONActionGroupParser parser = new JSONActionGroupParser();
            parser.parse(new ByteArrayInputStream(response));
            List<ActionGroup> actionGroups = parser.getActionGroups();

            // Get only the first if existing
            if (actionGroups != null && actionGroups.size() != 0) {

                // start the action group request.
                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
                        .startActionGroupRequestWithOID(actionGroups.get(0).getActionGroupOID());
            }

            // logout
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLogoutRequest();
        }
    }


    @Override
    public void onRequestError(int requestId, EPRequest.Error errorCode, int localErrorCode,
                               String localErrorCause, byte[] response, Map<String, String> headers) {
        // An error on either tracked request clears both ids and unregisters, leaving no request
        // tracked.
        if (requestId == getActionGroupRequest || requestId == launchActionGroupRequest) {
            getActionGroupRequest = -1;
            launchActionGroupRequest = -1;

            // remove listener
            EPRequestManager.getInstance().unregisterListener(this);

            if (listener != null) {
                // Request errors go through the failed-login callback, carrying the errorCode text
                // instead of an InitError.
                listener.onExtensionManagerFailedLoginWithError(errorCode.toString());
            }

            // logout
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLogoutRequest();
        }
    }

    /**
     * Lifecycle hook required by EPOSManager; it holds no setup steps.
     */
    @Override
    public void initialize() {

    }

    @Override
    public void clear() {

    }
    // endregion
}
