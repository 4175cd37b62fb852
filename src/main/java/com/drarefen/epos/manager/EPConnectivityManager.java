/*
 * Holds the current connectivity status and tells registered listeners whenever
 * updateConnectivityStatus changes it. Calls that repeat the current status are ignored. clear
 * removes all listeners and resets the status to OK. Listeners are notified from a copy of the
 * listener set.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.listeners.EPConnectivityManagerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentHashMap;

public class EPConnectivityManager implements EPOSManager {

    private static EPConnectivityManager sInstance = null;

    /**
     * Null until clear or updateConnectivityStatus assigns it, so currentConnectivityStatus can
     * return null before either runs.
     */
    private ConnectivityManagerStatus mStatus;
    private ConcurrentHashMap<EPConnectivityManagerListener, EPConnectivityManagerListener> mListeners;

    public EPConnectivityManager(){
        mListeners = new ConcurrentHashMap<EPConnectivityManagerListener, EPConnectivityManagerListener>();
    }

    public static EPConnectivityManager getInstance() {
        if (sInstance == null) {
            synchronized (EPConnectivityManager.class) {
                if (sInstance == null) {
                    sInstance = new EPConnectivityManager();
                }
            }
        }
        return sInstance;
    }

    public enum ConnectivityManagerStatus {
        OK,
        LOW_CONNECTION,
        NO_CONNECTION,
    }

    @Override
    public void initialize() {

    }

    @Override
    public void clear() {
        mListeners.clear();
        mStatus = ConnectivityManagerStatus.OK;
    }

    public ConnectivityManagerStatus currentConnectivityStatus(){
        return mStatus;
    }

    public void registerListener(final EPConnectivityManagerListener a_listener){
        if(!mListeners.containsKey(a_listener)) {
            mListeners.put(a_listener, a_listener);
        }
    }

    public void unregisterListener(final EPConnectivityManagerListener a_listener){
        mListeners.remove(a_listener);
    }

    /**
     * Notifies only on change: OK followed by OK does nothing, OK followed by LOW_CONNECTION
     * notifies once; while the status is still null, any first update notifies.
     */
    protected void updateConnectivityStatus(final ConnectivityManagerStatus a_status){
        if(mStatus != a_status){
            mStatus = a_status;
            notifyListener();
        }
    }

    private void notifyListener() {

        // Works on a copy, so listeners added or removed inside a callback do not change the
        // current pass.
        final List<EPConnectivityManagerListener> tmpList =  new ArrayList(mListeners.values());
        final ListIterator iterator = tmpList.listIterator();
        while (iterator.hasNext()){
            ((EPConnectivityManagerListener)iterator.next()).didUpdateConnectivityStatus(mStatus);
        }

    }
}
