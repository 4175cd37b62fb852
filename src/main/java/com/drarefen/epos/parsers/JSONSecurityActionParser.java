package com.drarefen.epos.parsers;

import java.io.InputStream;

public class JSONSecurityActionParser extends JSONDefaultParser {

    /**
     * This is the status from the server.
     */
    private String status = "";

    /**
     * Remaining time before state change.
     */
    private long remainingTime = -1;

    /**
     * Construct a Security JSON parser.
     */
    public JSONSecurityActionParser() {
    }

    @Override
    public boolean parse(InputStream source) {
        if (!super.parse(source)) {
            return false;
        }

        // An error response leaves status and remainingTime at their previous values.
        if (hasError()) {
            return true;
        }

        // These lines assume a JSON object response; a top-level array leaves mResponseObject null
        // here.
        status = mResponseObject.optString("status");
        // Stays at -1 when the server omits "remaining", matching the field's initial value.
        remainingTime = mResponseObject.optLong("remaining", -1);

        return true;
    }

    public String getStatus() {
        return status;
    }

    public long getRemainingTime() {
        return remainingTime;
    }
}
