package com.drarefen.kizyplay.activities.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.adapters.SimpleTabPagerAdapter;
import com.drarefen.kizyplay.fragments.schedule.ScheduleChooseEquipmentFragment;
import com.drarefen.kizyplay.fragments.schedule.ScheduleChooseScenarioFragment;
import com.drarefen.kizyplay.manager.ScheduleEditManager;

/**
 * Chooses what a new action of the schedule in ScheduleEditManager runs: a product (its command is
 * set next, in ScheduleDeviceActivity) or a scenario; the time is set after, in
 * ScheduleActionSetTimeActivity.
 */
public class ScheduleAddActionActivity extends KizyActivity implements ScheduleChooseEquipmentFragment.OnDeviceChooseClickListener,
        ScheduleChooseScenarioFragment.OnScheduleScenarioChooseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_detail_trigger);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.add_action);

        ScheduleChooseEquipmentFragment equipmentFragment = new ScheduleChooseEquipmentFragment();
        equipmentFragment.setCalendarRuleWeekly(ScheduleEditManager.getInstance().getCurrentRule());
        equipmentFragment.registerChooseListener(this);
        ScheduleChooseScenarioFragment scenarioFragment = new ScheduleChooseScenarioFragment();
        scenarioFragment.setCalendarRuleWeekly(ScheduleEditManager.getInstance().getCurrentRule());
        scenarioFragment.registerChooseListener(this);

        SimpleTabPagerAdapter pagerAdapter = new SimpleTabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(getString(R.string.schedule_equipments), equipmentFragment);
        pagerAdapter.addFragment(getString(R.string.smart_scenario), scenarioFragment);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDeviceClick(InstallerDevice device, int index) {
        Intent intent = new Intent(this, ScheduleDeviceActivity.class);
        intent.putExtra(ScheduleDeviceActivity.INTENT_DEVICE_URL, ((Device) device).getDeviceUrl());
        startActivity(intent);
        finish();
    }

    @Override
    public void onScheduleScenarioChoosed(String actionGroupId) {
        CalendarDayActionTrigger trigger = new CalendarDayActionTrigger();
        trigger.setTriggerType(CalendarDayActionTrigger.TriggerType.TIME);
        trigger.setActionGroupOid(actionGroupId);
        ScheduleEditManager.getInstance().setCreatedTrigger(trigger);
        startActivity(new Intent(this, ScheduleActionSetTimeActivity.class));
        finish();
    }
}
