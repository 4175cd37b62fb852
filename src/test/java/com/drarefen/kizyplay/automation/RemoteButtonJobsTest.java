package com.drarefen.kizyplay.automation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.remote.RemoteTriggerChooseActivity;

import org.json.JSONObject;
import org.junit.Test;

/** A remote's button programmed from its device screen. */
public class RemoteButtonJobsTest extends StandInTest {

    @Test
    public void aRemoteButtonGetsAScenarioAsItsEffect() throws Exception {
        login();
        RecyclerView home = main.findViewById(R.id.trv_list_devices).findViewById(R.id.rv_list);
        waitUntil("the home list", () -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        // The remote comes last, below the screen's fold.
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        waitUntil("the remote on the home screen", () -> withText(home, "Télécommande") != null);
        clickText(home, "Télécommande");
        Activity steering = startedActivity();
        steering.findViewById(R.id.btn_setup_remote_controller).performClick();
        steering.findViewById(R.id.btn_edit_up).performClick();
        RemoteTriggerChooseActivity choose = startedActivity();

        ((ViewPager) choose.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        clickText(choose.findViewById(R.id.view_pager), "Tout fermer");
        waitUntil("the scenario among the button's effects",
                () -> withText(choose.findViewById(R.id.recycler_view_effects), "Tout fermer") != null);
        shadowOf(choose).clickMenuItem(R.id.menu_action_save);
        waitUntil("the remote's trigger saved", choose::isFinishing);

        JSONObject trigger = trigger("discreteTrigger", "deviceURL", "io://1234-5678-9012/4455008");
        assertEquals("io:OneWayControllerButtonState", trigger.getString("stateName"));
        JSONObject button = trigger.getJSONArray("effectsList").getJSONObject(0);
        assertEquals("up", button.getString("key"));
        assertEquals("ag-0001", button.getJSONArray("effects").getJSONObject(0).getJSONObject("actionGroupEffect").getString("actionGroupOID"));
    }
}
