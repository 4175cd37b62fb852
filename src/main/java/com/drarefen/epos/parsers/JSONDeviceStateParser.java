/*
 * Collects per-device states and attributes from a response object's "devices" array into maps
 * keyed by device URL. It also records each URL in a list. Nothing is cleared between calls, so
 * repeated parses append to the lists already stored for a URL. Results are read through the URL
 * lookups or the whole maps.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONDeviceStateParser extends JSONDefaultParser {

    private Map<String, List<DeviceAttribute>> mAttributeMap;

    private Map<String, List<DeviceState>> mStateMap;

    /**
     * URLs are appended in response order, and a URL that appears twice is listed twice.
     */
    private List<String> mDevicesList;

    public JSONDeviceStateParser() {
        mAttributeMap = new HashMap<>();
        mStateMap = new HashMap<>();
        mDevicesList = new ArrayList<>();
    }

    @Override
    public boolean parse(InputStream is) {
        if (! super.parse(is)) {
            return false;
        }
        // There is no hasError check, so an error response without "devices" just returns true.
        JSONArray devices = mResponseObject.optJSONArray("devices");
        if (devices == null) {
            return true;
        }
        List<DeviceState> stateList;
        List<DeviceAttribute> attributeList;
        JSONArray currentArray;
        for (int i = 0; i < devices.length(); i++) {
            JSONObject jsonObject = devices.optJSONObject(i);
            currentArray = jsonObject.optJSONArray("states");
            String deviceUrl = jsonObject.optString("deviceURL");
            // optString yields an empty string for a missing "deviceURL", so such a device is
            // recorded under the empty key.
            if(deviceUrl != null){
                mDevicesList.add(deviceUrl);
                if (currentArray != null) {
                    // The state list is created on first sight of a URL and reused afterwards, so
                    // two entries for the same URL merge their states.
                    stateList = mStateMap.get(deviceUrl);
                    if (stateList == null) {
                        stateList = new ArrayList<>();
                        mStateMap.put(deviceUrl, stateList);
                    }
                    for (int j = 0; j < currentArray.length(); ++j) {
                        stateList.add(new DeviceState(currentArray.optJSONObject(j)));
                    }
                }
                currentArray = jsonObject.optJSONArray("attributes");
                if (currentArray != null) {
                    attributeList = mAttributeMap.get(deviceUrl);
                    if (attributeList == null) {
                        attributeList = new ArrayList<>();
                        mAttributeMap.put(deviceUrl, attributeList);
                    }
                    JSONObject currentAttribObj;
                    for (int j = 0; j < currentArray.length(); ++j) {
                        currentAttribObj = currentArray.optJSONObject(j);
                        // Attribute elements that are not objects are skipped.
                        if (currentAttribObj != null) {
                            attributeList.add(new DeviceAttribute(currentAttribObj));
                        }
                    }
                }
            }
        }
        return true;
    }


    public List<String> getDevicesList() {
        return mDevicesList;
    }

    /**
     * Get the attributes of the device for a specific url.
     *
     * @param url url
     * @return attributes
     */
    public List<DeviceAttribute> getAttributeList(String url) {
        // Returns null for a URL that never had an "attributes" array.
        return mAttributeMap.get(url);
    }

    /**
     * Get the states of the device for a specific url.
     *
     * @param url url
     * @return states
     */
    public List<DeviceState> getStateList(String url) {
        // Returns null for a URL that never had a "states" array.
        return mStateMap.get(url);
    }

    /**
     * Get all attributes organized in a map by device url.
     *
     * @return Map of devices attributes.
     */
    public Map<String, List<DeviceAttribute>> getAttributMap() {
        return mAttributeMap;
    }

    /**
     * Get all states organized in a map by device url.
     *
     * @return Map of devices states.
     */
    public Map<String, List<DeviceState>> getStateMap() {
        return mStateMap;
    }
}
