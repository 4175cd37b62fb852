/*
 * Lets the user set a less-than or greater-than luminance threshold with a vertical seekbar and
 * two mutually exclusive checked views. The seekbar works in an offset range: the threshold is
 * progress plus MIN_LUMINANCE. Each seek or toggle event runs notifyParamChanged. That method
 * relabels the value with the lux string, moves the label to follow the thumb, colours the state
 * indicator by comparing current luminance with the threshold, and sends the condition to the
 * listener. setCondition restores a saved threshold, and an attach-time post sends the first
 * notification.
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
import com.drarefen.app.devices.INLuminanceSensor;
import com.drarefen.app.devices.condition.helpers.ConditionLayoutHelper;
import com.drarefen.arcseekbar.EPVerticalSeekBar;
import com.drarefen.epos.models.StaticDeviceStateCondition;

import java.util.ArrayList;
import java.util.List;

public class LuminanceSensorView extends ConditionSteeringView<INLuminanceSensor> {

    /**
     * The seekbar runs from 0 to 99950. Progress 0 means 50 and progress 99950 means 100000.
     */
    private static final int MIN_LUMINANCE = 50;
    private static final int MAX_LUMINANCE = 100000;

    private CheckedTextView m_cb_less_than;
    private CheckedTextView m_cb_more_than;
    private EPVerticalSeekBar m_vsb_luminance_min;
    private TextView m_tv_luminance_value;
    private LinearLayout m_ll_selector_container;

    private ImageView m_img_condition_state;
    private TextView m_tv_condition_state;

    /**
     * Only delegates; all label text and positioning are handled in notifyParamChanged.
     */
    private SeekBar.OnSeekBarChangeListener m_seekbar_change_listener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            notifyParamChanged();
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
     * Makes the two checked views act as a radio pair: both are cleared, then the clicked one is
     * checked before reporting.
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

    public LuminanceSensorView(Context context) {
        super(context);
    }

    public LuminanceSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LuminanceSensorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        m_cb_less_than = (CheckedTextView) findViewById(R.id.cb_less_than);
        m_cb_more_than = (CheckedTextView) findViewById(R.id.cb_more_than);
        m_vsb_luminance_min = (EPVerticalSeekBar) findViewById(R.id.vsb_luminance_min);
        m_tv_luminance_value = (TextView) findViewById(R.id.tv_luminance_value);
        m_ll_selector_container = (LinearLayout) findViewById(R.id.ll_selector_container);
        m_img_condition_state = (ImageView) findViewById(R.id.img_condition_state);
        m_tv_condition_state = (TextView) findViewById(R.id.tv_condition_state);

        // The max is the width of the range, not its top, because the minimum is added back when
        // reading.
        m_vsb_luminance_min.setMax(MAX_LUMINANCE - MIN_LUMINANCE);
        m_cb_less_than.setOnClickListener(m_click_listener);
        m_cb_more_than.setOnClickListener(m_click_listener);
        m_vsb_luminance_min.setOnSeekBarChangeListener(m_seekbar_change_listener);

        // The default operator is less-than.
        m_cb_less_than.setChecked(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Deferred until after layout so the measured heights used for label placement are not
        // zero. The device must be set before this runs.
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
            // For example, a saved "300" becomes progress 250. The first value must parse as an
            // int. A change in progress fires the seekbar listener, which also notifies.
            m_vsb_luminance_min.setProgress(Integer.parseInt(condition.getValues().get(0)) - MIN_LUMINANCE);
            // Sets the label even when the progress did not change and no listener event fired.
            m_tv_luminance_value.setText(getContext().getString(R.string.device_x_lux, String.valueOf(m_vsb_luminance_min.getProgress() +
                    MIN_LUMINANCE)));
        }
    }

    private void notifyParamChanged() {
        StaticDeviceStateCondition.Operator epos_op;
        List<String> epos_value = new ArrayList<>();
        // Sent unrounded, as progress plus 50.
        epos_value.add(String.valueOf(m_vsb_luminance_min.getProgress() + MIN_LUMINANCE));

        m_tv_luminance_value.setText(getContext().getString(R.string.device_x_lux, String.valueOf(m_vsb_luminance_min.getProgress() +
                MIN_LUMINANCE)));

        // For example, progress 24975 of 99950 gives a ratio of about 0.75, putting the label
        // three quarters of the free height down.
        float ratio = (float) (m_vsb_luminance_min.getMax() - m_vsb_luminance_min.getProgress()) / (float) m_vsb_luminance_min
                .getMax();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics()));
        params.weight = 1;
        params.setMargins(0, (int) ((m_ll_selector_container.getMeasuredHeight() - m_tv_luminance_value.getMeasuredHeight()) *
                ratio), 0, 0);
        m_tv_luminance_value.setLayoutParams(params);

        boolean isCondition;

        isCondition = false;
        epos_op = StaticDeviceStateCondition.Operator.LOWER_THAN;

        if (m_cb_more_than.isChecked()) {
            isCondition = false;
            epos_op = StaticDeviceStateCondition.Operator.GREATER_THAN;
        }

        // A reading of -1 shows the indicator as not met.
        if (getDevice().currentLuminance() == -1) {
            ConditionLayoutHelper.changeLayoutIfConditionIsTrue(false, m_img_condition_state, m_tv_condition_state);
        } else if (m_cb_less_than.isChecked()) {
            // The comparison is strict, so a reading equal to the threshold counts as not met
            // under both operators.
            isCondition = (getDevice().currentLuminance() < m_vsb_luminance_min.getProgress() + MIN_LUMINANCE);
            ConditionLayoutHelper.changeLayoutIfConditionIsTrue(isCondition, m_img_condition_state, m_tv_condition_state);
        } else {
            isCondition = (getDevice().currentLuminance() > m_vsb_luminance_min.getProgress() + MIN_LUMINANCE);
            ConditionLayoutHelper.changeLayoutIfConditionIsTrue(isCondition, m_img_condition_state, m_tv_condition_state);
        }

        // false is passed as the single-value flag because this is a numeric threshold.
        notifyListener(getDevice().getDeviceUrl(), "core:LuminanceState", epos_value, false, epos_op);
    }
}
