/*
 * Base parser that reads a whole stream into text and keeps it as a JSON object or, failing that,
 * a JSON array, in protected fields that subclasses read. Subclasses call super.parse first, then
 * check hasError before reading those fields. An object carrying a non-empty "error" string marks
 * the response as an error. Its "error" and "errorCode" values are stored for getErrorMessage and
 * getError.
 */
package com.drarefen.epos.parsers;

import android.text.TextUtils;

import com.drarefen.epos.models.EPError;
import com.drarefen.epos.utils.StringUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Parent class for all JSON parsers.
 *
 */
public class JSONDefaultParser implements IEPOSParser {

    public static final Class<JSONDefaultParser> TAG = JSONDefaultParser.class;

    /**
     * This is assigned only in parse, and only when the text is not a JSON object.
     */
    protected JSONArray mResponseArray = null;

    protected JSONObject mResponseObject = null;

    protected boolean hasError = false;
    protected String messageError;
    protected String errorCode;

    /**
     * Parse a JSONObject from a InputStream. For each parser the method can be implemented. It
     * parse an InputStream to a JSONObject and set up the hasError property.
     *
     * @param is the inputStream to parse.
     */
    @Override
    public boolean parse(InputStream is) {
        if (is == null) {
            return false;
        }
        mResponseObject = null;
        String jsonString = StringUtils.convertStreamToString(is);
        try {
            mResponseObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            mResponseObject = null;

        }
        if (mResponseObject == null) {
            try {
                mResponseArray = new JSONArray(jsonString);
            } catch (JSONException e) {

            }
        }

        // Text that is neither an object nor an array returns false, with hasError left false.
        if (mResponseObject == null && mResponseArray == null) {
            hasError = false;
            return false;
        } else {
            hasError = false;
            if (mResponseObject != null) {
                messageError = mResponseObject.optString("error");
                errorCode = mResponseObject.optString("errorCode");
                // Only "error" decides hasError, and errorCode is stored alongside it. For
                // example, {"error":"x","errorCode":"E1"} sets hasError to true, and getError then
                // returns EPError("E1","x"). optString gives an empty string for a missing key.
                hasError = !TextUtils.isEmpty(messageError);
            }
            return true;
        }
    }

    @Override
    public boolean hasError() {
        return hasError;
    }

    @Override
    public String getErrorMessage() {
        if (TextUtils.isEmpty(messageError)) {
            return "";
        }
        return messageError;
    }

    /**
     * This returns null unless the last parse found an error.
     */
    public EPError getError() {
        if (hasError) {
            return new EPError(errorCode, messageError);
        }
        return null;
    }

    @Override
    public void clearHandler() {
        // Only the message and the flag are reset; errorCode and the stored response object and
        // array keep their values.
        messageError = null;
        hasError = false;
    }
}
