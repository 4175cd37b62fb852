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
     * Job 20: the seed thermostat ("Thermostat" on the home list) opens its screen with its zone and set point (19.5 °C).
     */
    @Test
    public void showsTheZonesAndSetPoint() {
        MainActivity main = login();
        Intent intent = tapDevice(main, "Thermostat");
        assertEquals(ThermostatActivity.class.getName(), intent.getComponent().getClassName());
        ThermostatActivity screen = start(ThermostatActivity.class, intent);
        ActivityThermostatBinding binding = screen.getBinding();

        waitUntil("the set point", () -> "19.5".contentEquals(binding.targetTemperature.getText()));
        assertEquals(1, binding.zones.getAdapter().getCount());
        assertTrue(hasText(binding.zones, "Séjour"));
        assertEquals(48, binding.thermostat.getProgress());
    }
}
