package com.drarefen.kizyplay.activities.schedule;

import android.content.Intent;
import android.view.View;

import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.smart.SmartNewDeviceActivity;
import com.drarefen.kizyplay.manager.ScheduleEditManager;

import java.util.List;

/**
 * The command set of a product for a schedule action: a new action becomes the created trigger of
 * ScheduleEditManager, whose time is set next; an edited one ("is_editing", "action_position")
 * replaces the action of that trigger of the current day.
 */
public class ScheduleDeviceActivity extends SmartNewDeviceActivity {

    private boolean m_is_editing_schedule;
    private int m_action_position;

    /**
     * The parent's own editing path reads a smart trigger, so isEditing stays false and the product
     * comes from "device_url"; the edited action is read here from the schedule.
     */
    @Override
    protected void getIntents() {
        m_is_editing_schedule = getIntent().getExtras().getBoolean(INTENT_IS_EDITING);
        m_action_position = getIntent().getExtras().getInt(INTENT_EFFECT_ACTION_POSITION);
        if (m_is_editing_schedule) {
            mAction = getTrigger().getFirstAction();
        }
    }

    private CalendarDayActionTrigger getTrigger() {
        CalendarDay day = ScheduleEditManager.getInstance().getCurrentDay() != null ? ScheduleEditManager.getInstance().getCurrentDay()
                : ScheduleEditManager.getInstance().getCurrentRule().getLocalCalendarDay();
        return day.getListActions().get(m_action_position);
    }

    @Override
    public void onActionSet(Action action) {
        if (!mInstallerDevice.hasValidate()) {
            saveAction(action);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.validate && mDeviceView != null) {
            saveAction(mDeviceView.getAction());
        }
    }

    private void saveAction(Action action) {
        if (m_is_editing_schedule) {
            List<Action> actions = getTrigger().getLocalActionGroup().getActions();
            actions.set(actions.indexOf(mAction), action);
        } else {
            CalendarDayActionTrigger trigger = new CalendarDayActionTrigger();
            trigger.setTriggerType(CalendarDayActionTrigger.TriggerType.TIME);
            trigger.setLocalActionGroup(new ActionGroup.Builder().addAction(action).build());
            ScheduleEditManager.getInstance().setCreatedTrigger(trigger);
            startActivity(new Intent(this, ScheduleActionSetTimeActivity.class));
        }
        finish();
    }
}
