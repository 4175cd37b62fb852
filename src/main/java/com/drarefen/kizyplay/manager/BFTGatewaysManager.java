/*
 * Holds a single process-wide list of gateway models that callers replace as a whole and read
 * back.
 */
package com.drarefen.kizyplay.manager;

import com.drarefen.epos.models.EPBFTGateway;

import java.util.ArrayList;
import java.util.List;

public class BFTGatewaysManager {
    private static BFTGatewaysManager m_instance;

    /**
     * setGateways refills this same list object instead of assigning a new one, so a reference
     * taken earlier from getGateways sees later replacements.
     */
    private List<EPBFTGateway> m_list_gateways = new ArrayList<>();

    private BFTGatewaysManager() {
    }

    public static BFTGatewaysManager getInstance() {
        if (m_instance == null) {
            m_instance = new BFTGatewaysManager();
        }
        return m_instance;
    }

    public void setGateways(List<EPBFTGateway> gateways) {
        m_list_gateways.clear();
        m_list_gateways.addAll(gateways);
    }

    public List<EPBFTGateway> getGateways() {
        return m_list_gateways;
    }
}
