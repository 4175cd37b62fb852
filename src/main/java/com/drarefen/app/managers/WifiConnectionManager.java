/*
 * Joins the device to a WPA or WPA2 network whose SSID and password come from parsed connection
 * content, and reports the result to one registered listener. A request enters through
 * connectToWifi, which validates the content and marks the manager CONNECTING. Wifi is then
 * switched on if needed, and a network configuration is added and selected. Polling on the main
 * looper then waits for that SSID to connect, and after that for a non-zero IP address. During the
 * attempt a connectivity receiver drops any other network the device joins, and notifySuccess or
 * notifyError reset the status to PENDING, stop the SSID poll and unregister that receiver.
 */
package com.drarefen.app.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drarefen.app.R;
import com.drarefen.app.listeners.OnWifiEnabledListener;
import com.drarefen.app.listeners.OnWifiStateChangedListener;
import com.drarefen.epos.utils.StringUtils;

import fr.drarefen.parser.models.ConnectionInputContent;
import fr.drarefen.parser.parser.ConnectionTagParser;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WifiConnectionManager {

    private static final String TAG = WifiConnectionManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and shared afterwards, so request state lives in this
     * one object.
     */
    private static WifiConnectionManager sInstance;
    private OnWifiStateChangedListener mListener;
    private Context mContext;
    private Timer mTimer;
    private ConnectivityManager mConnectivityManager;
    /**
     * Target SSID without surrounding quotes; the receiver and addNetwork add quotes before
     * comparing, while the SSID checks strip them from WifiInfo's SSID.
     */
    private String mNetworkSSID = "";
    private ConnectionInputContent mConnectionInputContent;
    /**
     * Id of the configured network picked in addNetwork; the receiver re-enables it after dropping
     * a different network.
     */
    private int mNetworkId;
    private Handler mHandler;
    private WifiManager wifiManager;
    private TimerTask mTimerTask;
    /**
     * Last address read by startCheckIPTask, where 0 means none yet; each new request resets it to
     * 0, and notifySuccess's timeout treats 0 after 25 s as failure.
     */
    private int ipAddress;
    /**
     * Set true by notifySuccess and false by notifyError or a new request; the SSID timeout in
     * initializeTimerTask reports an error only while it is false.
     */
    private boolean isConnected = false;

    /**
     * CONNECTING while a request runs; connectToWifi rejects any new request in that state.
     */
    private ConfigurationStatus configurationStatus = ConfigurationStatus.PENDING;

    /**
     * Drops any network other than the requested one and reconnects to the requested network.
     */
    private BroadcastReceiver mWifiBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every CONNECTIVITY_ACTION broadcast while registered; only a connected
            // network info, with a wifi manager already set, is examined.
            NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (netInfo != null && netInfo.isConnected() && WifiConnectionManager.this.wifiManager != null) {
                WifiInfo info = WifiConnectionManager.this.wifiManager.getConnectionInfo();
                String ssid = info.getSSID();

                Log.i(TAG, "onReceive ssid : " + ssid);
                // Example: target Box1, device on "\"Other\"": the SSID is non-empty, differs from
                // "\"Box1\"" and is not "<unknown ssid>", so that network is dropped.
                if (!StringUtils.isEmpty(ssid) && !ssid.equals("\"" + mNetworkSSID + "\"") && netInfo.isConnected() && !ssid.equalsIgnoreCase("<unknown ssid>")) {
                    Log.i(TAG, "onReceive Disable network : " + ssid);
                    // Disabling and removing the foreign network keeps the system from rejoining
                    // it. Enabling mNetworkId with attemptConnect true then switches the selection
                    // to the target.
                    WifiConnectionManager.this.wifiManager.disableNetwork(info.getNetworkId());
                    WifiConnectionManager.this.wifiManager.removeNetwork(info.getNetworkId());
                    WifiConnectionManager.this.wifiManager.saveConfiguration();
                    WifiConnectionManager.this.wifiManager.disconnect();
                    WifiConnectionManager.this.wifiManager.enableNetwork(mNetworkId, true);
                    // The reconnect runs 1 s later on a Handler bound to the thread running
                    // onReceive.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WifiConnectionManager.this.wifiManager.reconnect();
                            Log.e(TAG, "onReceive Reconnect");
                        }
                    }, 1000);
                }
            }
        }
    };
    private Handler mTimeOutHandler;
    private Runnable mTimeOutRunnable;
    /**
     * 25 s bound used for three waits: wifi turning on, the target SSID connecting, and an IP
     * address arriving.
     */
    private static final long WIFI_CONNECTION_TIME_OUT = 25000L;

    public static WifiConnectionManager getInstance() {
        if (sInstance == null) {
            sInstance = new WifiConnectionManager();
        }
        return sInstance;
    }

    public void unregister() {
        mListener = null;
    }

    /**
     * Only one listener is held; a second register replaces the first and unregister clears it.
     */
    public void register(OnWifiStateChangedListener onWifiStateChangeListener) {
        mListener = onWifiStateChangeListener;
    }

    /**
     * Parses a raw string with ConnectionTagParser and delegates; a null or invalid parse result
     * ends in the qr_code_not_valid error.
     */
    @Deprecated
    public void connectToWifi(Context context, String connectionString) {
        ConnectionTagParser connectionTagParser = new ConnectionTagParser();
        connectToWifi(context, connectionTagParser.parse(connectionString));
    }

    /**
     * Resets per-attempt state and cancels a pending SSID timeout from an earlier attempt so it
     * cannot fire into this one.
     */
    public void connectToWifi(Context context, ConnectionInputContent connectionInputContent) {
        mContext = context;
        isConnected = false;
        mTimer = null;
        ipAddress = 0;
        if (mTimeOutHandler != null && mTimeOutRunnable != null) {
            mTimeOutHandler.removeCallbacks(mTimeOutRunnable);
        }

        if (connectionInputContent != null) {
            Log.e(TAG, "Qr code content is valid : " + connectionInputContent.isValid());
        }
        // A request made while another is CONNECTING gets the same error as invalid content;
        // mContext must be non-null here to build the message.
        if (connectionInputContent == null || !connectionInputContent.isValid() || configurationStatus == ConfigurationStatus.CONNECTING) {
            notifyError(mContext.getString(R.string.qr_code_not_valid));
        } else {
            mConnectionInputContent = connectionInputContent;
            // The application context is used for the WifiManager so the service is not tied to a
            // shorter-lived context.
            wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            configurationStatus = ConfigurationStatus.CONNECTING;
            mNetworkSSID = connectionInputContent.getSSID();
            connectToWifi(connectionInputContent.getSSID(), connectionInputContent.getPassword());
        }
    }

    /**
     * Relies on wifiManager, mConnectivityManager and mContext already set by the Context
     * overload; called alone on a fresh instance these are null.
     */
    public void connectToWifi(String networkSSID, final String networkPass) {
        mNetworkSSID = networkSSID;

        // Short-circuit: if any active network is up and the current SSID "\"Box1\"" stripped of
        // quotes equals Box1, success is reported without adding a configuration.
        NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (isConnected && wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "").equals(mNetworkSSID)) {
            notifySuccess();
            return;
        }

        // Wifi is switched on here; checkIfWifiIsEnabled then either calls back at once or polls
        // until it is on.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        checkIfWifiIsEnabled(mContext, new OnWifiEnabledListener() {
            @Override
            public void onWifiEnabled() {
                Log.e(TAG, "Wifi is enabled : " + wifiManager.isWifiEnabled() + " connect to wifi SSID : " + mNetworkSSID + " isWPA : " + true);
                // SSID and key are wrapped in quotes, e.g. Box1 becomes "\"Box1\"". RSN and WPA
                // protocols, WPA_PSK and both TKIP and CCMP ciphers are allowed so WPA and WPA2
                // access points both match.
                WifiConfiguration wifiConfig = new WifiConfiguration();
                wifiConfig.SSID = String.format("\"%s\"", mNetworkSSID);
                wifiConfig.preSharedKey = String.format("\"%s\"", networkPass);
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                wifiConfig.status = WifiConfiguration.Status.ENABLED;
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                if (wifiManager.isWifiEnabled()) {
                    addNetwork(wifiConfig);
                }
                // The receiver is registered after the network is selected; notifySuccess and
                // notifyError unregister it.
                IntentFilter iFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                mContext.registerReceiver(mWifiBroadcastReceiver, iFilter);
            }
        });
    }

    public void disconnectWifi() {
        if (wifiManager != null) {
            wifiManager.disconnect();
        }
    }

    /**
     * Calls the listener at once when wifi is already on; otherwise turns wifi on and polls every
     * 2 s on the main looper until wifi is enabled and some network is connected or connecting.
     * The poll gives up with an error after WIFI_CONNECTION_TIME_OUT.
     */
    void checkIfWifiIsEnabled(final Context context, final OnWifiEnabledListener listener) {
        // Overwrites both manager fields from the given context, so this method also works as
        // their initializer.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
            final Timer timer = new Timer();
            // A main-looper handler is kept so the timer thread's checks run on the main thread.
            mHandler = new Handler(Looper.getMainLooper());
            final Handler timeOutHandler = mHandler;
            final Runnable timeOutRunnable = new Runnable() {
                @Override
                public void run() {
                    timer.cancel();
                    notifyError(context.getString(R.string.connection_to_box_error));
                }
            };
            // After 25 s without a positive check, the wifi-enable poll is cancelled and
            // connection_to_box_error is reported.
            timeOutHandler.postDelayed(timeOutRunnable, WIFI_CONNECTION_TIME_OUT);
            // Poll until wifi is enabled and a network is available
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
                                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                                // Needs wifi enabled and any active network connected or
                                // connecting, not necessarily wifi.
                                if (wifiManager.isWifiEnabled() && isConnected) {
                                    if (listener != null) {
                                        timeOutHandler.removeCallbacks(timeOutRunnable);
                                        listener.onWifiEnabled();
                                        timer.cancel();
                                    }
                                }
                            }
                        });
                    }
                }
            }, 0, 2000);
        } else {
            if (listener != null) {
                listener.onWifiEnabled();
            }
        }
    }

    public ConfigurationStatus getConfigurationStatus() {
        return configurationStatus;
    }

    /**
     * The id returned by WifiManager.addNetwork is not used; the target is found again by scanning
     * configured networks for the quoted SSID.
     */
    private void addNetwork(final WifiConfiguration wifiConfig) {
        wifiManager.addNetwork(wifiConfig);
        Log.e(TAG, "Network added conf : " + wifiConfig.toString());
        // Nulling mTimer lets the 5 s check below tell whether startTimer has run.
        mTimer = null;
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        if (list != null) {
            boolean isWifiAdded = false;
            for (WifiConfiguration i : list) {
                Log.d(TAG, i.SSID + " qr code : \"" + mNetworkSSID + "\"");
                // Only the first match is selected. Example: "\"Home\"", "\"Box1\"", "\"Box1\""
                // leaves Home disabled, the first Box1 enabled and the second Box1 disabled.
                if (i.SSID != null && i.SSID.equals("\"" + mNetworkSSID + "\"") && !isWifiAdded) {
                    wifiManager.disconnect();
                    Log.e(TAG, "Disconnect wifi");
                    mNetworkId = i.networkId;
                    wifiManager.enableNetwork(i.networkId, true);
                    Log.e(TAG, "Enable network");
                    // After 1 s the manager reconnects and starts the 2 s SSID poll, which sets
                    // mTimer.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wifiManager.reconnect();
                            Log.e(TAG, "Reconnect");
                            startTimer();
                        }
                    }, 1000);
                    isWifiAdded = true;
                } else {
                    wifiManager.disableNetwork(i.networkId);
                }
            }
            // No timer started means the requested network was not found
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTimer == null) {
                        notifyError(mContext.getString(R.string.box_not_found));
                    }
                }
            }, 5000);
        }
    }


    /**
     * Starts the SSID poll and, through initializeTimerTask, arms the 25 s connection timeout.
     */
    private void startTimer() {
        mTimer = new Timer();
        mHandler = new Handler(Looper.getMainLooper());
        initializeTimerTask();
        mTimer.schedule(mTimerTask, 0, 2000);
    }

    private void initializeTimerTask() {
        mTimerTask = new TimerTask() {
            public void run() {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean isConnected = false;
                            boolean isWifi = false;
                            // Only the first network of TYPE_WIFI decides; the loop breaks there,
                            // so a later wifi entry is never read.
                            Network[] allNetworks = mConnectivityManager.getAllNetworks();
                            for (int i = 0; i < allNetworks.length; i++) {
                                NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(allNetworks[i]);
                                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                    isConnected = networkInfo.isConnectedOrConnecting();
                                    isWifi = true;
                                    break;
                                }
                            }
                            WifiInfo info = wifiManager.getConnectionInfo();
                            Log.e(TAG, "SSID : " + info.getSSID() + " isConnected : " + isConnected + " isWifi : " + isWifi + " info wifi : " + info.getSSID().replaceAll("\"", "") + " Barcode wifi : " + mNetworkSSID.replaceAll("\"", ""));
                            // Both sides are trimmed and stripped of quotes: "\"Box1\"" and Box1
                            // both become Box1. A match calls notifySuccess, which cancels mTimer
                            // and ends this poll.
                            if (isConnected && isWifi && info.getSSID().trim().replaceAll("\"", "").equals(mNetworkSSID.trim().replaceAll("\"", ""))) {
                                notifySuccess();
                            }

                        }
                    });
                }
            }
        };
        // Reads the isConnected field at 25 s; notifySuccess removes this runnable, so on success
        // it normally never runs.
        mTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "Waited " + String.valueOf(WIFI_CONNECTION_TIME_OUT) + ", isConnected ? " + isConnected);
                if (!isConnected) {
                    notifyError(mContext.getString(R.string.connection_to_box_error));
                }
            }
        };
        mTimeOutHandler = new Handler(Looper.getMainLooper());
        mTimeOutHandler.postDelayed(mTimeOutRunnable, WIFI_CONNECTION_TIME_OUT);
    }

    /**
     * Polls every 1 s on the main looper for a non-zero IP; the first one reports
     * onConnectionSuccess with the stored content and cancels the timer. The timer is returned so
     * notifySuccess's timeout can cancel it.
     */
    private Timer startCheckIPTask() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ipAddress = WifiConnectionManager.this.wifiManager.getConnectionInfo().getIpAddress();
                        Log.e(TAG, "IP : " + ipAddress);
                        if (ipAddress != 0) {
                            if (mListener != null) {
                                mListener.onConnectionSuccess(mConnectionInputContent);
                            }
                            timer.cancel();
                        }
                    }
                });
            }
        }, 0, 1000);
        return timer;
    }

    /**
     * Marks the link as up, then waits for an IP address before telling the listener. Without a
     * listener nothing is reported; configurationStatus goes back to PENDING in both cases.
     */
    private void notifySuccess() {
        Log.e(TAG, "Notify success wifi connection");
        isConnected = true;
        configurationStatus = ConfigurationStatus.PENDING;
        if (mListener != null) {
            Log.i("WifiConnectionManager", "CONNECTION SUCCESS : " + mConnectionInputContent);
            final Timer timer = startCheckIPTask();
            // If 25 s after the link came up the IP is still 0, the IP poll is cancelled and
            // connection_to_box_error is reported.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (WifiConnectionManager.this.ipAddress == 0) {
                        WifiConnectionManager.this.notifyError(WifiConnectionManager.this.mContext.getString(R.string.connection_to_box_error));
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
            }, WIFI_CONNECTION_TIME_OUT);
        }
        // Cancels the SSID timeout and stops the SSID poll so neither reports after success.
        if (mTimeOutHandler != null && mTimeOutRunnable != null)
            mTimeOutHandler.removeCallbacks(mTimeOutRunnable);
        stopTimerTask();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // e.g. after the short-circuit success in connectToWifi; that case is ignored.
        try {
            mContext.unregisterReceiver(mWifiBroadcastReceiver);
        } catch (final IllegalArgumentException e) {

        }
    }

    /**
     * Marks the link down, reports the message when a listener is present, then stops the SSID
     * poll and unregisters the receiver.
     */
    private void notifyError(String errorStr) {
        isConnected = false;
        Log.e(TAG, "Listener null ? " + (mListener == null) + " Notify error : " + errorStr);
        // configurationStatus goes back to PENDING whether or not a listener is present.
        configurationStatus = ConfigurationStatus.PENDING;
        if (mListener != null) {
            mListener.onConnectionError(errorStr);
        }
        stopTimerTask();
        // Same guard as in notifySuccess: failures can occur before the receiver was ever
        // registered.
        try {
            mContext.unregisterReceiver(mWifiBroadcastReceiver);
        } catch (final IllegalArgumentException e) {

        }
    }

    /**
     * Cancels only mTimer, the SSID poll; the wifi-enable and IP timers are cancelled by their own
     * code.
     */
    public void stopTimerTask() {
        Log.e(TAG, "stop timer task");
        if (mTimer != null) {
            Log.e(TAG, "timer isn't null, stop timer task");
            mTimer.cancel();
        }

    }


    /**
     * True only when a LocationManager exists and its GPS provider is enabled; uses no instance
     * state.
     */
    public static Boolean statusCheck(Context mContext) {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * CONNECTING is set when a valid request starts; PENDING is the initial state and the one
     * every success or error returns to.
     */
    public enum ConfigurationStatus {
        CONNECTING, PENDING;
    }

}
