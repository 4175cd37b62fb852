/*
 * Selects which if-then triggers from SetupTriggerManager to return. A trigger is kept when its
 * metadata is null or empty, or when the metadata JSON has no "tahoma" key and no true
 * "is_push_alert" flag.
 */
package com.drarefen.kizyplay.helpers;

import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.SetupTrigger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmartHelper {

    public static List<SetupTrigger> getIfThenTrigger() {
        List<SetupTrigger> triggers = new ArrayList<>();
        List<SetupTrigger> listIfThetrigger = SetupTriggerManager.getInstance().getAllIfThenTriggers();

        for (SetupTrigger trigger : listIfThetrigger) {
            if (trigger.getMetaData() == null || trigger.getMetaData().isEmpty()) {
                triggers.add(trigger);
                continue;
            }

            JSONObject metaDataJson = null;
            try {
                metaDataJson = new JSONObject(trigger.getMetaData());
                if (!metaDataJson.has("tahoma")) {
                    if (!metaDataJson.optBoolean("is_push_alert", false)) {
                        triggers.add(trigger);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return triggers;
    }
}
