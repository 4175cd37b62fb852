package com.drarefen.kizyplay.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.DeviceSteeringActivity;

import org.junit.Test;

import fr.drarefen.epos_plus.extension.ExecutionManagerExtensionKt;
import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;

public class DeviceSteeringTest extends StandInTest {

    /**
     * Tap the roller shutter and drag its bar half way; the stand-in receives the command,
     * and when the execution ends the bar shows the position the shutter reports again (the
     * stand-in moves no shutter).
     */
    @Test
    public void aControlSendsItsCommandAndItsEndIsShown() {
        login();
        Intent intent = tapDevice("Volet salon");
        assertEquals(DeviceSteeringActivity.class.getName(), intent.getComponent().getClassName());

        DeviceSteeringActivity screen = start(DeviceSteeringActivity.class, intent);
        SeekBar bar = screen.findViewById(com.drarefen.app.R.id.seekbar_rs_position);
        int reported = bar.getProgress();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        assertEquals(50, bar.getProgress());
        assertNotEquals(50, reported);

        waitUntil("the command at the stand-in", () -> cloudGet("history/executions").replace("\\/", "/")
                .contains("{\"deviceURL\":\"io://1234-5678-9012/4455001\",\"command\":\"setClosure\",\"parameters\":[50]"));
        waitUntil("the execution's end", () -> bar.getProgress() == reported);
    }

    /**
     * An execution's Completable made first and subscribed once another execution has ended (as
     * after an earlier step) still ends.
     */
    @Test
    public void anExecutionSubscribedAfterAnotherEndsStillEnds() {
        login();
        Action on = new Action("io://1234-5678-9012/4455002");
        on.addCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.ON));
        Completable later = ExecutionManagerExtensionKt.execute(ExecutionManager.getInstance(), on);

        Action off = new Action("io://1234-5678-9012/4455002");
        off.addCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.OFF));
        TestObserver<Void> first = ExecutionManagerExtensionKt.execute(ExecutionManager.getInstance(), off).test();
        waitUntil("the first execution's end", () -> first.completions() == 1);

        TestObserver<Void> second = later.test();
        waitUntil("the later execution's end", () -> second.completions() == 1);
    }
}
