/*
 * Rule for one calendar date, held in year, a 1-based month and dayOfMonth. The start-date getters
 * and setters are redirected to these three fields. The inherited start and end date fields are
 * set to DISABLED, so the JSON carries the date only as year, month, day and type specificDay.
 * isDeprecated is overridden to compare the rule's own day with the end of today rather than using
 * the end fields.
 */
package com.drarefen.epos.models;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;

public class CalendarRuleSpecificDay extends CalendarRule {

    private static final Class<CalendarRuleSpecificDay> TAG = CalendarRuleSpecificDay.class;

    /**
     * Month is 1-based: setDate adds 1 to Calendar.MONTH and isDeprecated subtracts 1.
     */
    private int year;
    private int month;
    private int dayOfMonth;

    public CalendarRuleSpecificDay() {
        super();
        // Set before any setter can run, so the instance is editable from the start.
        mIsCopy = true;
    }

    public CalendarRuleSpecificDay(JSONObject jsonObject) {
        super(jsonObject);
        // Start and end fields parsed by the base constructor are kept as they came, not disabled,
        // and mIsCopy stays false.
        if (jsonObject == null) {
            return;
        }

        year = jsonObject.optInt("year");
        month = jsonObject.optInt("month");
        // The date's day is read from the key day and sent back under the same key.
        dayOfMonth = jsonObject.optInt("day");
    }

    public CalendarRuleSpecificDay(Date date) {
        super();
        mIsCopy = true;
        setDate(date);
    }

    public void setDate(Date date) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        // GregorianCalendar uses the default time zone and locale, so the day taken from the Date
        // depends on the device zone.
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        setDayOfMonth(cal.get(Calendar.DAY_OF_MONTH));
        setMonth(cal.get(Calendar.MONTH) + 1);
        setYear(cal.get(Calendar.YEAR));

        // Runs after the three setters; they only touch year, month and dayOfMonth, so the
        // DISABLED values are not overwritten.
        disableEndAndStartDate();
    }

    /**
     * Arguments are day, month, year; month is stored as given, so callers pass it 1-based.
     */
    public CalendarRuleSpecificDay(int day, int month, int year, String calendarDayOid) {
        super();
        mIsCopy = true;
        setDayOfMonth(day);
        setMonth(month);
        setYear(year);
        setCalendarDayOid(calendarDayOid);

        disableEndAndStartDate();
    }

    /**
     * Disable end and start date.
     * This method is useful when we set a date for a calendar rule specific day.
     *
     * @throws IllegalStateException if the rule is not a copy
     */
    public void disableEndAndStartDate() {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        // Besides keeping these keys out of the JSON, the DISABLED values differ from -1, so
        // isDeprecated always reaches its date comparison for rules built here.
        startDay = DISABLED;
        startMonth = DISABLED;
        startYear = DISABLED;
        endDay = DISABLED;
        endMonth = DISABLED;
        endYear = DISABLED;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.month = month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public int getStartYear() {
        return getYear();
    }

    @Override
    public void setStartYear(int startYear) {
        // Goes through setYear, so the mIsCopy check still applies.
        setYear(startYear);

    }

    @Override
    public int getStartMonth() {
        return getMonth();
    }

    @Override
    public void setStartMonth(int startMonth) {
        setMonth(startMonth);
    }

    @Override
    public int getStartDay() {
        return getDayOfMonth();
    }

    @Override
    public void setStartDay(int startDay) {
        setDayOfMonth(startDay);
    }

    @Override
    protected List<Pair<String, ?>> getJSONAdditionalParameter() {
        List<Pair<String, ?>> additionnalParams = new ArrayList<>();

        // All four pairs are always sent, even when the date fields are 0.
        additionnalParams.add(Pair.create("year", year));
        additionnalParams.add(Pair.create("month", month));
        additionnalParams.add(Pair.create("day", dayOfMonth));
        additionnalParams.add(Pair.create("type", "specificDay"));

        return additionnalParams;
    }

    @Override
    protected String getJSONName() {
        return "specificDayCalendarRule";
    }


    @Override
    public boolean isDeprecated() {
        // The shortcut applies only when all three end fields are -1. Constructors here set them
        // to DISABLED, so only a rule parsed from JSON with those values can take it.
        if (endDay == DATE_INFINIT && endMonth == DATE_INFINIT && endYear == DATE_INFINIT) {
            return false;
        }
        // Checks if the end of today is after the rule's day
        // Current day, at 23:59
        Calendar dateNowCalendar = Calendar.getInstance();
        // The seconds and milliseconds of now are kept, so this is 23:59 plus the current seconds.
        dateNowCalendar.set(Calendar.HOUR_OF_DAY, 23);
        dateNowCalendar.set(Calendar.MINUTE, 59);
        Calendar dateEnd = Calendar.getInstance();
        // Uses the rule's own date, not the end fields.
        dateEnd.set(Calendar.DAY_OF_MONTH, getDayOfMonth());
        dateEnd.set(Calendar.MONTH, getMonth() - 1);
        dateEnd.set(Calendar.YEAR, getYear());
        // Add hours if necessary
        if (getEndTimeHours() != -1) {
            dateEnd.set(Calendar.HOUR_OF_DAY, getEndTimeHours());
        }
        if (getEndTimeMinutes() != -1) {
            dateEnd.set(Calendar.MINUTE, getEndTimeMinutes());
        }
        Date primaryDate = dateEnd.getTime();
        Date secondaryDate = dateNowCalendar.getTime();

        // True when the end of today is after the rule's moment. For example, a rule for yesterday
        // gives true, and a rule for tomorrow at 10:00 gives false.
        return secondaryDate.after(primaryDate);
    }

}
