/*
 * Reads a program response with "slot1" and "slot2" objects, each holding "start" and "end" times
 * as "HH:MM", into labelled TimeSlot entries. Slots are appended to one list that parse never
 * clears, so repeated calls accumulate.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.TimeSlot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONDHWProgParser {
    private List<TimeSlot> slots;

    public JSONDHWProgParser() {
        this.slots = new ArrayList<TimeSlot>();
    }

    /**
     * A malformed number stops the parse at that slot. For example, if slot2 has "ab:00", slot1
     * has already been added and stays, and slot2 is dropped.
     */
    public void parse(String response) {
        try {
            JSONObject jsonResult = new JSONObject(response);
            TimeSlot slot1 = this.parseSlot(jsonResult.optJSONObject("slot1"));
            if (slot1 != null) {
                slot1.setLabel("slot1");
                this.slots.add(slot1);
            }
            TimeSlot slot2 = this.parseSlot(jsonResult.optJSONObject("slot2"));
            if (slot2 != null) {
                slot2.setLabel("slot2");
                this.slots.add(slot2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private TimeSlot parseSlot(JSONObject jObject) {
        if (jObject == null) {
            return null;
        }

        TimeSlot slot = new TimeSlot();

        String startStr = jObject.optString("start");
        if(startStr == null) {
            return null;
        }

        // For example, "07:30" splits into ["07","30"], giving hour 7 and minute 30, and "??:00"
        // gives 0:00. A start without exactly two parts leaves the start unset, but the slot is
        // still returned.
        String startParts[] = startStr.split(":");
        if (startParts.length == 2) {

            if (startParts[0].contains("??")) {
                slot.setStartHour(0);
                slot.setStartMinute(0);
            } else {

                // A non-numeric part throws NumberFormatException, which parse catches and logs.
                slot.setStartHour(Integer.parseInt(startParts[0]));
                slot.setStartMinute(Integer.parseInt(startParts[1]));
            }

        }

        String endStr = jObject.optString("end");
        String endParts[] = endStr.split(":");
        // Unlike the start, the end is required: a value that does not split into exactly two
        // parts discards the whole slot.
        if(endParts.length == 2) {
            if (endParts[0].contains("??")) {
                slot.setStopHour(0);
                slot.setStopMinute(0);
            } else {

                slot.setStopHour(Integer.parseInt(endParts[0]));
                slot.setStopMinute(Integer.parseInt(endParts[1]));
            }
        } else {
            return null;
        }

        return slot;
    }



    public List<TimeSlot> getSlots() {
        return slots;
    }

}
