/*
 * Reads the "calendarRulesOIDs" array from a response object and appends each entry as a string to
 * genericOIDs. That list stays null until the first id list is seen. getOIDs reports a missing
 * list and an empty list the same way, as null.
 */
package com.drarefen.epos.parsers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Parser that retrieves generic ids. Based on the received JSONObject, the parser extracts
 * the calendar rule OIDs and then returns those values.
 */
public class JSONGenericMassiveIdParser extends JSONDefaultParser{

    private List<String> genericOIDs;

    public JSONGenericMassiveIdParser(){
        genericOIDs = null;
    }


    @Override
    public boolean parse(InputStream pStream) {
        if(!super.parse(pStream)){
            return false;
        }
        if(hasError()){
            return true;
        }

        if(mResponseObject == null){
            return true;
        }

        // optString gives "" when the key is missing, so ids are read only when the key holds a
        // value.
        if(!mResponseObject.optString("calendarRulesOIDs").isEmpty()){

            JSONArray array = mResponseObject.optJSONArray("calendarRulesOIDs");

            // Created lazily and never reset, so repeated parses append to the same list.
            if(genericOIDs == null) {
                genericOIDs = new ArrayList<>();
            }
            for(int i = 0; i < array.length(); i++) {
                genericOIDs.add(array.optString(i));
            }
        }

        return true;
    }


    public List<String> getOIDs() {
        // Callers get null instead of an empty list and must check for it.
        if(genericOIDs != null && !genericOIDs.isEmpty()) {
            return genericOIDs;
        }
        return null;
    }
}
