/*
 * Adds effects to a DiscreteTrigger whose effects are held in a map from a clone effect id to a
 * list of effects.
 */
package com.drarefen.kizyplay.helpers;

import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.models.Effects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoteTriggerHelper {


    /**
     * Creates the map and the list for the id when either is missing, then appends, so repeated
     * calls pile up effects under one id.
     */
    public static void addEffectToRemoteTrigger(DiscreteTrigger trigger, Effects effects, String idCloneEffect) {
        if (trigger.getEffects() == null) {
            trigger.setEffects(new HashMap<String, List<Effects>>());
        }
        if (trigger.getEffects().get(idCloneEffect) == null) {
            trigger.getEffects().put(idCloneEffect, new ArrayList<Effects>());
        }
        trigger.getEffects().get(idCloneEffect).add(effects);
    }

    public static void addAndReplaceEffectToRemoteTrigger(DiscreteTrigger trigger, Effects effects, String idCloneEffect) {
        // An existing list is cleared in place before the add, so afterwards the id holds only the
        // new effect; a missing map or list is created by addEffectToRemoteTrigger.
        List<Effects> effectsCpy = trigger.getEffects() != null ? trigger.getEffects().get(idCloneEffect) : null;

        if (effectsCpy != null && effectsCpy.size() > 0) {
            effectsCpy.clear();
        }

        addEffectToRemoteTrigger(trigger, effects, idCloneEffect);
    }


}
