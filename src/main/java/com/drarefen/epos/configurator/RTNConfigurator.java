/*
 * Runs RTN pairing on a gateway: a programming-mode pairing started or stopped by
 * startStopProgPairing, or a direct pairing of one address by startRTNPairing. Once a start
 * request completes, a timer of TIME_OUT_PAIRING milliseconds collects each RTN device url that
 * DeviceManager reports as created. When it fires, the urls are reported as success, or an error
 * if none came. Request ids in fields tie each response to its step, and all listener callbacks
 * are posted to the handler. Only one flow is held at a time, since a new start overwrites the
 * gateway, listener and collected urls.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.RTNConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.provider.configuration.rtn.EPRTNProtocolRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RTNConfigurator implements EPOSManager,EPRequestManager.EPRequestManagerListener, DeviceManagerListener {
    private static RTNConfigurator sInstance = null;
    /**
     * Bound to the creating thread's looper until initialize rebinds it to the main looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Pending request ids; -1 means none, so a response with any other id is ignored.
     */
    private int mRequestStartProgPairing = -1;
    private int mRequestStopProgPairing = -1;
    private int mRequestStartPairing = -1;
    /**
     * Set true when a timer is armed and false once it fires, so each armed timer reports at most
     * once.
     */
    private boolean mTimedOut = true;
    private Runnable mTimeOutRunnable;
    /**
     * Pairing window in milliseconds, 60000 (one minute) by default; changed by
     * setTimeOutForPairing and read each time a timer is armed.
     */
    private int TIME_OUT_PAIRING = 60000;
    private RTNConfiguratorListener mListener;
    /**
     * Urls collected during the current window, each kept once.
     */
    private List<String> mDiscoveredDevices = new ArrayList<>(); //urls
    private String gatewayID;


    public static RTNConfigurator getInstance() {
        if (RTNConfigurator.sInstance == null) {
            synchronized (RTNConfigurator.class) {
                if (RTNConfigurator.sInstance == null) {
                    RTNConfigurator.sInstance = new RTNConfigurator();
                }
            }
        }
        return RTNConfigurator.sInstance;
    }

    @Override
    public void initialize() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void clear() {
        mDiscoveredDevices.clear();
        mRequestStartPairing = -1;
        mRequestStartProgPairing = -1;
        mRequestStopProgPairing = -1;
        mListener = null;
        gatewayID = null;
    }

    /**
     * Returns false and sends nothing for an empty gateway id. Both prog request ids are reset so
     * a response from an earlier call no longer matches.
     */
    public boolean startStopProgPairing(String gatewayId, boolean start, RTNConfiguratorListener listener) {
        if (TextUtils.isEmpty(gatewayId))
            return false;

        this.gatewayID = gatewayId;
        this.mListener = listener;

        mRequestStartProgPairing = -1;
        mRequestStopProgPairing = -1;
        mDiscoveredDevices.clear();

        DeviceManager.getInstance().registerListener(this);
        EPRequestManager.getInstance().registerListener(this);

        if (start)
            mRequestStartProgPairing = EPRTNProtocolRequest.INSTANCE.startRTNProgPairing(gatewayId);
        else
            mRequestStopProgPairing = EPRTNProtocolRequest.INSTANCE.stopRTNProgPairing(gatewayId);
        return true;
    }

    /**
     * Needs both a gateway id and a mac address; key and procId are passed on unchecked.
     */
    public boolean startRTNPairing(String gatewayId, String macAddress, String key, String procId, RTNConfiguratorListener listener) {
        if (TextUtils.isEmpty(gatewayId) || TextUtils.isEmpty(macAddress))
            return false;

        this.gatewayID = gatewayId;
        this.mListener = listener;

        mDiscoveredDevices.clear();

        DeviceManager.getInstance().registerListener(this);
        EPRequestManager.getInstance().registerListener(this);

        mRequestStartPairing = EPRTNProtocolRequest.INSTANCE.startRTNPairing(gatewayId, macAddress, key, procId);
        return true;
    }

    /**
     * Removes every pending Runnable on the handler, including the pairing timer and queued
     * callbacks, so nothing more is reported for the current window.
     */
    public void clearPendingPairing() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);

        mDiscoveredDevices.clear();
    }

    /**
     * Applies from the next timer armed; a timer already running keeps its delay.
     */
    public void setTimeOutForPairing(int timeInMillis) {
        TIME_OUT_PAIRING = timeInMillis;
    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
        // Only RTN urls count, and only while a gateway is set; the contains check keeps each url
        // once.
        if (TextUtils.isEmpty(deviceUrl) || TextUtils.isEmpty(gatewayID))
            return; // noting to do

        if (!Protocol.isProtocol(deviceUrl, Protocol.RTN))
            return; // noting to do wait, for another event

        if (!mDiscoveredDevices.contains(deviceUrl)) {
            mDiscoveredDevices.add(deviceUrl);
        }
    }

    @Override
    public void onDeviceUpdated(String url) {

    }

    @Override
    public void onDeviceRemoved(String deviceUrl) {

    }

    @Override
    public void onDeviceEvent(List<String> arguments) {

    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> listState) {

    }

    @Override
    public void onRequestStarted(int id, String requestName) {

    }

    @Override
    public void onRequestComplete(int id, byte[] message, String requestName, Map<String, String> responseHeaders) {

        // The request listener is dropped, but DeviceManager stays registered to collect urls. Any
        // earlier timer is removed before the new one is armed, so only one window runs; with the
        // default 60000 ms, urls created in the minute after the response are reported together.
        if (id == mRequestStartPairing) {
            EPRequestManager.getInstance().unregisterListener(this);
            mRequestStartPairing = -1;

            mTimedOut = true;
            if (mTimeOutRunnable != null)
                mHandler.removeCallbacks(mTimeOutRunnable);
            mHandler.postDelayed(mTimeOutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mTimedOut) {
                        mTimedOut = false;
                        if (mDiscoveredDevices.isEmpty())
                            notifyFailed(null);
                        else
                            notifySuccess(mDiscoveredDevices);
                        // After reporting, created devices are no longer collected; the list
                        // itself stays until the next start or clear.
                        DeviceManager.getInstance().unregisterListener(RTNConfigurator.this);
                    }
                }
            }, TIME_OUT_PAIRING);
            return;
        } else if (id == mRequestStartProgPairing) {
            EPRequestManager.getInstance().unregisterListener(this);
            mRequestStartProgPairing = -1;

            mTimedOut = true;
            if (mTimeOutRunnable != null)
                mHandler.removeCallbacks(mTimeOutRunnable);
            mHandler.postDelayed(mTimeOutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mTimedOut) {
                        mTimedOut = false;
                        if (mDiscoveredDevices.isEmpty())
                            notifyFailed(null);
                        else
                            notifySuccess(mDiscoveredDevices);
                        DeviceManager.getInstance().unregisterListener(RTNConfigurator.this);
                    }
                }
            }, TIME_OUT_PAIRING);

            return;
        } else if (id == mRequestStopProgPairing){
            EPRequestManager.getInstance().unregisterListener(this);
            mRequestStopProgPairing = -1;

            // Cancels any pending timer and queued callbacks, so no success or failure from the
            // window follows onRTNStopSuccess.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onRTNStopSuccess();
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void onRequestError(int id, EPRequest.Error errorCode, int httpCode, String
            errorMessage, byte[] message, Map<String, String> headers) {
        // A start error reports failure at once and no timer is armed.
        if (id == mRequestStartPairing) {
            mRequestStartPairing = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            notifyFailed(errorCode.toString());
        } else if (id == mRequestStartProgPairing) {
            mRequestStartProgPairing = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            notifyFailed(errorCode.toString());
        } else if (id == mRequestStopProgPairing){
            mRequestStopProgPairing = -1;
            EPRequestManager.getInstance().unregisterListener(this);

            // The stop error also drops pending handler work before onRTNStopFail is posted.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onRTNStopFail(errorCode.toString());
                            }
                        }
                    }
            );
        }
    }


    private void notifySuccess(final List<String> urls) {
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            // Copied when the Runnable runs, so the listener gets a list separate
                            // from mDiscoveredDevices, which later calls clear.
                            List<String> newUrls = new ArrayList<>(urls);

                            mListener.onRTNDeviceCreated(newUrls);
                        }
                    }
                }
        );
    }

    /**
     * The error may be null, as posted when a timer window collected no urls.
     */
    private void notifyFailed(final String error) {
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onRTNError(error);
                        }
                    }
                }
        );
    }
}
