/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Not the original library: it keeps what the app gives it and draws a plain placeholder;
 * only the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets a LineChart shows. */
public class LineData {
    private final List<LineDataSet> mDataSets = new ArrayList<>();
    private boolean mDrawValues = true;

    public LineData(LineDataSet... dataSets) {
        mDataSets.addAll(Arrays.asList(dataSets));
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    public void addDataSet(LineDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    /** For every data set. */
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
        for (LineDataSet set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }
}
