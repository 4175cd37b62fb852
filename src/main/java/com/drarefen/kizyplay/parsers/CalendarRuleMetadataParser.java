package com.drarefen.kizyplay.parsers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the metadata of a calendar rule, the JSON object written by
 * ScheduleDetailActivity.getMetadata: {"name": "<title>"}.
 */
public class CalendarRuleMetadataParser {

    private String m_name;

    /**
     * Empty, null or unreadable metadata leaves the name null.
     */
    public CalendarRuleMetadataParser(String metadata) {
        if (metadata == null || metadata.isEmpty()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(metadata);
            if (jsonObject.has("name") && !jsonObject.isNull("name")) {
                m_name = jsonObject.getString("name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the schedule's name, or null when the metadata holds none
     */
    public String getName() {
        return m_name;
    }
}
