/*
 * Holds a pair of timezone strings read from JSON and loads a list of them from a stream holding a
 * JSON array. loadFromFile reads the whole stream into text, parses the array and builds one
 * Timezone per element.
 */
package com.drarefen.kizyplay.models;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Timezone {

    private String m_timezone;
    private String m_overkiz_tz;

    /**
     * optString does not throw for missing keys, so an element lacking either field still yields
     * an object.
     */
    public Timezone(JSONObject jsonObject) {
        m_timezone = jsonObject.optString("timezone");
        m_overkiz_tz = jsonObject.optString("overkiz_tz");
    }

    public String getTimezone() {
        return m_timezone;
    }

    public String getOverkizTz() {
        return m_overkiz_tz;
    }

    /**
     * Uses available() as the full size and reads once in the platform default charset; any
     * failure is caught and the list so far, possibly empty, is returned. The stream is left open
     * for the caller to close.
     */
    public static List<Timezone> loadFromFile(InputStream assetsFileInputStream) {
        List<Timezone> timezones = new ArrayList<>();
        try {
            int size = assetsFileInputStream.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            assetsFileInputStream.read(buffer);
            // Convert the buffer into a string.
            String text = new String(buffer);
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                Timezone tz = new Timezone(jsonObject);
                timezones.add(tz);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return timezones;
    }
}
