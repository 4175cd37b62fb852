/*
 * Represents one point in a device state's history: a numeric value with min, max and sample
 * count, the raw text value, a timestamp in milliseconds, and a unit passed in by the caller. The
 * JSON constructor takes each number from the first element of an array field when one is present,
 * and from a scalar field otherwise. The unit string drives the consumption-type and
 * temperature-type lookups. Points sort by timestamp, and the calendar helpers split that
 * timestamp into hour, day and month.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.device.EPOSDevicesStates;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceStateHistoryValue implements Comparable<DeviceStateHistoryValue> {

    private float value;
    private float min;
    private float max;
    private String stringValue;
    private int sampleNumber;
    private boolean virtual;
    private long when;
    private String deviceUnit;
    private int historizationType;

    /**
     * Maps a unit string to a consumption unit, ignoring case. A null or unmatched string gives
     * unknown.
     */
    public enum ConsumtionUnitType {
        unknown(""), abs("core:AbsoluteValue"), wh("core:ElectricalEnergyInWh"), kwh("core:ElectricalEnergyInkWh"),
        mwh("core:ElectricalEnergyInMWh");
        private String value;

        ConsumtionUnitType(String value) {
            this.value = value;
        }

        public static ConsumtionUnitType fromString(String value) {
            if (value != null) {
                for (ConsumtionUnitType unit : ConsumtionUnitType.values()) {
                    if (value.equalsIgnoreCase(unit.value)) {
                        return unit;
                    }
                }
            }
            return unknown;
        }
    }


    /**
     * A null object leaves every number at 0 and the strings null.
     */
    public DeviceStateHistoryValue(JSONObject dataObject, String deviceUnit) {
        if (dataObject == null) {
            return;
        }

        this.deviceUnit = deviceUnit;

        // optString gives the text of any value, so a numeric value 21.5 is kept here as "21.5".
        this.stringValue = dataObject.optString("value");
        this.virtual = dataObject.optBoolean("virtual");
        this.when = dataObject.optLong("when");
        JSONArray valueArray = dataObject.optJSONArray("values");
        // Set Value
        if (valueArray != null && valueArray.length() > 0) {
            // The first element of values takes priority over every scalar field; for example,
            // values [3.2, 4.0] gives 3.2.
            this.value = (float) valueArray.optDouble(0);
        } else {
            // Without a values array, an alarm point uses its duration as the value and noAlarm
            // counts as 0. Anything else is parsed from value, where optDouble yields NaN if the
            // text is not numeric or is missing.
            if (stringValue.equals("alarm") || stringValue.equals("noAlarm")) {
                if (stringValue.equals("alarm")) {
                    value = (float) dataObject.optDouble("duration");
                } else {
                    value = 0f;
                }
            } else {
                value = (float) dataObject.optDouble("value");
            }
        }
        // Set Min
        JSONArray minValues = dataObject.optJSONArray("minValues");
        if (minValues != null && minValues.length() > 0) {
            this.min = (float) minValues.optDouble(0);
        } else {
            // Same rule as for value: first element of minValues, otherwise the scalar min, and
            // NaN when neither is numeric.
            this.min = (float) dataObject.optDouble("min");
        }
        JSONArray maxValues = dataObject.optJSONArray("maxValues");
        if (maxValues != null && maxValues.length() > 0) {
            this.max = (float) maxValues.optDouble(0);
        } else {
            this.max = (float) dataObject.optDouble("max");
        }
        JSONArray samplesArray = dataObject.optJSONArray("samples");
        if (samplesArray != null && samplesArray.length() > 0) {
            // sampleNumber stays 0 when samples is missing or empty.
            this.sampleNumber = samplesArray.optInt(0);
        }
    }

    /**
     * Copies the unit, the numbers, the text value, the virtual flag and the timestamp. A null
     * source leaves all defaults.
     */
    public DeviceStateHistoryValue(DeviceStateHistoryValue deviceStateHistoryValue) {
        if (deviceStateHistoryValue == null) {
            return;
        }

        this.deviceUnit = deviceStateHistoryValue.getDeviceUnit();
        this.value = deviceStateHistoryValue.getValue();
        this.min = deviceStateHistoryValue.getMin();
        this.max = deviceStateHistoryValue.getMax();
        this.stringValue = deviceStateHistoryValue.getStringValue();
        this.sampleNumber = deviceStateHistoryValue.getSampleNumber();
        this.virtual = deviceStateHistoryValue.virtual;
        this.when = deviceStateHistoryValue.getWhen();
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public int getSampleNumber() {
        return sampleNumber;
    }

    public void setSampleNumber(int sampleNumber) {
        this.sampleNumber = sampleNumber;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public long getWhen() {
        return when;
    }

    public void setWhen(long when) {
        this.when = when;
    }

    public String getDeviceUnit() {
        return deviceUnit;
    }

    public void setDeviceUnit(String deviceUnit) {
        this.deviceUnit = deviceUnit;
    }

    public ConsumtionUnitType getConsumtionType() {
        return ConsumtionUnitType.fromString(deviceUnit);
    }

    public EPOSDevicesStates.TemperatureMeasuredType getTemperatureType() {
        return EPOSDevicesStates.TemperatureMeasuredType.fromString(deviceUnit);
    }

    @Override
    public int compareTo(DeviceStateHistoryValue another) {
        if (another.getWhen() > getWhen()) {
            return -1;
        } else if (another.getWhen() == getWhen()) {
            return 0;
        } else {
            return 1;
        }
    }

    public int getHourOfWhen() {
        // Uses the default time zone, so the hour returned depends on where the code runs.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(when);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getDayOfMonthFromWhen() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(when);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getMonthFromWhen() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(when);
        // Calendar.MONTH is zero-based, so January returns 0.
        return calendar.get(Calendar.MONTH);
    }

    public int getHistorizationType() {
        return historizationType;
    }

    public void setHistorizationType(int historizationType) {
        this.historizationType = historizationType;
    }

    @Override
    public String toString() {
        return "{value:" + value + ", min: " + min + ", max: " + max + ", stringValue: " + stringValue + "}";
    }
}
