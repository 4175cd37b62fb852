/*
 * Lets the user build a temperature condition for a sensor. A vertical seek bar picks a Celsius
 * threshold, with progress counted from m_min_temperature, and two checked text views pick
 * lower-than or greater-than. setDevice replaces the default range with the device's reported
 * bounds, converting Kelvin to Celsius, and setCondition loads a saved condition back into the
 * controls. Each control change runs notifyParamChanged, which converts the threshold to the
 * device's unit, moves the value label along the bar, shows whether the current reading already
 * meets the condition, and sends the condition to the listener. notifyParamChanged needs a device
 * to have been set.
 */
package com.drarefen.app.devices.condition;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INTemperatureSensor;
import com.drarefen.app.devices.condition.helpers.ConditionLayoutHelper;
import com.drarefen.arcseekbar.EPVerticalSeekBar;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.StaticDeviceStateCondition;

import java.util.ArrayList;
import java.util.List;

public class TemperatureSensorView extends ConditionSteeringView<INTemperatureSensor> {

    private TextView m_current_selected_value;

    private EPVerticalSeekBar m_vsb_temperature_min;

    private CheckedTextView m_cb_more_than;

    private CheckedTextView m_cb_less_than;

    private LinearLayout m_ll_selector_container;

    private ImageView m_img_condition_state;

    private TextView m_tv_condition_state;

    /**
     * Default range of -20 to 60 °C, kept for any bound the device reports as Float.MAX_VALUE;
     * progress 0 stands for this minimum.
     */
    private int m_min_temperature = -20;

    private int m_max_temperature = 60;

    public TemperatureSensorView(Context context) {
        super(context);
    }

    public TemperatureSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemperatureSensorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        m_cb_less_than = (CheckedTextView) findViewById(R.id.cb_less_than);
        m_cb_more_than = (CheckedTextView) findViewById(R.id.cb_more_than);
        m_vsb_temperature_min = (EPVerticalSeekBar) findViewById(R.id.vsb_temperature_min);
        m_current_selected_value = (TextView) findViewById(R.id.current_selected_value);
        m_ll_selector_container = (LinearLayout) findViewById(R.id.ll_selector_container);
        m_img_condition_state = (ImageView) findViewById(R.id.img_condition_state);
        m_tv_condition_state = (TextView) findViewById(R.id.tv_condition_state);

        m_min_temperature = -20;

        m_max_temperature = 60;

        // Progress runs from 0 to max minus min, 80 steps with the defaults, and progress p means
        // p + m_min_temperature degrees, so progress 25 shows 5 °C.
        m_vsb_temperature_min.setMax(m_max_temperature - m_min_temperature);

        m_cb_less_than.setOnClickListener(m_click_listener);
        m_cb_more_than.setOnClickListener(m_click_listener);
        m_vsb_temperature_min.setOnSeekBarChangeListener(m_seekbar_change_listener);

        // Lower-than is the starting operator; setChecked does not trigger the click listener, so
        // nothing is published here.
        m_cb_less_than.setChecked(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the first notification runs on a later pass of the UI thread, when the
        // measured heights used to place the label can be set.
        post(new Runnable() {
            @Override
            public void run() {
                notifyParamChanged();
            }
        });
    }

    private SeekBar.OnSeekBarChangeListener m_seekbar_change_listener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is ignored, so progress set from code, as in setCondition, also republishes
            // the condition.
            notifyParamChanged();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private OnClickListener m_click_listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears both views and then checks the clicked one, so the two act as a radio pair
            // with exactly one checked.
            m_cb_less_than.setChecked(false);
            m_cb_more_than.setChecked(false);
            ((CheckedTextView)v).setChecked(true);

            notifyParamChanged();
        }
    };

    @Override
    public void setDevice(INTemperatureSensor device) {
        super.setDevice(device);

        // Float.MAX_VALUE marks an unknown bound and keeps the default. Kelvin bounds are shifted
        // by 273.15 and truncated toward zero.
        if (getDevice().getMinTemperature() != Float.MAX_VALUE) {
            if(this.getDevice().getTemperatureMeasureType() == EPOSDevicesStates.TemperatureMeasuredType.KELVIN){
                m_min_temperature = (int) (getDevice().getMinTemperature() - 273.15f);
            } else {
                m_min_temperature = (int) getDevice().getMinTemperature();
            }
        }

        if (getDevice().getMaxTemperature() != Float.MAX_VALUE) {
            if(this.getDevice().getTemperatureMeasureType() == EPOSDevicesStates.TemperatureMeasuredType.KELVIN){
                m_max_temperature = (int) (getDevice().getMaxTemperature() - 273.15f);
            } else {
                m_max_temperature = (int) getDevice().getMaxTemperature();
            }
        }

        // The range must follow the new bounds; the label is recomputed because the same progress
        // now stands for a different temperature.
        m_vsb_temperature_min.setMax(m_max_temperature - m_min_temperature);

        m_current_selected_value.setText(getContext().getString(R.string.device_x_degrees_celcius,
                String.valueOf(m_vsb_temperature_min.getProgress() + m_min_temperature)));
    }

    @Override
    public void setCondition(StaticDeviceStateCondition condition) {
        // A null condition leaves the controls as they are.
        if (condition != null) {
            m_cb_more_than.setChecked(false);
            m_cb_less_than.setChecked(false);

            // Any operator other than GREATER_THAN is shown as lower-than.
            if (condition.getOperator() == StaticDeviceStateCondition.Operator.GREATER_THAN) {
                m_cb_more_than.setChecked(true);
            } else {
                m_cb_less_than.setChecked(true);
            }

            // Check if temperature value is in Kelvin
            if(this.getDevice().getTemperatureMeasureType() == EPOSDevicesStates.TemperatureMeasuredType.KELVIN) {
                m_vsb_temperature_min.setProgress((int) (Float.parseFloat(condition.getValues().get(0)) - 273.15f)
                - m_min_temperature);
            } else {
                // The stored value is a float string in the device's unit; for example "21.5" with
                // min -20 truncates to 21 and gives progress 41.
                m_vsb_temperature_min.setProgress((int) Float.parseFloat(condition.getValues().get(0))
                        - m_min_temperature);
            }
        }
    }

    private void notifyParamChanged() {

        List<String> valuesList = new ArrayList<>();
        // Holds the threshold in the device's unit: progress 40 with min -20 gives 293.15 on a
        // Kelvin device and 20 otherwise.
        float value;
        // check if temperature value is in Kelvin or not
        if(this.getDevice().getTemperatureMeasureType() == EPOSDevicesStates.TemperatureMeasuredType.KELVIN){
            // convert value from °Celsius to Kelvin
            value = m_vsb_temperature_min.getProgress()
                    + m_min_temperature + 273.15f;
        } else {
            value = m_vsb_temperature_min.getProgress()
                    + m_min_temperature;
        }
        valuesList.add(String.valueOf(value));
        // The label always shows Celsius, whatever the device's unit.
        m_current_selected_value.setText(getContext().getString(R.string.device_x_degrees_celcius,
                String.valueOf(m_vsb_temperature_min.getProgress() + m_min_temperature)));

        // Fraction of the range above the current progress: 1 at the bottom and 0 at the top. With
        // max 80 and progress 20 it is 0.75.
        float scale = (float)(m_vsb_temperature_min.getMax() - m_vsb_temperature_min.getProgress()) / (float)m_vsb_temperature_min.getMax();

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics()));
        lParams.weight = 1;
        // The top margin is the free height of the container times scale, so the label rises with
        // the value and stays inside the container.
        lParams.setMargins(0, (int) ((m_ll_selector_container.getMeasuredHeight()
                - m_current_selected_value.getMeasuredHeight()) * scale), 0, 0);

        m_current_selected_value.setLayoutParams(lParams);

        // The operator follows the more-than view and is otherwise lower-than.
        StaticDeviceStateCondition.Operator operator = StaticDeviceStateCondition.Operator.LOWER_THAN;

        if (m_cb_more_than.isChecked()) {
            operator = StaticDeviceStateCondition.Operator.GREATER_THAN;
        }

        // The raw reading is compared with value, which is in the device's unit, using the chosen
        // operator.
        float deviceTemperature = getDevice().getCurrentTemperature();
        // -Float.MAX_VALUE means the current temperature is unknown
        if (deviceTemperature == -Float.MAX_VALUE) {
            // An unknown reading is always shown as the condition not being met.
            ConditionLayoutHelper.changeLayoutIfConditionIsTrue(false, m_img_condition_state, m_tv_condition_state);
        } else {
            if (m_cb_less_than.isChecked()) {
                ConditionLayoutHelper.changeLayoutIfConditionIsTrue(deviceTemperature < value, m_img_condition_state, m_tv_condition_state);
            }
            else {
                ConditionLayoutHelper.changeLayoutIfConditionIsTrue(deviceTemperature > value, m_img_condition_state, m_tv_condition_state);
            }
        }

        // The single value is sent under the core:TemperatureState state name.
        notifyListener(getDevice().getDeviceUrl(), "core:TemperatureState",
                valuesList, false, operator);
    }
}
