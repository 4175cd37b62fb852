/*
 * Computes time boundaries in milliseconds, mostly on GMT calendars: the start and end of years,
 * months, days and weeks, the current date fields, and a server time zone taken from the current
 * user location. Month arguments use Calendar's zero-based numbering, so 0 is January. Start
 * values carry 0 ms and end values 999 ms, so the end of a year, month or day is one millisecond
 * before the next start.
 */
package com.drarefen.epos.utils;

import com.drarefen.epos.manager.EPSetupManager;
import com.drarefen.epos.models.UserLocation;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * This class is generating the server calendar
 */
public class DateHelper {

    public static TimeZone getServerTimeZone() {
        // GMT is kept when there is no location or the location has no zone; TimeZone.getTimeZone
        // also gives GMT for an ID it does not recognise.
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        UserLocation userLocation = EPSetupManager.getInstance().getCurrentUserLocation();

        if(userLocation != null && userLocation.getTimeZone() != null) {
            timeZone = TimeZone.getTimeZone(userLocation.getTimeZone());
        }

        return timeZone;
    }

    public static Calendar getServerCalendar () {
        return Calendar.getInstance(DateHelper.getServerTimeZone());
    }

    public static long getBeginningOfYear(int year) {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        localCalendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        localCalendar.clear(Calendar.MILLISECOND);
        return localCalendar.getTimeInMillis();
    }

    public static long getBeginningOfCurrentYear() {
        return getBeginningOfYear(getCurrentYear());
    }

    public static long getEndOfYear(int year) {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        localCalendar.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        localCalendar.set(Calendar.MILLISECOND, 999);
        return localCalendar.getTimeInMillis();
    }

    public static long getEndOfCurrentYear() {
        return getEndOfYear(getCurrentYear());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        // Zero-based like Calendar.MONTH, so January gives 0.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.MONTH);
    }

    public static int getCurrentDay() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.DATE);
    }

    /**
     * month is zero-based, so month 1 of 2024 gives 29 and month 1 of 2023 gives 28.
     */
    public static int getMaxNumberOfDayInMonth(int month, int year) {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        localCalendar.set(year, month, 1, 0, 0, 0);

        return localCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static long getBeginningOfMonth(int month, int year) {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        localCalendar.set(year, month, 1, 0, 0, 0);
        localCalendar.set(Calendar.MILLISECOND, 0);
        return localCalendar.getTimeInMillis();
    }

    public static long getEndOfMonth(int month, int year) {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Day 1 is set first so getActualMaximum measures the target month; month 1 of 2023 then
        // lands on the 28th at 23:59:59.999 GMT.
        localCalendar.set(year, month, 1, 23, 59, 59);
        localCalendar.set(Calendar.MILLISECOND, 999);
        localCalendar.set(Calendar.DATE, localCalendar.getActualMaximum(Calendar.DATE));
        return localCalendar.getTimeInMillis();
    }

    /**
     * day is 1-based and month 0-based; the calendar is lenient, so day 0 rolls back to the last
     * day of the previous month.
     */
    public static long getBeginningOfDay(int day, int month, int year) {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        localCalendar.set(year, month, day, 0, 0, 0);
        localCalendar.set(Calendar.MILLISECOND, 0);
        return localCalendar.getTimeInMillis();
    }

    public static long getEndOfDay(int day, int month, int year) {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        localCalendar.set(year, month, day, 23, 59, 59);
        localCalendar.set(Calendar.MILLISECOND, 999);
        return localCalendar.getTimeInMillis();
    }

    public static long getBeginningOfDay(long time) {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeInMillis(time);
        // Date fields are read in the device's default zone and then rebuilt as a GMT day. For
        // example, 01:00 on 6 May at UTC+2 is 23:00 GMT on 5 May, yet it gives 6 May 00:00 GMT.
        int day = localCalendar.get(Calendar.DATE);
        int month = localCalendar.get(Calendar.MONTH);
        int year = localCalendar.get(Calendar.YEAR);

        localCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        localCalendar.set(year, month, day, 0, 0, 0);
        localCalendar.set(Calendar.MILLISECOND, 0);
        return localCalendar.getTimeInMillis();
    }

    public static long getEndOfDay(long time) {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeInMillis(time);
        // Same default-zone reading as getBeginningOfDay(long), ending at 23:59:59.999 GMT of that
        // local date.
        int day = localCalendar.get(Calendar.DATE);
        int month = localCalendar.get(Calendar.MONTH);
        int year = localCalendar.get(Calendar.YEAR);

        localCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        localCalendar.set(year, month, day, 23, 59, 59);
        localCalendar.set(Calendar.MILLISECOND, 999);
        return localCalendar.getTimeInMillis();
    }

    public static long getBeginningOfWeek (long time) {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        localCalendar.setTimeInMillis(time);

        // Steps back one day at a time until Sunday in GMT, keeping the time of day, so Wednesday
        // 14:00 gives the previous Sunday 14:00 and a Sunday is returned unchanged.
        while (localCalendar.get(Calendar.DAY_OF_WEEK) > Calendar.SUNDAY) {
            localCalendar.add(Calendar.DATE, -1);
        }
        return localCalendar.getTimeInMillis();
    }

    public static long getEndOfWeek (long time) {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        localCalendar.setTimeInMillis(time);

        // Steps forward until Saturday, also keeping the time of day and milliseconds of the
        // input.
        while (localCalendar.get(Calendar.DAY_OF_WEEK) < Calendar.SATURDAY) {
            localCalendar.add(Calendar.DATE, 1);
        }
        return localCalendar.getTimeInMillis();
    }
}
