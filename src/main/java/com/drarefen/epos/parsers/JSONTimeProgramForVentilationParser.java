/*
 * Turns a JSON ventilation schedule into per-weekday program choices and two custom lists of time
 * slots, and supplies fixed slot lists and JSON templates for the built-in day programs. parse()
 * reads the "programs" array and the "daymode" object. The first two program entries go through
 * getPartialSortedTimeSlots, parseProgramObject and mergeList, in that order, to become ordered
 * slots that run until 24:00. Each weekday name is mapped to a VentilProgram in parsedProgram. The
 * day getters then pass that program to getTimeSlotsForMode, which reads the two static slot lists
 * for PROG_1 and PROG_2, so parse must run before those lists hold data.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.TimeSlot;
import com.drarefen.epos.models.VentilTimeSlot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONTimeProgramForVentilationParser {

    /**
     * Orders slots by start time using isAfter against the other slot's start. It never returns 0,
     * so two slots that compare equal are reported as -1.
     */
    public class SlotComparator implements Comparator<TimeSlot> {
        @Override
        public int compare(TimeSlot slot1, TimeSlot slot2) {
            if (slot1.isAfter(slot2.getStartHour(),slot2.getStartMinute())) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    // Attributes
    private JSONObject mResponseObject = null;
    private JSONObject mProg1JSONObject = null;
    private JSONObject mProg2JSONObject = null;

    /**
     * Keyed by java.util.Calendar day constants (SUNDAY = 1 through SATURDAY = 7); filled only by
     * a successful parse.
     */
    private HashMap<Integer, VentilProgram> parsedProgram = new HashMap<Integer, VentilProgram>();
    /**
     * Static, so every parser instance and the static getTimeSlotsForMode share the lists from the
     * most recent parse that reached the program step.
     */
    private static List<VentilTimeSlot> mProgram1Slots = new ArrayList<VentilTimeSlot>();
    private static List<VentilTimeSlot> mProgram2Slots = new ArrayList<VentilTimeSlot>();

    public static final String TAG = JSONTimeProgramForVentilationParser.class.getSimpleName();

    /**
     * Returns false when the text is not a JSON object or has no "programs" array. In that case
     * the day map stays empty, while the static slot lists keep whatever an earlier parse stored.
     */
    public boolean parse(String jsonTimeProgramForVentilation) {
        // Clear attribute
        parsedProgram.clear();

        try {
            mResponseObject = new JSONObject(jsonTimeProgramForVentilation);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        if (mResponseObject == null) {
            return false;
        }

        // optJSONArray gives null rather than throwing when the key is missing or is not an array,
        // which the next check turns into a false result.
        JSONArray programs = mResponseObject.optJSONArray("programs");
        if(programs == null) {
            return false;
        }

        // Index 0 and index 1 feed PROG_1 and PROG_2; any entries after the second are not read.
        mProgram1Slots = parseProgramObject(programs.optJSONObject(0));
        mProgram2Slots = parseProgramObject(programs.optJSONObject(1));

        // Day modes must match a VentilProgram value exactly, because getVentilModeFromString uses
        // case-sensitive equals. A string that matches none of them, including what optString
        // gives for a missing key, becomes UNKNOWN.
        JSONObject daymode = mResponseObject.optJSONObject("daymode");
        String mondayMode = daymode.optString("monday");
        String tuesdayMode = daymode.optString("tuesday");
        String wednesdayMode = daymode.optString("wednesday");
        String thursdayMode = daymode.optString("thursday");
        String fridayMode = daymode.optString("friday");
        String saturdayMode = daymode.optString("saturday");
        String sundayMode = daymode.optString("sunday");

        parsedProgram.put(Calendar.MONDAY, getVentilModeFromString(mondayMode));
        parsedProgram.put(Calendar.TUESDAY, getVentilModeFromString(tuesdayMode));
        parsedProgram.put(Calendar.WEDNESDAY, getVentilModeFromString(wednesdayMode));
        parsedProgram.put(Calendar.THURSDAY, getVentilModeFromString(thursdayMode));
        parsedProgram.put(Calendar.FRIDAY, getVentilModeFromString(fridayMode));
        parsedProgram.put(Calendar.SATURDAY, getVentilModeFromString(saturdayMode));
        parsedProgram.put(Calendar.SUNDAY, getVentilModeFromString(sundayMode));

        return true;
    }

    /**
     * Builds one slot per definition with only its start time and mode set, then sorts by start.
     * The stop times are filled in afterwards by parseProgramObject. For example, definitions
     * starting at 12:00, 00:00 and 08:00 come back in the order 00:00, 08:00, 12:00.
     */
    private List<VentilTimeSlot> getPartialSortedTimeSlots(final JSONObject programObject) {
        List<VentilTimeSlot> partialSortedTimeSlotsList = new ArrayList<VentilTimeSlot>();
        JSONObject slots = programObject.optJSONObject("slots");
        // The loop runs for the declared "count", not for the length of the definitions array.
        int slotsCount = slots.optInt("count");
        JSONArray definitions = slots.optJSONArray("definitions");
        for (int i = 0; i < slotsCount; i++) {
            JSONObject jsonTimeSlot = definitions.optJSONObject(i);

            // A start such as "08:00" gives hour 8 and minute 0. A start without exactly one colon
            // gives -1 for both.
            int startHour = getHourFormJSON(jsonTimeSlot.optString("start"));
            int startMinute = getMinuteFormJSON(jsonTimeSlot.optString("start"));

            VentilTimeSlot timeSlot = new VentilTimeSlot();
            timeSlot.setStartHour(startHour);
            timeSlot.setStartMinute(startMinute);

            // Modes are matched ignoring case; any other text becomes UNKNOWN instead of failing
            // the parse.
            if (jsonTimeSlot.opt("mode").toString().equalsIgnoreCase("away")) {
                timeSlot.setVentilProgramMode(VentilProgramMode.AWAY);
            } else if (jsonTimeSlot.opt("mode").toString().equalsIgnoreCase("presence")) {
                timeSlot.setVentilProgramMode(VentilProgramMode.PRESENCE);
            } else if (jsonTimeSlot.opt("mode").toString().equalsIgnoreCase("presence-plus")) {
                timeSlot.setVentilProgramMode(VentilProgramMode.PRESENCE_PLUS);
            } else {
                timeSlot.setVentilProgramMode(VentilProgramMode.UNKNOWN);
            }
            partialSortedTimeSlotsList.add(timeSlot);
        }
        Collections.sort(partialSortedTimeSlotsList, new SlotComparator());
        return partialSortedTimeSlotsList;
    }

    /**
     * Turns the sorted start points into closed intervals. Each slot stops where the next one
     * starts, and the last one stops at 24:00. For starts 00:00 presence, 08:00 away and 12:00
     * presence, the result is 00:00–08:00 presence, 08:00–12:00 away and 12:00–24:00 presence.
     * Slots for which isEmpty reports true are dropped before merging.
     */
    private List<VentilTimeSlot> parseProgramObject(final JSONObject programObject) {
        List<VentilTimeSlot> timeSlotsList = new ArrayList<VentilTimeSlot>();
        List<VentilTimeSlot> partialSortedTimeSlotsList = getPartialSortedTimeSlots(programObject) ;

        // With no definitions the loop below would never assign a slot, so an empty list is
        // returned here.
        if (partialSortedTimeSlotsList.isEmpty()) {
            return timeSlotsList;
        }

        boolean first = true;
        // This placeholder is always replaced by the first sorted slot, because the list is known
        // to be non-empty here.
        VentilTimeSlot slot = new VentilTimeSlot();
        for (VentilTimeSlot s : partialSortedTimeSlotsList) {
            // each slot ends where the next one starts
            if (first) {
                slot = s;
                first = false;
            } else {
                // Closing the previous slot at this slot's start keeps the intervals contiguous,
                // with no gaps or overlaps between consecutive sorted starts.
                slot.setStopHour(s.getStartHour());
                slot.setStopMinute(s.getStartMinute());

                if (!slot.isEmpty()) {
                    timeSlotsList.add(slot);
                }

                slot = s;
            }
        }
        // Nothing follows the last start, so its slot is closed at the end of the day.
        slot.setStopHour(24);
        slot.setStopMinute(0);
        if (!slot.isEmpty()) {
            timeSlotsList.add(slot);
        }

        return mergeList(timeSlotsList);
    }

    /**
     * Joins neighbouring slots that share a mode into one slot and changes the stop times of the
     * input slot objects in place. For example, presence 0–8, presence 8–10, away 10–12 and
     * presence 12–24 become presence 0–10, away 10–12 and presence 12–24.
     */
    private List<VentilTimeSlot> mergeList(List<VentilTimeSlot> timeSlotsList) {
        VentilTimeSlot slot = new VentilTimeSlot();
        List<VentilTimeSlot> resultList = new ArrayList<VentilTimeSlot>();

        for (int i=0; i < timeSlotsList.size(); i++) {
            // The first slot opens the current run; later slots with the same mode are skipped, so
            // the run keeps its start and is widened by a later stop.
            if (i == 0) {
                slot = timeSlotsList.get(i);
            } else if (timeSlotsList.get(i).getVentilProgramMode() != timeSlotsList.get(i - 1).getVentilProgramMode()) {
                // A run for which isEmpty reports true is discarded, and the new mode starts a
                // fresh run.
                if (slot.isEmpty()) {
                    slot = timeSlotsList.get(i);
                } else {
                    // The finished run stops where the new mode begins, which covers every
                    // same-mode slot that was skipped in between.
                    slot.setStopHour(timeSlotsList.get(i).getStartHour());
                    slot.setStopMinute(timeSlotsList.get(i).getStartMinute());
                    resultList.add(slot);
                    slot = timeSlotsList.get(i);
                }
            }
        }

        // The last open slot runs until 24:00, like the last slot from parseProgramObject, which
        // widens it over any same-mode slots after it.
        if (!slot.isEmpty()) {
            slot.setStopHour(24);
            slot.setStopMinute(0);
            resultList.add(slot);
        }

        return resultList;
    }

    /**
     * This methode return the hour from the string with the format "HH:mm"
     */
    private int getHourFormJSON(String hourmin) {
        int hour = -1;
        String[] hourminArray = hourmin.split(":");
        // Only a string with exactly one colon is parsed; Integer.parseInt throws
        // NumberFormatException if the hour part is not an integer.
        if (hourminArray.length == 2) {
            hour = Integer.parseInt(hourminArray[0]);
        }
        return hour;
    }

    /**
     * This methode return the minutes from the string with the format "HH:mm"
     */
    private int getMinuteFormJSON(String hourmin) {
        int minutes = -1;

        String[] hourminArray = hourmin.split(":");
        // Same split rule as getHourFormJSON, but it takes the part after the colon, so "17:30"
        // gives 30.
        if (hourminArray.length == 2) {
            minutes = Integer.parseInt(hourminArray[1]);
        }

        return minutes;
    }

    public JSONObject getResponseObject() {
        return mResponseObject;
    }

    public JSONObject getProg1JSONObject() {
        return mProg1JSONObject;
    }

    public JSONObject getProg2JSONObject() {
        return mProg2JSONObject;
    }

    /**
     * A value outside the Calendar day constants gives UNKNOWN. A valid day that has no map entry,
     * for example before a successful parse, gives null from the map lookup.
     */
    public VentilProgram getModeForDay(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                return parsedProgram.get(Calendar.SUNDAY);
            case Calendar.MONDAY:
                return parsedProgram.get(Calendar.MONDAY);
            case Calendar.TUESDAY:
                return parsedProgram.get(Calendar.TUESDAY);
            case Calendar.WEDNESDAY:
                return parsedProgram.get(Calendar.WEDNESDAY);
            case Calendar.THURSDAY:
                return parsedProgram.get(Calendar.THURSDAY);
            case Calendar.FRIDAY:
                return parsedProgram.get(Calendar.FRIDAY);
            case Calendar.SATURDAY:
                return parsedProgram.get(Calendar.SATURDAY);
            default:
                return VentilProgram.UNKNOWN;
        }
    }

    /**
     * Each weekday getter looks up that day's parsed program and expands it into slots through
     * getTimeSlotsForMode.
     */
    public List<VentilTimeSlot> getMondayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.MONDAY));
    }

    public List<VentilTimeSlot> getTuesdayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.TUESDAY));
    }

    public List<VentilTimeSlot> getWednesdayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.WEDNESDAY));
    }

    public List<VentilTimeSlot> getThursdayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.THURSDAY));
    }

    public List<VentilTimeSlot> getFridayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.FRIDAY));
    }

    public List<VentilTimeSlot> getSaturdayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.SATURDAY));
    }

    public List<VentilTimeSlot> getSundayTimeProgramSlots() {
        return getTimeSlotsForMode(parsedProgram.get(Calendar.SUNDAY));
    }

    public List<VentilTimeSlot> getProgram1Slots() {
        return mProgram1Slots;
    }

    public List<VentilTimeSlot> getProgram2Slots() {
        return mProgram2Slots;
    }

    /**
     * Tries each known program value in turn with exact, case-sensitive equals; the first match
     * wins, and anything else becomes UNKNOWN.
     */
    private VentilProgram getVentilModeFromString(String mode) {
        VentilProgram ventilMode;

        if (mode.equals(VentilProgram.MORNING_AWAY.getValue())) {
            ventilMode = VentilProgram.MORNING_AWAY;
        } else if (mode.equals(VentilProgram.AFTERNOON_AWAY.getValue())) {
            ventilMode = VentilProgram.AFTERNOON_AWAY;
        } else if (mode.equals(VentilProgram.DAY_AWAY.getValue())) {
            ventilMode = VentilProgram.DAY_AWAY;
        } else if (mode.equals(VentilProgram.DAY_PRESENCE.getValue())) {
            ventilMode = VentilProgram.DAY_PRESENCE;
        } else if (mode.equals(VentilProgram.DAY_PRESENCE_PLUS.getValue())) {
            ventilMode = VentilProgram.DAY_PRESENCE_PLUS;
        } else if (mode.equals(VentilProgram.PROG_1.getValue())) {
            ventilMode = VentilProgram.PROG_1;
        } else if (mode.equals(VentilProgram.PROG_2.getValue())) {
            ventilMode = VentilProgram.PROG_2;
        } else {
            ventilMode = VentilProgram.UNKNOWN;
        }

        return ventilMode;
    }

    /**
     * Built-in programs yield fresh lists that contain only presence intervals, so the away time
     * shows up as the gap between them. MORNING_AWAY, for example, gives 0–8 and 12–24, leaving
     * 8–12 uncovered. UNKNOWN yields an empty list.
     */
    public static List<VentilTimeSlot> getTimeSlotsForMode(VentilProgram mode) {
        List<VentilTimeSlot> timeSlotsForMode = new ArrayList<VentilTimeSlot>();

        switch (mode) {
            case DAY_PRESENCE:
                timeSlotsForMode.add(new VentilTimeSlot(0, 0, 24, 0, VentilProgramMode.PRESENCE));
                break;
            case DAY_PRESENCE_PLUS:
                timeSlotsForMode.add(new VentilTimeSlot(0, 0, 24, 0, VentilProgramMode.PRESENCE_PLUS));
                break;
            case MORNING_AWAY:
                timeSlotsForMode.add(new VentilTimeSlot(0, 0, 8, 0, VentilProgramMode.PRESENCE));
                timeSlotsForMode.add(new VentilTimeSlot(12, 0, 24, 0, VentilProgramMode.PRESENCE));
                break;
            case AFTERNOON_AWAY:
                timeSlotsForMode.add(new VentilTimeSlot(0, 0, 14, 0, VentilProgramMode.PRESENCE));
                timeSlotsForMode.add(new VentilTimeSlot(17, 0, 24, 0, VentilProgramMode.PRESENCE));
                break;
            case DAY_AWAY:
                timeSlotsForMode.add(new VentilTimeSlot(0, 0, 8, 0, VentilProgramMode.PRESENCE));
                timeSlotsForMode.add(new VentilTimeSlot(17, 0, 24, 0, VentilProgramMode.PRESENCE));
                break;
            case PROG_1:
                // The shared static list from the last parse is returned itself, so changes a
                // caller makes to it are seen by every later PROG_1 lookup.
                timeSlotsForMode = mProgram1Slots;
                break;
            case PROG_2:
                timeSlotsForMode = mProgram2Slots;
                break;
            case UNKNOWN:
            default:
                // do nothing
                break;
        }

        return timeSlotsForMode;
    }

    /**
     * Builds a JSON object keyed by the program value and holding start/mode definitions: presence
     * from 00:00, away from 08:00 and presence again from 12:00. These match the MORNING_AWAY
     * slots in getTimeSlotsForMode. The other template builders follow the same shape with their
     * own start times.
     */
    public static JSONObject getMorningAwayJSON() {
        JSONObject p_morningAway = new JSONObject();
        JSONArray definitionsArray = new JSONArray();
        JSONObject definition1 = new JSONObject();
        JSONObject definition2 = new JSONObject();
        JSONObject definition3 = new JSONObject();

        try {
            definition1.put("start", "00:00");
            definition1.put("mode", "presence");
            definitionsArray.put(definition1);

            definition2.put("start", "08:00");
            definition2.put("mode", "away");
            definitionsArray.put(definition2);

            definition3.put("start", "12:00");
            definition3.put("mode", "presence");
            definitionsArray.put(definition3);

            // If a JSONException is thrown, its stack trace is printed and the object built up to
            // that point is returned.
            p_morningAway.put(VentilProgram.MORNING_AWAY.getValue(), definitionsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return p_morningAway;
    }

    public static JSONObject getAfternoonAwayJSON() {
        JSONObject p_afternoonAway = new JSONObject();
        JSONArray definitionsArray = new JSONArray();
        JSONObject definition1 = new JSONObject();
        JSONObject definition2 = new JSONObject();
        JSONObject definition3 = new JSONObject();

        try {
            definition1.put("start", "00:00");
            definition1.put("mode", "presence");
            definitionsArray.put(definition1);

            definition2.put("start", "14:00");
            definition2.put("mode", "away");
            definitionsArray.put(definition2);

            definition3.put("start", "17:00");
            definition3.put("mode", "presence");
            definitionsArray.put(definition3);

            p_afternoonAway.put(VentilProgram.AFTERNOON_AWAY.getValue(), definitionsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return p_afternoonAway;
    }

    public static JSONObject getDayAwayJSON() {
        JSONObject p_dayAway = new JSONObject();
        JSONArray definitionsArray = new JSONArray();
        JSONObject definition1 = new JSONObject();
        JSONObject definition2 = new JSONObject();
        JSONObject definition3 = new JSONObject();

        try {
            definition1.put("start", "00:00");
            definition1.put("mode", "presence");
            definitionsArray.put(definition1);

            definition2.put("start", "08:00");
            definition2.put("mode", "away");
            definitionsArray.put(definition2);

            definition3.put("start", "17:00");
            definition3.put("mode", "presence");
            definitionsArray.put(definition3);

            p_dayAway.put(VentilProgram.DAY_AWAY.getValue(), definitionsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return p_dayAway;
    }

    public static JSONObject getDayPresenceJSON() {
        JSONObject p_dayPresence = new JSONObject();
        JSONArray definitionsArray = new JSONArray();
        JSONObject definition1 = new JSONObject();

        try {
            definition1.put("start", "00:00");
            definition1.put("mode", "presence");
            definitionsArray.put(definition1);
            p_dayPresence.put(VentilProgram.DAY_PRESENCE.getValue(), definitionsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return p_dayPresence;
    }

    public static JSONObject getDayPresencePlusJSON() {
        JSONObject p_dayPresencePlus = new JSONObject();
        JSONArray definitionsArray = new JSONArray();
        JSONObject definition1 = new JSONObject();

        try {
            definition1.put("start", "00:00");
            definition1.put("mode", "presence-plus");
            definitionsArray.put(definition1);
            p_dayPresencePlus.put(VentilProgram.DAY_PRESENCE_PLUS.getValue(), definitionsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return p_dayPresencePlus;
    }

    /**
     * Each program carries a numeric index and the string that daymode entries are matched
     * against; UNKNOWN uses index -1.
     */
    public enum VentilProgram {
        DAY_PRESENCE(0, "day-presence"),
        DAY_PRESENCE_PLUS(1, "day-presence-plus"),
        MORNING_AWAY(2, "morning-away"),
        AFTERNOON_AWAY(3, "afternoon-away"),
        DAY_AWAY(4, "day-away"),
        PROG_1(5, "prog1"),
        PROG_2(6, "prog2"),
        UNKNOWN(-1,"unknown");

        private final String value;
        private final int index;

        VentilProgram(int index, String value) {
            this.index = index;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Indexes 0 to 6 map back to their programs; -1 and every other number give UNKNOWN.
         */
        public static VentilProgram getModeFromIndex(int index) {
            switch (index) {
                case 0:
                    return DAY_PRESENCE;
                case 1:
                    return DAY_PRESENCE_PLUS;
                case 2:
                    return MORNING_AWAY;
                case 3:
                    return AFTERNOON_AWAY;
                case 4:
                    return DAY_AWAY;
                case 5:
                    return PROG_1;
                case 6:
                    return PROG_2;
                case -1:
                    return UNKNOWN;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Mode of a single time slot, with the same strings that slot definitions and the JSON
     * templates use in their "mode" fields.
     */
    public enum VentilProgramMode {
        PRESENCE("presence"),
        PRESENCE_PLUS("presence-plus"),
        AWAY("away"),
        UNKNOWN("");

        private final String value;

        VentilProgramMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Matching ignores case, and null or any unmatched text gives UNKNOWN, so this method
         * never returns null.
         */
        public static VentilProgramMode fromString(String mode) {
            if (null != mode) {
                if (mode.equalsIgnoreCase(PRESENCE.getValue())) {
                    return PRESENCE;
                } else if (mode.equalsIgnoreCase(PRESENCE_PLUS.getValue())) {
                    return PRESENCE_PLUS;
                } else if (mode.equalsIgnoreCase(AWAY.getValue())) {
                    return AWAY;
                } else {
                    return UNKNOWN;
                }
            }
            return UNKNOWN;
        }
    }
}
