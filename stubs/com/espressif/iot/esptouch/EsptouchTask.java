/*
 * Stand-in for the Espressif ESP-Touch library (com.espressif.iot.esptouch, SmartConfig Wi-Fi
 * provisioning), which no registry here serves. Not the original library: instead of broadcasting
 * the Wi-Fi credentials it hands them to one box played on this machine (EsptouchBox).
 */
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** Sends an access point's SSID, BSSID and password to the box (see {@link EsptouchBox}). */
public class EsptouchTask implements IEsptouchTask {
    private final String mApSsid;
    private final String mApBssid;
    private final String mApPassword;
    private IEsptouchListener mListener;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        mApSsid = apSsid;
        mApBssid = apBssid;
        mApPassword = apPassword;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        mListener = listener;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        if (EsptouchBox.receive(mApSsid, mApBssid, mApPassword)) {
            IEsptouchResult result = new Result(true, EsptouchBox.BSSID, InetAddress.getLoopbackAddress());
            results.add(result);
            if (mListener != null) {
                mListener.onEsptouchResultAdded(result);
            }
        } else {
            results.add(new Result(false, null, null));
        }
        return results;
    }

    private static final class Result implements IEsptouchResult {
        private final boolean mSuc;
        private final String mBssid;
        private final InetAddress mInetAddress;

        Result(boolean suc, String bssid, InetAddress inetAddress) {
            mSuc = suc;
            mBssid = bssid;
            mInetAddress = inetAddress;
        }

        @Override
        public boolean isSuc() {
            return mSuc;
        }

        @Override
        public String getBssid() {
            return mBssid;
        }

        @Override
        public InetAddress getInetAddress() {
            return mInetAddress;
        }
    }
}
