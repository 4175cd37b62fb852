/*
 * Edits a relative-humidity threshold condition: a vertical seekbar picks a value from 0 to 100,
 * and two check boxes choose "less than" or "greater than". Seekbar moves and box clicks all go
 * through notifyParamChanged. That method rewrites the percentage label, slides the label to
 * follow the thumb, shows whether the device's current humidity meets the threshold, and passes
 * value and operator to the inherited listener. setCondition restores both controls. The first
 * notification is posted from onAttachedToWindow.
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
import com.drarefen.app.devices.INRelativeHumiditySensor;
import com.drarefen.app.devices.condition.helpers.ConditionLayoutHelper;
import com.drarefen.arcseekbar.EPVerticalSeekBar;
import com.drarefen.epos.models.StaticDeviceStateCondition;

import java.util.ArrayList;
import java.util.List;

public class RelativeHumiditySensorView extends ConditionSteeringView<INRelativeHumiditySensor> {
    /**
     * layout views
     */
    private ImageView m_img_condition_state;
    private TextView m_tv_condition_state;

    private EPVerticalSeekBar m_vsb_humidity_min;
    private TextView m_current_selected_value;
    private LinearLayout m_ll_selector_container;
    private CheckedTextView m_cb_less_than;
    private CheckedTextView m_cb_more_than;

    private int m_min_humidity = 0;
    /**
     * Upper bound of the seekbar. It is applied in onFinishInflate and again in setDevice, and it
     * is the divisor when the label position is computed.
     */
    private int m_max_humidity = 100;

    public RelativeHumiditySensorView(Context context) {
        super(context);
    }

    public RelativeHumiditySensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeHumiditySensorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //retrieve views
        m_cb_less_than = (CheckedTextView) findViewById(R.id.cb_less_than);
        m_cb_more_than = (CheckedTextView) findViewById(R.id.cb_more_than);
        m_vsb_humidity_min = (EPVerticalSeekBar) findViewById(R.id.vsb_humidity_min);
        m_current_selected_value = (TextView) findViewById(R.id.current_selected_value);
        m_ll_selector_container = (LinearLayout) findViewById(R.id.ll_selector_container);
        m_img_condition_state = (ImageView) findViewById(R.id.img_condition_state);
        m_tv_condition_state = (TextView) findViewById(R.id.tv_condition_state);

        //configure seekbar
        m_vsb_humidity_min.setMax(m_max_humidity);

        //checkbox listeners
        m_cb_less_than.setOnClickListener(m_click_listener);
        m_cb_more_than.setOnClickListener(m_click_listener);

        //seekbars listeners
        m_vsb_humidity_min.setOnSeekBarChangeListener(m_seekbar_change_listener);

        // Starts with "less than" selected, so one of the two comparison boxes is checked before
        // any condition is loaded.
        m_cb_less_than.setChecked(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Posted so it runs after attachment returns, usually after the first layout pass. The
        // label's margin uses measured heights, which read as zero before the views are measured.
        post(new Runnable() {
            @Override
            public void run() {
                notifyParamChanged();
            }
        });
    }

    @Override
    public void setDevice(INRelativeHumiditySensor p_device) {
        super.setDevice(p_device);
        m_vsb_humidity_min.setMax(m_max_humidity);
        // Only refreshes the label text. It does not notify the listener or move the label.
        m_current_selected_value.setText(getContext().getString(R.string.device_simple_x_percent, String.valueOf(m_vsb_humidity_min.getProgress())));
    }

    /**
     * set condition params on un-editable layout
     *
     * @param p_condition p_condition
     */
    @Override
    public void setCondition(StaticDeviceStateCondition p_condition) {
        if (p_condition == null)
            return;

        // The boxes are cleared first so exactly one is left checked. Calling setChecked fires no
        // click listener, so nothing is notified from here.
        m_cb_more_than.setChecked(false);
        m_cb_less_than.setChecked(false);

        // Any operator other than GREATER_THAN, EQUALS included, selects "less than".
        if (p_condition.getOperator() == StaticDeviceStateCondition.Operator.GREATER_THAN) {
            m_cb_more_than.setChecked(true);
        } else {
            m_cb_less_than.setChecked(true);
        }

        // Notifications from this call come from the seekbar listener, and only if the progress
        // actually changes. The parse-then-cast truncates the stored value: for example, "45.0"
        // becomes 45 and "45.7" becomes 45.
        m_vsb_humidity_min.setProgress((int) Float.parseFloat((String) p_condition.getValues().get(0)));
    }

    /**
     * vertical seekbar listener - update other components after a change on seekbar
     */
    private SeekBar.OnSeekBarChangeListener m_seekbar_change_listener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            notifyParamChanged();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //NOTHING TO DO HERE
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //NOTHING TO DO HERE
        }
    };

    private View.OnClickListener m_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View p_view) {
            // Keeps the boxes acting like a radio pair: both are cleared, then the clicked one is
            // checked, so exactly one stays selected.
            m_cb_less_than.setChecked(false);
            m_cb_more_than.setChecked(false);
            ((CheckedTextView) p_view).setChecked(true);
            notifyParamChanged();
        }
    };

    /**
     * Updates the displayed value and sends the condition to the listener.
     */
    private void notifyParamChanged() {
        //get value
        float lcl_value = m_vsb_humidity_min.getProgress();
        List<String> values = new ArrayList<>();
        // String.valueOf on a float gives text such as "45.0", which is why setCondition reads the
        // stored value back with Float.parseFloat.
        values.add(String.valueOf(lcl_value));

        //set value on layout
        m_current_selected_value.setText(getContext().getString(R.string.device_simple_x_percent, String.valueOf(m_vsb_humidity_min.getProgress())));

        //place selected value
        float lcl_height_factor = (float) (m_vsb_humidity_min.getMax() - m_vsb_humidity_min.getProgress()) / (float) m_vsb_humidity_min.getMax();
        LinearLayout.LayoutParams lcl_l_params = new LinearLayout.LayoutParams(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics()));
        lcl_l_params.weight = 1f;
        // The top margin grows as progress falls, so the label tracks the thumb. Example: progress
        // 25 of 100 gives a factor of 0.75; with a 400 px container and a 40 px label the margin
        // is (400 - 40) × 0.75 = 270 px.
        lcl_l_params.setMargins(0, (int) ((float) (m_ll_selector_container.getMeasuredHeight() - m_current_selected_value.getMeasuredHeight()) * lcl_height_factor), 0, 0);
        m_current_selected_value.setLayoutParams(lcl_l_params);

        //send value
        StaticDeviceStateCondition.Operator lcl_operator = StaticDeviceStateCondition.Operator.LOWER_THAN;
        if (m_cb_more_than.isChecked()) {
            lcl_operator = StaticDeviceStateCondition.Operator.GREATER_THAN;
        }

        // Both comparisons are strict. For example, a threshold of 50 against a current humidity
        // of 50 shows as not met under either operator.
        if (m_cb_less_than.isChecked()) {
            ConditionLayoutHelper.changeLayoutIfConditionIsTrue(getDevice().getCurrentHumidity() < lcl_value,
                                                                m_img_condition_state,
                                                                m_tv_condition_state);
        } else {
            ConditionLayoutHelper.changeLayoutIfConditionIsTrue(getDevice().getCurrentHumidity() > lcl_value,
                                                                m_img_condition_state,
                                                                m_tv_condition_state);
        }

        notifyListener(getDevice().getDeviceUrl(),
                       "core:RelativeHumidityState",
                       values,
                       false,
                       lcl_operator);
    }
}
