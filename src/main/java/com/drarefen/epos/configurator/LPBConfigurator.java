/*
 * Runs discovery on an LPB through a gateway, for either its devices or its modules, as a
 * singleton that ties request replies to polled events. A start method marks the configurator
 * busy, sends the request and keeps its request id. onRequestComplete matches that id and stores
 * the execution id parsed from the reply. onEventReceived then collects created device urls and
 * ends the run when an event for the stored execution id reports COMPLETED, FAILED or
 * QUEUED_SERVER_SIDE. Every outcome is posted to the main looper, where the listener is called and
 * that run's ids and listener are cleared.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.LPBConfiguratorDiscoverListener;
import com.drarefen.epos.listeners.LPBConfiguratorDiscoverModulesListener;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LPBConfigurator extends Configurator implements EventListener, EPOSManager, EPRequestManager.EPRequestManagerListener {

    /**
     * Sync token.
     */
    private final Object mToken = new Object();
    /**
     * Handler to access UI thread.
     */
    private Handler mHandler = null;
    /**
     * Execution ids parsed from the start replies. They stay null until a reply arrives, and only
     * an event whose exec id matches one of them, ignoring case, can end that run.
     */
    private String mDiscoverExecutionId = null;
    private String mDiscoverModulesExecutionId = null;

    /**
     * Ids of the pending start requests, or -1 when none is pending. Replies and errors carrying
     * any other id fall through both checks.
     */
    private int mRequestDiscoverId = -1;
    private int mRequestDiscoverModulesId = -1;

    private LPBConfiguratorDiscoverListener mDiscoverListener = null;
    private LPBConfiguratorDiscoverModulesListener mDiscoverModulesListener = null;

    /**
     * Urls from DeviceCreatedEvent events. The same list is handed to whichever success callback
     * fires.
     */
    private List<String> devicesDiscovered = new ArrayList<>();

    private static LPBConfigurator sInstance = null;

    public LPBConfigurator() {
        initialize();
    }

    public static LPBConfigurator getInstance() {
        // Check whether the instance has already been created
        if (sInstance == null) {
            // Create one and only one instance safely even with multi-threads access
            synchronized (LPBConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new LPBConfigurator();
                }
            }
        }

        // Return the one and only instance
        return sInstance;
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error,
                               int httpCode, String requestUrl, byte[] responseBody, Map<String, String> responseHeaders) {
        // The two ids are tested independently rather than with else-if. While an id is -1 its
        // branch can only match a request id of -1.
        if (requestId == mRequestDiscoverId) {
            notifyDiscoverFailed(error.toString());
        }
        if (requestId == mRequestDiscoverModulesId) {
            notifyDiscoverModulesFailed(error.toString());
        }
    }

    @Override
    public void onRequestStarted(int requestId, String requestUrl) {
        // DO NOTHING
    }

    @Override
    public void onRequestComplete(int requestId, byte[] responseBody, String requestUrl, Map<String, String> responseHeaders) {
        if (requestId == mRequestDiscoverId) {
            JSONExecutionIdParser parser = new JSONExecutionIdParser();
            // If parsing does not succeed, the discover fails at once with whatever message the
            // parser holds, and the execution id stays unset.
            if (parser.parse(new ByteArrayInputStream(responseBody))) {
                // mToken serialises the updates of execution and request ids made here.
                synchronized (mToken) {
                    if (!parser.hasError()) {
                        String executionId = parser.getExecutionId();
                        if (executionId != null) {
                            mDiscoverExecutionId = executionId;
                        } else {
                            mDiscoverExecutionId = null;
                            // Notify discover start failed
                            notifyDiscoverFailed(parser.getErrorMessage());
                        }
                    } else {
                        notifyDiscoverFailed(parser.getErrorMessage());
                    }
                    mRequestDiscoverId = -1;
                }
            } else {
                notifyDiscoverFailed(parser.getErrorMessage());
            }
        } else if (requestId == mRequestDiscoverModulesId) {
            JSONExecutionIdParser parser = new JSONExecutionIdParser();
            if (parser.parse(new ByteArrayInputStream(responseBody))) {
                synchronized (mToken) {
                    // A parser error is folded into a null id, so one null check covers both the
                    // error case and a missing id.
                    String executionId = parser.hasError() ? null : parser.getExecutionId();
                    mDiscoverModulesExecutionId = executionId;
                    mRequestDiscoverModulesId = -1;
                    if (executionId == null) {
                        notifyDiscoverModulesFailed(parser.getErrorMessage());
                    }
                }
            } else {
                notifyDiscoverModulesFailed(parser.getErrorMessage());
            }
        }
    }

    @Override
    public void initialize() {
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
        // Listener callbacks are posted to the main looper, so they run on the UI thread whatever
        // thread delivers replies and events.
        mHandler = new Handler (Looper.getMainLooper());
    }

    @Override
    public void onEventReceived(EventPoll event) {
        // Device creation is tested first, so every DeviceCreatedEvent is appended, whatever
        // execution produced it, and never ends a run.
        if(event.getEventName().equalsIgnoreCase("DeviceCreatedEvent"))
            devicesDiscovered.add(event.getDeviceUrl());
        else if (event.getExecId().equalsIgnoreCase(mDiscoverExecutionId)) {
            if (event.getEventNewState() == EPExecutionState.COMPLETED) {
                notifyDiscoverSuccess(devicesDiscovered);
            }
            else
            if (event.getEventNewState() == EPExecutionState.FAILED) {
                notifyDiscoverFailed(event.getType());
            }
            else
                if (event.getEventNewState() == EPExecutionState.QUEUED_SERVER_SIDE) {
                notifyDiscoverFailed(event.getType());
            }
        }
        else if (event.getExecId().equalsIgnoreCase(mDiscoverModulesExecutionId)) {
            if (event.getEventNewState() == EPExecutionState.COMPLETED) {
                // Module discovery also reports the urls gathered from DeviceCreatedEvent events.
                notifyDiscoverModulesSuccess(devicesDiscovered);
            }
            else
            if (event.getEventNewState() == EPExecutionState.FAILED) {
                notifyDiscoverModulesFailed(event.getType());
            }
            else
                if (event.getEventNewState() == EPExecutionState.QUEUED_SERVER_SIDE) {
                notifyDiscoverModulesFailed(event.getType());
            }
        }

    }

    private void notifyDiscoverSuccess(final List<String> devices) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDiscoverListener.onLPBDiscoverSuccess(devices);
                clearDiscoverDatas();
            }
        });
        // The state returns to Ready at once on the calling thread. The listener call and the
        // clearing of data wait until the main looper runs the posted task.
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyDiscoverFailed(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDiscoverListener.onLPBDiscoverFail(error);
                clearDiscoverDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }
    private void notifyDiscoverModulesSuccess(final List<String> devices) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDiscoverModulesListener.onLPBDiscoverModulesSuccess(devices);
                clearDiscoverModulesDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyDiscoverModulesFailed(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null message from the parser is turned into an empty string, so the modules
                // listener never receives null.
                if (error == null)
                    mDiscoverModulesListener.onLPBDiscoverModulesFail("");
                else
                    mDiscoverModulesListener.onLPBDiscoverModulesFail(error);
                clearDiscoverModulesDatas();
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    @Override
    public void onFetchError(EPRequest.Error error, int i, String s) {
    }

    public void startLPBDiscover(String gatewayId, String lpbId, LPBConfiguratorDiscoverListener discoverListener) {
        // A busy start reports failure through the listener passed in, leaving the running
        // operation untouched.
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            // The failure is posted to the main looper, so it arrives on the UI thread like the
            // other outcomes.
            final LPBConfiguratorDiscoverListener busyListener = discoverListener;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    busyListener.onLPBDiscoverFail("");
                }
            });
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        // A fresh list is built rather than the old one cleared. A list already handed to an
        // earlier listener is therefore not emptied by the new run.
        devicesDiscovered = new ArrayList<>();
        this.mDiscoverListener = discoverListener;
        // The returned id is what onRequestComplete and onRequestError compare against to
        // recognise this request.
        mRequestDiscoverId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLPBDiscover(gatewayId, lpbId);
    }

    public void startLPBDiscoverModules(String gatewayId, String lpbId,LPBConfiguratorDiscoverModulesListener discoverListener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyDiscoverModulesFailed("");
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        devicesDiscovered = new ArrayList<>();
        this.mDiscoverModulesListener = discoverListener;
        mRequestDiscoverModulesId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLPBDiscoverModule(gatewayId, lpbId);
    }

    @Override
    public void clear() {
        devicesDiscovered.clear();
        // Resets both operations' request ids, listeners and execution ids along with the url
        // list.
        clearDiscoverDatas();
        clearDiscoverModulesDatas();
    }

    private void clearDiscoverDatas() {
        mRequestDiscoverId = -1;
        mDiscoverListener = null;
        mDiscoverExecutionId = null;
    }

    private void clearDiscoverModulesDatas() {
        mRequestDiscoverModulesId = -1;
        mDiscoverModulesListener = null;
        mDiscoverModulesExecutionId = null;
    }

    public static void clean() {
        // The singleton is dropped only while Ready, so a busy run keeps its instance. The next
        // getInstance builds a new one, which registers again in initialize.
        if (sInstance != null && sInstance.currentState == ConfiguratorState.ConfiguratorStateReady)
            sInstance = null;
    }
}
