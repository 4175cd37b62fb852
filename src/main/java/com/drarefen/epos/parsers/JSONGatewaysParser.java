/*
 * Collects Gateway models from a response that is either an array of gateway objects or an object
 * whose "gateways" field holds a single id string. Results accumulate in m_gateways until
 * clearHandler. An error response or a failed base parse adds nothing.
 */
package com.drarefen.epos.parsers;

import android.text.TextUtils;

import com.drarefen.epos.models.Gateway;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Parser used to list the gateways available for the user
 *
 * @see com.drarefen.epos.models.Gateway, com.drarefen.epos.parsers.JSONDefaultParser
 */
public class JSONGatewaysParser extends JSONDefaultParser {

    /** the list of gateways stored for further usage */
    private List<Gateway> m_gateways;

    public JSONGatewaysParser() { m_gateways = new ArrayList<Gateway>(); }

    @Override
    public boolean parse(InputStream pStream) {
        if (!super.parse(pStream)) {
            return false;
        }
        if (hasError()) {
            return true;
        }

        // The array form takes precedence; the object form is read only when no array was parsed.
        if (mResponseArray != null){
            parseObjects(mResponseArray);
        } else if(mResponseObject != null) {
            String gatewayID = mResponseObject.optString("gateways");
            parseGatewayID(gatewayID);
        }
        return true;
    }

    private void parseObjects(JSONArray array) {
        for (int i = 0; i < array.length(); i++){
            // Entries that are not objects are skipped.
            if (array.optJSONObject(i) != null){
                Gateway gateway = new Gateway(array.optJSONObject(i));
                m_gateways.add(gateway);
            }
        }
    }

    private void parseGatewayID(String gatewayId) {
        // A missing "gateways" key makes optString return "", so no gateway is added for it.
        if(!TextUtils.isEmpty(gatewayId)) {
            Gateway gateway = new Gateway(gatewayId);
            m_gateways.add(gateway);
        }
    }

    public List<Gateway> getGateways() {
        return m_gateways;
    }

    @Override
    public void clearHandler() {
        super.clearHandler();
        m_gateways.clear();
    }

}
