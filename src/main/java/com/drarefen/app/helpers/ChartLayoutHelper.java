/*
 * Static helpers that prepare a Chart and its LineChartAdapter to show a device's state history.
 * One sets scrolling, axis labels and colours; one fills the x-axis time grid and adds each
 * history reading scaled to a long; one pads the left axis around min and max values the caller
 * supplies. No state is kept between calls, and every result is written into the chart, adapter or
 * list passed in.
 */
package com.drarefen.app.helpers;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.drarefen.app.R;
import com.drarefen.chartlib.adapter.LineChartAdapter;
import com.drarefen.chartlib.adapter.values.LineChartAdapterValue;
import com.drarefen.chartlib.adapter.values.LinearChartAdapterValue;
import com.drarefen.chartlib.chart.Chart;
import com.drarefen.chartlib.formatter.AxisFormatter;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.CumulativeElectricPowerConsumptionSensor;
import com.drarefen.epos.device.overkiz.RelativeHumiditySensor;
import com.drarefen.epos.device.overkiz.TemperatureSensor;
import com.drarefen.epos.models.DeviceStateHistoryValue;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChartLayoutHelper {

    /**
     * Year charts scroll over 48 units with 12 axis labels, month charts over 32 with one label per
     * value, and all other charts over 2 with 24 labels.
     */
    public static void setChartLayoutParams(Context context, Chart lc, int valueCount, boolean isYearChart, boolean isMonthChart, AxisFormatter historyXAxisFormatter) {
        if (isYearChart) {
            lc.setScroll(true, 24f * 2);
            lc.setXAxisFormatter(historyXAxisFormatter);
            lc.setNbValuesXAxis(12);
        } else if (isMonthChart) {
            lc.setScroll(true, 32f);
            lc.setXAxisFormatter(historyXAxisFormatter);
            lc.setNbValuesXAxis(valueCount);
        } else {
            lc.setScroll(true, 2f);
            lc.setXAxisFormatter(historyXAxisFormatter);
            lc.setNbValuesXAxis(24);
        }
        // 32dp converted to pixels for the current screen density, e.g. 64px on a density-2
        // display.
        float xAxisMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, context.getResources().getDisplayMetrics());
        lc.setXAxisMargin(xAxisMargin);
        lc.setXAxisColor(ContextCompat.getColor(context, R.color.gray_text));

        // Both axes are hidden after their margin and colour are set, so only the grid is drawn
        // until something turns the axes back on.
        lc.setDisplayXAxis(false);
        lc.setDisplayYAxis(false);
        lc.setGridColor(ContextCompat.getColor(context, R.color.light_gray));
    }

    /**
     * Only Kelvin readings are shifted, e.g. 293.15 becomes 20.0; any other measure type comes
     * back unchanged.
     */
    public static float temperatureToCelcius(TemperatureSensor ds, float temperatureVlue) {
        if (ds.getTemperatureMeasureType() == EPOSDevicesStates.TemperatureMeasuredType.KELVIN) {
            temperatureVlue -= 273.15f;
        }
        return temperatureVlue;
    }

    /**
     * Nothing is added when historyList is null. Otherwise xSequence gets one epoch-second entry
     * per step from calStart up to and including calEnd, and every history reading then becomes
     * one adapter point.
     */
    public static void addChartValues(Device device, LineChartAdapter lca, List<Integer> xSequence, List<DeviceStateHistoryValue> historyList, boolean showDayChart, boolean showMonthChart, Calendar calStart, Calendar calEnd) {
        Calendar c = null;
        if (historyList != null) {
            c = Calendar.getInstance();
            c.setTimeInMillis(calStart.getTimeInMillis());

            //add a value for each date between calStart and calEnd
            while (c.getTimeInMillis() <= calEnd.getTimeInMillis()) {
                // Milliseconds are divided down to seconds so the timestamp fits in an int.
                xSequence.add((int) (c.getTimeInMillis() / 1000));
                if (showDayChart || showMonthChart) {
                    // Day and month charts get a Long.MIN_VALUE point at every step, so each date
                    // on the axis has an entry even when no reading falls on it.
                    lca.add(new LineChartAdapterValue((int) (c.getTimeInMillis() / 1000), Long.MIN_VALUE));
                }
                // step to the next month, day or minute
                if (showMonthChart) {
                    c.add(Calendar.MONTH, 1);
                } else if (showDayChart) {
                    c.add(Calendar.DATE, 1);
                } else {
                    c.add(Calendar.MINUTE, 1);
                }
            }
            for (DeviceStateHistoryValue history : historyList) {
                // history.getWhen() is in milliseconds, so dividing by 1000 gives epoch seconds in
                // the same unit as xSequence.
                int longSeconds = (int) (history.getWhen() / 1000);
                float value = history.getValue();
                //for update xAxes minute by minute instead of seconde by second ...
                Date date = new Date(history.getWhen());
                // Rounds down to the start of the minute, e.g. 125 seconds becomes 120. This runs
                // unless both chart flags are true.
                if (!showMonthChart || !showDayChart) {
                    longSeconds = ((longSeconds / 60) * 60);
                }
                // Kelvin readings are converted first, so the later multiplication by 1000 always
                // works on Celsius.
                if (device instanceof TemperatureSensor) {
                    value = temperatureToCelcius((TemperatureSensor) device, value);
                }
                if (device instanceof CumulativeElectricPowerConsumptionSensor) {
                    // A kWh value is multiplied by one million, e.g. 1.5 becomes 1500000; any
                    // other measure type is multiplied by 1000.
                    if (((CumulativeElectricPowerConsumptionSensor) device).getMeasureType() == EPOSDevicesStates.ConsumptionMeasureType.KWH)
                        lca.add(new LineChartAdapterValue(longSeconds, (long) (value * 1000000)));  //from kWh to mWh
                    else {
                        lca.add(new LineChartAdapterValue(longSeconds, (long) (value * 1000)));  //from w to mW
                    }
                } else if (device instanceof RelativeHumiditySensor) {
                    // Humidity is stored unscaled, so the cast drops any fraction, e.g. 45.7
                    // becomes 45.
                    lca.add(new LineChartAdapterValue(longSeconds, (long) (value)));
                } else {
                    // Every other device is multiplied by 1000 before truncating, e.g. 21.5
                    // becomes 21500.
                    lca.add(new LineChartAdapterValue(longSeconds, (long) (value * 1000)));   //from C to mC
                }
            }
        }
    }

    /**
     * Does nothing unless both values are non-null. Otherwise it widens the range by 10% of its
     * span on each side, e.g. min 100 and max 200 give 90 and 210, before clamping and rounding.
     */
    public static void setMinAndMax(Chart lc, LinearChartAdapterValue valueMin, LinearChartAdapterValue valueMax) {
        if (valueMin != null && valueMax != null) {
            //add margin
            float valMin = valueMin.getValue() - ((valueMax.getValue() - valueMin.getValue()) * 0.1f);
            float valMax = valueMax.getValue() + ((valueMax.getValue() - valueMin.getValue()) * 0.1f);
            //clamp the min value to at least 0 and the max value to at least 1
            valMin = valMin < 0 ? 0 : valMin;
            // A range that ends below 1, e.g. min 0 and max 0, still gets a max of 1, so the axis
            // never collapses to zero height.
            valMax = valMax < 1 ? 1 : valMax;
            lc.getLeftAxis().setMin(Math.round(valMin));
            lc.getLeftAxis().setMax(Math.round(valMax));
        }
    }
}
