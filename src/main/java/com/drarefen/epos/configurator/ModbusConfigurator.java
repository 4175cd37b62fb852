/*
 * Runs a Modbus device discovery through a gateway and reports the discovered device URLs to one
 * listener. startModbusDiscover marks the configurator busy and sends the discovery request. The
 * request callbacks turn a failed reply into a failure report. Poll events collect the URLs of
 * created devices. A completion event starts a 90-second timer, after which DeviceManager
 * callbacks re-run checkEnd until every collected URL is known. Success or failure clears the
 * pending request data, posts the listener call to the main thread and sets the state back to
 * Ready.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ModbusConfiguratorDiscoverListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.provider.configuration.modbus.EPModbusProtocolRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModbusConfigurator extends Configurator implements EventListener, EPOSManager, DeviceManagerListener, EPRequestManager.EPRequestManagerListener{
    /**
     * Used only as the what code of messages sent to m_handler_end, so handleMessage can recognise
     * the timeout message.
     */
    private static final int MESSAGE_TIMEOUT_FINISH_MODBUS = 0xDEADBEEF;
    /**
     * Milliseconds between a DiscoverCompleteEvent and the first checkEnd: 60000 + 30000 = 90000.
     */
    private static final long FINISH_MODBUS_DELAY = (60 * 1000) + (30 * 1000); // 1m30s

    private static ModbusConfigurator sInstance = null;
    private final Object m_token = new Object();
    private Handler m_handler = null;
    /**
     * Bound to the main looper, so delayEnd and the checks it starts run on the main thread.
     */
    private Handler m_handler_end = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MESSAGE_TIMEOUT_FINISH_MODBUS)
                delayEnd();
        }
    };

    /**
     * A value of -1 means no discovery request is pending; the request callbacks act only on a
     * response whose id equals this.
     */
    private int m_request_discover_id = -1;
    private String m_discover_execution_id = null;
    /**
     * URLs taken from DeviceCreatedEvent poll events; a new list replaces it at each accepted
     * start.
     */
    private List<String> devices_discovered = new ArrayList<>();

    private ModbusConfiguratorDiscoverListener m_discover_listener = null;

    /**
     * Lazy singleton creation; the second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static ModbusConfigurator getInstance(){
        if(null == sInstance){
            synchronized (ModbusConfigurator.class){
                if(null == sInstance)
                    sInstance = new ModbusConfigurator();
            }
        }

        return sInstance;
    }

    /**
     * Construction registers the instance with the poll and request managers through initialize.
     */
    private ModbusConfigurator(){
        initialize();
    }

    @Override
    public void initialize() {
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);

        m_handler = new Handler(Looper.getMainLooper());
    }

    public void startModbusDiscover(String ipAddress, String gateWayAddress, ModbusConfiguratorDiscoverListener discoverListener){
        // A call made while busy leaves the running discovery untouched and only tells the
        // caller's listener, with an empty message, on the main thread.
        if(ConfiguratorState.ConfiguratorStateBusy == currentState) {
            final ModbusConfiguratorDiscoverListener rejectedListener = discoverListener;
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if(null != rejectedListener)
                        rejectedListener.onModbusDiscoverFail("");
                }
            });
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        devices_discovered = new ArrayList<>();
        m_discover_listener = discoverListener;

        // The returned id is what onRequestComplete and onRequestError match responses against.
        m_request_discover_id = EPModbusProtocolRequest.INSTANCE.startModbusDiscover(ipAddress, gateWayAddress);
    }

    /**
     * The listener runs later on the main thread, but the state becomes Ready right away on the
     * calling thread. A new discovery can therefore start before this callback has run, so the
     * listener is captured and the discovery data cleared beforehand.
     */
    private void notifyDiscoverSuccess(final List<String> devices){
        final ModbusConfiguratorDiscoverListener listener = m_discover_listener;
        clearDiscoverDatas();
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if(null != listener)
                    listener.onModbusDiscoverSuccess(devices);
            }
        });

        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyDiscoverFailed(final String error){
        final ModbusConfiguratorDiscoverListener listener = m_discover_listener;
        clearDiscoverDatas();
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                if(null != listener)
                    listener.onModbusDiscoverFail(error);
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * The discovered list is kept here; only clear() empties it.
     */
    private void clearDiscoverDatas(){
        m_request_discover_id = -1;
        m_discover_execution_id = null;
        m_discover_listener = null;
    }

    @Override
    public void clear(){
        devices_discovered.clear();
    }

    /**
     * A URL counts as known if DeviceManager has it either as a device or as an unknown device. An
     * empty list counts as all known, so success is reported at once. With [a, b] where only a is
     * known, nothing is reported and the next device callback checks again.
     */
    private void checkEnd(){
        boolean all_known = true;
        for(String url : devices_discovered){
            if(null == DeviceManager.getInstance().getDeviceByUrl(url)
                    && null == DeviceManager.getInstance().getUnknownDeviceByUrl(url))
                all_known = false;
        }

        if(all_known){
            // Unregistering before notifying stops later device callbacks from re-running checkEnd
            // and reporting success a second time.
            DeviceManager.getInstance().unregisterListener(this);
            notifyDiscoverSuccess(devices_discovered);
        }
    }

    private void delayEnd(){
        // This object listens to DeviceManager only from here on, so device callbacks trigger
        // checkEnd only after the timeout has fired.
        DeviceManager.getInstance().registerListener(this);
        checkEnd();
    }

    @Override
    public void onRequestStarted(int requestId, String requestURL) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] payload, String requestURL, Map<String, String> headers) {
        if(requestId == m_request_discover_id){
            JSONExecutionIdParser parser = new JSONExecutionIdParser();

            //parse the obtained execution Id
            if(parser.parse(new ByteArrayInputStream(payload))){
                // The execution id is read and stored under m_token.
                synchronized (m_token){
                    if(!parser.hasError()){
                        if(null != parser.getExecutionId()){
                            m_discover_execution_id = parser.getExecutionId();
                        }else{
                            notifyDiscoverFailed(parser.getErrorMessage());
                        }
                    }else{
                        notifyDiscoverFailed(parser.getErrorMessage());
                    }
                }
            }else{
                // A payload that fails to parse is reported with the parser's error message.
                notifyDiscoverFailed(parser.getErrorMessage());
            }
        }
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error requestError, int errorCode, String requestURL, byte[] payload, Map<String, String> headers) {
        if(requestId == m_request_discover_id){
            // The error value's string form becomes the failure message.
            notifyDiscoverFailed(requestError.toString());
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int errorCode, String message) {

    }

    @Override
    public void onEventReceived(EventPoll event) {
        // Event names are matched case-insensitively.
        if(event.getEventName().equalsIgnoreCase("DeviceCreatedEvent")){
            devices_discovered.add(event.getDeviceUrl());
        }else if(event.getEventName().equalsIgnoreCase("DiscoverCompleteEvent")){
            // Each DiscoverCompleteEvent queues its own delayed message, so delayEnd runs once per
            // event.
            m_handler_end.sendEmptyMessageDelayed(MESSAGE_TIMEOUT_FINISH_MODBUS, FINISH_MODBUS_DELAY);
        }
    }

    @Override
    public void onDeviceEvent(List<String> deviceURLs) {
        checkEnd();
    }

    @Override
    public void onDeviceStateChanged(String deviceURL, List<DeviceState> states) {
        checkEnd();
    }

    @Override
    public void onDeviceCreated(String deviceURL) {
        checkEnd();
    }

    @Override
    public void onDeviceRemoved(String deviceURL) {

    }

    @Override
    public void onDeviceUpdated(String deviceURL) {

    }
}
