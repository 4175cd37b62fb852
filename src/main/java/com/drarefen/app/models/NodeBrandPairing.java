/*
 * Builds a tree of pairing nodes from JSON: parseJsonNodes creates one node per array element, and
 * each node's constructor calls parseJsonNodes again on its "subCat" array, so the depth of the
 * tree follows the JSON nesting. Resource names in the JSON become Android resource ids through
 * the Context, class names become Class objects, and protocol ids become Protocol values. Nodes
 * can only be made through parseJsonNodes, since the constructor is private.
 */
package com.drarefen.app.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class NodeBrandPairing
{
    public enum NodeType
    {
        brand,
        category,
        device
    }

    public enum ViewType
    {
        normal,
        circle
    }


    /**
     * Filled with a fresh random UUID on every parse, so ids are unique per node but differ
     * between two parses of the same JSON.
     */
    private String m_id = null;
    private NodeType m_node_type;
    private ViewType m_view_type;
    private int m_nb_columns = 2;
    private int m_icon_id = 0;
    private int m_color_id = 0;
    private int m_name_id = 0;
    private Class m_configurator = null;
    private Class m_custom_activity = null;
    private Map<String, String> m_params;
    private List<NodeBrandPairing> m_node_list;
    private List<com.drarefen.epos.models.Protocol> m_list_protocol;

    private NodeBrandPairing(Context contex, JSONObject jsonNode)
    {
        m_id = UUID.randomUUID().toString();

        // Only "category" and "brand" are matched; any other value, or a missing key, becomes
        // device.
        if (jsonNode.optString("type").equals("category"))
        {
            m_node_type = NodeType.category;
        }
        else if (jsonNode.optString("type").equals("brand"))
        {
            m_node_type = NodeType.brand;
        }
        else
        {
            m_node_type = NodeType.device;
        }

        if (jsonNode.optString("viewType").equals("circle"))
        {
            m_view_type = ViewType.circle;
        }
        else
        {
            m_view_type = ViewType.normal;
        }

        // Defaults to 2 columns when the key is missing or not a number.
        m_nb_columns = jsonNode.optInt("columns", 2);
        
        // getIdentifier looks the name up among this package's resources and yields 0 when none
        // matches, so a missing icon, color or name leaves that id at 0.
        m_icon_id = contex.getResources().getIdentifier(jsonNode.optString("icon"), "drawable", contex.getPackageName());
        m_color_id = contex.getResources().getIdentifier(jsonNode.optString("color"), "color", contex.getPackageName());
        m_name_id = contex.getResources().getIdentifier(jsonNode.optString("name"), "string", contex.getPackageName());

        // If the named class cannot be loaded, the stack trace is printed and the field stays
        // null; parsing continues.
        try
        {
            jsonNode.optString("configurator");
            m_configurator = Class.forName(jsonNode.optString("configurator"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        try
        {
            jsonNode.optString("customActivity");
            m_custom_activity = Class.forName(jsonNode.optString("customActivity"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }

        // Each param is stored as a string, so numbers or booleans in the JSON come back from
        // getParams in their text form.
        m_params = new HashMap<>();
        JSONObject jsonParams = jsonNode.optJSONObject("params");

        if (jsonParams != null)
        {
            Iterator<String> iterator = jsonParams.keys();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                m_params.put(key, jsonParams.optString(key));
            }
        }

        m_node_list = new ArrayList<>();
        // Recursion: parseJsonNodes builds this node's children and returns an empty list when
        // subCat is absent.
        m_node_list.addAll(parseJsonNodes(contex, jsonNode.optJSONArray("subCat")));

        m_list_protocol = new ArrayList<>();
        if (jsonNode.optJSONArray("protocols") != null)
        {
            JSONArray protocolList = jsonNode.optJSONArray("protocols");
            // Each entry is read with optInt, which yields 0 for a non-number, then converted by
            // Protocol.Companion.fromId.
            for (int i = 0; i < protocolList.length(); i += 1)
            {
                m_list_protocol.add(com.drarefen.epos.models.Protocol.Companion.fromId(protocolList.optInt(i)));
            }
        }
    }


    public String getId()
    {
        return m_id;
    }

    public NodeType getNodeType()
    {
        return m_node_type;
    }

    public ViewType getViewType()
    {
        return m_view_type;
    }

    public int getNbColumns() { return m_nb_columns; }

    public int getColorId()
    {
        return m_color_id;
    }

    public int getIconId()
    {
        return m_icon_id;
    }

    public int getNameId()
    {
        return m_name_id;
    }

    public Class getConfigurator()
    {
        return m_configurator;
    }

    public Class getCustomActivity() { return m_custom_activity; }

    public List<NodeBrandPairing> getChildNodes()
    {
        return m_node_list;
    }

    /**
     * Returns null when the key was not in params.
     */
    public String getParams(String key)
    {
        return m_params.get(key);
    }

    /**
     * False when the JSON had no protocols array or an empty one.
     */
    public boolean hasSupportedProtocols() { return m_list_protocol.size() > 0; }

    public boolean supportProtocol(com.drarefen.epos.models.Protocol protocol) { return m_list_protocol.contains(protocol); }

    public static List<NodeBrandPairing> parseJsonNodes(Context contex, JSONArray jsonNodeList)
    {
        List<NodeBrandPairing> nodeList = new ArrayList<>();
        if (jsonNodeList != null)
        {
            for (int i = 0; i < jsonNodeList.length(); i += 1)
            {
                NodeBrandPairing node = new NodeBrandPairing(contex, jsonNodeList.optJSONObject(i));
                nodeList.add(node);
            }
        }
        return nodeList;
    }
}
