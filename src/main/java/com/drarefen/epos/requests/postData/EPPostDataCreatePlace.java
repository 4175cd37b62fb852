/*
 * Body for creating a place. The constructor writes the type, label and metadata keys, and the
 * getters read them back with optString, which gives an empty string for a missing key.
 */
package com.drarefen.epos.requests.postData;

import android.text.TextUtils;

/**
 *
 * JSON structure :
 * {
 *      "label" : xxxxxx,
 *      "type" : xxxxxx
 *      "metadata" : xxxxxxxx
 * }
 */
public class EPPostDataCreatePlace extends EPPostData {

    public EPPostDataCreatePlace(String placeType, String placeName, String metadata) {
        super();
        setType(placeType);
        setLabel(placeName);
        setMetadata(metadata);
    }

    /**
     * Left empty because the constructor already writes every key.
     */
    @Override
    public void initDefaultData() {

    }

    public void setType(String placeType) {
        putDataAndCatchException("type", placeType);
    }

    public void setLabel(String placeName) {
        putDataAndCatchException("label", placeName);
    }

    public void setMetadata(String metadata) {
        // Null or empty metadata is stored as an empty string, so the key is always present as
        // text.
        if(TextUtils.isEmpty(metadata)) {
            metadata = "";
        }

        putDataAndCatchException("metadata", metadata);
    }

    ///////////////////////////////////////////////////
    //
    // Helpers to get JSONObject information
    //
    ///////////////////////////////////////////////////

    public String getLabel() {
        return optString("label");
    }

    public String getType() {
        return optString("type");
    }

    public String getMetadata() {
        return optString("metadata");
    }
}
