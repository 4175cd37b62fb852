/*
 * Runs a one-shot trigger test as a chain of steps: log in with the given credentials, post the
 * chosen if-then trigger to the triggers/test endpoint, then log out, and report the outcome to a
 * single listener. One shared instance holds the run's state: a queue of pending steps, the
 * credentials, the trigger OID, the id of the test request and an error state. Control moves
 * through callbacks from the authentication, request and session managers, and each step registers
 * with the manager it waits on. The logout callback reads the error state to choose between
 * onOperationFinished and onError, while a login failure reports at once.
 */
package com.drarefen.epos.extensionOperation;

import com.drarefen.epos.listeners.AuthenticationManagerListener;
import com.drarefen.epos.listeners.SessionManagerListener;
import com.drarefen.epos.manager.AuthenticationManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.manager.SessionManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.ExtensionOperation;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestBuilder;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExtensionSetupTriggerOperation extends ExtensionOperation
        implements AuthenticationManagerListener, EPRequestManager.EPRequestManagerListener, SessionManagerListener {
    private static ExtensionSetupTriggerOperation m_instance = null;

    /**
     * Pending steps, filled with login then test and consumed from the front by
     * startNextOperation.
     */
    private List<Operation> m_list_operation = new ArrayList<>();

    private TriggerOperationListener m_current_listener = null;

    /**
     * Id of the POST sent by the test step; -1 means none, so replies to other requests are
     * ignored.
     */
    private int m_id_request_test = -1;

    private String m_operation_login = "";

    private String m_operation_pass = "";

    private String m_operation_trigger = "";

    public static ExtensionSetupTriggerOperation getInstance() {
        if (m_instance == null) {
            m_instance = new ExtensionSetupTriggerOperation();
        }
        return m_instance;
    }

    private ExtensionSetupTriggerOperation() {

    }

    /**
     * True from an accepted startTestTrigger until a notify method calls clear, which keeps runs
     * from overlapping.
     */
    private boolean isExecuting = false;

    /**
     * Set by a failing step and read in userIsLoggedOut, where noError means the run succeeded.
     */
    private State mCurrentState = State.noError;

    /**
     * Resets every per-run field, including isExecuting, so that afterwards another
     * startTestTrigger is accepted.
     */
    private void clear() {
        m_list_operation.clear();
        m_current_listener = null;
        isExecuting = false;
        mCurrentState = State.noError;
        m_id_request_test = -1;
        m_operation_login = "";
        m_operation_pass = "";
        m_operation_trigger = "";
    }

    /**
     * Returns false with no side effects while a run is active; true only means the run began, and
     * the result arrives later through the listener.
     */
    public boolean startTestTrigger(String login, String pass, String triggerOID, TriggerOperationListener listener) {
        if (isExecuting) {
            return false;
        }
        clear();
        isExecuting = true;
        m_current_listener = listener;
        // Registered before any request is sent so the test reply is seen; both notify methods
        // remove it.
        EPRequestManager.getInstance().registerListener(this);

        m_list_operation.add(Operation.login);
        m_list_operation.add(Operation.test);
        m_operation_login = login;
        m_operation_pass = pass;
        m_operation_trigger = triggerOID;
        startNextOperation();
        return true;
    }

    public boolean isExecutingOperation() {
        return isExecuting;
    }

    public enum State {
        noError,
        badLoginPassword,
        badTrigger,
        testFailed,
    }

    public interface TriggerOperationListener {
        void onError(State state);

        void onOperationFinished();
    }

    public enum Operation {
        login,
        test,
    }

    /**
     * Removes and runs the first queued step; with an empty queue it reports success directly.
     */
    private void startNextOperation() {
        if (m_list_operation.size() == 0) {
            notifyOperationFinished();
            return;
        } else {
            Operation operation = m_list_operation.get(0);
            m_list_operation.remove(0);
            switch (operation) {
                case login:
                    startLogin(m_operation_login, m_operation_pass);
                    break;
                case test:
                    startTestTrigger(m_operation_trigger);
                    break;
            }
        }
    }


    private void startLogin(String login, String pass) {
        AuthenticationManager.getInstance().registerListener(this);
        // The outcome comes back through authenticationManagerDidLogin, which runs the test step,
        // or authenticationManagerFailed.
        AuthenticationManager.getInstance().loginWithLogin(login, pass, InitManager.AppInitMask.Trigger.getId(), false);
    }

    private void startTestTrigger(String trigger) {
        List<SetupTrigger> list_trigger = new ArrayList<SetupTrigger>();

        boolean foundTrigger = false;
        // Searches a copy of the if-then triggers for an equal OID, and the first match is used.
        list_trigger.addAll(SetupTriggerManager.getInstance().getAllIfThenTriggers());
        for (SetupTrigger trig : list_trigger) {
            if (trig.getOid().equals(trigger)) {
                // The stored id lets onRequestComplete and onRequestError recognize the reply to
                // this POST.
                m_id_request_test = EPRequestBuilder.create().setUrl("triggers", "test").setMethod(EPRequest.Method.post).addHeader("Content-Type", "application/json").setPostData(trig.toJSON()).send();
                foundTrigger = true;
                break;
            }
        }
        // An unknown OID still goes through logout, and badTrigger is reported only once logout
        // completes.
        if (foundTrigger == false) {
            mCurrentState = State.badTrigger;
            startLogout();
        }
    }

    private void startLogout() {
        SessionManager.getInstance().registerLogoutListener(this);
        SessionManager.getInstance().startLogout();
    }

    /**
     * The listener runs before clear, so inside onError isExecuting is still true and a nested
     * startTestTrigger returns false.
     */
    private void notifyError(State state) {
        EPRequestManager.getInstance().unregisterListener(this);
        if (m_current_listener != null) {
            m_current_listener.onError(state);
        }
        clear();
    }

    private void notifyOperationFinished() {
        EPRequestManager.getInstance().unregisterListener(this);
        if (m_current_listener != null) {
            m_current_listener.onOperationFinished();
        }
        clear();
    }

    @Override
    public void authenticationManagerDidLogin(AuthenticationManager manager) {
        AuthenticationManager.getInstance().unregisterListener(this);
        startNextOperation();
    }

    @Override
    public void authenticationManagerFailed(AuthenticationManager manager,
                                            InitManager.InitError initError) {
        AuthenticationManager.getInstance().unregisterListener(this);
        // This path reports badLoginPassword immediately, and no logout step runs.
        mCurrentState = State.badLoginPassword;
        notifyError(mCurrentState);
    }

    @Override
    public void onRequestStarted(int requestId, String url) {
    }

    @Override
    public void onRequestComplete(int requestId, byte[] response,
                                  String url, Map<String, String> headers) {
        // A successful test leaves the state at noError, so the logout that follows ends in
        // onOperationFinished.
        if (requestId == m_id_request_test) {
            startLogout();
        }
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int code,
                               String message, byte[] response, Map<String, String> headers) {
        if (requestId == m_id_request_test) {
            mCurrentState = State.testFailed;
            startLogout();
        }
    }

    @Override
    public void onConnectionStateChanged(SessionManager.InternetConnectionState connectionState) {

    }

    @Override
    public void onServerStateChanged(SessionManager.ServerConnectionState state) {

    }

    @Override
    public void sessionExpired() {

    }

    @Override
    public void userReloged() {

    }

    @Override
    public void userIsLoggedOut(boolean deleteLoginInfo) {
        // Every path that reaches logout ends here; for example, a failed test request set
        // testFailed, so the listener gets onError(testFailed).
        SessionManager.getInstance().clear();
        SessionManager.getInstance().unregisterLogoutListener(this);
        if (mCurrentState == State.noError) {
            notifyOperationFinished();
        } else {
            notifyError(mCurrentState);
        }


    }

}
