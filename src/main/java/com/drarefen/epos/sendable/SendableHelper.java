/*
 * Turns Sendable objects into JSON, as one object, a hand-built array string or a JSONArray.
 */
package com.drarefen.epos.sendable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings ("PMD")
public class SendableHelper {

    public static JSONObject formatSendable(Sendable sendable) {
        // A null sendable gives an empty object rather than null.
        return (sendable == null) ? new JSONObject() : sendable.toJSON();
    }

    @Deprecated
    public static String formatSendables(List<? extends Sendable> sendables) {
        StringBuilder builder = new StringBuilder();

        builder.append("[");

        // A null list gives "[]". Null items are skipped with no separator, so items A, null, B
        // give "[A, B]".
        if (sendables != null) {
            boolean isFirst = true;

            for (Sendable sendable : sendables) {
                if (sendable != null) {
                    if (!isFirst) {
                        builder.append(", ");
                    }

                    builder.append(sendable.toJSON());
                    isFirst = false;
                }
            }
        }

        builder.append("]");

        return builder.toString();
    }
    
    public static JSONArray createJSONArray(List<? extends Sendable> sendables) {
    	JSONArray array = new JSONArray();
    	
    	// Unlike formatSendables, this needs a non-null list with non-null items.
    	for (Sendable sendable : sendables) {
    		array.put(sendable.toJSON());
    	}
    	
    	return array;
    }
}
