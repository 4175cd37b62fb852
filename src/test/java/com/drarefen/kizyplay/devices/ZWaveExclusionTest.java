package com.drarefen.kizyplay.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.zwaveexclusion.ZWaveExclusionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ZWaveExclusionTest extends StandInTest {

    /**
     * Deleting the unused Z-Wave plug opens the exclusion; after the user agrees it asks the
     * box's transceiver whether the node failed, removes it, and shows the success; the plug then
     * leaves the edit list.
     */
    @Test
    public void theExclusionWalksItsSteps() {
        login();
        shadowOf(main).clickMenuItem(R.id.menu_action_edit);
        RecyclerView edit = main.findViewById(R.id.recycler_view_edit);
        waitUntil("the plug in the edit list", () -> rowWithText(edit, "Prise bureau") != null);
        rowWithText(edit, "Prise bureau").findViewById(R.id.img_btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = waitForStarted();
        assertEquals(ZWaveExclusionActivity.class.getName(), intent.getComponent().getClassName());

        ZWaveExclusionActivity screen = start(ZWaveExclusionActivity.class, intent);
        TextView title = screen.findViewById(R.id.title);
        screen.findViewById(R.id.action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitUntil("the success step", () -> screen.getString(R.string.screen_zwave_exclusion_success).contentEquals(title.getText()));
        String executions = cloudGet("history/executions").replace("\\/", "/");
        assertTrue(executions.contains("{\"deviceURL\":\"zwave://1234-5678-9012/1\",\"command\":\"isFailedDevice\",\"parameters\":[5]"));
        assertTrue(executions.contains("{\"deviceURL\":\"zwave://1234-5678-9012/1\",\"command\":\"removeFailedNode\",\"parameters\":[5]"));

        waitUntil("the plug gone from the list", () -> rowWithText(edit, "Prise bureau") == null);
        assertFalse(cloudGet("setup").contains("zwave:\\/\\/1234-5678-9012\\/5"));
    }
}
