/*
 * Models a weekly calendar rule whose days are held as a seven-bit mask, one bit per weekday. The
 * raw mask lives in parsedDayMask, and dayMask is a DayMask label derived from it by fromInteger.
 * The label is only exact for one day or all seven, and any other mix becomes Unknow. The add and
 * remove methods change the raw bits and then re-derive the label. getJSONAdditionalParameter
 * writes back whichever of the two holds the real value. Setters only work on instances flagged
 * mIsCopy.
 */
package com.drarefen.epos.models;

import android.util.Pair;

import com.drarefen.epos.manager.CalendarRuleManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class CalendarRuleWeekly extends CalendarRule {

    /**
     * Bit flags from Monday = 1 up to Sunday = 64, so any set of days is the OR of its flags;
     * Friday's 0x010 is 16.
     */
    public enum DayMask {
        Unknow(0x0),
        Monday(0x01),
        Tuesday(0x02),
        Wednesday(0x04),
        Thursday(0x08),
        Friday(0x010),
        Saturday(0x20),
        Sunday(0x40),
        /**
         * 0x7F is all seven day bits set, 1+2+4+8+16+32+64 = 127.
         */
        AllDays(0x7F);

        private final int id;

        DayMask(int id) {
            this.id = id;
        }

        public int getValue(){
            return id;
        }

        @Deprecated
        public static List<Integer> weekCalendarDayfromDayMask(DayMask dayMask){
            List<Integer> calendarDays = new ArrayList<>();
            if(dayMask == null) {
                return calendarDays;
            }


            if(Monday.getValue() == (dayMask.getValue()& Monday.getValue())){
                calendarDays.add(Calendar.MONDAY);
            }
            if(Tuesday.getValue() == (dayMask.getValue()& Tuesday.getValue())){
                calendarDays.add(Calendar.TUESDAY);
            }
            if(Wednesday.getValue() == (dayMask.getValue()& Wednesday.getValue())){
                calendarDays.add(Calendar.WEDNESDAY);
            }
            if(Thursday.getValue() == (dayMask.getValue()& Thursday.getValue())){
                calendarDays.add(Calendar.THURSDAY);
            }
            if(Friday.getValue() == (dayMask.getValue()& Friday.getValue())){
                calendarDays.add(Calendar.FRIDAY);
            }
            if(Saturday.getValue() == (dayMask.getValue()& Saturday.getValue())){
                calendarDays.add(Calendar.SATURDAY);
            }
            if(Sunday.getValue() == (dayMask.getValue()& Sunday.getValue())){
                calendarDays.add(Calendar.SUNDAY);
            }
            return calendarDays;
        }

        /**
         * Tests each day bit against this constant's own id, in Monday-first order: Unknow yields
         * an empty list, a single day yields one entry, and AllDays yields all seven Calendar
         * constants.
         */
        public List<Integer> weekCalendarDayfromDayMask(){
            List<Integer> calendarDays = new ArrayList<>();

            if(Monday.getValue() == (id & Monday.getValue())){
                calendarDays.add(Calendar.MONDAY);
            }
            if(Tuesday.getValue() == (id & Tuesday.getValue())){
                calendarDays.add(Calendar.TUESDAY);
            }
            if(Wednesday.getValue() == (id & Wednesday.getValue())){
                calendarDays.add(Calendar.WEDNESDAY);
            }
            if(Thursday.getValue() == (id & Thursday.getValue())){
                calendarDays.add(Calendar.THURSDAY);
            }
            if(Friday.getValue() == (id & Friday.getValue())){
                calendarDays.add(Calendar.FRIDAY);
            }
            if(Saturday.getValue() == (id & Saturday.getValue())){
                calendarDays.add(Calendar.SATURDAY);
            }
            if(Sunday.getValue() == (id & Sunday.getValue())){
                calendarDays.add(Calendar.SUNDAY);
            }
            return calendarDays;
        }

        /**
         * Maps java.util.Calendar weekday numbers (SUNDAY = 1 to SATURDAY = 7) to single-bit
         * constants; any other number falls through to Sunday.
         */
        public static DayMask fromCalendarDay(int calendarDay){
            switch (calendarDay){
                case Calendar.SUNDAY:
                    return Sunday;
                case Calendar.MONDAY:
                    return Monday;
                case Calendar.TUESDAY:
                    return Tuesday;
                case Calendar.WEDNESDAY:
                    return Wednesday;
                case Calendar.THURSDAY:
                    return Thursday;
                case Calendar.FRIDAY:
                    return Friday;
                case Calendar.SATURDAY:
                    return Saturday;
                default:
                    return Sunday;
            }
        }

        /**
         * Decodes any bit combination, unlike fromInteger, e.g. 17 (1 | 16) gives
         * [Calendar.MONDAY, Calendar.FRIDAY].
         */
        public static List<Integer>getDaysListFromParsedMask(int parsedDayMask){
            List<Integer>weekDays = new ArrayList<>();
            if(Monday.maskContainsDay(parsedDayMask)){
                weekDays.add(Calendar.MONDAY);
            }
            if(Tuesday.maskContainsDay(parsedDayMask)){
                weekDays.add(Calendar.TUESDAY);
            }
            if(Wednesday.maskContainsDay(parsedDayMask)){
                weekDays.add(Calendar.WEDNESDAY);
            }
            if(Thursday.maskContainsDay(parsedDayMask)){
                weekDays.add(Calendar.THURSDAY);
            }
            if(Friday.maskContainsDay(parsedDayMask)){
                weekDays.add(Calendar.FRIDAY);
            }
            if(Saturday.maskContainsDay(parsedDayMask)){
                weekDays.add(Calendar.SATURDAY);
            }
            if(Sunday.maskContainsDay(parsedDayMask)){
                weekDays.add(Calendar.SUNDAY);
            }
            return weekDays;
        }

        /**
         * Same decoding as getDaysListFromParsedMask, but returns the enum constants instead of
         * Calendar numbers.
         */
        public static List<DayMask>getDayMaskListFromParsedMask(int parsedDayMask){
            List<DayMask>weekDays = new ArrayList<>();
            if(Monday.maskContainsDay(parsedDayMask)){
                weekDays.add(Monday);
            }
            if(Tuesday.maskContainsDay(parsedDayMask)){
                weekDays.add(Tuesday);
            }
            if(Wednesday.maskContainsDay(parsedDayMask)){
                weekDays.add(Wednesday);
            }
            if(Thursday.maskContainsDay(parsedDayMask)){
                weekDays.add(Thursday);
            }
            if(Friday.maskContainsDay(parsedDayMask)){
                weekDays.add(Friday);
            }
            if(Saturday.maskContainsDay(parsedDayMask)){
                weekDays.add(Saturday);
            }
            if(Sunday.maskContainsDay(parsedDayMask)){
                weekDays.add(Sunday);
            }
            return weekDays;
        }

        /**
         * ORs the bit of each day, so duplicates add nothing, e.g. [MONDAY, FRIDAY, MONDAY] gives
         * 1 | 16 = 17; an empty list gives 0.
         */
        public static int fromCalendarDayList(List<Integer>calendarDays){
            int weekDayResult = 0;
            for(Integer day : calendarDays){
                weekDayResult |= fromCalendarDay(day).getValue();
            }
            return weekDayResult;
        }

        @Deprecated
        public static boolean maskContainsDay(DayMask day, int parsedMask){
            return ((parsedMask & day.getValue()) == day.getValue());
        }

        /**
         * True when every bit of this constant is set in the mask, so Unknow (id 0) always matches
         * and AllDays matches only 127.
         */
        public boolean maskContainsDay(int parsedMask){
            return ((parsedMask & this.id) == this.id);
        }

        @Deprecated
        public static boolean parsedMaskContainsDay(int parsedMask, DayMask day){
            return ((parsedMask & day.getValue()) == day.getValue());
        }

        /**
         * Only the single-day values and 127 have a constant; a mix such as 5 (Monday and
         * Wednesday) returns Unknow, which is why the raw mask is kept alongside.
         */
        public static DayMask fromInteger(int day){
            switch (day){
                case 1:
                    return Monday;
                case 2:
                    return Tuesday;
                case 4:
                    return Wednesday;
                case 8:
                    return Thursday;
                case 16:
                    return Friday;
                case 32:
                    return Saturday;
                case 64:
                    return Sunday;
                case 127:
                    return AllDays;
                default:
                    return Unknow;
            }
        }

    }

    /**
     * Label derived from parsedDayMask; it is Unknow for multi-day mixes, and null when the JSON
     * constructor got null.
     */
    protected DayMask dayMask;
    /**
     * Raw bitmask that all day operations below read and change.
     */
    protected int parsedDayMask;

    public CalendarRuleWeekly(JSONObject jsonObject){
        super(jsonObject);
        if (jsonObject == null)
            return;

        // optInt yields 0 for a missing key, which maps to Unknow and an empty mask.
        this.parsedDayMask = jsonObject.optInt("dayMask");
        this.dayMask = DayMask.fromInteger(this.parsedDayMask);
    }

    public CalendarRuleWeekly() {}

    public CalendarRuleWeekly(int year, DayMask dayMask) {
        // mIsCopy is set before delegating, so setter calls on this instance during setup pass the
        // guard.
        mIsCopy = true;
        CalendarRuleManager.getInstance().setDefaultCalendarRuleWeeklyForYearAndDayMask(year, dayMask, this);
    }

    public CalendarRuleWeekly(CalendarRuleWeekly.DayMask dayMask, String calendarDayOid){
        this.mIsCopy = true;
        // Order matters: setParsedDayMask re-derives dayMask, so calling setDayMask first would
        // have its value overwritten.
        this.setParsedDayMask(CalendarRule.DISABLED);
        this.setDayMask(dayMask);
        this.setCalendarDayOid(calendarDayOid);
    }

    public CalendarRuleWeekly(int parsedDayMask, CalendarDay localCalendarDay){
        this.mIsCopy = true;
        this.setParsedDayMask(parsedDayMask);
        this.setLocalCalendarDay(localCalendarDay);
    }

    public CalendarRuleWeekly(int parsedDayMask, String calendarDayOid){
        this.mIsCopy = true;
        this.setParsedDayMask(parsedDayMask);
        // Forcing Unknow after setParsedDayMask makes serialization write the raw mask rather than
        // a label.
        this.setDayMask(DayMask.Unknow);
        this.setCalendarDayOid(calendarDayOid);
    }

    @Override
    protected List<Pair<String, ?>> getJSONAdditionalParameter() {
        List<Pair<String, ?>> json = new ArrayList<>();
        // A known label is written as its bit value; for Unknow the raw combined mask is written
        // instead, e.g. 5 for Monday plus Wednesday.
        json.add(Pair.create("dayMask", this.dayMask == DayMask.Unknow ? this.parsedDayMask : this.dayMask.getValue()));
        return json;
    }

    public DayMask getDayMask() {
        return dayMask;
    }

    public void setDayMask(DayMask dayMask) {
        // Instances not flagged mIsCopy reject changes through this setter.
        if(!mIsCopy) throw new IllegalStateException(sExceptionMessage);
        this.dayMask = dayMask;

    }

    public int getParsedDayMask() {
        return parsedDayMask;
    }

    public void setParsedDayMask(int parsedDayMask) {
        if(!mIsCopy) throw new IllegalStateException(sExceptionMessage);
        this.parsedDayMask = parsedDayMask;
        this.dayMask = DayMask.fromInteger(this.parsedDayMask);
    }

    /**
     * OR is idempotent, so adding a day already present changes nothing; unlike the setters, this
     * path has no mIsCopy check.
     */
    public void addDay(DayMask day){
        parsedDayMask |= day.getValue();
        dayMask = DayMask.fromInteger(parsedDayMask);
    }

    public void removeDays(List<Integer>weekCalendarDays){
        for (Integer day : weekCalendarDays){
            // The containment test is required because XOR on a clear bit would set it. For
            // example, with mask 5, removing WEDNESDAY gives 5 ^ 4 = 1, labelled Monday.
            // Out-of-range numbers resolve to Sunday through fromCalendarDay.
            if(DayMask.fromCalendarDay(day).maskContainsDay(parsedDayMask)){
                parsedDayMask ^= DayMask.fromCalendarDay(day).getValue();
            }
        }
        dayMask = DayMask.fromInteger(parsedDayMask);
    }

    public void addDays(List<Integer>weekCalendarDays){
        for(Integer d : weekCalendarDays){
            addDay(DayMask.fromCalendarDay(d));
        }
    }

    public void removeDay(DayMask day){
        // XOR only runs when the bit is set, so removing an absent day leaves both fields
        // untouched.
        if(day.maskContainsDay(parsedDayMask)){
            parsedDayMask ^= day.getValue();
            dayMask = DayMask.fromInteger(parsedDayMask);
        }
    }

    public void removeDays(int parsedDayMask){
        // Decodes the argument into days and clears each one present in this rule's own mask. The
        // net effect is this.parsedDayMask & ~parsedDayMask, e.g. 7 minus 3 gives 4.
        for (Integer day : DayMask.getDaysListFromParsedMask(parsedDayMask)){
            if(DayMask.fromCalendarDay(day).maskContainsDay(this.parsedDayMask)){
                this.parsedDayMask ^= DayMask.fromCalendarDay(day).getValue();
            }
        }
        this.dayMask = DayMask.fromInteger(this.parsedDayMask);
    }

    public boolean containsDay(DayMask day){
        return day.maskContainsDay(parsedDayMask);
    }

    /**
     * A zero mask means no weekday is selected.
     */
    public boolean hasEmptyParsedDayMask(){return parsedDayMask == 0x00; }

    @Override
    protected String getJSONName() {
        return "weeklyCalendarRule";
    }
}
