/*
 * Lets the user build a condition on a water detection sensor with one switch: on means
 * "detected", off means "notDetected", and the condition always uses EQUALS. Switch changes run
 * setDetectionState, which recolours the circle icon and updates the header and bottom texts.
 * notifyParamChanged then sends the condition under core:WaterDetectionState and shows whether the
 * device's current state already matches. setCondition loads a saved value into the switch and
 * republishes.
 */
package com.drarefen.app.devices.condition;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INWaterDetectionSensor;
import com.drarefen.app.devices.condition.helpers.ConditionLayoutHelper;
import com.drarefen.app.views.CircleDrawable;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.models.StaticDeviceStateCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WaterDetectionSensorView extends ConditionSteeringView<INWaterDetectionSensor> {

    private TextView mWaterDetectionSensorHeaderState;
    private DefaultCircleView mWaterDetectionSensorDefaultcircleview;
    private Switch mWaterDetectionSensorSwitch;
    private TextView mWaterDetectionSensorBottomState;

    private ImageView m_img_condition_state;

    private TextView m_tv_condition_state;


    public WaterDetectionSensorView(Context context) {
        super(context);
    }

    public WaterDetectionSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterDetectionSensorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        m_img_condition_state = (ImageView) findViewById(R.id.img_condition_state);
        m_tv_condition_state = (TextView) findViewById(R.id.tv_condition_state);

        mWaterDetectionSensorHeaderState = (TextView) findViewById(R.id.water_detection_sensor_header_state);
        mWaterDetectionSensorDefaultcircleview = (DefaultCircleView) findViewById(R.id.water_detection_sensor_defaultcircleview);
        mWaterDetectionSensorSwitch = (Switch) findViewById(R.id.water_detection_sensor_switch);
        mWaterDetectionSensorBottomState = (TextView) findViewById(R.id.water_detection_sensor_bottom_state);

        mWaterDetectionSensorSwitch.setOnCheckedChangeListener(mSwitchClickListener);
        // Draws the not-detected visuals right after inflation, before any condition is loaded.
        init();
    }

    private void init() {
        setDetectionState(false);
    }

    private void setDetectionState(boolean aStateValue) {
        // The circle colour, icon state and both texts all follow the same flag, so the visuals
        // cannot disagree with the switch.
        mWaterDetectionSensorDefaultcircleview.setBackgroundColorResource(aStateValue ? R.color.sensor_humidity_sensor : R.color.sensor_humidity_sensor_off);
        mWaterDetectionSensorDefaultcircleview.setImageDrawable(new CircleDrawable(getContext(), R.drawable.ic_flood_sensor, aStateValue, R.color.white, false));
        mWaterDetectionSensorDefaultcircleview.setInnerPadding(0);
        String lStateDesc = getContext().getString(aStateValue ? R.string.sensor_detected_water_leak : R.string.sensor_not_detected_water_leak);
        // The header is formatted with an empty first argument and the state text as the second.
        mWaterDetectionSensorHeaderState.setText(String.format(Locale.getDefault(), getContext().getString(R.string.smart_x_equals_to_y), "", lStateDesc));
        mWaterDetectionSensorBottomState.setText(lStateDesc);
        // Only toggles the switch when it differs, so a call made from the switch listener, where
        // the two already match, does not set it again.
        if(mWaterDetectionSensorSwitch.isChecked() != aStateValue) {
            mWaterDetectionSensorSwitch.setChecked(aStateValue);
        }
    }

    private CompoundButton.OnCheckedChangeListener mSwitchClickListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reads the switch itself, which holds the same value as isChecked.
            setDetectionState(mWaterDetectionSensorSwitch.isChecked());
            notifyParamChanged();
        }
    };

    @Override
    public void setCondition(StaticDeviceStateCondition c) {
        if (c != null) {
            // Any value other than "detected" turns the switch off.
            if (c.getValues().get(0).equals("detected")) {
                mWaterDetectionSensorSwitch.setChecked(true);
            } else {
                mWaterDetectionSensorSwitch.setChecked(false);
            }
        }
        // Publishes even when the switch did not change or the condition is null, so the listener
        // always receives the current state.
        notifyParamChanged();
    }

    private void notifyParamChanged() {
        List<String> valuesList = new ArrayList<>();

        if (mWaterDetectionSensorSwitch.isChecked()) {
            valuesList.add("detected");
        } else {
            valuesList.add("notDetected");
        }

        StaticDeviceStateCondition.Operator operator = StaticDeviceStateCondition.Operator.EQUALS;

        // The condition counts as met when the device's current water state equals the switch
        // position.
        ConditionLayoutHelper.changeLayoutIfConditionIsTrue(
                getDevice().hasDetectedWater() == mWaterDetectionSensorSwitch.isChecked(),
                m_img_condition_state, m_tv_condition_state);

        // The single value is sent with the EQUALS operator under the core:WaterDetectionState
        // state name.
        notifyListener(getDevice().getDeviceUrl(), "core:WaterDetectionState",
                valuesList, true, operator);
    }
}
