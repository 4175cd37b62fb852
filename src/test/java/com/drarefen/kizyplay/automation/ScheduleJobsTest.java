package com.drarefen.kizyplay.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.LoginActivity;
import com.drarefen.kizyplay.activities.schedule.ScheduleActionSetTimeActivity;
import com.drarefen.kizyplay.activities.schedule.ScheduleAddActionActivity;
import com.drarefen.kizyplay.activities.schedule.ScheduleDetailActivity;
import com.drarefen.kizyplay.activities.schedule.ScheduleDeviceActivity;
import com.drarefen.kizyplay.views.WeekView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import java.util.Collections;

/** The schedules of the side menu, switched off, edited. */
public class ScheduleJobsTest extends StandInTest {

    @Test
    public void theSeedScheduleIsListedAndItsSwitchSendsTheChange() throws Exception {
        View list = openSchedules();
        View row = (View) withText(list, "Matin semaine").getParent().getParent();
        row.findViewById(R.id.item_home_schedule_switch).performClick();

        waitUntil("the schedule switched off", () -> !seedDayTrigger("ag-0001").optBoolean("enabled", true));
    }

    @Test
    public void aScheduleEditedWithATimedActionAndADuskOffsetIsSaved() throws Exception {
        View list = openSchedules();
        clickText(list, "Matin semaine");
        ScheduleDetailActivity detail = startedActivity();

        // A product at 08:15
        detail.findViewById(R.id.fragment_schedule_detail_add_button).performClick();
        ScheduleAddActionActivity add = startedActivity();
        clickText(add.getWindow().getDecorView(), "Lampe cuisine");
        ScheduleDeviceActivity device = startedActivity();
        device.findViewById(R.id.btn_on).performClick();
        ScheduleActionSetTimeActivity time = startedActivity();
        TimePicker picker = time.findViewById(R.id.tp_schedule_time);
        picker.setHour(8);
        picker.setMinute(15);
        shadowOf(time).clickMenuItem(R.id.menu_action_save);

        // The seed scenario at dusk + 30 min
        backTo(detail);
        RecyclerView actions = detail.findViewById(R.id.fragment_schedule_detail_recyclerView);
        actions.getChildAt(0).findViewById(R.id.item_scenario_action_reveal_time_imageView).performClick();
        time = startedActivity();
        ((ViewPager) time.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        ((SeekBar) time.findViewById(R.id.sb_set_delay)).setProgress(150);
        shadowOf(time).clickMenuItem(R.id.menu_action_save);

        shadowOf(detail).clickMenuItem(R.id.menu_action_save);
        waitUntil("the schedule saved", detail::isFinishing);
        JSONObject dusk = seedDayTrigger("ag-0001");
        assertEquals("DUSK", dusk.getString("triggerType"));
        assertEquals(30, dusk.getInt("duskOffset"));
        JSONObject timed = seedDayTrigger(null);
        assertEquals(8, timed.getInt("hours"));
        assertEquals(15, timed.getInt("minutes"));
        assertEquals("io://1234-5678-9012/4455002",
                timed.getJSONObject("localActionGroup").getJSONArray("actions").getJSONObject(0).getString("deviceURL"));
    }

    /** A new schedule is refused until it has a day, then created with its own day of actions. */
    @Test
    public void aNewScheduleWithADayAndAScenarioIsCreated() throws Exception {
        openSchedules();
        main.findViewById(R.id.fragment_home_schedule_add_button).performClick();
        ScheduleDetailActivity detail = startedActivity();
        detail.findViewById(R.id.fragment_schedule_detail_add_button).performClick();
        ScheduleAddActionActivity add = startedActivity();
        ((ViewPager) add.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        clickText(add.findViewById(R.id.view_pager), "Tout fermer");
        ScheduleActionSetTimeActivity time = startedActivity();
        shadowOf(time).clickMenuItem(R.id.menu_action_save);
        backTo(detail);

        shadowOf(detail).clickMenuItem(R.id.menu_action_save);
        assertTrue(withText(latestDialog().getWindow().getDecorView(), detail.getString(R.string.calendar_rule_empty_days)) != null);

        WeekView week = detail.findViewById(R.id.fragment_schedule_detail_weekView);
        week.getDayViews().get(0).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(detail).clickMenuItem(R.id.menu_action_save);
        waitUntil("the schedule created", detail::isFinishing);
        JSONArray rules = new JSONArray(cloudGet("setup/calendar/rules"));
        assertEquals(2, rules.length());
        JSONObject created = rules.getJSONObject(1).getJSONObject("weeklyCalendarRule");
        assertEquals(1, created.getInt("dayMask"));
        assertEquals("ag-0001", created.getJSONObject("localCalendarDay").getJSONArray("dayTimeTriggers").getJSONObject(0)
                .getJSONObject("startActionGroupTimeTrigger").getString("actionGroupOID"));
    }

    /** Opened for a schedule that is gone, such as one deleted by a second client, the screen closes. */
    @Test
    public void aScheduleGoneBeforeItsScreenOpensClosesIt() {
        login();
        ScheduleDetailActivity detail = start(ScheduleDetailActivity.class,
                new Intent(app, ScheduleDetailActivity.class).putExtra(ScheduleDetailActivity.CALENDAR_RULE_ID, "cr-0099"));
        assertTrue(detail.isFinishing());
    }

    @Rule
    public TestName test = new TestName();

    /** For the row test, the seed day first holds a trigger whose scenario is gone, and ends with a lamp at 09:00. */
    @Override
    protected void editSeed(JSONObject seed) throws JSONException {
        if (!test.getMethodName().equals("aDeletedRowRemovesTheTriggerItShows")) {
            return;
        }
        JSONArray triggers = seed.getJSONArray("calendarDays").getJSONObject(0).getJSONArray("dayTimeTriggers");
        JSONObject gone = new JSONObject().put("oid", "cdt-0002").put("actionGroupOID", "ag-0099").put("triggerType", "TIME")
                .put("hours", 6).put("minutes", 0).put("enabled", true).put("metadata", "");
        JSONObject lamp = new JSONObject().put("oid", "cdt-0003").put("triggerType", "TIME").put("hours", 9).put("minutes", 0)
                .put("enabled", true).put("metadata", "").put("localActionGroup", new JSONObject().put("label", "").put("actions",
                        new JSONArray().put(new JSONObject().put("deviceURL", "io://1234-5678-9012/4455002")
                                .put("commands", new JSONArray().put(new JSONObject().put("name", "on").put("parameters", new JSONArray()))))));
        seed.getJSONArray("calendarDays").getJSONObject(0).put("dayTimeTriggers", new JSONArray()
                .put(new JSONObject().put("startActionGroupTimeTrigger", gone)).put(triggers.get(0))
                .put(new JSONObject().put("startActionGroupTimeTrigger", lamp)));
    }

    /** The lamp's row, the second shown, removes the lamp's trigger, not the scenario's. */
    @Test
    public void aDeletedRowRemovesTheTriggerItShows() throws Exception {
        View list = openSchedules();
        clickText(list, "Matin semaine");
        ScheduleDetailActivity detail = startedActivity();
        RecyclerView actions = detail.findViewById(R.id.fragment_schedule_detail_recyclerView);
        layOut(actions);
        assertEquals(2, actions.getChildCount());

        actions.getChildAt(1).findViewById(R.id.item_scenario_action_reveal_delete_imageView).performClick();
        clickPositive(latestDialog());
        shadowOf(detail).clickMenuItem(R.id.menu_action_save);
        waitUntil("the schedule saved", detail::isFinishing);

        assertEquals(7, seedDayTrigger("ag-0001").getInt("hours"));
        JSONArray triggers = new JSONArray(cloudGet("setup/calendar/days")).getJSONObject(0).getJSONArray("dayTimeTriggers");
        for (int t = 0; t < triggers.length(); t++) {
            assertFalse(triggers.getJSONObject(t).getJSONObject("startActionGroupTimeTrigger").has("localActionGroup"));
        }
    }

    /** Schedules saved together, one of them removed meanwhile by a second client: the save reports its failure. */
    @Test
    public void schedulesSavedTogetherReportARefusal() {
        login();
        CalendarRuleManager rules = CalendarRuleManager.getInstance();
        waitUntil("the seed schedule", () -> !rules.weeklyRules.isEmpty());
        CalendarRuleWeekly rule = rules.weeklyRules.get(0);
        cloudCall("DELETE", "setup/calendar/rules/cr-0001", null);
        Boolean[] saved = new Boolean[1];
        rules.updateCalendarRulesWeekly(Collections.singletonList(rule), (success, oids, error) -> saved[0] = success);

        waitUntil("the save's outcome", () -> saved[0] != null);
        assertFalse(saved[0]);
    }

    /**
     * Logged out and in again, the agent is set up anew as the box wizard's finish does and its request
     * ids start again: an answer under the id of the last session's day-list fetch leaves the days be.
     */
    @Test
    public void aScheduleOpenedAfterANewLoginKeepsItsActions() {
        login();
        // A day made by a second client: the app fetches the day list again, under an id of this session.
        cloudCall("POST", "setup/calendar/days", "{\"label\":\"Soir\",\"type\":\"\",\"metadata\":\"\",\"dayTimeTriggers\":[]}");
        waitUntil("the day list fetched again", () -> CalendarDayManager.getInstance().getAllCalendarDay().size() == 2);
        int poll = PollManager.getInstance().getCurrentPollerRequestId();
        waitUntil("a poll after that fetch", () -> PollManager.getInstance().getCurrentPollerRequestId() != poll);
        int pastTheFetch = PollManager.getInstance().getCurrentPollerRequestId();

        openMenu();
        main.findViewById(R.id.fragment_menu_profile_layout).performClick();
        idle();
        main.findViewById(R.id.btn_account_logout).performClick();
        type(next(LoginActivity.class), LOGIN, PASSWORD);
        loggedIn();
        waitUntil("the new session past that fetch's id", () -> PollManager.getInstance().getCurrentPollerRequestId() > pastTheFetch);
        View list = listWithSeedRow(R.string.menu_schedule, R.id.fragment_home_schedule_recyclerView, "Matin semaine");
        clickText(list, "Matin semaine");
        ScheduleDetailActivity detail = startedActivity();
        RecyclerView actions = detail.findViewById(R.id.fragment_schedule_detail_recyclerView);
        layOut(actions);
        assertEquals(1, actions.getChildCount());
    }

    private View openSchedules() {
        login();
        return listWithSeedRow(R.string.menu_schedule, R.id.fragment_home_schedule_recyclerView, "Matin semaine");
    }

    /** The seed day's trigger of this scenario, or its trigger with a local action group for null. */
    private JSONObject seedDayTrigger(String actionGroupOid) {
        try {
            JSONArray days = new JSONArray(cloudGet("setup/calendar/days"));
            for (int i = 0; i < days.length(); i++) {
                if (!days.getJSONObject(i).optString("oid").equals("cd-0001")) {
                    continue;
                }
                JSONArray triggers = days.getJSONObject(i).getJSONArray("dayTimeTriggers");
                for (int t = 0; t < triggers.length(); t++) {
                    JSONObject trigger = triggers.getJSONObject(t).getJSONObject("startActionGroupTimeTrigger");
                    if (actionGroupOid == null ? trigger.has("localActionGroup") : actionGroupOid.equals(trigger.optString("actionGroupOID"))) {
                        return trigger;
                    }
                }
            }
            throw new AssertionError("no such trigger in the seed day");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
