package com.drarefen.kizyplay.activities.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Effects;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.adapters.SimpleTabPagerAdapter;
import com.drarefen.kizyplay.fragments.schedule.ScheduleChooseEquipmentFragment;
import com.drarefen.kizyplay.fragments.schedule.ScheduleChooseScenarioFragment;
import com.drarefen.kizyplay.manager.SmartEditManager;

/**
 * Adds an effect to the trigger of SmartEditManager: a product, whose command is set in
 * SmartNewDeviceActivity, or a scenario.
 */
public class SmartAddDeviceTriggerActivity extends KizyActivity implements ScheduleChooseEquipmentFragment.OnDeviceChooseClickListener,
        ScheduleChooseScenarioFragment.OnScheduleScenarioChooseListener {

    private static final int REQUEST_DEVICE_COMMAND = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_detail_trigger);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.smart_then);

        ScheduleChooseEquipmentFragment equipmentFragment = new ScheduleChooseEquipmentFragment();
        equipmentFragment.registerChooseListener(this);
        ScheduleChooseScenarioFragment scenarioFragment = new ScheduleChooseScenarioFragment();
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
        Intent intent = new Intent(this, SmartNewDeviceActivity.class);
        intent.putExtra(SmartNewDeviceActivity.INTENT_DEVICE_URL, ((Device) device).getDeviceUrl());
        intent.putExtra(SmartNewDeviceActivity.INTENT_IS_EDITING, false);
        startActivityForResult(intent, REQUEST_DEVICE_COMMAND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEVICE_COMMAND && resultCode == SmartNewDeviceActivity.RESULT_CODE_SAVE) {
            finish();
        }
    }

    @Override
    public void onScheduleScenarioChoosed(String actionGroupId) {
        SmartEditManager.getInstance().getCurrentTrigger().addEffects(new Effects(Effects.EffectType.ActionGroupEffect, actionGroupId));
        finish();
    }
}
