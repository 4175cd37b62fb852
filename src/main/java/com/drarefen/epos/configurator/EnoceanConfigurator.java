/*
 * Runs EnOcean learn mode on a transceiver and reports the outcome to one
 * EnoceanConfiguratorListener. Learning starts either as a generic operation through the agent's
 * request manager or through the EnOceanTransceiver learn methods, whose execution id is then
 * watched through ExecutionManager for failure. Poll events collect created device URLs and signal
 * timeout and stop. Each device creation reported by DeviceManager checks again whether all
 * collected URLs are known, and success is reported when they are. initialize must be called to
 * receive poll and device events, since getInstance does not call it.
 */
package com.drarefen.epos.configurator;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.overkiz.EnOceanTransceiver;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EnoceanConfiguratorListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.requests.EPRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared instance keeps one listener and one list of discovered URLs, so a new learn replaces
 * both for the previous caller.
 */
public class EnoceanConfigurator extends Configurator implements EventListener, DeviceManagerListener, ExecutionManagerListener {

    private static EnoceanConfigurator sInstance;

    private EnoceanConfiguratorListener mListener;
    /**
     * Execution ids that ExecutionManager returns for the generic start and stop operations.
     */
    private String mStartLearnRequestId, mStopLearnRequestId;
    /**
     * URLs from DeviceCreatedEvent since the last startLearnWith call; checkEnd tests them against
     * DeviceManager.
     */
    private List<String> mDiscoveredDevices = new ArrayList<>();

    /**
     * Builds the instance on the first call, checking again under the class lock; the implicit
     * constructor registers nothing.
     */
    static public EnoceanConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (EnoceanConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new EnoceanConfigurator();
                }
            }
        }
        return sInstance;
    }

    public void initialize() {
        PollManager.getInstance().registerEventListener(this);
        DeviceManager.getInstance().registerListener(this);
    }

    /**
     * Unregisters from both managers; the listener and the URL list are left unchanged.
     */
    public void clear() {
        PollManager.getInstance().unregisterEventListener(this);
        DeviceManager.getInstance().unregisterListener(this);
    }

    /**
     * Queues a start-learn request as a generic operation; unlike the startLearnWith methods, it
     * neither clears the URL list nor registers with ExecutionManager for this execution.
     */
    public void startLearn(String transceiverId, EnoceanConfiguratorListener listener) {
        mListener = listener;
        int requestId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startEnoceanLearn(transceiverId);
        mStartLearnRequestId = ExecutionManager.getInstance().applyGenericOperation(requestId);
    }

    /**
     * Stop success is reported by EnOceanLearnStoppedEvent in onEventReceived, not by the result
     * of this execution.
     */
    public void stopLearn(String transceiverId, EnoceanConfiguratorListener listener) {
        mListener = listener;
        int requestId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().stopEnoceanLearn(transceiverId);
        mStopLearnRequestId = ExecutionManager.getInstance().applyGenericOperation(requestId);
    }

    /**
     * Each startLearnWith variant empties the URL list, asks the transceiver to start learning and
     * registers for the returned execution id so that a failure reaches onExecutionFailed.
     */
    public void startLearnWithTimeOut(int timeout,
                                      EnOceanTransceiver transceiver, String transceiverId,
                                      EnoceanConfiguratorListener listener) {
        mListener = listener;
        mDiscoveredDevices.clear();
        String executionId = transceiver.applyLearnWithTimeout(timeout, transceiverId);
        ExecutionManager.getInstance().registerListener(this, executionId);
    }

    public void startLearnWithAddress(int address,
                                      int subaddress,
                                      EnOceanTransceiver transceiver, String transceiverId,
                                      EnoceanConfiguratorListener listener) {
        mListener = listener;
        mDiscoveredDevices.clear();
        String executionId = transceiver.applyLearnWithAddress(address, subaddress,
                transceiverId);
        ExecutionManager.getInstance().registerListener(this, executionId);
    }

    /**
     * Learns by EEP profile and manufacturer id; the next overload also passes a learn model.
     */
    public void startLearnWithProfile(int EEP,
                                      int manufacturerId,
                                      EnOceanTransceiver transceiver, String transceiverId,
                                      EnoceanConfiguratorListener listener) {
        mListener = listener;
        mDiscoveredDevices.clear();
        String eepLearnId = transceiver.applyLearnWithProfile(EEP, manufacturerId,
                transceiverId);
        ExecutionManager.getInstance().registerListener(this, eepLearnId);
    }

    public void startLearnWithProfile(int EEP, int manufacturerId, int learnModel,
                                      EnOceanTransceiver transceiver, String transceiverId,
                                      EnoceanConfiguratorListener listener) {
        mListener = listener;
        mDiscoveredDevices.clear();
        String eepLearnId = transceiver.applyLearnWithProfile(EEP, manufacturerId, learnModel,
                transceiverId);
        ExecutionManager.getInstance().registerListener(this, eepLearnId);
    }

    /**
     * Profile, channel, variant and sub-variant go to the transceiver unchanged.
     */
    public void startLearnWithProfile(int profile, int channel, int variant, int subVariant,
                                      EnOceanTransceiver transceiver, String transceiverId,
                                      EnoceanConfiguratorListener listener) {
        mListener = listener;
        mDiscoveredDevices.clear();
        String executionId = transceiver.applyLearnWithProfile(profile, channel,
                variant, subVariant, transceiverId);
        ExecutionManager.getInstance().registerListener(this, executionId);
    }

    /**
     * mListener is not cleared after a notification, so later events keep reaching the last
     * listener that was set.
     */
    private void notifyStartLearnSuccess(List<String> devices) {
        if (mListener != null) mListener.onEnoceanStartLearnSuccess(devices);
    }

    private void notifyStartLearnError() {
        if (mListener != null) mListener.onEnoceanStartLearnFail();
    }

    private void notifyStopLearnSuccess() {
        if (mListener != null) mListener.onEnoceanStopLearnSuccess();
    }

    private void notifyStopLearnError() {
        if (mListener != null) mListener.onEnoceanStopLearnFail();
    }

    private void notifyTimeOut() {
        if (mListener != null) mListener.onEnoceanLearnTimeOut();
    }

    // Learning succeeds once every discovered device is known to the DeviceManager
    private void checkEnd() {
        // An empty list counts as done, so success is reported with no devices.
        boolean endDiscover = true;
        for (String url : mDiscoveredDevices) {
            if (DeviceManager.getInstance().getDeviceByUrl(url) == null
                    && DeviceManager.getInstance().getUnknownDeviceByUrl(url) == null) {
                endDiscover = false;
            }
        }
        if (endDiscover) {
            notifyStartLearnSuccess(mDiscoveredDevices);
        }
    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
        // A newly created device may be the last URL still missing, so the check runs again.
        checkEnd();
    }

    @Override
    public void onDeviceEvent(List<String> updates) {

    }

    @Override
    public void onDeviceRemoved(String deviceURL) {

    }

    @Override
    public void onDeviceStateChanged(String deviceURL, List<DeviceState> deviceStates) {

    }

    @Override
    public void onDeviceUpdated(String deviceURL) {

    }

    @Override
    public void onFetchError(EPRequest.Error error, int status, String message) {

    }

    @Override
    public void onEventReceived(EventPoll eventPoll) {
        // Event names other than these three are ignored.
        if (eventPoll.getEventName().equals("EnOceanLearnModeTimeoutEvent")) {
            notifyTimeOut();
        } else if (eventPoll.getEventName().equals("DeviceCreatedEvent")) {
            // Events that carry no device URL are skipped, so the list holds only non-null URLs.
            if (eventPoll.getDeviceUrl() != null)
                mDiscoveredDevices.add(eventPoll.getDeviceUrl());
        } else if (eventPoll.getEventName().equals("EnOceanLearnStoppedEvent")) {
            notifyStopLearnSuccess();
        }
    }

    @Override
    public void onExecutionFailed(String executionId, String executionType, String failureType, List<FailedCommand> failedCommands) {
        // The execution id is not checked, so any failure delivered here is reported as a
        // start-learn failure.
        notifyStartLearnError();
    }

    @Override
    public void onExecutionCompleted(String executionId, String executionType) {

    }

    @Override
    public void onExecutionChangeState(String executionId, String executionType, EPExecutionState state) {

    }
}
