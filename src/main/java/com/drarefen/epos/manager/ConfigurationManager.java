/*
 * Hands out the device configurators and deletes devices through EPDeviceRequest. deleteDevice
 * starts a delete request and records its id. When EPRequestManager reports that request complete,
 * the response is passed to processDeleteDevice and the record is removed. The constructor calls
 * initialize, which caches the IOConfigurator instance and subscribes to request callbacks; clear
 * only unsubscribes.
 */
package com.drarefen.epos.manager;

import android.util.SparseArray;

import com.drarefen.epos.configurator.IOConfigurator;
import com.drarefen.epos.configurator.LPBConfigurator;
import com.drarefen.epos.configurator.OVPConfigurator;
import com.drarefen.epos.configurator.SomfyProtectConfigurator;
import com.drarefen.epos.configurator.SomfyThermostatConfigurator;
import com.drarefen.epos.provider.device.EPDeviceRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * Manager that handles the configuration
 *
 */
public class ConfigurationManager implements EPOSManager, EPRequestManager.EPRequestManagerListener {


    @SuppressWarnings("unused")
    private static final Class<ConfigurationManager> TAG = ConfigurationManager.class;
    /**
     * Holds the id of the most recent delete request only; on completion, ids other than this one
     * are ignored.
     */
    private int mDeleteDeviceId = -1;
    /**
     * Delete request ids mapped to the device oid; SparseArray keys them by int without boxing.
     */
    private SparseArray<String> mDeleteRequests = new SparseArray<String>();
    private IOConfigurator ioConfigurator;

    private static ConfigurationManager sInstance;

    public ConfigurationManager() {
        initialize();
    }

    public static ConfigurationManager getInstance() {
        if (sInstance == null) {

            // Double lock for thread safety.
            synchronized (ConfigurationManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigurationManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        this.ioConfigurator = IOConfigurator.getInstance();
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        EPRequestManager.getInstance().unregisterListener(this);

    }

    /**
     * Returns the instance cached by initialize, while the other getters fetch their
     * configurator's singleton on every call.
     */
    public IOConfigurator getIOConfigurator(){
        return ioConfigurator;
    }

    public OVPConfigurator getOVPConfigurator(){
        return OVPConfigurator.getInstance();
    }

    public LPBConfigurator getLPBConfigurator(){
        return LPBConfigurator.getInstance();
    }

    public SomfyProtectConfigurator getDefaultSomfyProtectConfigurator(){
        return SomfyProtectConfigurator.getInstance();
    }

    public SomfyThermostatConfigurator getDefaultSomfyThermostatConfigurator(){
        return SomfyThermostatConfigurator.getInstance();
    }

    public void deleteDevice(String oid) {
        mDeleteDeviceId = EPDeviceRequest.startDeleteDevice(oid);
        mDeleteRequests.put(mDeleteDeviceId, oid);
    }

    @Override
    public void onRequestStarted(int requestId, String requestName) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] response, String requestName, Map<String, String> header) {
        // A completion with any other id, including requests started by other managers, is
        // ignored.
        if (requestId == mDeleteDeviceId) {
            processDeleteDevice(response, header);
            mDeleteRequests.remove(requestId);
        }
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int errorCode, String errorMessage, byte[] response, Map<String, String> header) {

    }

    private boolean processDeleteDevice(byte[] response, Map<String, String> header) {
        // Wraps the response bytes in a stream for parseDeleteDevice.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(response);
        return parseDeleteDevice(inputStream, header);
    }


    public boolean parseDeleteDevice(InputStream inputStream, Map<String, String> header) {
        return true;
    }


}
