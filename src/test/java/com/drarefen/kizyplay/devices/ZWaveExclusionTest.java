package com.drarefen.kizyplay.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.configurator.ZWaveConfigurator;
import com.drarefen.epos.listeners.ZWaveConfiguratorListener;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.zwaveexclusion.ZWaveExclusionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** An exclusion whose device then leaves the box reports its success, and no failure once its 30 s pass. */
    @Test
    public void aSucceededExclusionIsNotFailedAtItsTimeOut() throws InterruptedException {
        login();
        cloud.setDiscoveryFinds(false);
        List<String> told = new ArrayList<>();
        ZWaveConfigurator.getInstance().startExclusionMode("1234-5678-9012", 30, new ZWaveConfiguratorListener() {
            public void onFinishExclusionMode(List<String> devices) { told.add("success"); }
            public void onFailedExclusionMode(String error) { told.add("failure"); }
            public void onFinishInclusionMode(List<String> devices) { }
            public void onFailedInclusionMode(String error) { }
        });
        waitUntil("the exclusion asked for", () -> received("POST", "zwave/exclusion/start"));
        Thread.sleep(1500); // the stand-in hands the completion out a second after its answer
        int before = cloud.requests().size();
        // The second fetch from now is sent once the first, bringing the completion, is read.
        waitUntil("the completion read", () -> cloud.requests().subList(before, cloud.requests().size())
                .stream().filter(request -> request.contains("/fetch")).count() > 1);

        cloudCall("POST", "setup/devices/zwave://1234-5678-9012/5/_delete", null);
        waitUntil("the success", () -> !told.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(Arrays.asList("success"), told);
    }
}
