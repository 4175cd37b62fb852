/*
 * Holds ventilation flags (program, test, end-of-line test, cooling, day or night) with a day, a
 * month and a leap-year flag, and serialises them through toJSON as a Sendable payload. The
 * no-argument constructor takes the date fields from the current system date and leaves every flag
 * false. The full constructor stores every value as given.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.sendable.Sendable;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class VentilationMode implements Sendable {
    private boolean mProg = false;
    private boolean mTest = false;
    private boolean mIsDay = false;
    private boolean mCooling = false;
    private boolean mEndOfLineTest = false;
    private boolean mLeapYear;
    private int mDay;
    private int mMonth;

    public VentilationMode() {
        super();
        // GregorianCalendar uses the default time zone, so the date is the device date at
        // construction and is never refreshed afterwards.
        GregorianCalendar gc = new GregorianCalendar();
        mDay = gc.get(Calendar.DAY_OF_MONTH);
        mMonth = gc.get(Calendar.MONTH) + 1; // Calendar months start at 0
        // Leap status of the current year comes from the calendar's own rules.
        mLeapYear = gc.isLeapYear(gc.get(Calendar.YEAR));
    }

    /**
     * The month is stored as passed, so callers should give 1 to 12 to match the no-argument
     * constructor; no range is checked.
     */
    public VentilationMode(boolean prog, boolean endOfLineTest, boolean test, int month, boolean cooling, boolean isLeapYear, int day, boolean isDay) {
        super();
        mProg = prog;
        mEndOfLineTest = endOfLineTest;
        mTest = test;
        mMonth = month;
        mCooling = cooling;
        mLeapYear = isLeapYear;
        mDay = day;
        mIsDay = isDay;


    }

    public boolean isProg() {
        return mProg;
    }

    public void setProg(boolean mProg) {
        this.mProg = mProg;
    }

    public boolean isEndOfLineTest() {
        return mEndOfLineTest;
    }

    public void setEndOfLineTest(boolean endOfLineTest) {
        this.mEndOfLineTest = endOfLineTest;
    }

    public boolean isTest() {
        return mTest;
    }

    public void setTest(boolean mTest) {
        this.mTest = mTest;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        this.mMonth = month;
    }

    public boolean isCooling() {
        return mCooling;
    }

    public void setCooling(boolean cooling) {
        this.mCooling = cooling;
    }

    public boolean ismLeapYear() {
        return mLeapYear;
    }

    public void setLeapYear(boolean leapYear) {
        this.mLeapYear = leapYear;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        this.mDay = day;
    }

    public boolean isDay() {
        return mIsDay;
    }

    public void setIsDay(boolean isDay) {
        this.mIsDay = isDay;
    }

    @Override
    public JSONObject toJSON() {
        // Each boolean goes out as "on" or "off" and isDay as "day" or "night", while month and
        // day go out as plain integers.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("prog", isProg() ? "on" : "off");
            jsonObject.put("endOfLineTest", isEndOfLineTest() ? "on" : "off");
            jsonObject.put("test", isTest() ? "on" : "off");
            jsonObject.put("month", mMonth);
            jsonObject.put("day", mDay);
            jsonObject.put("cooling", isCooling() ? "on" : "off");
            jsonObject.put("leapYear", mLeapYear ? "on" : "off");
            jsonObject.put("dayNight", mIsDay ? "day" : "night");
        } catch (JSONException e) {
            // A JSONException is only printed; the object built so far is returned.
            e.printStackTrace();
        }

        return jsonObject;
    }
}
