/*
 * Parses an account response string into one primary EndUser and a list of secondary EndUser
 * entries. parse first tries to read the text as a JSON object. If that works, the primary account
 * is taken from its "endUser" member when present, or from the whole object otherwise. If the text
 * is a JSON array instead, each element becomes a secondary account and the primary stays an empty
 * EndUser. Callers read the results through the getters after parse returns.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.EndUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This parser is responsible for parsing both primary and secondary accounts (if the response
 * includes secondary accounts associated to the primary one).
 *
 *
 */
public class JSONAccountParser extends JSONTimeProgramParser {

    public static final String TAG = JSONAccountParser.class.getSimpleName();

    private JSONObject mResponseObject = null;
    private EndUser mParsedEndUser = null;
    private List<EndUser> mSecondaryAccount = new ArrayList<>();

    @Override
    public boolean parse(String json) {
        // The primary is reset before parsing, so an array response or a failure leaves an empty
        // EndUser rather than the one from an earlier call.
        mParsedEndUser = new EndUser();
        mResponseObject = null;
        JSONArray responseArray = null;
        try {
            mResponseObject = new JSONObject(json);
        } catch (JSONException e) {
            // This is reached only when the text is not an object; if it is not an array either,
            // parse returns false.
            try {
                responseArray = new JSONArray(json);
            } catch (JSONException e1) {
                e1.printStackTrace();
                return false;
            }
        }
        // mResponseObject is non-null only when the object parse above succeeded.
        if (mResponseObject != null && mResponseObject.has("endUser")) {
            try {
                JSONObject mainAccountObject = mResponseObject.getJSONObject("endUser");
                mParsedEndUser = new EndUser(mainAccountObject);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        } else if (mResponseObject != null) {
            mParsedEndUser = new EndUser(mResponseObject);
        }
        if (responseArray != null) {
            parseSecondary(responseArray);
        }
        return true;
    }

    public JSONObject getResponseObject() {
        return mResponseObject;
    }

    public EndUser getEndUser() {
        return mParsedEndUser;
    }

    public List<EndUser> getSecondaryAccount() {
        return mSecondaryAccount;
    }

    /**
     * New entries are appended to mSecondaryAccount, which is not cleared here, so accounts from
     * earlier parse calls remain. Elements that are not objects are skipped. An element holding an
     * "endUser" object is unwrapped; any other element is used as it stands.
     */
    private void parseSecondary(JSONArray responseArray) {
        for (int i = 0; i < responseArray.length(); i++) {
            JSONObject responseObjectSecondary = responseArray.optJSONObject(i);
            if (responseObjectSecondary != null) {
                JSONObject secondaryAccountObject = responseObjectSecondary.optJSONObject("endUser");
                if (secondaryAccountObject != null) {
                    mSecondaryAccount.add(new EndUser(secondaryAccountObject));
                } else {
                    mSecondaryAccount.add(new EndUser(responseObjectSecondary));
                }
            }
        }
    }
}
