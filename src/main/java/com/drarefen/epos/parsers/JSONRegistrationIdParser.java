package com.drarefen.epos.parsers;

import java.io.InputStream;

/**
 * Parser used to retrieve the registration Id once it's created.
 * @see com.drarefen.epos.parsers.JSONDefaultParser
 */
public class JSONRegistrationIdParser extends JSONDefaultParser {

    public final static String TAG = JSONRegistrationIdParser.class.getSimpleName();

    /** Place where we will store the registrationId returned by the server */
    private String mRegistrationId;

    public JSONRegistrationIdParser(){
        // An empty string, not null, until a successful parse.
        mRegistrationId = "";
    }

    @Override
    public boolean parse(InputStream stream) {
        if (!super.parse(stream)){
            return false;
        }
        if (hasError()){
            return true;
        }
        try {
            // getString throws when "id" is missing; parse then returns false and keeps the old
            // id.
            mRegistrationId = mResponseObject.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public String getRegistrationId() { return mRegistrationId; }
}
