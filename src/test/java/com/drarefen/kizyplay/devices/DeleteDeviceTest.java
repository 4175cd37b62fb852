package com.drarefen.kizyplay.devices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.manager.PollManager;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DeleteDeviceTest extends StandInTest {

    /** Deleting the Z-Wave plug that a scenario uses names the scenario and deletes nothing. */
    @Test
    public void aDeviceThatAScenarioUsesAsksFirst() {
        cloudCall("POST", "actionGroups", "{\"label\":\"Bureau\",\"shortcut\":false,\"metadata\":\"\",\"actions\":"
                + "[{\"deviceURL\":\"zwave://1234-5678-9012/5\",\"commands\":[{\"name\":\"on\",\"parameters\":[]}]}]}");
        login();
        confirmDelete("Prise bureau");

        View message = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(withText(message, "Bureau", true) != null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(cloudGet("setup").contains("zwave:\\/\\/1234-5678-9012\\/5"));
    }

    /** Deleting the Z-Wave plug that a schedule's day switches off names the schedule. */
    @Test
    public void aDeviceThatAScheduleUsesNamesTheSchedule() throws Exception {
        String day = new JSONObject(cloudCall("POST", "setup/calendar/days", "{\"label\":\"Soir\",\"dayTimeTriggers\":"
                + "[{\"startActionGroupTimeTrigger\":{\"triggerType\":\"TIME\",\"hours\":22,\"minutes\":0,\"enabled\":true,"
                + "\"localActionGroup\":{\"label\":\"\",\"actions\":[{\"deviceURL\":\"zwave://1234-5678-9012/5\","
                + "\"commands\":[{\"name\":\"off\",\"parameters\":[]}]}]}}}]}")).getString("calendarDayOID");
        cloudCall("POST", "setup/calendar/rules", "{\"weeklyCalendarRule\":{\"calendarDayOID\":\"" + day + "\",\"dayMask\":127,"
                + "\"priority\":1,\"period\":0,\"finalRule\":false,\"startYear\":2024,\"startMonth\":1,\"startDay\":1,"
                + "\"metadata\":\"{\\\"name\\\":\\\"Soir bureau\\\"}\"}}");
        login();
        confirmDelete("Prise bureau");

        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Soir bureau", true) != null);
    }

    /** An unused device is deleted at the stand-in and leaves the edit list. */
    @Test
    public void anUnusedDeviceIsDeletedAndLeavesTheList() {
        login();
        confirmDelete("Porte garage");

        RecyclerView edit = main.findViewById(R.id.recycler_view_edit);
        waitUntil("the device gone from the list", () -> rowWithText(edit, "Porte garage") == null);
        assertFalse(cloudGet("setup").contains("rts:\\/\\/1234-5678-9012\\/16711681"));
    }

    /**
     * In one edit mode, a second device deleted after the first leaves the list too, though
     * the screen comes back to the front (polling started anew) while the poll bringing its
     * removal is on its way.
     */
    @Test
    public void twoDevicesDeletedInARowBothLeaveTheList() throws InterruptedException {
        login();
        confirmDelete("Porte garage");
        RecyclerView edit = main.findViewById(R.id.recycler_view_edit);
        waitUntil("the first device gone from the list", () -> rowWithText(edit, "Porte garage") == null);

        rowWithText(edit, "Télécommande").findViewById(R.id.img_btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the deletion at the stand-in", () -> received("POST", "4455008/_delete"));
        Thread.sleep(1500); // the stand-in hands the removal out a second after its answer
        // The next poll brings the removal; the screen is back before its answer is read.
        int poll = PollManager.getInstance().getCurrentPollerRequestId();
        for (int i = 0; i < 1000 && PollManager.getInstance().getCurrentPollerRequestId() == poll; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        backTo(main);
        waitUntil("the second device gone from the list", () -> rowWithText(edit, "Télécommande") == null);
    }

    private void confirmDelete(String label) {
        shadowOf(main).clickMenuItem(R.id.menu_action_edit);
        RecyclerView edit = main.findViewById(R.id.recycler_view_edit);
        waitUntil(label + " in the edit list", () -> rowWithText(edit, label) != null);
        rowWithText(edit, label).findViewById(R.id.img_btn_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
