/*
 * Models one effect of a trigger or action group and converts it between JSON and fields. The JSON
 * constructor detects which of four wrapper keys is present, then fills fields through the
 * matching private parser. Trigger effects turn a comma-separated channel string into
 * NotificationType values and collect target lists for SMS, EMAIL and PUSH. toJSON reverses this,
 * writing the inner object under the key string of the current EffectType. The setters and the
 * other constructors build an effect without JSON, and toJSON reads whatever fields are set when
 * it is called.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.sendable.Sendable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Effect model, parsed from JSON and sent back as JSON.
 *
 */
public class Effects implements Sendable {

    public static final String TAG = Effects.class.getSimpleName();

    /**
     * Defaults to unknown, so an effect built from null JSON keeps this type and toJSON writes an
     * empty inner object for it.
     */
    private EffectType effectType = EffectType.unknown;
    private ActionGroup localActionGroup;
    private String actionGroupOid;
    /**
     * Ordered channel list; toJSON writes no target lists or notificationType for trigger effects
     * while this is null.
     */
    private List<Effects.NotificationType> notificationType;
    /**
     * Parsing creates each target list only for a channel named in notificationType, so an
     * unselected channel leaves its list null.
     */
    private List<String> pushRegistrations;
    private List<String> phoneNumbers;
    private List<String> emailIds;

    private String id;
    private String notificationText;
    private String notificationTitle;

    /**
     * Each constant's value is both the JSON wrapper key read by getType and the outer key written
     * by toJSON.
     */
    public enum EffectType {
        ActionGroupEffect("actionGroupEffect"),
        DefaultTriggerEffect("defaultTriggerAlertEffect"),
        CustomTriggerEffect("customTriggerAlertEffect"),
        CancelTriggerEffect("cancelEffect"),
        unknown(""),
        ;

        private String value;

        EffectType(String value) {
            this.value = value;
        }

        public String toString() {
            return value;
        }

        /**
         * Case-insensitive match on the key string, so "CANCELEFFECT" gives CancelTriggerEffect;
         * null or an unmatched string gives unknown.
         */
        public static EffectType fromString(String text) {
            if (text != null) {
                for (EffectType type : EffectType.values()) {
                    if (text.equalsIgnoreCase(type.value)) {
                        return type;
                    }
                }
            }
            return unknown;
        }
    }

    public Effects(EffectType type) {
        this.setType(type);
    }

    public Effects(EffectType effectType, ActionGroup localActionGroup) {
        this.effectType = effectType;
        this.localActionGroup = localActionGroup;
    }

    public Effects(EffectType effectType, String actionGroupOid) {
        this.effectType = effectType;
        this.actionGroupOid = actionGroupOid;
    }

    /**
     * Null JSON returns at once, leaving type unknown and all other fields null.
     */
    public Effects(JSONObject effectJSON) {
        try {

            if (effectJSON == null) {
                return;
            }
            // getType picks the type from the first effect key found, including "cancelEffect".
            effectType = getType(effectJSON);
            this.setType(effectType);
            JSONObject effectObject = null;
            // getType has already confirmed the chosen key holds an object, so getJSONObject here
            // finds it.
            switch (effectType) {
                case ActionGroupEffect:
                    effectObject = effectJSON.getJSONObject("actionGroupEffect");
                    this.setActionGroupEffect(effectObject);
                    break;
                case DefaultTriggerEffect:
                    effectObject = effectJSON.getJSONObject("defaultTriggerAlertEffect");
                    this.setDefaultTriggerEffect(effectObject);
                    break;
                case CustomTriggerEffect:
                    effectObject = effectJSON.getJSONObject("customTriggerAlertEffect");
                    this.setCustomTriggerEffect(effectObject);
                    break;
                case CancelTriggerEffect:
                    // A cancel effect stores only the id read below; no other field is parsed for
                    // it.
                    effectObject = effectJSON.getJSONObject("cancelEffect");
                    break;
                case unknown:
                    break;
            }
            // The id comes from the inner object, not the wrapper; for unknown there is no inner
            // object and id stays null.
            if (null != effectObject) {
                this.id = effectObject.optString("id");
            }
        } catch (JSONException e) {
        }

    }

    /**
     * set ActionGroup Effects on parsing
     *
     * @param actionGroupEffectJSON the action group effect JSON
     */
    private void setActionGroupEffect(JSONObject actionGroupEffectJSON) {
        // optJSONObject gives null when the key is missing or not an object, so the local group is
        // parsed only when present.
        JSONObject localActionGroupJSON = actionGroupEffectJSON.optJSONObject("localActionGroup");
        if (localActionGroupJSON != null) {
            localActionGroup = new JSONActionGroupParser().parseFromJSONObject(localActionGroupJSON);
        }
        // getString throws on a missing key; the catch leaves actionGroupOid null while a local
        // group parsed above is kept.
        try {
            actionGroupOid = actionGroupEffectJSON.getString("actionGroupOID");
        } catch (JSONException e) {
        }

    }

    /**
     * set custom trigger effects on parsing
     *
     * @param customTriggerEffectJSON the custom trigger effect JSON
     */

    private void setCustomTriggerEffect(JSONObject customTriggerEffectJSON) {
        // A custom effect is parsed as a default one first (channels and targets), then adds title
        // and text; missing keys give empty strings from optString.
        setDefaultTriggerEffect(customTriggerEffectJSON);
        notificationText = customTriggerEffectJSON.optString("notificationText");
        notificationTitle = customTriggerEffectJSON.optString("notificationTitle");

    }

    /**
     * set default trigger effects on parsing
     *
     * @param defaultTriggerEffectJSON the default trigger effect JSON
     */
    private void setDefaultTriggerEffect(JSONObject defaultTriggerEffectJSON) {
        // optString gives an empty string for a missing key, which yields an empty list, so this
        // loop is skipped and no target list is created.
        notificationType = getNotificationTypeList(defaultTriggerEffectJSON.optString("notificationType"));
        // A channel listed twice, such as "SMS,SMS", runs its reader twice and appends each phone
        // number twice.
        for (Effects.NotificationType type : notificationType) {
            if (type.equals(NotificationType.SMS)) {
                addPhoneNumbersForJson(defaultTriggerEffectJSON);
            } else if (type.equals(NotificationType.EMAIL)) {
                addEmailIdsForJson(defaultTriggerEffectJSON);
            } else if (type.equals(NotificationType.PUSH)) {
                addPushRegistrationIdsForJson(defaultTriggerEffectJSON);
            }
        }
    }

    private void addEmailIdsForJson(JSONObject defaultTriggerEffectJSON) {
        // The list is created before the array check, so a selected channel without a target array
        // ends with an empty list, not null.
        if (emailIds == null) {
            emailIds = new ArrayList<>();
        }
        JSONArray array = defaultTriggerEffectJSON.optJSONArray("targetEmailAddresses");
        if (null == array) {
            return;
        }
        for (int j = 0; j < array.length(); j++) {
            // optString turns each element to text, so numeric entries become strings.
            emailIds.add(array.optString(j));
        }

    }

    private void addPushRegistrationIdsForJson(JSONObject defaultTriggerEffectJSON) {
        if (pushRegistrations == null) {
            pushRegistrations = new ArrayList<>();
        }
        JSONArray array = defaultTriggerEffectJSON.optJSONArray("targetPushSubscriptions");
        if (null == array) {
            return;
        }
        for (int j = 0; j < array.length(); j++) {
            pushRegistrations.add(array.optString(j));
        }
    }

    private void addPhoneNumbersForJson(JSONObject defaultTriggerEffectJSON) {
        if (phoneNumbers == null) {
            phoneNumbers = new ArrayList<>();
        }
        JSONArray array = defaultTriggerEffectJSON.optJSONArray("targetPhoneNumbers");
        if (null == array) {
            return;
        }
        for (int j = 0; j < array.length(); j++) {
            phoneNumbers.add(array.optString(j));
        }
    }

    /**
     * return the notification types like SMS, Email, PUSH from a comma separated string
     *
     * @param notificationType comma separated notification types
     * @return the known notification types
     */

    private List<Effects.NotificationType> getNotificationTypeList(String notificationType) {
        List<Effects.NotificationType> notificationTypeList = new ArrayList<>();
        // Without a comma the whole string is matched as one name, so "PUSH" gives [PUSH].
        if (notificationType.contains(",")) {
            String[] types = notificationType.split(",");
            for (int i = 0; i < types.length; i++) {
                if (Effects.NotificationType.fromString(types[i]) != NotificationType.unknown) {
                    notificationTypeList.add(Effects.NotificationType.fromString(types[i]));
                }
            }
        } else {
            if (Effects.NotificationType.fromString(notificationType) != NotificationType.unknown) {
                notificationTypeList.add(Effects.NotificationType.fromString(notificationType));
            }
        }
        return notificationTypeList;
    }

    /**
     * Checks keys in a fixed order, so JSON holding both actionGroupEffect and cancelEffect is
     * treated as an action group effect.
     */
    private EffectType getType(JSONObject effectJSON) {
        if (effectJSON.optJSONObject("actionGroupEffect") != null) {
            return EffectType.ActionGroupEffect;
        } else if (effectJSON.optJSONObject("defaultTriggerAlertEffect") != null) {
            return EffectType.DefaultTriggerEffect;
        } else if (effectJSON.optJSONObject("customTriggerAlertEffect") != null) {
            return EffectType.CustomTriggerEffect;
        } else if (effectJSON.optJSONObject("cancelEffect") != null) {
            return EffectType.CancelTriggerEffect;
        } else {
            return EffectType.unknown;
        }
    }

    public void setType(EffectType effectType) {
        this.effectType = effectType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalActionGroup(ActionGroup localActionGroup) {
        this.localActionGroup = localActionGroup;
    }

    public void setActionGroupOid(String actionGroupOid) {
        this.actionGroupOid = actionGroupOid;
    }

    public void setNotificationType(List<NotificationType> notificationType) {
        this.notificationType = notificationType;
    }

    public void setPushIds(List<String> pushIds) {
        this.pushRegistrations = pushIds;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public void setEmailIds(List<String> emailIds) {
        this.emailIds = emailIds;
    }

    /**
     * Removing before adding stops duplicates and moves an existing type to the end: [SMS, PUSH]
     * plus SMS gives [PUSH, SMS].
     */
    public void addNotificationType(NotificationType type) {
        if (null == notificationType) {
            notificationType = new ArrayList<>();
        }
        notificationType.remove(type);
        notificationType.add(type);
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public String getId() {
        return id;
    }

    public ActionGroup getLocalActionGroup() {
        return localActionGroup;
    }

    public EffectType getType() {
        return effectType;
    }

    public String getActionGroupOid() {
        return actionGroupOid;
    }

    public List<NotificationType> getNotificationType() {
        return notificationType;
    }

    public List<String> getPushIds() {
        return pushRegistrations;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public List<String> getEmailIds() {
        return emailIds;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public enum NotificationType {
        SMS("SMS"),
        EMAIL("EMAIL"),
        PUSH("PUSH"),
        DASHBOARD("DASHBOARD"),
        unknown(""),
        ;

        private String value;

        NotificationType(String value) {
            this.value = value;
        }

        public String toString() {
            return value;
        }

        /**
         * Case-insensitive match, so "sms" gives SMS; null or an unmatched name gives unknown.
         */
        public static NotificationType fromString(String text) {
            if (text != null) {
                for (NotificationType type : NotificationType.values()) {
                    if (text.equalsIgnoreCase(type.value)) {
                        return type;
                    }
                }
            }
            return unknown;
        }
    }

    /**
     * Joins the channel values with commas and no trailing comma: [SMS, PUSH] gives "SMS,PUSH" and
     * an empty list gives an empty string.
     */
    private String getNotificationTypes(List<NotificationType> notificationTypeList) {
        if (null == notificationTypeList)
            return null;
        String notificationTypes = "";
        for (int i = 0; i < notificationTypeList.size(); i++) {
            notificationTypes += notificationTypeList.get(i).toString();

            if (!(i + 1 == notificationTypeList.size())) {
                notificationTypes += ",";
            }
        }
        return notificationTypes;
    }


    @Override
    public JSONObject toJSON() {
        JSONObject finalJSON = new JSONObject();
        JSONObject effectJSON = new JSONObject();
        try {
            switch (effectType) {
                case ActionGroupEffect:
                    // TextUtils.isEmpty covers both null and "", so an unset OID is left out
                    // rather than written empty.
                    if (!TextUtils.isEmpty(actionGroupOid)) {
                        effectJSON.put("actionGroupOID", actionGroupOid);
                    }
                    if (null != localActionGroup) {
                        effectJSON.put("localActionGroup", localActionGroup.toJSON());
                    }
                    break;
                case CancelTriggerEffect:
                    // A cancel effect is always written with this fixed id, whatever the id field
                    // holds.
                    effectJSON.put("id", "c5e388c9-2e69-7448-78d9-5fae26848863");
                    break;
                case CustomTriggerEffect:
                case DefaultTriggerEffect:
                    // With no channel list the inner object stays empty, though the outer key is
                    // still written below.
                    if (null == notificationType) {
                        break;
                    }
                    // Phone numbers, emails and push subscriptions are written back when present.
                    if (phoneNumbers != null && phoneNumbers.size() > 0) {
                        JSONArray array = new JSONArray();
                        for (String phoneNumber : phoneNumbers) {
                            array.put(phoneNumber);
                        }
                        effectJSON.put("targetPhoneNumbers", array);
                    }
                    if (emailIds != null && emailIds.size() > 0) {
                        JSONArray array = new JSONArray();
                        for (String emailId : emailIds) {
                            array.put(emailId);
                        }
                        effectJSON.put("targetEmailAddresses", array);
                    }
                    if (pushRegistrations != null && pushRegistrations.size() > 0) {
                        JSONArray array = new JSONArray();
                        for (String id : pushRegistrations) {
                            array.put(id);
                        }
                        effectJSON.put("targetPushSubscriptions", array);
                    }
                    if (effectType == EffectType.CustomTriggerEffect) {
                        if (!TextUtils.isEmpty(notificationText)) {
                            effectJSON.put("notificationText", notificationText);
                        }
                        if (!TextUtils.isEmpty(notificationTitle)) {
                            effectJSON.put("notificationTitle", notificationTitle);
                        }
                        // Only custom effects carry the deferred flag, always written as false.
                        effectJSON.put("deferred", false);
                    }
                    effectJSON.put("notificationType", getNotificationTypes(notificationType));
                    break;
            }
            // Types without a case, such as unknown, reach this line with an empty inner object.
            finalJSON.put(effectType.toString(), effectJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalJSON;
    }
}
