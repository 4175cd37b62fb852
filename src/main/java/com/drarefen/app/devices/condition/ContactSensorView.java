/*
 * Lets the user choose whether a contact sensor condition expects the contact open or closed,
 * using a switch. Each switch change redraws the circle icon and both state texts through
 * setDetectionState, then calls notifyParamChanged. notifyParamChanged builds a single "open" or
 * "closed" EQUALS value, colours the state indicator by comparing the device's open state with the
 * switch, and notifies the listener with the single-value flag set. There is no attach-time
 * notification; only switch changes and setCondition report.
 */
package com.drarefen.app.devices.condition;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INContactSensor;
import com.drarefen.app.devices.condition.helpers.ConditionLayoutHelper;
import com.drarefen.app.views.CircleDrawable;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.StaticDeviceStateCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactSensorView extends ConditionSteeringView<INContactSensor> {

    /**
     * Protected so that subclasses can restyle these views.
     */
    protected DefaultCircleView mContactSensorDefaultcircleview;
    protected Switch mContactSensorSwitch;
    protected TextView mContactSensorHeaderState;
    protected TextView mContactSensorBottomState;

    private ImageView m_img_condition_state;
    private TextView m_tv_condition_state;

    public ContactSensorView(Context context) {
        super(context);
    }

    public ContactSensorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactSensorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        m_img_condition_state = (ImageView) findViewById(R.id.img_condition_state);
        m_tv_condition_state = (TextView) findViewById(R.id.tv_condition_state);

        mContactSensorHeaderState = (TextView) findViewById(R.id.contact_sensor_header_state);
        mContactSensorDefaultcircleview = (DefaultCircleView) findViewById(R.id
                .contact_sensor_defaultcircleview);
        mContactSensorSwitch = (Switch) findViewById(R.id.contact_sensor_switch);
        mContactSensorBottomState = (TextView) findViewById(R.id.contact_sensor_bottom_state);

        mContactSensorSwitch.setOnCheckedChangeListener(mSwitchClickListener);
        init();
    }

    /**
     * Draws the closed appearance at inflation without notifying the listener.
     */
    private void init() {
        setDetectionState(false);
    }

    protected void setDetectionState(boolean detected) {

        if (detected) {
            mContactSensorDefaultcircleview.setBackgroundColorResource(R.color.sensor_contact_sensor);
            mContactSensorDefaultcircleview.setImageDrawable(new CircleDrawable(getContext(), R.drawable
                    .ic_open_sensor, true, R.color.white, false));
            mContactSensorDefaultcircleview.setInnerPadding(0);
        } else {
            mContactSensorDefaultcircleview.setBackgroundDrawableResource(R.drawable
                    .background_rts_generic_four_t);
            mContactSensorDefaultcircleview.setImageResource(R.drawable.ic_close_sensor);
        }

        final String state = detected ? getContext().getString(R.string.sensor_open) : getContext().getString(R.string.sensor_clos);
        // Passes an empty string as the first placeholder, so only the state text fills the
        // template.
        mContactSensorHeaderState.setText(String.format(Locale.getDefault(), getContext().getString(R.string
                .smart_x_equals_to_y), "", state));
        mContactSensorBottomState.setText(state);

        // Only changes the switch when it differs, so no extra change event fires. When called
        // from the switch's own listener the values already match, so there is no loop.
        if (mContactSensorSwitch.isChecked() != detected) {
            mContactSensorSwitch.setChecked(detected);
        }

    }

    private CompoundButton.OnCheckedChangeListener mSwitchClickListener = new CompoundButton
            .OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setDetectionState(mContactSensorSwitch.isChecked());
            notifyParamChanged();
        }
    };

    @Override
    public void setCondition(StaticDeviceStateCondition condition) {
        if (condition != null) {
            // Any first value other than "open" selects closed, and an empty list throws. A switch
            // change here fires the listener, so the call below can produce a second identical
            // notification.
            if (condition.getValues().get(0).equals("open")) {
                mContactSensorSwitch.setChecked(true);
            } else {
                mContactSensorSwitch.setChecked(false);
            }
        }

        // Runs even for a null condition, reporting the current switch state.
        notifyParamChanged();
    }

    private void notifyParamChanged() {
        List<String> values = new ArrayList<>();
        if (mContactSensorSwitch.isChecked()) {
            values.add("open");
        } else {
            values.add("closed");
        }
        boolean isCondition = false;
        StaticDeviceStateCondition.Operator operator = StaticDeviceStateCondition.Operator.EQUALS;

        // An UNKNOWN contact state always shows the indicator as not met.
        if (getDevice().getCurrentContactState() == EPOSDevicesStates.ContactStates.UNKNOWN) {
            ConditionLayoutHelper.changeLayoutIfConditionIsTrue(false, m_img_condition_state, m_tv_condition_state);
        } else {
            // Met when the device's open state matches the switch. For example, switch on (open)
            // and device open gives true, while switch on and device closed gives false.
            isCondition = getDevice().isOpen() == mContactSensorSwitch.isChecked();
            ConditionLayoutHelper.changeLayoutIfConditionIsTrue(isCondition, m_img_condition_state, m_tv_condition_state);
        }

        // true is passed as the single-value flag, because exactly one of "open" or "closed" is
        // sent.
        notifyListener(getDevice().getDeviceUrl(), "core:ContactState", values, true, operator);
    }
}
