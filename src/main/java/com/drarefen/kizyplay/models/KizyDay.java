/*
 * Maps each of the seven weekdays to a numeric day code, a short-name string resource and a weekly
 * calendar rule mask, and offers a static lookup from day code to string resource that scans the
 * constants.
 */
package com.drarefen.kizyplay.models;

import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.kizyplay.R;

public enum KizyDay {
    MONDAY(2, R.string.monday_short, CalendarRuleWeekly.DayMask.Monday),
    TUESDAY(3, R.string.tuesday_short, CalendarRuleWeekly.DayMask.Tuesday),
    WEDNESDAY(4, R.string.wednesday_short, CalendarRuleWeekly.DayMask.Wednesday),
    THURSDAY(5, R.string.thursday_short, CalendarRuleWeekly.DayMask.Thursday),
    FRIDAY(6, R.string.friday_short, CalendarRuleWeekly.DayMask.Friday),
    SATURDAY(7, R.string.saturday_short, CalendarRuleWeekly.DayMask.Saturday),
    /**
     * SUNDAY carries code 1 though it is declared last, so the order of values() (Monday first)
     * differs from the order of the codes 1 to 7.
     */
    SUNDAY(1, R.string.sunday_short, CalendarRuleWeekly.DayMask.Sunday);

    private int day;
    private int stringResource;
    private CalendarRuleWeekly.DayMask dayMask;

    KizyDay(int day, int text_resource, CalendarRuleWeekly.DayMask dayMask) {
        this.day = day;
        this.stringResource = text_resource;
        this.dayMask = dayMask;
    }

    /**
     * Linear scan over values(): for day 1 it checks all seven constants before returning Sunday's
     * resource, and any code outside 1 to 7 returns -1, which callers must check before a resource
     * lookup.
     */
    public static int getStringResourceForDay(int day) {
        for (KizyDay kizyDay : KizyDay.values()) {
            if (kizyDay.getDay() == day) {
                return kizyDay.getStringResource();
            }
        }
        return -1;
    }

    public int getDay() {
        return day;
    }

    public int getStringResource() {
        return stringResource;
    }

    public CalendarRuleWeekly.DayMask getDayMask() {
        return dayMask;
    }
}
