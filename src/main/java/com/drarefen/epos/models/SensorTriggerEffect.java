/*
 * Describes one effect of a sensor trigger: a type code, a value and value type, an activation
 * delay, a default notification, and a list of action-group OIDs. Each OID is paired with its own
 * notification type. addActionGroupWithEffect fills the list and the map together.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * define possible sensor trigger
 */
public class SensorTriggerEffect {

    private static final Class<SensorTriggerEffect> TAG = SensorTriggerEffect.class;

    /**
     * Values intended for the type field. This class does not check them.
     */
    public static final int TYPE_DISCRET = 0;
    public static final int TYPE_UPPER = 1;
    public static final int TYPE_MIDDLE= 2;
    public static final int TYPE_LOWER= 3;

    private int type;
    private String value;
    private String defaultNotification;
    private String valueType;
    private int activationDelay = 0;
    /**
     * Keeps insertion order and duplicates. The map below keeps only the latest notification for
     * each OID.
     */
    List<String> actionGroupsOIDList = new ArrayList<>();
    private Map<String , String> notificationTypeByActionGroupOid = new HashMap<>();

    public void addActionGroupWithEffect(String actionGroupOID, String notificationType) {
        // A null or empty OID is ignored. Adding "ag1" twice lists it twice, and the map keeps
        // only the second notification type.
        if (!TextUtils.isEmpty(actionGroupOID)) {
            actionGroupsOIDList.add(actionGroupOID);
            notificationTypeByActionGroupOid.put(actionGroupOID, notificationType);
        }
    }

    public String getNotificationFromActionGroupOID(String actionGroupOID) {
        // Returns null for an OID that was never added.
        return notificationTypeByActionGroupOid.get(actionGroupOID);
    }
    public int getActivationDelay() {
        return activationDelay;
    }

    public void setActivationDelay(int activationDelay) {
        this.activationDelay = activationDelay;
    }

    public List<String> getActionGroupsOIDList() {
        return actionGroupsOIDList;
    }

    /**
     * Replaces only the list. The OID-to-notification map is left as is, so it may still hold OIDs
     * that are not in the new list.
     */
    public void setActionGroupsOIDList(List<String> actionGroupsOIDList) {
        this.actionGroupsOIDList = actionGroupsOIDList;
    }

    public String getDefaultNotification() {
        return defaultNotification;
    }

    public void setDefaultNotification(String defaultNotification) {
        this.defaultNotification = defaultNotification;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
