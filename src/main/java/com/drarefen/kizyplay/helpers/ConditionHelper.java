/*
 * Adds to, removes from and flattens a condition tree whose root is either a single STATIC
 * condition or a block of sub-conditions. addCondition and removeCondition return the new root,
 * which the caller must store back. getListCondition gives the one-level list shown in the UI,
 * whose positions removeCondition expects.
 */
package com.drarefen.kizyplay.helpers;

import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.StaticDeviceStateCondition;

import java.util.ArrayList;
import java.util.List;

public class ConditionHelper {

    public static StaticDeviceStateCondition addCondition(StaticDeviceStateCondition origin, StaticDeviceStateCondition newCondition) {
        // A null origin means no conditions yet, so the new condition becomes the root by itself.
        if (origin == null) {
            origin = newCondition;
        } else {
            // A lone static root is first wrapped in a BLOCK_OR block: adding B to static A gives
            // OR[A, B]. Any other root type just gets the new condition appended.
            if (origin.getRootConditionType() == StaticDeviceStateCondition.RootCondition.STATIC) {
                StaticDeviceStateCondition condition = new StaticDeviceStateCondition(StaticDeviceStateCondition.RootCondition.BLOCK_OR, new ArrayList<StaticDeviceStateCondition>());
                condition.addSubConditions(origin);
                origin = condition;
            }

            origin.addSubConditions(newCondition);
        }
        return origin;
    }

    public static StaticDeviceStateCondition removeCondition(StaticDeviceStateCondition origin, int index) {
        // A static root is the only condition, so removing it leaves none.
        if(origin.getRootConditionType() == StaticDeviceStateCondition.RootCondition.STATIC) {
            origin = null;
        }else{
            // The index is a position in getListCondition, which leaves out unknown devices.
            origin.getSubConditionBlocks().remove(getListCondition(origin).get(index));

           // A block left with one entry collapses into that entry; removing A from OR[A, B]
           // returns B.
           if (origin.getSubConditionBlocks().size() == 1){
               origin = origin.getSubConditionBlocks().get(0);
           }
        }

        return origin;
    }

    /**
     * A null origin gives an empty list. Nested blocks are not expanded, and only conditions whose
     * device URL DeviceManager can resolve are kept.
     */
    public static List<StaticDeviceStateCondition> getListCondition(StaticDeviceStateCondition origin) {
        List<StaticDeviceStateCondition> source = new ArrayList<>();
        List<StaticDeviceStateCondition> target = new ArrayList<>();
        if (origin != null){
            if (origin.getRootConditionType() == StaticDeviceStateCondition.RootCondition.STATIC) {
                source.add(origin);
            } else {
                if(origin.getSubConditionBlocks() != null) {
                    source.addAll(origin.getSubConditionBlocks());
                }
            }
        }

        for (StaticDeviceStateCondition condition :source){
            if (null != DeviceManager.getInstance().getDeviceByUrl(condition.getDeviceUrl())){
                target.add(condition);
            }

        }
        return target;
    }
}
