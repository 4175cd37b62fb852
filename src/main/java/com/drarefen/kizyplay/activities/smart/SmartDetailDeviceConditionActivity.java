package com.drarefen.kizyplay.activities.smart;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.devices.condition.ConditionSteeringView;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.helpers.ConditionHelper;
import com.drarefen.kizyplay.manager.SmartEditManager;

import java.util.List;

/**
 * Edits one condition of the trigger of SmartEditManager ("condition_position", its index in
 * ConditionHelper.getListCondition) with its sensor's condition view; validate puts the condition
 * the view last reported in its place.
 */
public class SmartDetailDeviceConditionActivity extends KizyActivity implements ConditionSteeringView.ConditionViewListener, View.OnClickListener {

    public static final String INTENT_CONDITION_POSITION = "condition_position";

    protected FrameLayout m_condition_container;
    protected AppCompatButton m_validate;
    protected InstallerDevice m_device;
    protected StaticDeviceStateCondition m_condition;
    protected StaticDeviceStateCondition m_new_condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_device_condition);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        m_condition_container = findViewById(R.id.condition_view_container);
        m_validate = findViewById(R.id.validate);
        m_validate.setOnClickListener(this);

        getIntents();
        setConditionView();
    }

    protected void getIntents() {
        int position = getIntent().getIntExtra(INTENT_CONDITION_POSITION, 0);
        m_condition = ConditionHelper.getListCondition(SmartEditManager.getInstance().getCurrentTrigger().getConditionBlock()).get(position);
        m_device = (InstallerDevice) DeviceManager.getInstance().getDeviceByUrl(m_condition.getDeviceUrl());
    }

    /**
     * The listener is registered before the condition is given, since some views report their
     * state as soon as it is set.
     */
    protected void setConditionView() {
        if (m_device != null) {
            getSupportActionBar().setTitle(((Device) m_device).getLabel());
            ConditionSteeringView<?> conditionView = m_device.getConditionView(this, m_condition_container);
            conditionView.registerListener(this);
            conditionView.setCondition(m_condition);
            m_condition_container.addView(conditionView);
        }
    }

    @Override
    public void onConditionSet(String param_device_url, String param_epos_state_name, List<String> param_epos_state_value,
                               boolean param_allow_only_one, StaticDeviceStateCondition.Operator param_epos_state_operator) {
        m_new_condition = new StaticDeviceStateCondition(param_device_url, param_epos_state_value, param_epos_state_operator, param_epos_state_name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.validate && m_new_condition != null) {
            saveCondition(m_new_condition);
            finish();
        }
    }

    protected void saveCondition(StaticDeviceStateCondition condition) {
        SetupTrigger trigger = SmartEditManager.getInstance().getCurrentTrigger();
        StaticDeviceStateCondition block = trigger.getConditionBlock();
        if (block.getRootConditionType() == StaticDeviceStateCondition.RootCondition.STATIC) {
            trigger.setConditionBlock(condition);
        } else {
            block.getSubConditionBlocks().set(block.getSubConditionBlocks().indexOf(m_condition), condition);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
