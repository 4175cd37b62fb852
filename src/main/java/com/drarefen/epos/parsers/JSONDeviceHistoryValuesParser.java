/*
 * Parses device state history in one of two response shapes. A JSON array is read element by
 * element. An element with "historyValues" becomes a per-state list in the map keyed by
 * "stateName", and any other element becomes a StackedHistoryValues entry. A JSON object instead
 * fills mList, from stacked or plain history values, and the list is then sorted. Each getter
 * exposes the result of one shape only, and the other shape's result is left from earlier calls.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.DeviceStateHistoryValue;
import com.drarefen.epos.models.StackedHistoryValues;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This parser is responsible for parsing the states history values of any device.
 *
 *
 */
public class JSONDeviceHistoryValuesParser extends JSONDefaultParser {

    private List<DeviceStateHistoryValue> mList;
    private List<StackedHistoryValues> stackedHistoryValuesList;
    /**
     * Keys come from optString, so an element without a "stateName" is stored under the empty
     * string.
     */
    private ConcurrentHashMap<String, List<DeviceStateHistoryValue>> mAllStatesHistoryValues;

    public JSONDeviceHistoryValuesParser() {
        mList = new ArrayList<>();
        stackedHistoryValuesList = new ArrayList<>();
        mAllStatesHistoryValues = new ConcurrentHashMap<>();
    }

    @Override
    public boolean parse(InputStream is) {
        if (! super.parse(is)) {
            return false;
        }
        if (hasError()) {
            return true;
        }
        int historizationType = 0;
        if(mResponseArray != null){
            stackedHistoryValuesList = new ArrayList<>();
            // The stacked list and the map are reset for each array parse. mList is reset for each
            // object parse.
            mAllStatesHistoryValues.clear();
            // Each array element is handled independently, and elements without "historyValues" go
            // to the stacked list.
            for (int i = 0; i < mResponseArray.length(); ++i){
                JSONObject obj = mResponseArray.optJSONObject(i);
                JSONArray historyValues = obj.optJSONArray("historyValues");
                if(historyValues == null)
                {
                    StackedHistoryValues stacked = StackedHistoryValues.fromJSON(mResponseArray.optJSONObject(i));
                    stackedHistoryValuesList.add(stacked);
                }else{
                    List<DeviceStateHistoryValue> tmpList = new ArrayList<>();
                    String deviceUnit = obj.optString("deviceUnit");
                    String stateSanitizedName = obj.optString("stateName");
                    // optInt yields 0 when "historizationMethod" is missing; the value is stamped
                    // on every entry of that state.
                    historizationType = obj.optInt("historizationMethod");
                    for (int j = 0; j < historyValues.length(); ++j) {
                        DeviceStateHistoryValue stateHistoryValue = new DeviceStateHistoryValue(historyValues.optJSONObject(j),deviceUnit);
                        stateHistoryValue.setHistorizationType(historizationType);
                        tmpList.add(stateHistoryValue);
                    }
                    // An empty "historyValues" array adds no map entry. A repeated stateName
                    // replaces the list stored for the earlier element.
                    if(tmpList.size() > 0){
                        mAllStatesHistoryValues.put(stateSanitizedName,tmpList);
                    }
                }

            }
            // The array path returns here unsorted and leaves mList untouched.
            return true;
        }
        String deviceUnit = null;
        mList = new ArrayList<>();
        JSONArray jSONArray;
        // On this path the response is an object; "stackedHistoryValues" is preferred over
        // "historyValues".
        if (mResponseObject.has("stackedHistoryValues")) {
            jSONArray = mResponseObject.optJSONArray("stackedHistoryValues");
        } else {
            jSONArray = mResponseObject.optJSONArray("historyValues");
        }
        JSONObject stackedHistory = mResponseObject.optJSONObject("stackedHistory");
        JSONObject deviceStateHistory = mResponseObject.optJSONObject("deviceStateHistory");
        int length = 0;
        // A "stackedHistory" object overrides the array chosen above and supplies the unit; its
        // historization method is applied to each entry below.
        if (stackedHistory != null) {
            deviceUnit = stackedHistory.optString("deviceUnit");
            jSONArray = stackedHistory.optJSONArray("stackedHistoryValues");
        }
        // optString never returns null, so deviceUnit is still null here only when there is no
        // stackedHistory object.
        if (deviceUnit == null) {
            deviceUnit = mResponseObject.optString("deviceUnit");
        }
        if (jSONArray != null) {
            length = jSONArray.length();
            for (int i = 0; i < length; ++i) {
                DeviceStateHistoryValue deviceStateHistoryValue = new DeviceStateHistoryValue(jSONArray.optJSONObject(i), deviceUnit);
                if (stackedHistory != null) {
                    deviceStateHistoryValue.setHistorizationType(stackedHistory.optInt("historizationMethod"));
                }
                mList.add(deviceStateHistoryValue);
            }
        } else {
            // Reached when no stacked array was found. A "deviceStateHistory" object then supplies
            // the unit, the values and the historization method; otherwise the top-level
            // "historyValues" is used.
            if (deviceStateHistory != null) {
                deviceUnit = deviceStateHistory.optString("deviceUnit");
                jSONArray = deviceStateHistory.optJSONArray("historyValues");
            } else {
                jSONArray = mResponseObject.optJSONArray("historyValues");
            }
            if (deviceUnit == null) {
                deviceUnit = mResponseObject.optString("deviceUnit");
            }
            if (jSONArray != null) {
                length = jSONArray.length();
                for (int i = 0; i < length; ++i) {
                    DeviceStateHistoryValue deviceStateHistoryValue = new DeviceStateHistoryValue(jSONArray.optJSONObject(i), deviceUnit);
                    if (deviceStateHistory != null) {
                        deviceStateHistoryValue.setHistorizationType(deviceStateHistory.optInt("historizationMethod"));
                    }
                    // A copy of each value built above is what gets stored.
                    mList.add(new DeviceStateHistoryValue(deviceStateHistoryValue));
                }
            }
        }

        // Sorting uses DeviceStateHistoryValue's natural ordering and applies only to the object
        // path.
        Collections.sort(mList);

        return true;
    }

    public List<DeviceStateHistoryValue> getList() {
        return mList;
    }

    public List<StackedHistoryValues> getStackedValues() {
        return stackedHistoryValuesList;
    }

    public ConcurrentHashMap<String, List<DeviceStateHistoryValue>> getAllStatesHistoryValues(){
        return  mAllStatesHistoryValues;
    }
}
