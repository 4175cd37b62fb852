/*
 * Loads a tree of brand-pairing nodes from a bundled raw JSON resource into a singleton list, and
 * looks nodes up by id. parseFile must run before getRootNodes or getNodeById return anything;
 * until then the list is empty. Lookup walks the tree depth-first through each node's child list.
 */
package com.drarefen.kizyplay.manager;

import android.content.Context;

import com.drarefen.app.models.NodeBrandPairing;
import com.drarefen.kizyplay.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BrandsPairingManager {
    private static BrandsPairingManager m_instance;

    private List<NodeBrandPairing> m_list_device = null;

    private BrandsPairingManager() {
        m_list_device = new ArrayList<>();
    }

    public static BrandsPairingManager getInstance() {
        if (m_instance == null) {
            m_instance = new BrandsPairingManager();
        }
        return m_instance;
    }

    public void parseFile(Context p_context) {
        InputStream rawResource = p_context.getResources().openRawResource(R.raw.pairing_menus);
        // The list is cleared before parsing, so a parse that throws leaves it empty rather than
        // holding the previous nodes. Any exception is printed and swallowed.
        m_list_device.clear();
        try {
            int size = rawResource.available();
            byte[] buffer = new byte[size];

            rawResource.read(buffer);
            String str = new String(buffer);

            JSONArray array = new JSONArray(str);
            m_list_device.addAll(NodeBrandPairing.parseJsonNodes(p_context, array));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<NodeBrandPairing> getRootNodes() {
        return m_list_device;
    }

    /**
     * A node is checked before its children, and the first match in list order wins, so with
     * duplicate ids the earliest one reached is returned. The method returns null when no node
     * matches.
     */
    private NodeBrandPairing getNodeById(String id, List<NodeBrandPairing> list) {
        for (NodeBrandPairing node : list) {
            if (node.getId().equals(id)) {
                return node;
            } else if (node.getChildNodes().size() > 0) {
                NodeBrandPairing child = getNodeById(id, node.getChildNodes());
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    public NodeBrandPairing getNodeById(String id) {
        return getNodeById(id, m_list_device);
    }
}
