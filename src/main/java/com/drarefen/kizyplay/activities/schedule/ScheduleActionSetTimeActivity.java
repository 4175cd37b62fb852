package com.drarefen.kizyplay.activities.schedule;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.adapters.SimpleTabPagerAdapter;
import com.drarefen.kizyplay.fragments.schedule.ScheduleSetDuskDawnFragment;
import com.drarefen.kizyplay.fragments.schedule.ScheduleSetHourFragment;
import com.drarefen.kizyplay.manager.ScheduleEditManager;

/**
 * Sets when a schedule action runs: at a time (with presence simulation), or at dusk or dawn with
 * an offset; the tab shown on save gives the trigger type. With "position" it edits that trigger
 * of the current day; without, the created trigger of ScheduleEditManager, which is added to the
 * day on save.
 */
public class ScheduleActionSetTimeActivity extends KizyActivity {
    public static final String INTENT_POSITION = "position";

    /**
     * Random offset in minutes given to a time trigger when presence simulation is on.
     */
    private static final int PRESENCE_RANDOM_TIME_OFFSET = 30;

    private CalendarDayActionTrigger m_trigger;
    private boolean m_is_new_trigger;
    private ViewPager m_view_pager;
    private ScheduleSetHourFragment m_hour_fragment;
    private int m_dusk_offset;
    private int m_dawn_offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_detail_trigger);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.schedule_set_time);

        ScheduleSetDuskDawnFragment duskFragment;
        ScheduleSetDuskDawnFragment dawnFragment;
        m_is_new_trigger = !getIntent().hasExtra(INTENT_POSITION);
        if (m_is_new_trigger) {
            m_trigger = ScheduleEditManager.getInstance().getCreatedTrigger();
            duskFragment = ScheduleSetDuskDawnFragment.newInstance(ScheduleSetDuskDawnFragment.Type.dusk);
            dawnFragment = ScheduleSetDuskDawnFragment.newInstance(ScheduleSetDuskDawnFragment.Type.dawn);
        } else {
            int position = getIntent().getIntExtra(INTENT_POSITION, 0);
            m_trigger = getCurrentDay().getListActions().get(position);
            duskFragment = ScheduleSetDuskDawnFragment.newInstance(ScheduleSetDuskDawnFragment.Type.dusk, position);
            dawnFragment = ScheduleSetDuskDawnFragment.newInstance(ScheduleSetDuskDawnFragment.Type.dawn, position);
        }
        m_dusk_offset = m_trigger.getDuskOffset();
        m_dawn_offset = m_trigger.getDawnOffset();
        duskFragment.setListener(offsetMin -> m_dusk_offset = offsetMin);
        dawnFragment.setListener(offsetMin -> m_dawn_offset = offsetMin);

        m_hour_fragment = new ScheduleSetHourFragment();
        m_hour_fragment.setHour(m_trigger.getHours());
        m_hour_fragment.setMinutes(m_trigger.getMinutes());
        m_hour_fragment.setPresenceSimulated(m_trigger.getRandomTimeOffset() != -1);

        SimpleTabPagerAdapter pagerAdapter = new SimpleTabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(getString(R.string.schedule_time), m_hour_fragment);
        pagerAdapter.addFragment(getString(R.string.schedule_dusk), duskFragment);
        pagerAdapter.addFragment(getString(R.string.schedule_dawn), dawnFragment);
        m_view_pager = findViewById(R.id.view_pager);
        m_view_pager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(m_view_pager);

        if (m_trigger.getTriggerType() == CalendarDayActionTrigger.TriggerType.DUSK) {
            m_view_pager.setCurrentItem(1);
        } else if (m_trigger.getTriggerType() == CalendarDayActionTrigger.TriggerType.DAWN) {
            m_view_pager.setCurrentItem(2);
        }
    }

    private CalendarDay getCurrentDay() {
        return ScheduleEditManager.getInstance().getCurrentDay() != null ? ScheduleEditManager.getInstance().getCurrentDay()
                : ScheduleEditManager.getInstance().getCurrentRule().getLocalCalendarDay();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_action_save) {
            saveTime();
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveTime() {
        switch (m_view_pager.getCurrentItem()) {
            case 1:
                m_trigger.setTriggerType(CalendarDayActionTrigger.TriggerType.DUSK);
                m_trigger.setDuskOffset(m_dusk_offset);
                break;
            case 2:
                m_trigger.setTriggerType(CalendarDayActionTrigger.TriggerType.DAWN);
                m_trigger.setDawnOffset(m_dawn_offset);
                break;
            default:
                m_trigger.setTriggerType(CalendarDayActionTrigger.TriggerType.TIME);
                m_trigger.setHours(m_hour_fragment.getHour());
                m_trigger.setMinutes(m_hour_fragment.getMinutes());
                m_trigger.setRandomTimeOffset(m_hour_fragment.isPresenceSimulated() ? PRESENCE_RANDOM_TIME_OFFSET : -1);
                break;
        }
        if (m_is_new_trigger) {
            getCurrentDay().addActionTrigger(m_trigger);
            ScheduleEditManager.getInstance().setCreatedTrigger(null);
        }
        finish();
    }
}
