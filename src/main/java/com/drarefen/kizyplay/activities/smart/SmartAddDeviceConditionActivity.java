package com.drarefen.kizyplay.activities.smart;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.helpers.DeviceHelper;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.adapters.DeviceAdapter;
import com.drarefen.kizyplay.helpers.ConditionHelper;
import com.drarefen.kizyplay.manager.SmartEditManager;

/**
 * Adds a condition to the trigger of SmartEditManager: the sensors are listed first, and the chosen
 * one's condition view replaces the list.
 */
public class SmartAddDeviceConditionActivity extends SmartDetailDeviceConditionActivity implements DeviceAdapter.OnDeviceClickListener {

    private RecyclerView m_recycler_view_devices;

    @Override
    protected void getIntents() {
        getSupportActionBar().setTitle(R.string.smart_if);
        m_validate.setVisibility(View.GONE);
        m_recycler_view_devices = findViewById(R.id.recycler_view_devices);
        m_recycler_view_devices.setVisibility(View.VISIBLE);
        m_recycler_view_devices.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.nb_columns_list)));
        m_recycler_view_devices.setAdapter(new DeviceAdapter(this, DeviceHelper.getHomeSensors(), this, true));
    }

    @Override
    public void onDeviceClick(InstallerDevice device, View view, int position) {
        m_recycler_view_devices.setVisibility(View.GONE);
        m_validate.setVisibility(View.VISIBLE);
        m_device = device;
        setConditionView();
    }

    @Override
    protected void saveCondition(StaticDeviceStateCondition condition) {
        SetupTrigger trigger = SmartEditManager.getInstance().getCurrentTrigger();
        trigger.setConditionBlock(ConditionHelper.addCondition(trigger.getConditionBlock(), condition));
    }
}
