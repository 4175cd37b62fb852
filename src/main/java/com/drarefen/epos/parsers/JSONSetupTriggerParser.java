/*
 * Sorts a response's setup triggers into four lists by the wrapper key each array element carries:
 * "ifThenSetupTrigger", "discreteTrigger", "delayedCommandsSchedulingTrigger" and
 * "genericCommandSchedulingTrigger". The array comes from "setupTriggers" or, failing that, from
 * the top-level array. The lists are built once and cleared at the start of each error-free parse,
 * so the getters return non-null lists holding only the latest result.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.models.GenericCommandSchedulingTrigger;
import com.drarefen.epos.models.SetupTrigger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser used in order to retrieve setup triggers.
 */
public class JSONSetupTriggerParser extends JSONDefaultParser {

    private List<SetupTrigger> mIfThenList;
    private List<DiscreteTrigger> mDiscreteList;
    private List<DelayedCommandsSchedulingTrigger> mDelaySchedulingList;
    private List<GenericCommandSchedulingTrigger> mGenericSchedulingList;

    public JSONSetupTriggerParser() {
        mIfThenList = new ArrayList<SetupTrigger>();
        mDiscreteList = new ArrayList<DiscreteTrigger>();
        mDelaySchedulingList = new ArrayList<DelayedCommandsSchedulingTrigger>();
        mGenericSchedulingList = new ArrayList<GenericCommandSchedulingTrigger>();
    }

    @Override
    public boolean parse(InputStream source) {
        if (!super.parse(source)) {
            return false;
        }

        // On an error response the lists are not cleared, so results from an earlier parse stay
        // readable.
        if (hasError()) {
            return true;
        }

        mIfThenList.clear();
        mDiscreteList.clear();
        mDelaySchedulingList.clear();
        mGenericSchedulingList.clear();

        JSONArray triggersArray = null;
        if (mResponseObject != null && mResponseObject.has("setupTriggers")) {
            triggersArray = mResponseObject.optJSONArray("setupTriggers");
        } else {
            triggersArray = mResponseArray;
        }

        // A missing array leaves all four lists empty after the clear above.
        if (triggersArray == null) {
            return true;
        }

        for (int counter = 0; counter < triggersArray.length(); ++counter) {
            // The if-then and discrete keys are exclusive in this branch: a discrete trigger is
            // only looked for when the element has no if-then trigger.
            JSONObject currentObject = triggersArray.optJSONObject(counter).optJSONObject("ifThenSetupTrigger");
            if (currentObject != null) {
                SetupTrigger trigger = new SetupTrigger(currentObject);
                // The trigger also keeps its source JSON as text, taken from the unwrapped object
                // rather than from the whole array element.
                trigger.setObjectString(currentObject.toString());
                mIfThenList.add(trigger);
            } else {
                currentObject = triggersArray.optJSONObject(counter).optJSONObject("discreteTrigger");
                if (currentObject != null) {
                    DiscreteTrigger discreteTrigger = new DiscreteTrigger(currentObject);
                    mDiscreteList.add(discreteTrigger);
                }
            }

            // The two scheduling keys are checked independently of the branch above and of each
            // other. One element carrying several of these keys therefore adds an object to each
            // matching list.
            currentObject = triggersArray.optJSONObject(counter).optJSONObject("delayedCommandsSchedulingTrigger");
            if (currentObject != null) {
                DelayedCommandsSchedulingTrigger commandsTrigger = new DelayedCommandsSchedulingTrigger(currentObject);
                mDelaySchedulingList.add(commandsTrigger);
            }

            currentObject = triggersArray.optJSONObject(counter).optJSONObject("genericCommandSchedulingTrigger");
            if (currentObject != null) {
                GenericCommandSchedulingTrigger genericTrigger = new GenericCommandSchedulingTrigger(currentObject);
                mGenericSchedulingList.add(genericTrigger);
            }
        }

        return true;
    }

    /**
     * @return All ifThen group trigger. Won't ever be null.
     */
    public List<SetupTrigger> getAllIfThenTriggers() {
        // Returns the live list, so a later parse clears and refills what callers already hold.
        return mIfThenList;
    }

    /**
     * @return All discrete triggers. Won't ever be null.
     */
    public List<DiscreteTrigger> getAllDiscreteTriggers() {
        return mDiscreteList;
    }

    /**
     * @return All Delayed commands scheduling triggers. Won't ever be null.
     */
    public List<DelayedCommandsSchedulingTrigger> getAllDelayedCommandSchedulingTrigger() {
        return mDelaySchedulingList;
    }

    /**
     * @return All generic commands scheduling triggers. Won't ever be null.
     */
    public List<GenericCommandSchedulingTrigger> getAllGenericCommandSchedulingTrigger() {
        return mGenericSchedulingList;
    }

}
