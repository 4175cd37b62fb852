package com.drarefen.chartlib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.AttributeSet;

import com.drarefen.chartlib.chart.Chart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChartAttrsTest {

    /** The attr ids of chartlib's given R.java are those of the resource table. */
    @Test
    public void chartReadsItsAttrs() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.showGridX, "true")
                .build();
        Chart chart = new Chart(RuntimeEnvironment.getApplication(), attrs);
        assertTrue(chart.getDisplayGridX());
        assertFalse(chart.getDisplayGridY());
    }
}
