/*
 * Turns each element of the base parser's response array into a Zone, after a base parse that
 * succeeded and reported no error.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.Zone;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONZonesParser extends JSONDefaultParser {
    public final static Class<JSONZonesParser> TAG = JSONZonesParser.class;

    /**
     * Never cleared, so each successful parse appends to the zones from earlier calls.
     */
    private List<Zone> parsedZones = new ArrayList<Zone>();

    @Override
    public boolean parse(InputStream inputStream) {
        if (!super.parse(inputStream)) {
            return false;
        }
        if (hasError()) {
            return true;
        }
        // A JSONException on one element is printed and that element is skipped; the remaining
        // elements are still read.
        for (int i = 0; i < mResponseArray.length(); i++) {
            try {
                JSONObject zone = (JSONObject) mResponseArray.get(i);
                if (zone != null){
                    Zone parsedZone = new Zone(zone);
                    parsedZones.add(parsedZone);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public List<Zone> getZonesList() {
        return parsedZones;
    }
}
