/*
 * Flattens the setup options in a response into one list of Parameters, each tagged with the id of
 * the option it belongs to. Options come from an "options" array or, failing that, from a
 * top-level array. A value holding commas becomes one entry per piece. The list is made once in
 * the constructor and only appended to, so repeated parse calls add to earlier results.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.Parameters;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONSetupOptionParser extends JSONDefaultParser {

    public static String TAG = JSONSetupOptionParser.class.getName();

    private List<Parameters> mParameters;

    /**
     * SetupOption Parser constructor.
     *
     * You use the constructor like this: JSONSetupOptionParser parser = new JSONSetupOptionParser(); // Parse your answer and get the list.
     * parser.getParameters(); // And actually work with it.
     */
    public JSONSetupOptionParser() {
        mParameters = new ArrayList<Parameters>();
    }

    @Override
    public boolean parse(InputStream source) {
        if (!super.parse(source)) {
            return false;
        }
        // An error response still returns true and leaves the list unchanged, so callers must
        // check hasError() themselves.
        if (hasError()) {
            return true;
        }

        JSONArray optionsArray = null;
        if (mResponseObject != null && mResponseObject.has("options")) {
            optionsArray = mResponseObject.optJSONArray("options");
        } else {
            optionsArray = mResponseArray;
        }
        if (optionsArray == null) {
            return true;
        }

        for (int i = 0; i < optionsArray.length(); ++i) {
            JSONObject option = optionsArray.optJSONObject(i);
            String optionId = option.optString("optionId");
            JSONArray paramArray = option.optJSONArray("parameters");

            // An option with a missing or empty "parameters" array adds nothing.
            if (paramArray != null && paramArray.length() > 0) {
                for (int j = 0; j < paramArray.length(); ++j) {
                    JSONObject parameter = paramArray.optJSONObject(j);
                    String parameterName = parameter.optString("name");
                    String parameterValue = parameter.optString("value");

                    // A value without commas, including an empty one, gives exactly one entry.
                    if (!parameterValue.contains(",")) {
                        mParameters.add(new Parameters(parameterName, parameterValue, optionId));
                        continue;
                    }

                    // A comma separated value gives one parameter per value
                    String[] splitValues = parameterValue.split(",");
                    // String.split drops trailing empty strings, so a value such as "," yields an
                    // empty array and no entry. A value such as "a,,b" yields "a", "" and "b" as
                    // three entries.
                    if (splitValues.length <= 0) {
                        continue;
                    }

                    Parameters param = null;
                    for (int counter = 0; counter < splitValues.length; ++counter) {
                        param = new Parameters(parameterName, splitValues[counter], optionId);
                        mParameters.add(param);
                    }
                }
            }
        }
        return true;
    }

    public List<Parameters> getParameters() {
        return mParameters;
    }
}
