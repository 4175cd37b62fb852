/*
 * Drives an OpenDoors discovery in three asynchronous stages (token generation, gateway discovery,
 * device discovery), then creates the devices the caller picks. startDiscoverWithLoginAndPassword
 * sends the first request and registers for poll events and request errors. onEventReceived moves
 * currentStep forward on each completion event and sends the next request, ending in notifySuccess
 * with the candidates or in notifyFail. confirmDevices sends one creation request per candidate
 * and waits for DeviceManager creation callbacks, which checkEnd matches against the DoorLock
 * devices before notifyEnd reports the created URLs. One listener field serves both phases and is
 * nulled after each final callback.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.OpenDoorsConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.manager.UiClassManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.OpenDoorsDeviceCandidate;
import com.drarefen.epos.provider.configuration.openDoors.EPOpenDoorsProtocolRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.uiclass.UiClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenDoorsConfigurator extends Configurator
        implements EPOSManager, EPRequestManager.EPRequestManagerListener, EventListener, DeviceManagerListener {

    /**
     * Current discovery stage. onEventReceived needs it because the same discover-completed event
     * name ends both the gateway stage and the device stage.
     */
    enum Step {
        LOGIN,
        DISCOVER_GATEWAY,
        DISCOVER_DEVICES
    }

    private static OpenDoorsConfigurator sInstance = null;

    /**
     * Request ids of the three stage requests, -1 when none is pending; onRequestError compares an
     * incoming id against them to tell which stage failed.
     */
    private int mGenerateToken = -1;
    private int mDiscoverGateway = -1;
    private int mDiscoverDevices = -1;

    private Step currentStep = Step.LOGIN;
    private OpenDoorsConfiguratorListener mListener = null;
    private boolean mFilterExistingDevices = false;
    /**
     * When set, the gateway-discovery result is reported directly as the candidate list and no
     * separate device discovery runs; the flag is also passed to both discovery requests.
     */
    private boolean autoCreateDevice = false;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * calls getInstance.
     */
    private Handler mHandler = new Handler();
    /**
     * URLs of devices confirmed as created, each kept once; notifyEnd hands this list to the
     * listener.
     */
    private List<String> mCreatedDevices = new ArrayList<>();
    /**
     * Keyed by device address, with the creation request id as value; an entry stays until
     * checkEnd finds a DoorLock device with that node. Two candidates with the same address share
     * one entry, and the later request id replaces the earlier one.
     */
    private HashMap<String, Integer> mDeviceCreatedAddressByReqId = new HashMap<>();

    /**
     * Double-checked lazy creation: the inner check stops two threads that both saw null from each
     * building an instance.
     */
    public static OpenDoorsConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (OpenDoorsConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new OpenDoorsConfigurator();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void initialize() {
        //No Operation
    }

    /**
     * Resets only the token request id and the creation bookkeeping; the gateway and device
     * request ids and currentStep are left as they are.
     */
    @Override
    public void clear() {
        mGenerateToken = -1;
        mCreatedDevices.clear();
        mDeviceCreatedAddressByReqId.clear();
    }

    /**
     * Listeners are registered before the request is sent so its completion event or error can be
     * received. The step goes back to LOGIN so that a discover-completed event arriving before the
     * token event is ignored.
     */
    public void startDiscoverWithLoginAndPassword(final String login, final String password, final String locale, boolean startRTDDiscovery, boolean filterExistingDevices, OpenDoorsConfiguratorListener listener) {

        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
        currentStep = Step.LOGIN;
        mListener = listener;
        autoCreateDevice = startRTDDiscovery;
        mFilterExistingDevices = filterExistingDevices;
        mGenerateToken = EPOpenDoorsProtocolRequest.INSTANCE.startOpenDoorsDiscoverWithLogin(login, password, locale);
    }

    public void confirmDevices(List<OpenDoorsDeviceCandidate> selectedDevices, OpenDoorsConfiguratorListener listener) {
        mListener = listener;

        // A null or empty selection ends at once, and the listener gets an empty list through
        // notifyEnd's null branch.
        if (selectedDevices == null || selectedDevices.size() == 0) {
            notifyEnd(null);
        } else {
            mDeviceCreatedAddressByReqId.clear();
            mCreatedDevices.clear();
            EPRequestManager.getInstance().registerListener(this);
            // Registered before the requests start; each creation callback then triggers checkEnd.
            DeviceManager.getInstance().registerListener(this);
            for (OpenDoorsDeviceCandidate candidate : selectedDevices) {
                int reqId = EPOSAgent.getEPOSRequestManagerFactory()
                        .getRequestManager()
                        .startCreateDevice(
                                candidate.getGatewayId(),
                                candidate.getDeviceAddress(),
                                "35",
                                candidate.getDeviceType(),
                                candidate.getDeviceLabel()
                        );
                // For example, candidates with addresses a1 and a2 and request ids 5 and 6 give
                // {a1=5, a2=6}; checkEnd removes each entry when its device appears.
                mDeviceCreatedAddressByReqId.put(candidate.getDeviceAddress(), reqId);
            }
        }
    }

    public void unregisterListener() {
        mListener = null;
    }


    /**
     * Runs on the handler after each creation callback and returns silently while the DoorLock
     * class is missing. Only devices whose node is still a pending address move from the map to
     * mCreatedDevices. Example: pending {a1, a2} with a1 present gives {a2} and no report; once a2
     * appears the map is empty and notifyEnd gets both URLs.
     */
    private void checkEnd() {
        UiClass uiClass = UiClassManager.getInstance().getUiClassByName("DoorLock");
        if (uiClass == null) {
            return;
        }

        // The devices are copied into a local list so the loop walks a snapshot rather than the UI
        // class's own collection.
        List<Device> deviceList = new ArrayList<>();
        if (uiClass.getDevices() != null) {
            deviceList.addAll(uiClass.getDevices());
        }
        for (Device device : deviceList) {
            if (mDeviceCreatedAddressByReqId.containsKey(device.getDeviceNode())) {
                mDeviceCreatedAddressByReqId.remove(device.getDeviceNode());
                if (!mCreatedDevices.contains(device.getDeviceUrl())) {
                    mCreatedDevices.add(device.getDeviceUrl());
                }
            }
        }
        if (mDeviceCreatedAddressByReqId.size() == 0) {
            notifyEnd(mCreatedDevices);
        }
    }

    /**
     * Unregisters from poll and request events and nulls the listener, so the failure is reported
     * once; currentStep is left unchanged.
     */
    private void notifyFail(String error, String desc) {
        PollManager.getInstance().unregisterEventListener(this);
        EPRequestManager.getInstance().unregisterListener(this);

        if (mListener != null) {
            mListener.deviceDiscoverFailed(error, desc);
        }
        mListener = null;
    }

    /**
     * The step goes back to LOGIN so the next discovery starts from the first stage.
     */
    private void notifySuccess(List<OpenDoorsDeviceCandidate> list) {
        currentStep = Step.LOGIN;

        PollManager.getInstance().unregisterEventListener(this);
        EPRequestManager.getInstance().unregisterListener(this);

        if (mListener != null) {
            mListener.deviceDiscoverSuccess(list);
        }
        mListener = null;
    }

    private void notifyEnd(List<String> deviceUrls) {
        // Only the DeviceManager registration is dropped here; the request-manager registration
        // made by confirmDevices stays.
        DeviceManager.getInstance().unregisterListener(this);

        if (mListener != null) {
            if (deviceUrls == null) {
                mListener.deviceDiscoverFinish(Collections.emptyList());
            } else {
                mListener.deviceDiscoverFinish(deviceUrls);
            }
        }
        mListener = null;
    }

    /**
     * Private
     */
    private List<OpenDoorsDeviceCandidate> filterExistingDevices(List<OpenDoorsDeviceCandidate> devices) {
        // With filtering off, the input is returned as is, even null. With it on, null gives an
        // empty list, and any candidate whose address equals a known DoorLock node is dropped:
        // known node b and candidates a, b give [a].
        if (!mFilterExistingDevices) return devices;

        List<OpenDoorsDeviceCandidate> newDevices = new ArrayList<>();
        if (devices == null) return newDevices;

        List<Device> knownDevices = getAllOpenDoorDevices();

        for (OpenDoorsDeviceCandidate candidate : devices) {
            boolean flg = true;
            for (Device device : knownDevices) {
                if (device.getDeviceNode().equals(candidate.getDeviceAddress())) {
                    flg = false;
                    break;
                }
            }
            if (flg) {
                newDevices.add(candidate);
            }
        }
        return newDevices;
    }

    /**
     * Returns a copy of the DoorLock devices, or an empty list when that UI class or its device
     * collection is missing.
     */
    private List<Device> getAllOpenDoorDevices() {
        UiClass uiClass = UiClassManager.getInstance().getUiClassByName("DoorLock");
        if (uiClass == null) {
            return new ArrayList<>();
        }

        List<Device> deviceList = new ArrayList<>();
        if (uiClass.getDevices() != null) {
            deviceList.addAll(uiClass.getDevices());
        }

        return deviceList;
    }

    /**
     * EPRequestManagerListener
     */
    @Override
    public void onRequestStarted(int requestId, String url) {
        //No Operation
    }

    @Override
    public void onRequestComplete(int requestId, byte[] body, String url, Map<String, String> headers) {
        //No Operation
    }

    @Override
    public void onRequestError(int requestID, EPRequest.Error code, int httpErrorCode, String errorDesc, byte[] body, Map<String, String> headers) {
        // Each tracked id is reset to -1 before reporting, so a repeated error for that id no
        // longer matches.
        if (mGenerateToken == requestID) {
            mGenerateToken = -1;
            notifyFail(code.name(), errorDesc);
        }

        if (mDiscoverGateway == requestID) {
            mDiscoverGateway = -1;
            notifyFail(code.name(), errorDesc);
        }

        if (mDiscoverDevices == requestID) {
            mDiscoverDevices = -1;
            notifyFail(code.name(), errorDesc);
        }

        // One failed creation request abandons the whole batch: both bookkeeping collections are
        // emptied and the error goes out through notifyFail, not notifyEnd.
        if (mDeviceCreatedAddressByReqId.containsValue(requestID)) {
            mDeviceCreatedAddressByReqId.clear();
            mCreatedDevices.clear();

            notifyFail(code.name(), errorDesc);
        }

    }

    @Override
    public void onFetchError(EPRequest.Error error, int code, String details) {
        //No Operation
    }

    /**
     * EventListener
     */
    @Override
    public void onEventReceived(EventPoll event) {
        // Event names are mapped to a code first; an unknown name keeps -1 and no branch below
        // runs.
        int eventType = -1;
        switch (event.getEventName()) {
            case "OpenDoorsGenerateOAuthTokensCompletedEvent":
                eventType = 0;
                break;
            case "OpenDoorsDiscoverCompletedEvent":
                eventType = 1;
                break;
            case "OpenDoorsGenerateOAuthTokensFailedEvent":
                eventType = 2;
                break;
            case "OpenDoorsDiscoverFailedEvent":
                eventType = 3;
                break;
        }
        switch (eventType) {
            case 0:
                currentStep = Step.DISCOVER_GATEWAY;
                discoverGateway();
                break;
            case 1:
                // A discover-completed event while still in LOGIN matches neither case and is
                // ignored.
                switch (currentStep) {
                    case DISCOVER_GATEWAY:
                        currentStep = Step.DISCOVER_DEVICES;
                        if (autoCreateDevice) {
                            notifySuccess(filterExistingDevices(event.getOpenDoorsDeviceCandidates()));
                        } else {
                            discoverDevices(event.getGatewayId());
                        }
                        break;
                    case DISCOVER_DEVICES:
                        notifySuccess(filterExistingDevices(event.getOpenDoorsDeviceCandidates()));
                        break;

                }
                break;
            // Both failure events report the event's failure name and type, whatever the step.
            case 2:
            case 3:
                notifyFail(event.getFailureName(), event.getFailureType());

        }
    }

    /**
     * DeviceManagerListener
     */
    @Override
    public void onDeviceCreated(String s) {
        // checkEnd is posted to run on the handler's looper; the URL argument is not used, since
        // checkEnd scans the whole DoorLock class.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkEnd();
            }
        });
    }

    @Override
    public void onDeviceUpdated(String s) {
        //No Operation
    }

    @Override
    public void onDeviceRemoved(String s) {
        //No Operation
    }

    @Override
    public void onDeviceStateChanged(String s, List<DeviceState> list) {
        //No Operation
    }

    @Override
    public void onDeviceEvent(List<String> list) {
        //No Operation
    }

    /**
     * Network
     */
    private void discoverGateway() {
        EPRequestManager.getInstance().registerListener(this);
        // The returned id lets onRequestError match a failure of this stage.
        mDiscoverGateway = EPOpenDoorsProtocolRequest.INSTANCE.startOpenDoorsDiscoverGateway(autoCreateDevice, false);
    }

    private void discoverDevices(String gatewayId) {
        EPRequestManager.getInstance().registerListener(this);
        // The gateway id comes from the gateway stage's discover-completed event.
        mDiscoverDevices = EPOpenDoorsProtocolRequest.INSTANCE.startOpenDoorsDiscoverDevices(gatewayId, autoCreateDevice, false);
    }

}
