/*
 * Builds a UserLocation from the base parser's response object when the base parse succeeds and
 * reports no error; on an error it still returns true and leaves the location as it was.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.UserLocation;

import java.io.InputStream;

public class JSONUserLocationParser extends JSONDefaultParser {

    private UserLocation mUserLocation;

    @Override
    public boolean parse(InputStream inputStream) {
        if (!super.parse(inputStream)) {
            return false;
        }
        if (hasError()) {
            return true;
        }
        mUserLocation = new UserLocation(mResponseObject);
        return true;
    }

    public UserLocation getUserLocation() {
        return mUserLocation;
    }
}
