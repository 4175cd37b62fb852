/*
 * Holds one user's postal address with twilight settings (solstice dusks, mode, angle, reference
 * city, dawn and dusk offsets) and coordinates, nearly all as strings. It is filled through
 * setters or from a JSONObject whose keys are read with defaults, and toJSON writes the same keys
 * back, so key names in the constructor and in toJSON must stay matched. Nothing here parses or
 * checks the string values.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.sendable.Sendable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLocation implements Sendable, Serializable {

    /**
     * Offered string values for twilightAngle; the class stores whatever string it gets and never
     * compares against these.
     */
    public static final String TWILIGHT_ANGLE_CIVIL = "CIVIL";
    public static final String TWILIGHT_ANGLE_NAUTICAL = "NAUTICAL";
    public static final String TWILIGHT_ANGLE_SOLAR = "SOLAR";

    private String address1;
    private String address2;
    /**
     * twilightAngle is read from JSON and written back by toJSON.
     */
    private String summerSolsticeDusk;
    private String winterSolsticeDusk;
    private String twilightMode;
    private String twilightAngle;        //civil, nautical or solar
    private String twilightCity;
    private String duskOffset;
    private String dawnOffset;
    /**
     * Boxed so that null means never set: toJSON skips the key while it is null, and
     * isTwilightOffsetEnabled reads null as false.
     */
    private Boolean twilightOffsetEnabled;

    private String country;
    private String postalCode;
    private String city;
    private String timeZone;
    private String latitude;
    private String longitude;
    /**
     * Filled only by the JSON constructor; toJSON does not write either time.
     */
    private long creationTime = 0;
    private long lastUpdateTime = 0;

    public UserLocation() {
        super();
    }


    public UserLocation(JSONObject jsonData) {
        super();
        // With null input every string and the flag stay null and both times stay 0.
        if (jsonData == null) return;

        // optString gives an empty string for a missing key, so after this constructor these
        // fields are non-null and toJSON writes each of them, empty ones included.
        address1 = jsonData.optString("addressLine1");
        address2 = jsonData.optString("addressLine2");
        postalCode = jsonData.optString("postalCode");
        city = jsonData.optString("city");
        country = jsonData.optString("country");
        // The key is "timezone" in lower case, unlike the field; toJSON uses the same key.
        timeZone = jsonData.optString("timezone");
        twilightMode = jsonData.optString("twilightMode");
        twilightAngle = jsonData.optString("twilightAngle");
        twilightCity = jsonData.optString("twilightCity");
        latitude = jsonData.optString("latitude");
        longitude = jsonData.optString("longitude");
        winterSolsticeDusk = jsonData.optString("winterSolsticeDusk");
        summerSolsticeDusk = jsonData.optString("summerSolsticeDusk");
        duskOffset = jsonData.optString("duskOffset");
        dawnOffset = jsonData.optString("dawnOffset");
        // optBoolean gives false for a missing key, so a JSON-built instance always has a non-null
        // flag.
        twilightOffsetEnabled = jsonData.optBoolean("twilightOffsetEnabled");
        creationTime = jsonData.optLong("creationTime");
        lastUpdateTime = jsonData.optLong("lastUpdateTime");
    }


    public String getAddress() {
        return address1;
    }

    public void setAddress(String address1) {
        this.address1 = address1;
    }

    public String getAddressSecondLine() {
        return address2;
    }

    public void setAddressSecondLine(String address2) {
        this.address2 = address2;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDawnOffset() {
        return dawnOffset;
    }

    public void setDawnOffset(String dawnOffset) {
        this.dawnOffset = dawnOffset;
    }

    public String getDuskOffset() {
        return duskOffset;
    }

    public void setDuskOffset(String duskOffset) {
        this.duskOffset = duskOffset;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTwilightMode() {
        return twilightMode;
    }

    public void setTwilightMode(String twilightMode) {
        this.twilightMode = twilightMode;
    }

    public String getTwilightAngle() {
        return twilightAngle;
    }

    public void setTwilightAngle(String twilightAngle) {
        this.twilightAngle = twilightAngle;
    }

    public String getWinterSolsticeDusk() {
        return winterSolsticeDusk;
    }

    public void setWinterSolsticeDusk(String winterSolsticeDusk) {
        this.winterSolsticeDusk = winterSolsticeDusk;
    }

    public String getTwilightCity() {
        return twilightCity;
    }

    public void setTwilightCity(String twilightCity) {
        this.twilightCity = twilightCity;
    }

    /**
     * The null check comes before unboxing, so an instance built with the no-argument constructor
     * reports false instead of throwing.
     */
    public boolean isTwilightOffsetEnabled() {
        return twilightOffsetEnabled != null && twilightOffsetEnabled;
    }

    public void setTwilightOffsetEnabled(boolean twilightOffsetEnabled) {
        this.twilightOffsetEnabled = twilightOffsetEnabled;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        try {
            if (address2 != null)
                result.put("addressLine2", address2);
            if (longitude != null)
                result.put("longitude", longitude);
            if (latitude != null)
                result.put("latitude", latitude);
            if (twilightMode != null)
                result.put("twilightMode", twilightMode);
            if (twilightAngle != null)
                result.put("twilightAngle", twilightAngle);
            if (twilightCity != null)
                result.put("twilightCity", twilightCity);

            if (summerSolsticeDusk != null)
                result.put("summerSolsticeDusk", summerSolsticeDusk);
            if (winterSolsticeDusk != null)
                result.put("winterSolsticeDusk", winterSolsticeDusk);
            if (twilightOffsetEnabled != null)
                result.put("twilightOffsetEnabled", Boolean.toString(twilightOffsetEnabled));
            if (dawnOffset != null)
                result.put("dawnOffset", dawnOffset);
            if (duskOffset != null)
                result.put("duskOffset", duskOffset);

            // These five keys are put without a null check.
            result.put("addressLine1", address1);
            result.put("postalCode", postalCode);
            result.put("city", city);
            result.put("country", country);
            result.put("timezone", timeZone);


        } catch (JSONException e) {
            // A JSONException is only printed; the object built up to that point is still
            // returned.
            e.printStackTrace();
        }
        return result;
    }


} // end of class UserLocation
