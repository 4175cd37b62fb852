/*
 * Base for init-cache request tasks run as a Runnable. run() logs the start time for the mask,
 * lets the subclass send its request through processTask(), then reports the returned id and the
 * mask to a listener. The listener defaults to the EPInitCacheRequester singleton unless it is
 * passed in or replaced with setListener before run.
 */
package com.drarefen.epos.requests.init.runnable;

import com.drarefen.epos.requests.init.EPInitCacheRequester;
import com.drarefen.epos.requests.init.EPInitMask;
import com.drarefen.epos.requests.init.EPInitRequestRunnerListener;
import com.drarefen.epos.requests.init.utils.InitCacheLogManager;

import java.util.Calendar;

public abstract class InitRequestRunnable implements Runnable {

    public static final String TAG = InitRequestRunnable.class.getSimpleName();

    protected EPInitMask mask;

    /**
     * Stays -1 until run() stores the id returned by processTask().
     */
    protected int requestId = -1;

    private EPInitRequestRunnerListener mListener;

    public InitRequestRunnable () {
        mListener = EPInitCacheRequester.getInstance();
    }

    public InitRequestRunnable (EPInitMask mask) {
        this.mask = mask;
        mListener = EPInitCacheRequester.getInstance();
    }

    public InitRequestRunnable (EPInitMask mask, EPInitRequestRunnerListener listener) {
        this.mask = mask;
        mListener = listener;
    }

    @Override
    public String toString() {
        // Needs a non-null mask, which the no-argument constructor leaves unset.
        return mask.toString();
    }

    @Override
    public void run() {
        InitCacheLogManager.getInstance().logStartRequestTime(mask, Calendar.getInstance().getTimeInMillis());
        requestId = processTask();
        mListener.onRequestSent(requestId, mask);
    }

    public InitRequestRunnable setListener(EPInitRequestRunnerListener listener) {
        // Returns this so it can be chained on construction; it must happen before run() to take
        // effect.
        mListener = listener;
        return this;
    }

    protected abstract int processTask();
}
