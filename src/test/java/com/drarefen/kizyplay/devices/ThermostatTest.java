package com.drarefen.kizyplay.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.advisen.ThermostatActivity;
import com.drarefen.kizyplay.activities.advisen.ThermostatViewModel;
import com.drarefen.kizyplay.databinding.ActivityThermostatBinding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

public class ThermostatTest extends StandInTest {

    /**
     * The seed thermostat ("Thermostat" on the home list) opens its screen with its zone and set point (19.5 °C);
     * the dial released unturned sends the set point it shows; turning it to its top sends 22 °C.
     */
    @Test
    public void showsTheZonesAndSetPointAndSendsANewOne() {
        login();
        Intent intent = tapDevice("Thermostat");
        assertEquals(ThermostatActivity.class.getName(), intent.getComponent().getClassName());
        ThermostatActivity screen = start(ThermostatActivity.class, intent);
        ActivityThermostatBinding binding = screen.getBinding();

        waitUntil("the set point", () -> "19.5".contentEquals(binding.targetTemperature.getText()));
        assertEquals(1, binding.zones.getAdapter().getCount());
        assertTrue(shows(binding.zones, "Séjour"));
        assertEquals(43, binding.thermostat.getProgress());

        // Pressed off its arc, at its centre, and released unturned: the shown 19.5 °C is sent.
        SeekBar dial = (SeekBar) binding.thermostat.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, dial.getHeight() / 2f, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dial.getWidth() / 2f, dial.getHeight() / 2f, 0));
        waitUntil("the shown set point at the stand-in", () -> cloudGet("history/executions").contains("setTargetTemperature"));
        assertTrue(cloudGet("history/executions").contains("\"command\":\"setTargetTemperature\",\"parameters\":[19.5"));

        // The top of the dial's arc, which is drawn inside the padding, half a thumb in from it.
        int width = dial.getWidth() - dial.getPaddingLeft() - dial.getPaddingRight();
        int height = dial.getHeight() - dial.getPaddingTop() - dial.getPaddingBottom();
        float radius = Math.min(width, height) / 2f - dial.getThumb().getIntrinsicHeight() / 2f;
        float x = dial.getPaddingLeft() + width / 2f;
        float y = dial.getPaddingTop() + height / 2f - radius;
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        waitUntil("the new set point shown", () -> "22.0°C".contentEquals(binding.targetTemperature.getText()));
        waitUntil("the new set point at the stand-in", () -> cloudGet("history/executions").replace("\\/", "/")
                .contains("{\"deviceURL\":\"io://1234-5678-9012/4455007#1\",\"command\":\"setTargetTemperature\",\"parameters\":[22"));
    }

    /** The thermostat screen opened and closed leaves no listener of its own at the device manager. */
    @Test
    public void aClosedScreenNoLongerListensToTheDevices() throws Exception {
        login();
        ActivityController<ThermostatActivity> screen = Robolectric.buildActivity(ThermostatActivity.class, tapDevice("Thermostat")).setup();
        ThermostatViewModel model = screen.get().getBinding().getViewModel();
        screen.pause().stop().destroy();

        Field listeners = DeviceManager.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        assertFalse(((Map<?, ?>) listeners.get(DeviceManager.getInstance())).containsKey(model));
    }
}
