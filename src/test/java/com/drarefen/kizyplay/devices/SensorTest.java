package com.drarefen.kizyplay.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.drarefen.app.devices.INWaterDetectionSensor;
import com.drarefen.chartlib.chart.Chart;
import com.drarefen.epos.listeners.SensorHistoryValuesManagerListener;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.SensorSteeringActivity;

import org.json.JSONObject;
import org.junit.Test;

public class SensorTest extends StandInTest {

    /**
     * From the sensors menu, the living-room thermometer shows its value (20.5 rounded)
     * and the day's graph of the stand-in's history values (19.0 to 21.0).
     */
    @Test
    public void aSensorShowsItsValueAndHistoryGraph() {
        login();
        openMenu(R.string.menu_sensors);
        Intent intent = tapDevice("Température salon");
        assertEquals(SensorSteeringActivity.class.getName(), intent.getComponent().getClassName());
        SensorSteeringActivity screen = start(SensorSteeringActivity.class, intent);

        TextView current = screen.findViewById(com.drarefen.app.R.id.tv_temperature_current);
        TextView min = screen.findViewById(com.drarefen.app.R.id.tv_temperature_min);
        TextView max = screen.findViewById(com.drarefen.app.R.id.tv_temperature_max);
        Chart chart = screen.findViewById(com.drarefen.app.R.id.chart_temperature);
        assertEquals("21°", current.getText().toString());
        // The graph listens only once the screen is drawn; here the stand-in answers the first
        // request before that, so the day is asked again as a user would, with its button.
        screen.findViewById(com.drarefen.app.R.id.btn_daily).performClick();
        waitUntil("the history graph", () -> "21.0°".contentEquals(max.getText()));
        assertEquals("19°", min.getText().toString());
        assertEquals(1, chart.getAdapters().size());
        assertTrue(chart.getAdapters().get(0).getCount() > 0);
    }

    /** The meter's consumption for all states, read per month twice, leaves the stored readings. */
    @Test
    public void perMonthConsumptionLeavesTheStoredReadings() {
        login();
        SensorHistoryValuesManager history = SensorHistoryValuesManager.getInstance();
        String meter = "io://1234-5678-9012/4455005#1";
        history.requestStackedHistoryValuesMonthlyAllStates(meter, 0, 6000);
        waitUntil("the monthly values", () -> history.getMonthlyListAllStatesForDevice(meter) != null);
        history.getMonthlyValuesForDeviceNoCumulate(meter);
        assertEquals(600, history.getMonthlyValuesForDeviceNoCumulate(meter).get(0).getValues().get(2).values[0], 0);
        assertEquals(1500, history.getMonthlyListAllStatesForDevice(meter).get(0).getValues().get(2).values[0], 0);
    }

    /** The meter's yearly consumption for all states is kept, and the listeners hear of it. */
    @Test
    public void perYearConsumptionIsKeptAndHeardOf() {
        login();
        SensorHistoryValuesManager history = SensorHistoryValuesManager.getInstance();
        String meter = "io://1234-5678-9012/4455005#1";
        String[] heard = {""};
        SensorHistoryValuesManagerListener listener = new SensorHistoryValuesManagerListener() {
            public void onHistoryValueReceived(String deviceUrl, String stateName) { heard[0] += deviceUrl + stateName; }
            public void onDailyHistoryValueReceived(String deviceUrl, String stateName) {}
            public void onMonthlyHistoryValueReceived(String deviceUrl, String stateName) {}
            public void onRequestError(String deviceUrl) {}
        };
        history.registerListener(listener);
        history.requestStackedHistoryValuesAnnualAllStates(meter, 0, 6000);
        waitUntil("the yearly values", () -> heard[0].contains(meter + "core:ConsumptionAllStates"));
        history.unregisterListener(listener);
        assertEquals(1500, history.getAnnualListAllStatesForDevice(meter).get(0).getValues().get(2).values[0], 0);
    }

    /** The alert asked for on a water sensor tells, under its name, that it found water. */
    @Test
    public void aWaterSensorsAlertTellsOfAWaterLeak() throws Exception {
        login();
        new INWaterDetectionSensor(new JSONObject().put("deviceURL", "io://1234-5678-9012/4455200").put("label", "Cave"))
                .create(app).subscribe();
        waitUntil("the alert at the stand-in", () -> cloudGet("triggers").contains("Cave has"));
        assertTrue(cloudGet("triggers").contains("Cave has detected a water leak"));
    }
}
