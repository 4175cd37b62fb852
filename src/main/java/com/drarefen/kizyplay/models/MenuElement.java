/*
 * Builds one menu entry from a JSON object by resolving its label, text styles, icon and fragment
 * class by name against the app's resources and package. The constructor does all resolution once,
 * and the getters then return the stored results. Missing style names fall back to the default
 * styles, and getNewFragment turns the stored class into a fresh Fragment on each call.
 */
package com.drarefen.kizyplay.models;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drarefen.kizyplay.R;

import org.json.JSONObject;

/**
 * Model for menu's items
 */
public class MenuElement {

    private String m_name;
    private String m_label;
    private int m_style = 0;
    private int m_style_selected = 0;
    /**
     * Stays false unless the JSON sets it or setEnabled is called.
     */
    private boolean isEnabled; // use to tell if the menu element is enabled
    private boolean showOnGatewayNotAlive = true;


    private Drawable m_icon;
    private Class<?> m_fragment;

    public MenuElement(Context context, JSONObject jsonObject) {
        // menu's item name
        m_name = jsonObject.optString("name");

        // translate label
        context.getPackageName();
        String label = jsonObject.optString("label");
        // getIdentifier returns 0 for an unknown name, and getString(0) throws outside any try, so
        // a label with no matching string resource makes the constructor fail.
        int label_identifier = context.getResources().getIdentifier(label, "string", context.getPackageName());
        m_label = context.getResources().getString(label_identifier);

        // A missing key or a style name that does not resolve leaves 0 here, which the two checks
        // below replace with the default styles.
        if (jsonObject.has("style")) {
            m_style = context.getResources().getIdentifier(jsonObject.optString("style"), "style", context.getPackageName());
        }

        if (jsonObject.has("styleSelected")) {
            m_style_selected = context.getResources().getIdentifier(jsonObject.optString("styleSelected"), "style", context.getPackageName());
        }

        if (m_style == 0) {
            m_style = R.style.MenuElement;
        }

        if (m_style_selected == 0) {
            m_style_selected = R.style.MenuElement_Selected;
        }

        if (jsonObject.has("isEnabled")) {
            // Boolean.parseBoolean is true only for "true" in any letter case; any other text
            // gives false.
            isEnabled = Boolean.parseBoolean(jsonObject.optString("isEnabled"));
        }

        if (jsonObject.has("showOnGatewayNotAlive")) {
            showOnGatewayNotAlive = Boolean.parseBoolean(jsonObject.optString("showOnGatewayNotAlive"));
        }

        // Icon and fragment share one try, so an exception while loading the icon also leaves
        // m_fragment unset, and with it getNewFragment returns null.
        try {
            // get icon resource
            String icon_name = jsonObject.optString("icon");
            int icon_id = context.getResources().getIdentifier(icon_name, "drawable", context.getPackageName());
            if (icon_id != 0) {
                m_icon = ContextCompat.getDrawable(context, icon_id);
            }

            // load the fragment's class by name
            m_fragment = Class.forName("com.drarefen.kizyplay.fragments." + jsonObject.optString("fragment"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getName() {
        return m_name;
    }

    public String getLabel() {
        return m_label;
    }

    public Drawable getIcon() {
        return m_icon;
    }

    /**
     * Calls the class's no-argument constructor each time, so every call yields a new instance; a
     * null class or a failed instantiation is caught and gives null.
     */
    public Fragment getNewFragment() {
        try {
            Fragment fragment = (Fragment) m_fragment.newInstance();
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getTextStyle() {
        return m_style;
    }

    public int getSelectedTextStyle() {
        return m_style_selected;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    public boolean isShowOnGatewayNotAlive() {
        return showOnGatewayNotAlive;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }
}
