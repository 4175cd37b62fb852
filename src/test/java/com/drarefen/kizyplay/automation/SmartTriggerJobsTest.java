package com.drarefen.kizyplay.automation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.smart.SmartAddDeviceConditionActivity;
import com.drarefen.kizyplay.activities.smart.SmartAddDeviceTriggerActivity;
import com.drarefen.kizyplay.activities.smart.SmartDetailTriggerActivity;
import com.drarefen.kizyplay.adapters.SimpleTabPagerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Job 26: an if/then trigger made from the side menu's trigger list. */
public class SmartTriggerJobsTest extends AutomationTestBase {

    @Test
    public void aTriggerWithAConditionAndAnEffectIsSaved() throws Exception {
        login();
        openMenu(R.string.menu_smart);
        View list = main.findViewById(R.id.fragment_home_smart_listView);
        waitUntil("the seed trigger", () -> withText(list, "Porte ouverte") != null);
        main.findViewById(R.id.fragment_home_smart_add_button).performClick();
        SmartDetailTriggerActivity detail = startedActivity(main);

        // If the front door is open
        tab(detail, 0).findViewById(R.id.scenario_add_equipment_button).performClick();
        SmartAddDeviceConditionActivity condition = startedActivity(detail);
        clickText(condition.getWindow().getDecorView(), "Porte d'entrée");
        ((Switch) condition.findViewById(R.id.contact_sensor_switch)).setChecked(true);
        condition.findViewById(R.id.validate).performClick();
        backTo(detail);

        // then close everything
        tab(detail, 1).findViewById(R.id.scenario_add_equipment_button).performClick();
        SmartAddDeviceTriggerActivity effect = startedActivity(detail);
        ((ViewPager) effect.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        clickText(effect.getWindow().getDecorView(), "Tout fermer");
        backTo(detail);

        rename(detail, "Porte et volets");
        shadowOf(detail).clickMenuItem(R.id.menu_action_save);
        waitUntil("the trigger saved", detail::isFinishing);

        JSONObject saved = triggerNamed("Porte et volets");
        JSONObject static1 = saved.getJSONObject("rootConditionBlock").getJSONObject("staticDeviceStateCondition");
        assertEquals("io://1234-5678-9012/4455004", static1.getString("deviceURL"));
        assertEquals("core:ContactState", static1.getString("stateName"));
        assertEquals("open", static1.getString("value1"));
        assertEquals("ag-0001", saved.getJSONArray("effects").getJSONObject(0).getJSONObject("actionGroupEffect").getString("actionGroupOID"));
    }

    private static View tab(SmartDetailTriggerActivity detail, int position) {
        return ((SimpleTabPagerAdapter) ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter()).getItem(position).getView();
    }

    private JSONObject triggerNamed(String label) throws Exception {
        JSONArray triggers = (JSONArray) cloudGet("triggers");
        for (int i = 0; i < triggers.length(); i++) {
            JSONObject trigger = triggers.getJSONObject(i).optJSONObject("ifThenSetupTrigger");
            if (trigger != null && label.equals(trigger.optString("label"))) {
                return trigger;
            }
        }
        throw new AssertionError("no trigger " + label + " in " + triggers);
    }
}
