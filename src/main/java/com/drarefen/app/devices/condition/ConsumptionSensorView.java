/*
 * Lets the user set a less-than or greater-than threshold on cumulative electric consumption using
 * a vertical seekbar and two mutually exclusive checked views. After inflation, each seek or
 * toggle event runs notifyParamChanged. That method relabels the value, moves the label vertically
 * to follow the thumb, colours the state indicator by comparing the device's instant consumption
 * with the threshold, and sends the condition to the listener. setCondition restores a saved
 * condition. An attach-time post sends an initial notification once the views have been measured.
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
import com.drarefen.app.devices.INCumulativeElectricPowerConsumptionSensor;
import com.drarefen.app.devices.condition.helpers.ConditionLayoutHelper;
import com.drarefen.arcseekbar.EPVerticalSeekBar;
import com.drarefen.epos.models.StaticDeviceStateCondition;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionSensorView extends ConditionSteeringView<INCumulativeElectricPowerConsumptionSensor> {

    /**
     * With the minimum at 0, every "+ MIN_CONSUMPTION" and "- MIN_CONSUMPTION" below leaves its
     * value unchanged.
     */
    private static final int MIN_CONSUMPTION = 0;
    /**
     * Not static and not final because setMax replaces it per instance.
     */
    private int MAX_CONSUMPTION = 100000;

    private CheckedTextView m_cb_less_than;
    private CheckedTextView m_cb_more_than;
    private EPVerticalSeekBar mVsbConsumptionSeekbar;
    private TextView m_tv_consumption_value;
    private LinearLayout m_ll_selector_container;

    private ImageView m_img_condition_state;
    private TextView m_tv_condition_state;

    private SeekBar.OnSeekBarChangeListener m_seekbar_change_listener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // notifyParamChanged already writes the same label text, so the branches below repeat
            // that work for the same progress.
            notifyParamChanged();
            // Progress exactly 1000 matches neither branch, so the label keeps its previous text.
            // For example, progress 2500 gives 2500 / 1000 = 2 and is shown with the khw string.
            if (i > 1000) {
                int kwVal = (i / 1000);
                kwVal += MIN_CONSUMPTION;
                m_tv_consumption_value.setText(getContext().getString(R.string.device_x_khw, String.valueOf(kwVal)));
            } else if (i < 1000) {
                int hwVal = i;
                hwVal += MIN_CONSUMPTION;
                m_tv_consumption_value.setText(getContext().getString(R.string.device_x_hw, String.valueOf(hwVal)));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // do nothing
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // do nothing
        }
    };

    /**
     * Makes the two checked views behave as a radio pair: both are cleared, then the clicked one
     * is checked before the change is reported.
     */
    private View.OnClickListener m_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            m_cb_less_than.setChecked(false);
            m_cb_more_than.setChecked(false);
            ((CheckedTextView) v).setChecked(true);
            notifyParamChanged();
        }
    };

    public ConsumptionSensorView(Context context) {
        super(context);
    }

    public ConsumptionSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsumptionSensorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These IDs must exist in the inflated layout; a missing one leaves a null field and the
        // first listener call fails.
        m_cb_less_than = (CheckedTextView) findViewById(R.id.cb_less_than);
        m_cb_more_than = (CheckedTextView) findViewById(R.id.cb_more_than);
        mVsbConsumptionSeekbar = (EPVerticalSeekBar) findViewById(R.id.vsb_consumption);
        m_tv_consumption_value = (TextView) findViewById(R.id.tv_consumption_value);
        m_ll_selector_container = (LinearLayout) findViewById(R.id.ll_selector_container);
        m_img_condition_state = (ImageView) findViewById(R.id.img_condition_state);
        m_tv_condition_state = (TextView) findViewById(R.id.tv_condition_state);

        mVsbConsumptionSeekbar.setMax(MAX_CONSUMPTION + MIN_CONSUMPTION);
        m_cb_less_than.setOnClickListener(m_click_listener);
        m_cb_more_than.setOnClickListener(m_click_listener);
        mVsbConsumptionSeekbar.setOnSeekBarChangeListener(m_seekbar_change_listener);

        // The default operator is less-than until a click or setCondition changes it.
        m_cb_less_than.setChecked(true);
    }

    /**
     * Uses the seekbar, so it must only be called after onFinishInflate.
     */
    public void setMax(int n) {


        this.MAX_CONSUMPTION = n;
        mVsbConsumptionSeekbar.setMax(MAX_CONSUMPTION + MIN_CONSUMPTION);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so it runs after a layout pass, when the getMeasuredHeight calls in
        // notifyParamChanged return real sizes. The device must already be set by then.
        post(new Runnable() {
            @Override
            public void run() {
                notifyParamChanged();
            }
        });
    }

    @Override
    public void setCondition(StaticDeviceStateCondition condition) {
        if (condition != null) {
            m_cb_more_than.setChecked(false);
            m_cb_less_than.setChecked(false);

            // Any operator other than GREATER_THAN selects less-than.
            if (condition.getOperator() == StaticDeviceStateCondition.Operator.GREATER_THAN) {
                m_cb_more_than.setChecked(true);
            } else {
                m_cb_less_than.setChecked(true);
            }
            // Only the first value is used and must parse as an int, or a NumberFormatException is
            // thrown. If the progress changes, the seekbar listener fires and notifies the
            // listener as well.
            mVsbConsumptionSeekbar.setProgress(Integer.parseInt(condition.getValues().get(0)) - MIN_CONSUMPTION);

            int hwVal = mVsbConsumptionSeekbar.getProgress();
            hwVal += MIN_CONSUMPTION;
            // Same display as the seekbar listener, e.g. progress 3000 shows 3 with the kilo unit.
            if (hwVal > 1000) {
                m_tv_consumption_value.setText(getContext().getString(R.string.device_x_khw, String.valueOf(hwVal / 1000)));
            } else if (hwVal < 1000) {
                m_tv_consumption_value.setText(getContext().getString(R.string.device_x_hw, String.valueOf(hwVal)));
            }
        }
    }

    private void notifyParamChanged() {
        int n = mVsbConsumptionSeekbar.getProgress();
        n += MIN_CONSUMPTION;

        StaticDeviceStateCondition.Operator epos_op;
        List<String> epos_value = new ArrayList<>();
        // from 1000 upward the condition value is rounded down to whole thousands
        epos_value.add(String.valueOf(n < 1000 ? n : (mVsbConsumptionSeekbar.getProgress() / 1000) * 1000 + MIN_CONSUMPTION));

        if (n > 1000) {
            int kwVal = (n / 1000);
            kwVal += MIN_CONSUMPTION;
            m_tv_consumption_value.setText(getContext().getString(R.string.device_x_khw, String.valueOf(kwVal)));
        } else if (n < 1000) {
            m_tv_consumption_value.setText(getContext().getString(R.string.device_x_hw, String.valueOf(n)));
        }

        // This is the fraction of the track above the thumb. For example, with max 100000 and
        // progress 25000 the ratio is 0.75, so the label's top margin is 75% of the free height
        // and the label sits low when the value is low.
        float ratio = (float) (mVsbConsumptionSeekbar.getMax() - mVsbConsumptionSeekbar.getProgress()) / (float)
                mVsbConsumptionSeekbar.getMax();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics()));
        params.weight = 1;
        params.setMargins(0, (int) ((m_ll_selector_container.getMeasuredHeight() - m_tv_consumption_value.getMeasuredHeight
                ()) * ratio), 0, 0);
        m_tv_consumption_value.setLayoutParams(params);

        boolean isCondition;

        isCondition = false;
        epos_op = StaticDeviceStateCondition.Operator.LOWER_THAN;
        if (m_cb_more_than.isChecked()) {
            isCondition = false;
            epos_op = StaticDeviceStateCondition.Operator.GREATER_THAN;
        }

        // A reading of -1 marks the indicator as not met. The comparisons use the unrounded
        // progress, not the sent value: with progress 2500 and a reading of 2200, less-than shows
        // met even though "2000" is sent.
        if (getDevice().getInstantConsumptionInWatt() == -1) {
            ConditionLayoutHelper.changeLayoutIfConditionIsTrue(false, m_img_condition_state, m_tv_condition_state);
        } else if (m_cb_less_than.isChecked()) {
            isCondition = (getDevice().getInstantConsumptionInWatt() < n);
            ConditionLayoutHelper.changeLayoutIfConditionIsTrue(isCondition, m_img_condition_state, m_tv_condition_state);
        } else {
            isCondition = (getDevice().getInstantConsumptionInWatt() > n);
            ConditionLayoutHelper.changeLayoutIfConditionIsTrue(isCondition, m_img_condition_state, m_tv_condition_state);
        }

        // false is passed as the single-value flag because this is a numeric threshold.
        notifyListener(getDevice().getDeviceUrl(), "core:ElectricEnergyConsumptionState", epos_value, false, epos_op);
    }
}
