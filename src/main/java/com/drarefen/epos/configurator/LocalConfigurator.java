package com.drarefen.epos.configurator;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.util.Log;

import com.drarefen.epos.models.LocalGateway;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds boxes on the local network with NsdManager (DNS-SD). Each found service is kept only if
 * its type matches and its name matches the box pattern; it is then resolved to a host and port
 * for the listener. A 10 s timeout reports an error if nothing is found.
 */
public class LocalConfigurator {

    private static final String TAG = LocalConfigurator.class.getSimpleName();

    public static final int ERROR_GATEWAY_NOT_DISCOVERED = 1001;

    /**
     * 10000 ms, 10 s; used both as the timeout and in the docs' "10s".
     */
    private static final int DISCOVER_TIME_OUT_DELAY = 10000; // 10s

    /**
     * private Singleton instance must not be public.
     * We provides a static method that gives access to instance.
     */
    private static LocalConfigurator sInstance = null;

    /**
     * Four-digit groups joined by dashes, e.g. "1234-5678-9012"; other service names are ignored.
     */
    private final String BOX_SERVICE_NAME_REGXP = "\\d{4}-\\d{4}-\\d{4}";

    private NsdManager mNsdManager;

    private NsdManager.DiscoveryListener mDiscoveryListener;

    private List<NsdServiceInfo> mServices = new ArrayList<>();

    private LocalConfiguratorListener mListener;

    private String mServiceNameRequested;

    /**
     * Read when discovery starts and compared in onServiceFound, so changing it during a discovery
     * makes found services fail the type check.
     */
    private String SERVICE_TYPE = ServiceType.HTTPS.getValue();

    private boolean isDiscoverInProgress = false;

    private Handler mTimeoutHandler;

    private Runnable mTimeoutRunnable;

    public void setServiceType(ServiceType serviceType) {
        SERVICE_TYPE = serviceType.getValue();
    }

    // Object used to guarantee multi-thread consistency
    private final Object mDiscoveryLock = new Object();

    public LocalConfigurator() {
    }

    /**
     * Must be public and static.
     * It provides the access to this instance.
     *
     * @return this instance.
     */
    public static LocalConfigurator getInstance() {
        // Check whether the instance has already been created
        if (sInstance == null) {
            // Create one and only one instance safely even with multi-threads access
            synchronized (LocalConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new LocalConfigurator();
                }
            }
        }

        // Return the one and only instance
        return sInstance;
    }

    /**
     * This method is used to discover boxes available
     * on local (same) network.
     * If no boxes are discovered before 10s,
     * it calls onLocalGatewayDiscoverError(ERROR_GATEWAY_NOT_DISCOVERED)
     * and disables local discover.
     */
    public void startLocalDiscover(Context context, LocalConfiguratorListener listener) {
        startLocalDiscover(context, null, listener);
    }

    public void unregisterListener() {
        mListener = null;
    }

    /**
     * @param context application Context
     * @param serviceNameRequested name of the only box to discover, or null to discover every box
     * @param listener {@link LocalConfiguratorListener} notified when a new LocalGateway is found
     * This method is used to discover boxes available on local (same) network.
     * When a service name is specified, discover stops as soon as that box is found.
     * If the requested box (or any box) is not discovered before 10s,
     * it calls {@link LocalConfiguratorListener#onLocalGatewayDiscoverError(int)}
     * with {@link #ERROR_GATEWAY_NOT_DISCOVERED} and disables local discover.
     */
    public void startLocalDiscover(Context context, String serviceNameRequested, LocalConfiguratorListener listener) {
        mListener = listener;
        mServiceNameRequested = serviceNameRequested;

        // Any discovery still running is stopped before a new listener is created, because
        // NsdManager will not take a listener that is already in use.
        stopDiscovery();
        mServices.clear();

        synchronized (mDiscoveryLock) {
            // Because stopDiscovery runs first and drops the listener, this branch is taken; the
            // flag is only cleared once NsdManager confirms the stop.
            if(mNsdManager == null || mDiscoveryListener == null || !isDiscoverInProgress) {
                initializeDiscoveryListener();

                mNsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);

                try {
                    mNsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
                    // Set only if discoverServices does not throw; on an IllegalArgumentException
                    // the flag stays false and only the timeout reports the failure.
                    isDiscoverInProgress = true;
                }
                catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            // Runnable to time out current discovery
            if (mTimeoutHandler != null) {
                mTimeoutHandler.removeCallbacks(mTimeoutRunnable);
            }
            mTimeoutHandler = new Handler();
            mTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // With a requested name, success needs that name among the kept services;
                    // without one, any kept service is enough.
                    if ((mServiceNameRequested == null || containsService(mServiceNameRequested)) && !mServices.isEmpty()) {
                        // Requested service was found, nothing to do
                    } else {
                        // Notifying error...
                        if (mListener != null) {
                            mListener.onLocalGatewayDiscoverError(ERROR_GATEWAY_NOT_DISCOVERED);
                        }
                        isDiscoverInProgress = false;
                        clean();
                    }
                }
            };
            mTimeoutHandler.postDelayed(mTimeoutRunnable, DISCOVER_TIME_OUT_DELAY);
        }
    }

    private boolean containsService (String serviceNameRequested) {
        if (serviceNameRequested == null) {
            return false;
        }

        for (NsdServiceInfo info : mServices) {
            if (info.getServiceName().equalsIgnoreCase(serviceNameRequested)) {
                return true;
            }
        }
        return false;
    }

    public boolean isDiscoverInProgress() {
        return isDiscoverInProgress;
    }

    /**
     * This method stop the current discover.
     */
    public void stopDiscovery() {
        // An early return when the flag is false means a listener whose start failed is never
        // stopped here.
        if (!isDiscoverInProgress) {
            return;
        }

        synchronized (mDiscoveryLock) {
            if (mDiscoveryListener != null) {
                try {
                    mNsdManager.stopServiceDiscovery(mDiscoveryListener);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // The listener is dropped so that the next start builds a fresh one.
                mDiscoveryListener = null;
            }
            else {
                Log.w(TAG, "StopDiscovery called while no discovery is in progress.");
            }
        }
    }

    /**
     * Allows to get all discovered box services.
     */
    public List<NsdServiceInfo> getDiscoveredServices() {
        return mServices;
    }

    /**
     * This method creates the discovery listener
     * if it does not exist yet.
     */
    private void initializeDiscoveryListener() {
        if(mDiscoveryListener == null) {
            mDiscoveryListener = new NsdManager.DiscoveryListener() {

                @Override
                public void onDiscoveryStarted(String regType) {
                    Log.d(TAG, "Service discovery started");
                }

                @Override
                public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                    // The listener is stopped so it can be reused; the flag is cleared by hand
                    // because onDiscoveryStopped will not come after a failed start.
                    stopDiscovery();
                    isDiscoverInProgress = false;
                    if(mListener != null) {
                        mListener.onLocalGatewayDiscoverError(errorCode);
                    }
                }

                @Override
                public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                    stopDiscovery();
                    isDiscoverInProgress = false;
                    if(mListener != null) {
                        mListener.onLocalGatewayDiscoverError(errorCode);
                    }
                }

                @Override
                public void onDiscoveryStopped(String serviceType) {
                    Log.i(TAG, "Discovery stopped: " + serviceType);
                    if (mDiscoveryListener == null || mDiscoveryListener == this) {
                        isDiscoverInProgress = false;
                    }
                }

                @Override
                public void onServiceFound(NsdServiceInfo service) {
                    Log.d("NsdService", "" + service);
                    if(!service.getServiceType().equals(SERVICE_TYPE)) {
                        // Service Type is unknown
                        Log.d(TAG, "Unknown Service Type: " + service.getServiceType());
                    }
                    else if(service.getServiceName().matches(BOX_SERVICE_NAME_REGXP)) {
                        Log.d(TAG, "Found box : " + service.getServiceName());
                        // Services are added before they resolve, so the timeout counts a box as
                        // found even if resolution later fails.
                        mServices.add(service);
                        resolveService(service);
                    }
                }

                @Override
                public void onServiceLost(NsdServiceInfo service) {
                    // When the network service is no longer available.
                    if(mServices != null) {
                        // remove uses NsdServiceInfo equality; if lost and found objects differ,
                        // the entry stays.
                        mServices.remove(service);
                    }
                }
            };
        }
    }

    private void resolveService(final NsdServiceInfo service) {
        mNsdManager.resolveService(service, new NsdManager.ResolveListener() {
            @Override
            public void onServiceResolved(NsdServiceInfo serviceResolved) {
                Log.e(TAG, "Resolve Succeeded. " + serviceResolved);
                if(serviceResolved.getHost() != null) {
                    LocalGateway localGateway = new LocalGateway(serviceResolved.getServiceName(),
                            serviceResolved.getHost().getHostAddress(),
                            serviceResolved.getPort());
                    if (mListener != null) {
                        if (mServiceNameRequested == null) {
                            mListener.onLocalGatewayDiscovered(localGateway);
                        } else if (mServiceNameRequested.equalsIgnoreCase(service.getServiceName())) {
                            mListener.onLocalGatewayDiscovered(localGateway);
                            // When a name was requested, the listener is cleared after the first
                            // match so later resolves and the timeout stay silent.
                            mListener = null;
                            stopDiscovery();
                        }
                    }
                }
            }

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo,
                                        int errorCode) {
                // Called when the resolve fails. Use the error code to debug.
                switch (errorCode) {
                    case NsdManager.FAILURE_ALREADY_ACTIVE:
                        Log.e(TAG, "FAILURE_ALREADY_ACTIVE");
                        // Resolution is retried with no limit or delay while another resolve is
                        // still active.
                        resolveService(serviceInfo);
                        break;
                    case NsdManager.FAILURE_INTERNAL_ERROR:
                        Log.e(TAG, "FAILURE_INTERNAL_ERROR");
                        break;
                    case NsdManager.FAILURE_MAX_LIMIT:
                        Log.e(TAG, "FAILURE_MAX_LIMIT");
                        break;
                }
            }
        });
    }

    public void clean() {
        mServiceNameRequested = null;
        mServices.clear();
        try {
            // mNsdManager is null if discovery never started; the broad catch covers that too.
            mNsdManager.stopServiceDiscovery(mDiscoveryListener);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public interface LocalConfiguratorListener {
        /**
         * @param localGateway notify when a new local gateway is discovered.
         */
        void onLocalGatewayDiscovered(LocalGateway localGateway);

        /**
         * @param error : notify discover error (gateway not found or discovery failure code).
         */
        void onLocalGatewayDiscoverError(int error);
    }

    public enum ServiceType {
        HTTP("_http._tcp."),
        HTTPS("_https._tcp.");

        private String value = null;
        ServiceType(String value) {
            this.value = value;
        }
        public String getValue() {
            return value;
        }
    }
}
