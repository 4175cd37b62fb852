package com.drarefen.epos.parsers;

import com.drarefen.epos.models.CheckPasswordResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser in charge of reading the JSONObject returned by the server after checking
 * whether the password is correct or not
 * @see com.drarefen.epos.parsers.JSONTimeProgramParser
 */
public class JSONPasswordParser extends JSONTimeProgramParser {

    /** Identifier */
    public static final String TAG = JSONPasswordParser.class.getSimpleName();

    /** Response of the web service object */
    private JSONObject mResponseObject;
    /** CheckPass object to store the information */
    private CheckPasswordResult mCheckPassResult;

    public JSONPasswordParser() {

    }

    /**
     * Overrides the String overload and parses the text directly, so nothing from
     * JSONTimeProgramParser's parsing is applied. Invalid JSON returns false and leaves the
     * earlier result in place.
     */
    @Override
    public boolean parse(String pResponse) {
        try {
            mResponseObject = new JSONObject(pResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        // The field declared here hides the one in the parent, so the parent's mResponseObject is
        // not set by this parse.
        mCheckPassResult = new CheckPasswordResult(mResponseObject);
        return true;
    }

    /** Retrieve method related to the predefined attributes */
    public JSONObject getResponseObject() { return mResponseObject;}

    public CheckPasswordResult getCheckPasswordResult() { return mCheckPassResult; }
}
