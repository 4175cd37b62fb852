package com.drarefen.kizyplay.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.smart.SmartAddDeviceConditionActivity;
import com.drarefen.kizyplay.activities.smart.SmartAddDeviceTriggerActivity;
import com.drarefen.kizyplay.activities.smart.SmartDetailTriggerActivity;
import com.drarefen.kizyplay.activities.smart.SmartNewDeviceActivity;
import com.drarefen.kizyplay.adapters.SimpleTabPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

/** An if/then trigger made from the side menu's trigger list, with a scenario and a product as effects. */
public class SmartTriggerJobsTest extends StandInTest {

    @Test
    public void aTriggerWithAConditionAndAnEffectIsSaved() throws Exception {
        SmartDetailTriggerActivity detail = newTrigger();

        // If the front door is open
        SmartAddDeviceConditionActivity condition = conditionOn(detail, "Porte d'entrée");
        ((Switch) condition.findViewById(R.id.contact_sensor_switch)).setChecked(true);
        condition.findViewById(R.id.validate).performClick();
        backTo(detail);

        // then close everything
        addScenarioEffect(detail, "Tout fermer");

        // and switch the kitchen light on
        tab(detail, 1).findViewById(R.id.scenario_add_equipment_button).performClick();
        SmartAddDeviceTriggerActivity effect = startedActivity();
        clickText(effect.findViewById(R.id.view_pager), "Lampe cuisine");
        Intent command = shadowOf(effect).peekNextStartedActivityForResult().intent;
        SmartNewDeviceActivity device = startedActivity();
        device.findViewById(R.id.btn_on).performClick();
        shadowOf(effect).receiveResult(command, shadowOf(device).getResultCode(), null);
        assertTrue(effect.isFinishing());
        backTo(detail);

        rename(detail, "Porte et volets");
        shadowOf(detail).clickMenuItem(R.id.menu_action_save);
        waitUntil("the trigger saved", detail::isFinishing);

        JSONObject saved = trigger("ifThenSetupTrigger", "label", "Porte et volets");
        JSONObject stateCondition = saved.getJSONObject("rootConditionBlock").getJSONObject("staticDeviceStateCondition");
        assertEquals("io://1234-5678-9012/4455004", stateCondition.getString("deviceURL"));
        assertEquals("core:ContactState", stateCondition.getString("stateName"));
        assertEquals("open", stateCondition.getString("value1"));
        JSONArray effects = saved.getJSONArray("effects");
        assertEquals("ag-0001", effects.getJSONObject(0).getJSONObject("actionGroupEffect").getString("actionGroupOID"));
        JSONObject light = effects.getJSONObject(1).getJSONObject("actionGroupEffect").getJSONObject("localActionGroup")
                .getJSONArray("actions").getJSONObject(0);
        assertEquals("io://1234-5678-9012/4455002", light.getString("deviceURL"));
        assertEquals("on", light.getJSONArray("commands").getJSONObject(0).getString("name"));
    }

    /** A consumption threshold under 1000 Wh is saved as chosen, as its label shows it. */
    @Test
    public void aConsumptionConditionKeepsItsThreshold() throws Exception {
        SmartDetailTriggerActivity detail = newTrigger();

        SmartAddDeviceConditionActivity condition = conditionOn(detail, "Compteur électrique");
        ((SeekBar) condition.findViewById(R.id.vsb_consumption)).setProgress(500);
        condition.findViewById(R.id.validate).performClick();
        backTo(detail);

        addScenarioEffect(detail, "Tout fermer");

        rename(detail, "Petite conso");
        shadowOf(detail).clickMenuItem(R.id.menu_action_save);
        waitUntil("the trigger saved", detail::isFinishing);

        JSONObject stateCondition = trigger("ifThenSetupTrigger", "label", "Petite conso")
                .getJSONObject("rootConditionBlock").getJSONObject("staticDeviceStateCondition");
        assertEquals("core:ElectricEnergyConsumptionState", stateCondition.getString("stateName"));
        assertEquals("500", stateCondition.getString("value1"));
    }

    @Rule
    public TestName test = new TestName();

    /**
     * The seed's trigger also sends an SMS to one number. For the delete test its condition is a
     * block: a product unknown to the setup, the door open, the door closed.
     */
    @Override
    protected void editSeed(JSONObject seed) throws JSONException {
        seed.getJSONArray("triggers").getJSONObject(0).getJSONObject("ifThenSetupTrigger").getJSONArray("effects")
                .put(new JSONObject().put("defaultTriggerAlertEffect", new JSONObject().put("id", "ef-0002")
                        .put("notificationType", "SMS").put("targetPhoneNumbers", new JSONArray().put("+33600000001"))));
        if (test.getMethodName().equals("aDeletedConditionIsTheOneItsRowShows")) {
            JSONArray conditions = new JSONArray();
            for (String[] condition : new String[][]{{"io://1234-5678-9012/4455099", "open"},
                    {"io://1234-5678-9012/4455004", "open"}, {"io://1234-5678-9012/4455004", "closed"}}) {
                conditions.put(new JSONObject().put("staticDeviceStateCondition", new JSONObject().put("activationDelay", 0)
                        .put("deviceURL", condition[0]).put("stateName", "core:ContactState").put("operator", "EQUALS")
                        .put("value1", condition[1])));
            }
            seed.getJSONArray("triggers").getJSONObject(0).getJSONObject("ifThenSetupTrigger")
                    .put("rootConditionBlock", new JSONObject().put("orBlock", new JSONObject().put("subConditionBlocks", conditions)));
        }
    }

    /** Deleting the door-open row, the first shown, leaves the unknown product's condition and the door closed. */
    @Test
    public void aDeletedConditionIsTheOneItsRowShows() throws Exception {
        SmartDetailTriggerActivity detail = seedTrigger();
        RecyclerView conditions = tab(detail, 0).findViewById(R.id.recycler_view_conditions);
        layOut(conditions);
        conditions.getChildAt(0).findViewById(R.id.delete_condition).performClick();

        shadowOf(detail).clickMenuItem(R.id.menu_action_save);
        waitUntil("the trigger saved", detail::isFinishing);

        JSONArray left = trigger("ifThenSetupTrigger", "label", "Porte ouverte").getJSONObject("rootConditionBlock")
                .getJSONObject("orBlock").getJSONArray("subConditionBlocks");
        assertEquals(2, left.length());
        assertEquals("io://1234-5678-9012/4455099", left.getJSONObject(0).getJSONObject("staticDeviceStateCondition").getString("deviceURL"));
        assertEquals("closed", left.getJSONObject(1).getJSONObject("staticDeviceStateCondition").getString("value1"));
    }

    @Test
    public void aSavedTriggerKeepsItsSmsRecipient() throws Exception {
        SmartDetailTriggerActivity detail = seedTrigger();

        rename(detail, "Porte ouverte SMS");
        shadowOf(detail).clickMenuItem(R.id.menu_action_save);
        waitUntil("the trigger saved", detail::isFinishing);

        JSONObject sms = trigger("ifThenSetupTrigger", "label", "Porte ouverte SMS").getJSONArray("effects")
                .getJSONObject(1).getJSONObject("defaultTriggerAlertEffect");
        assertEquals("+33600000001", sms.getJSONArray("targetPhoneNumbers").getString(0));
    }

    /** Opens the seed trigger from the side menu's trigger list. */
    private SmartDetailTriggerActivity seedTrigger() throws Exception {
        login();
        ListView list = (ListView) listWithSeedRow(R.string.menu_smart, R.id.fragment_home_smart_listView, "Porte ouverte");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return startedActivity();
    }

    /** Opens a new trigger from the side menu's trigger list. */
    private SmartDetailTriggerActivity newTrigger() throws Exception {
        login();
        listWithSeedRow(R.string.menu_smart, R.id.fragment_home_smart_listView, "Porte ouverte");
        main.findViewById(R.id.fragment_home_smart_add_button).performClick();
        return startedActivity();
    }

    /** Opens the condition screen on the named product. */
    private SmartAddDeviceConditionActivity conditionOn(SmartDetailTriggerActivity detail, String product) throws Exception {
        tab(detail, 0).findViewById(R.id.scenario_add_equipment_button).performClick();
        SmartAddDeviceConditionActivity condition = startedActivity();
        clickText(condition.getWindow().getDecorView(), product);
        return condition;
    }

    /** Adds the named scenario as an effect. */
    private void addScenarioEffect(SmartDetailTriggerActivity detail, String scenario) throws Exception {
        tab(detail, 1).findViewById(R.id.scenario_add_equipment_button).performClick();
        SmartAddDeviceTriggerActivity effect = startedActivity();
        ((ViewPager) effect.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        clickText(effect.findViewById(R.id.view_pager), scenario);
        backTo(detail);
    }

    private static View tab(SmartDetailTriggerActivity detail, int position) {
        return ((SimpleTabPagerAdapter) ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter()).getItem(position).getView();
    }
}
