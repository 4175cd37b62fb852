/*
 * JSON request bodies built by subclasses. Subclasses fill keys through the put helpers below, so
 * a JSONException is printed instead of reaching the caller; initDefaultData is where a subclass
 * writes its default keys.
 */
package com.drarefen.epos.requests.postData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EPPostData extends JSONObject {


    public abstract void initDefaultData();

    ///////////////////////////////////////////////////
    //
    // Helpers to catch JSONException when using put()
    //
    ///////////////////////////////////////////////////

    protected void putDataAndCatchException(String name, boolean value) {
        try {
            put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void putDataAndCatchException(String name, String value) {
        try {
            put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
