/*
 * Collects push-registered devices from a top-level array of objects. Each object carries a
 * "devices" object holding Android and Apple device arrays. Every device becomes a
 * PushSubscribedDevice in one shared list, flagged by whether it came from the FCM array. The list
 * is never cleared here, so it grows across parses.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.PushSubscribedDevice;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser used to parse the received devices that have been registered to receive push notifications
 * @see com.drarefen.epos.parsers.JSONDefaultParser
 */
public class JSONPushDeviceParser extends JSONDefaultParser{

    public static final String TAG = JSONPushDeviceParser.class.getSimpleName();

    /** ArrayList used to receive all the parsed devices. Android and iOS push devices
     * are stored together in it.*/
    private ArrayList<PushSubscribedDevice> mPushDevices;

    public JSONPushDeviceParser()
    {
        mPushDevices = new ArrayList<PushSubscribedDevice>();
    }

    @Override
    public boolean parse(InputStream pStream) {
        if (!super.parse(pStream)) {
            return false;
        }
        if (hasError()) {
            return true;
        }

        if(mResponseArray == null){
            return true;
        }

        JSONObject obj;
		for (int i = 0; i < mResponseArray.length(); i++) {
			obj = mResponseArray.optJSONObject(i);
			if (obj != null) {

                JSONObject devices = obj.optJSONObject("devices");
                if (devices != null){
                    JSONArray androidGcmJSON = devices.optJSONArray("androidDevices");
                    // "androidDevices" wins when present, and "androidFcmDevices" is read only
                    // when it is absent; only those devices get fcm=true. For example,
                    // {"androidDevices":[a],"androidFcmDevices":[b]} adds only a, flagged false.
                    if(androidGcmJSON == null) {
                        addPushDevices(devices.optJSONArray("androidFcmDevices"), true);
                    } else {
                        addPushDevices(androidGcmJSON, false);
                    }
                    // Apple devices are always added with fcm=false.
                    addPushDevices(devices.optJSONArray("appleDevices"), false);
                }
			}
		}
        return true;
    }

    private void addPushDevices(JSONArray devicesJSON, boolean fcm){
        // A missing or empty array adds nothing.
        if (devicesJSON == null || devicesJSON.length() == 0) {
            return;
        }
        PushSubscribedDevice device;
        for(int j= 0; j < devicesJSON.length(); j++) {
            // optJSONObject passes the entry as an object, so the PushSubscribedDevice constructor
            // receives whatever this gives for each index.
            device = new PushSubscribedDevice(devicesJSON.optJSONObject(j), fcm);
            mPushDevices.add(device);
        }
    }

    /**
     * Returns the live list rather than a copy.
     */
    public ArrayList<PushSubscribedDevice> getParsedPuhDevices() { return mPushDevices; }
}
