/*
 * Turns two JSON schedule formats into per-day lists of TimeSlot and decides whether the heater is
 * now in comfort or eco mode. parse reads a seven-element array of start/end slot objects into
 * parsedList, keyed 0 (Monday) to 6 (Sunday). parseAutoProgram reads an object of seven half-hour
 * mode arrays into autoProgParsedList, keyed by Calendar day constants. Both paths pass their
 * slots through mergeTimeSlots, which sorts the ranges as minutes since midnight and joins any
 * that overlap or touch. The today field is set only by parse, so both current-mode lookups depend
 * on parse having run, and on the day at that moment.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.TimeSlot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse la réponse de l'API get de TimeProgram
 *
 */
public class JSONTimeProgramParser {
    public final static Class<JSONTimeProgramParser> TAG = JSONTimeProgramParser.class;

    /**
     * Raw array from the latest parse call; when the new text is not a JSON array, the array from
     * the previous call stays.
     */
    private JSONArray mTimeProgramArray = null;
    /**
     * Raw object from the latest parseAutoProgram call whose text was valid JSON, even if its day
     * arrays then failed to load.
     */
    private JSONObject mAutoProgramJSONObject = null;
    /**
     * Time program slots keyed 0 for Monday through 6 for Sunday; a day whose element is missing
     * or not an object gets no key.
     */
    private HashMap<Integer, List<TimeSlot>> parsedList = new HashMap<>();
    /**
     * Auto program slots keyed by Calendar.MONDAY to Calendar.SUNDAY, not by the 0-6 index used in
     * parsedList.
     */
    private HashMap<Integer, List<TimeSlot>> autoProgParsedList = new HashMap<>();
    /**
     * Calendar day of week captured by parse; it stays -1 until parse runs, and then both
     * current-mode lookups find no list and answer COMFORT.
     */
    private int today = -1;

    private void initToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        today = calendar.get(Calendar.DAY_OF_WEEK);
    }


    /**
     * Returns false only when data is not a JSON array. Elements past the seventh, non-object
     * elements and days without their key are skipped. Example: element 2
     * {"wednesday":[{"start":"08:00","end":"10:00"},{"start":"09:30","end":"12:00"}]} yields one
     * slot, 08:00-12:00, under key 2.
     */
    public boolean parse(String data) {
        // Cleared before the JSON check, so a failed parse leaves no time program slots.
        parsedList.clear();
        initToday();
        try {
            mTimeProgramArray = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        for (int i = 0; i < mTimeProgramArray.length(); i++) {
            JSONObject arrayElement = mTimeProgramArray.optJSONObject(i);
            if (arrayElement != null) {
                JSONArray dayArray = null;
                // The element's position decides which day key is read, so element 0 must hold
                // "monday" and element 6 must hold "sunday".
                switch (i) {
                    case 0:
                        dayArray = arrayElement.optJSONArray("monday");
                        break;
                    case 1:
                        dayArray = arrayElement.optJSONArray("tuesday");
                        break;
                    case 2:
                        dayArray = arrayElement.optJSONArray("wednesday");
                        break;
                    case 3:
                        dayArray = arrayElement.optJSONArray("thursday");
                        break;
                    case 4:
                        dayArray = arrayElement.optJSONArray("friday");
                        break;
                    case 5:
                        dayArray = arrayElement.optJSONArray("saturday");
                        break;
                    case 6:
                        dayArray = arrayElement.optJSONArray("sunday");
                        break;
                    default:
                        break;
                }
                if (dayArray != null) {
                    TimeSlot previousSlot = new TimeSlot();
                    List<TimeSlot> currentDayList = new ArrayList<>();
                    for (int j = 0; j < dayArray.length(); j++) {
                        JSONObject innerObject = dayArray.optJSONObject(j);
                        TimeSlot currentSlot = new TimeSlot();
                        if (innerObject != null) {
                            try {
                            String start = innerObject.optString("start");
                            if (start != null) {
                                String[] time = start.split(":");
                                if (time.length == 2) {
                                    // A "??" hour stands for an unset time and becomes 00:00.
                                    // Non-numeric parts elsewhere cause the slot to be skipped.
                                    if (time[0].contains("??")) {
                                        currentSlot.setStartHour(0);
                                        currentSlot.setStartMinute(0);
                                    } else {
                                        currentSlot.setStartHour(Integer.parseInt(time[0]));
                                        currentSlot.setStartMinute(Integer.parseInt(time[1]));
                                    }
                                }
                                String stop = innerObject.optString("end");
                                time = stop.split(":");
                                if (time.length == 2) {
                                    if (time[0].contains("??")) {
                                        currentSlot.setStopHour(0);
                                        currentSlot.setStopMinute(0);
                                    } else {
                                        currentSlot.setStopHour(Integer.parseInt(time[0]));
                                        currentSlot.setStopMinute(Integer.parseInt(time[1]));
                                    }
                                    // The add sits inside the end branch, so an end that does not
                                    // split into exactly two parts drops the slot even when the
                                    // start was valid.
                                    if (!currentSlot.isEmpty()) {
                                        currentDayList.add(currentSlot);
                                    }
                                }
                            }
                            } catch (NumberFormatException e) {
                                // malformed slot, skipped
                            }
                        }
                    }
                    // Overlapping or touching slots of the day become one slot, labelled "Comfort"
                    // with an empty description.
                    currentDayList = mergeTimeSlots(currentDayList, "Comfort", "");
                    parsedList.put(i, currentDayList);
                }
            }
        }
        return true;
    }

    /**
     * Inclusive at both ends, to the minute: for a slot 08:30-10:15, 08:29 and 10:16 give false,
     * while 08:30 and 10:15 give true. Only the hour and minute of local time are compared, so a
     * slot whose stop hour is earlier than its start hour matches no time.
     */
    private boolean nowIsInSlot(TimeSlot slot) {
        Date currentTime = new Date();
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(currentTime);

        int cHour = calendar.get(Calendar.HOUR_OF_DAY);
        int cMinute = calendar.get(Calendar.MINUTE);
        int sHour = slot.getStartHour();
        int sStopHour = slot.getStopHour();

        if (cHour < sHour) {
            return false;
        }
        if (cHour > sStopHour) {
            return false;
        }
        // On the start hour, minutes from the start minute onward match, up to the stop minute
        // when the stop is in the same hour.
        if (cHour == slot.getStartHour()) {
            if (cMinute < slot.getStartMinute()) {
                return false;
            }
            return cHour != slot.getStopHour() || cMinute <= slot.getStopMinute();
        } else {
            if (cHour == slot.getStopHour()) {
                if (cMinute > slot.getStopMinute()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Looks up the day captured by parse through its 0-6 index. Returns COMFORT when any slot
     * contains now, ECO when the day has a list but no slot matches, and COMFORT when the day has
     * no list at all.
     */
    public EPOSDevicesStates.AtlanticElectricalHeaterModeState getCurrentProgMode() {
        List<TimeSlot> currentDayProgram = parsedList.get(this.indexFroCalendarDay(today));
        if (currentDayProgram != null) {
            for (TimeSlot ts : currentDayProgram) {
                if (nowIsInSlot(ts)) {
                    return EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT;
                }

            }
            return EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO;
        } else {
            return EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT;
        }
    }

    /**
     * Same three-way decision over the slots from parseAutoProgram; today still has to come from
     * an earlier parse call.
     */
    public EPOSDevicesStates.AtlanticElectricalHeaterModeState getCurrentAutoProgMode() {
        // the auto program is keyed by Calendar day of week
        List<TimeSlot> currentDayProgram = autoProgParsedList.get(today);
        if (currentDayProgram != null) {
            for (TimeSlot ts : currentDayProgram) {
                if (nowIsInSlot(ts)) {
                    return EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT;
                }

            }
            return EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO;
        } else {
            return EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT;
        }
    }

    private boolean isEcoMode(String mode) {
        if (mode.equalsIgnoreCase("CONF_3_NIV1") || mode.equalsIgnoreCase("CONF_3_NIV2") ||
                mode.equalsIgnoreCase("CONF_2") || mode.equalsIgnoreCase("CONF_1")) {
            return true;
        }
        return false;
    }

    private boolean isComfortMode(String mode) {
        if (mode.equalsIgnoreCase("CONF_NIV1") || mode.equalsIgnoreCase("CONF_NIV2") ||
                mode.equalsIgnoreCase("CONF_NIV3")) {
            return true;
        }
        return false;
    }

    /**
     * Comfort codes are tested before eco codes; any other string gives NONE.
     */
    public AutoProgramMode getMode(String mode) {
        if (this.isComfortMode(mode)) {
            return AutoProgramMode.COMFORT;
        } else {
            if (this.isEcoMode(mode)) {
                return AutoProgramMode.ECO;
            } else {
                return AutoProgramMode.NONE;
            }
        }
    }

    /**
     * Expects an object holding all seven day arrays. All seven are fetched before anything is
     * stored, so one missing or non-array day returns false and leaves the auto program empty.
     */
    public boolean parseAutoProgram(String data) {
        autoProgParsedList.clear();
        try {
            mAutoProgramJSONObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        try {
            JSONArray monday = mAutoProgramJSONObject.getJSONArray("monday");
            JSONArray tuesday = mAutoProgramJSONObject.getJSONArray("tuesday");
            JSONArray wednesday = mAutoProgramJSONObject.getJSONArray("wednesday");
            JSONArray thursday = mAutoProgramJSONObject.getJSONArray("thursday");
            JSONArray friday = mAutoProgramJSONObject.getJSONArray("friday");
            JSONArray saturday = mAutoProgramJSONObject.getJSONArray("saturday");
            JSONArray sunday = mAutoProgramJSONObject.getJSONArray("sunday");

            autoProgParsedList.put(Calendar.MONDAY, this.getTimeSlotsFromJSONArray(monday));
            autoProgParsedList.put(Calendar.TUESDAY, this.getTimeSlotsFromJSONArray(tuesday));
            autoProgParsedList.put(Calendar.WEDNESDAY, this.getTimeSlotsFromJSONArray(wednesday));
            autoProgParsedList.put(Calendar.THURSDAY, this.getTimeSlotsFromJSONArray(thursday));
            autoProgParsedList.put(Calendar.FRIDAY, this.getTimeSlotsFromJSONArray(friday));
            autoProgParsedList.put(Calendar.SATURDAY, this.getTimeSlotsFromJSONArray(saturday));
            autoProgParsedList.put(Calendar.SUNDAY, this.getTimeSlotsFromJSONArray(sunday));

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Takes a Calendar day constant such as Calendar.MONDAY; returns null for a day with no entry,
     * including before parseAutoProgram has succeeded.
     */
    public List<TimeSlot> getAutoProgramForDay(int day) {
        if (this.autoProgParsedList != null){
            return this.autoProgParsedList.get(day);
        }
        return new ArrayList<>();
    }

    public JSONObject getAutoProgram() {
        return mAutoProgramJSONObject;
    }

    /**
     * Each entry is one half hour: entry i starts at hour i / 2, minute 0 or 30. A comfort run
     * opens a slot with start and stop both at the first entry's time. incremente is called for
     * each further comfort entry and once more on the entry that ends the run, whose mode (ECO or
     * NONE) the slot takes. Example: entries 16-18 comfort and 19 eco open at 08:00 and call
     * incremente three times. A run reaching the array's end keeps COMFORT and gets no closing
     * call.
     */
    public List<TimeSlot> getTimeSlotsFromJSONArray(JSONArray jsonArray) {
        List<TimeSlot> timeSlotList = new ArrayList<>();
        TimeSlot ts = null;
        AutoProgramMode autoProgramMode = AutoProgramMode.NONE;
        for (int i = 0; i < jsonArray.length(); i++) {
            String firstHalfHourMode = jsonArray.optString(i);
            autoProgramMode = getMode(firstHalfHourMode);
            if (autoProgramMode == AutoProgramMode.COMFORT) {
                if (ts == null) {
                    ts = new TimeSlot();
                    ts.setStartHour(i / 2);
                    ts.setStopHour(ts.getStartHour());
                    int minute = i % 2 == 0 ? 0 : 30;
                    ts.setStartMinute(minute);
                    ts.setStopMinute(ts.getStartMinute());
                } else {
                    ts.incremente();
                }
            } else {
                if (ts != null) {
                    ts.incremente();
                    ts.setAutoProgramMode(autoProgramMode);
                    timeSlotList.add(ts);
                    ts = null;
                }
            }
        }
        if (ts != null) {
            ts.setAutoProgramMode(autoProgramMode);
            timeSlotList.add(ts);
        }
        return mergeTimeSlots(timeSlotList, "AUTO", "");
    }


    public JSONArray getTimeProgramJSON() {
        return mTimeProgramArray;
    }

    /**
     * Returns the live map, which the next parse call clears and refills.
     */
    public HashMap<Integer, List<TimeSlot>> getTimeProgramSlots() {
        return parsedList;
    }


    /**
     * Keys follow parse's array position, 0 for Monday through 6 for Sunday; each getter returns
     * null when that day was absent.
     */
    public List<TimeSlot> getMondayTimeProgramSlots() {
        return this.parsedList.get(0);
    }

    public List<TimeSlot> getTuesdayTimeProgramSlots() {
        return this.parsedList.get(1);
    }

    public List<TimeSlot> getWednesdayTimeProgramSlots() {
        return this.parsedList.get(2);
    }

    public List<TimeSlot> getThursdayTimeProgramSlots() {
        return this.parsedList.get(3);
    }

    public List<TimeSlot> getFridayTimeProgramSlots() {
        return this.parsedList.get(4);
    }

    public List<TimeSlot> getSaturdayTimeProgramSlots() {
        return this.parsedList.get(5);
    }

    public List<TimeSlot> getSundayTimeProgramSlots() {
        return this.parsedList.get(6);
    }


    /**
     * Converts each slot to minutes since midnight, merges those ranges, and rebuilds slots with
     * the given label and description. Only start and stop times carry over, plus the mode copied
     * by position.
     */
    protected List<TimeSlot> mergeTimeSlots(List<TimeSlot> timeSlots, String label, String description) {
        ArrayList<Interval> intervals = new ArrayList<>();
        for (TimeSlot ts : timeSlots) {
            int start = getSlotInMinutes(ts.getStartHour(), ts.getStartMinute());
            int stop = getSlotInMinutes(ts.getStopHour(), ts.getStopMinute());
            Interval interval = new Interval(start, stop);
            intervals.add(interval);
        }
        intervals = merge(intervals);
        return convertIntervalToTimeSlot(timeSlots, intervals, label, description);
    }

    private List<TimeSlot> convertIntervalToTimeSlot(List<TimeSlot> originalTimeSlot, ArrayList<Interval> intervals,
                                                     String label, String description) {
        List<TimeSlot> slotList = new ArrayList<>();
        for (int i = 0; i < intervals.size(); i++) {
            Interval interval = intervals.get(i);
            TimeSlot convert = getTimeSlot(interval, label, description);
            // Merged interval i takes the mode of input slot i; merging never yields more
            // intervals than there were inputs, so the index stays in range.
            convert.setAutoProgramMode(originalTimeSlot.get(i).getAutoProgramMode());
            slotList.add(convert);
        }
        return slotList;
    }

    private TimeSlot getTimeSlot(Interval interval, String label, String description) {
        // Example: 510 minutes gives hour 8, minute 30.
        int startHour = interval.start / 60;
        int startMinute = interval.start % 60;
        int stopHour = interval.end / 60;
        int stopMinute = interval.end % 60;
        TimeSlot convert = new TimeSlot();
        convert.setStartHour(startHour);
        convert.setStartMinute(startMinute);
        convert.setStopHour(stopHour);
        convert.setStopMinute(stopMinute);
        convert.setLabel(label);
        convert.setDescription(description);
        return convert;
    }

    /**
     * Sorts the given list in place, so the caller's order changes; a null, empty or one-element
     * list is returned as is. Touching ranges merge too: 480-600 and 600-720 become 480-720.
     */
    public ArrayList<Interval> merge(ArrayList<Interval> intervals) {
        // test if there are 0 or 1 intervals. If true you're already done.
        if (intervals == null || intervals.size() <= 1)
            return intervals;

        // sort them all on starting value.
        Collections.sort(intervals, new IntervalComparator());

        ArrayList<Interval> result = new ArrayList<>();

        // starting with the first after sort - ensures first start point.
        Interval current = intervals.get(0);

        for (int i = 1; i < intervals.size(); i++) {
            Interval next = intervals.get(i);

            // If overlap, merge them keeping the higher ending.
            // Remember they are guaranteed to start the same or later.
            if (current.end >= next.start) {
                current = new Interval(current.start, Math.max(current.end, next.end));
            } else {
                // since there's no overlap, we know the "current" interval is
                // done and can be added as-is to the result. The new current
                // is now set up to search for more overlaps.
                result.add(current);
                current = next;
            }
        }
        // the last current interval hasn't been added yet.
        result.add(current);

        return result;
    }

    /**
     * A range in minutes since midnight; nothing checks that start comes before end.
     */
    class Interval {
        int start, end;

        Interval() {
            this.start = 0;
            this.end = 0;
        }

        Interval(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Orders by start only; equal starts cause no harm because merge keeps the larger end.
     */
    class IntervalComparator implements Comparator<Interval> {
        @Override
        public int compare(Interval i1, Interval i2) {
            return i1.start - i2.start;
        }
    }

    /**
     * Example: hour 8, minute 30 gives 510.
     */
    private int getSlotInMinutes(int hour, int minutes) {
        return (hour * 60) + minutes;
    }

    /**
     * Maps Calendar.MONDAY through Calendar.SUNDAY to parse's index 0 to 6; any other value, such
     * as the initial -1 of today, maps to 0.
     */
    private int indexFroCalendarDay(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                return 6;
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
            case Calendar.SATURDAY:
                return 5;
        }
        return 0;
    }

    /**
     * Result of getMode for one half-hour code; NONE covers codes in neither list.
     */
    public enum AutoProgramMode {
        ECO, COMFORT, NONE
    }
}
