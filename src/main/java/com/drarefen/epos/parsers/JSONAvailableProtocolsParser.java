/*
 * Reads a response that must be a JSON array of integers into an int array. A non-error object
 * response makes parse return false.
 */
package com.drarefen.epos.parsers;

import java.io.InputStream;

/**
 * This parser is responsible for parsing the list of available protocols supported by the Kizbox.
 *
 *
 */
public class JSONAvailableProtocolsParser extends JSONDefaultParser {

    public static final String TAG = JSONAvailableProtocolsParser.class.getSimpleName();

    private int[] availableProtocols;

    @Override
    public boolean parse(InputStream is) {
        if (!super.parse(is)) {
            return false;
        }
        if (hasError()) {
            return true;
        }
        // getInt throws on any element that is not numeric. The exception is caught, parse returns
        // false, and the array stays partly filled. For example, [1,"x"] stores 1 at index 0, then
        // fails on index 1.
        if (mResponseArray != null) {
            try {
                availableProtocols = new int[mResponseArray.length()];
                for (int i = 0; i < mResponseArray.length(); i++) {
                    availableProtocols[i] = mResponseArray.getInt(i);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public int[] getAvailableProtocols() {
        return availableProtocols;
    }

}
