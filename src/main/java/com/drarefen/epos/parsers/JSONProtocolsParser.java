/*
 * Maps a top-level array of integer protocol ids to Protocol values through
 * Protocol.Companion.fromId and appends them to m_list_protocols until clearHandler. Unlike the
 * sibling parsers, parse returns false when the response is not an array.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.Protocol;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JSONProtocolsParser extends JSONDefaultParser {

    private List<Protocol> m_list_protocols;

    public JSONProtocolsParser() {
        m_list_protocols = new ArrayList<Protocol>();
    }

    @Override
    public boolean parse(InputStream pStream) {
        if (!super.parse(pStream)) {
            return false;
        }

        if (hasError()) {
            return true;
        }

        if (this.mResponseArray != null){
            for (int i = 0; i < mResponseArray.length(); i++){
                try {

                    // getInt throws for an entry that cannot be read as a number. The catch logs
                    // and skips that entry, so one bad id does not stop the rest.
                    int id = mResponseArray.getInt(i);
                    m_list_protocols.add(Protocol.Companion.fromId(id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
        // Reached when the base parse succeeded but produced no array, for example an object
        // response.
        return false;
    }

    @Override
    public void clearHandler() {
        super.clearHandler();
        m_list_protocols.clear();
    }

    public List<Protocol> getProtocols() {
        return m_list_protocols;
    }
}
