/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Not the original library: it keeps what the app gives it and draws a plain placeholder;
 * only the members the app calls.
 */
package com.github.mikephil.charting.data;

/** One point: x, y and an object the app keeps with it. */
public class Entry {
    private final float mX;
    private final float mY;
    private final Object mData;

    public Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public Object getData() {
        return mData;
    }
}
