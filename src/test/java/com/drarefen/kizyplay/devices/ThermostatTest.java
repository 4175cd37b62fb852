package com.drarefen.kizyplay.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drarefen.kizyplay.activities.MainActivity;
import com.drarefen.kizyplay.activities.advisen.ThermostatActivity;
import com.drarefen.kizyplay.databinding.ActivityThermostatBinding;

import org.junit.Test;

public class ThermostatTest extends DeviceJobsTestBase {

    /**
     * Job 20: the seed thermostat ("Thermostat" on the home list) opens its screen with its zone and set point (19.5 °C);
     * turning the dial to its top sends 22 °C.
     */
    @Test
    public void showsTheZonesAndSetPointAndSendsANewOne() {
        MainActivity main = login();
        Intent intent = tapDevice(main, "Thermostat");
        assertEquals(ThermostatActivity.class.getName(), intent.getComponent().getClassName());
        ThermostatActivity screen = start(ThermostatActivity.class, intent);
        ActivityThermostatBinding binding = screen.getBinding();

        waitUntil("the set point", () -> "19.5".contentEquals(binding.targetTemperature.getText()));
        assertEquals(1, binding.zones.getAdapter().getCount());
        assertTrue(hasText(binding.zones, "Séjour"));
        assertEquals(48, binding.thermostat.getProgress());

        View dial = binding.thermostat.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, 1f, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dial.getWidth() / 2f, 1f, 0));
        assertEquals("22.0°C", binding.targetTemperature.getText().toString());
        waitUntil("the new set point at the stand-in", () -> cloudGet("history/executions").replace("\\/", "/")
                .contains("{\"deviceURL\":\"io://1234-5678-9012/4455007#1\",\"command\":\"setTargetTemperature\",\"parameters\":[22"));
    }
}
