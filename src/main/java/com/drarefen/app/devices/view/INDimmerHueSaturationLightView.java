/*
 * Shows a dimmable light as an arc seek bar around a round on/off icon, with a timer switch and
 * picker, and sends the chosen intensity or on/off state to the device through its apply methods.
 * The arc's angle maps to a 0..100 percent, both when it is read on release and when it is written
 * from device state or a stored action. Releasing the arc or tapping the icon hands a value to
 * startCommands. sendCommands routes an Integer to startCommand and an OnOffState to
 * applySetOnOff, while getCommands builds the matching command list. refresh and setAction only
 * redraw and never send.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INDimmerHueSaturationLight;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.app.views.HorizontalNumberPicker;
import com.drarefen.arcseekbar.EPArcSeekBar;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.Protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Dimmer light view
 */
public class INDimmerHueSaturationLightView extends KizyDeviceView<INDimmerHueSaturationLight> {

    private EPArcSeekBar m_asb_dimmer;
    private HorizontalNumberPicker m_rv_selector_time;
    private DefaultCircleView m_fragment_steering_device_icon = null;
    private Switch m_sw_prog_timer;
    private TextView m_tv_min;
    private TextView m_tv_max;
    private TextView m_tv_percent_dimmer;
    private TextView m_tv_command_value;
    private TextView m_tv_selector_unit;

    private static final int HANDLER_SET_INTENSITY = 42;

    /**
     * Dragging only relabels through updateDimmer; a request is started only when the touch is
     * released.
     */
    private EPArcSeekBar.OnEPArcSeekBarChangedListener m_sb_dimmer_change_listener = new EPArcSeekBar.OnEPArcSeekBarChangedListener() {
        @Override
        public void onProgressChanged(EPArcSeekBar asb, float progress) {
            updateDimmer();
        }

        @Override
        public void onStopTrackingTouch(EPArcSeekBar asb) {
            // Angle to percent: with a sweep of 300, progress 75 gives round(0.25 * 100) = 25.
            int intensity = Math.round(asb.getProgress() / asb.getSweepAngle() * 100);
            startCommands(intensity);
        }
    };

    private View.OnClickListener m_center_btn_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Chooses the opposite of the device's last known state and redraws the icon straight
            // away with changeState, before the device confirms the change.
            if (getDevice().getCurrentOnOffState() == OnOffState.OFF) {
                startCommands(OnOffState.ON);
                changeState(OnOffState.ON);
            } else {
                startCommands(OnOffState.OFF);
                changeState(OnOffState.OFF);
            }
        }
    };

    public INDimmerHueSaturationLightView(final Context context) {
        super(context);
    }

    public INDimmerHueSaturationLightView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public INDimmerHueSaturationLightView(final Context context, final AttributeSet attrs,
                                          final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout must provide each id looked up here, since later methods read the fields without
     * null checks.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        m_tv_command_value = (TextView) findViewById(R.id.tv_command_value);
        m_tv_percent_dimmer = (TextView) findViewById(R.id.tv_percent_dimmer);
        m_asb_dimmer = (EPArcSeekBar) findViewById(R.id.asb_dimmer);
        m_sw_prog_timer = (Switch) findViewById(R.id.sw_prog_timer);
        m_rv_selector_time = (HorizontalNumberPicker) findViewById(R.id.rv_selector_time);
        m_tv_selector_unit = (TextView) findViewById(R.id.tv_selector_unit);
        m_tv_min = (TextView) findViewById(R.id.tv_min);
        m_tv_max = (TextView) findViewById(R.id.tv_max);
        m_fragment_steering_device_icon = (DefaultCircleView) findViewById(R.id
                .fragment_steering_device_icon);

        // startCommand multiplies the picker value by 60, so this range yields a timer of 60 to
        // 3600.
        m_rv_selector_time.setMin(1);
        m_rv_selector_time.setMax(60);
        m_asb_dimmer.setOnProgressChangedListener(m_sb_dimmer_change_listener);

        m_fragment_steering_device_icon.setOnClickListener(m_center_btn_click_listener);
    }

    @Override
    public void refresh() {
        // While the device reports isExecuting, the view keeps what the user just set and is not
        // redrawn from device state.
        if (!getDevice().isExecuting()) {
            updateView();
        }
    }

    /**
     * The level comes from the first command: "on" is 100, "off" is 0, and any other name uses its
     * first parameter parsed as an integer. A missing command or parameter, or a non-numeric
     * value, makes get(0) or Integer.valueOf throw. A null action only refreshes the label from
     * the arc.
     */
    @Override
    public void setAction(final Action action) {
        if (action != null) {
            float oldProgress;
            String commandName = action.getCommands().get(0).getCommandName();
            if (commandName.equals("on")) {
                oldProgress = 100;
            } else if (commandName.equals("off")) {
                oldProgress = 0;
            } else {
                String value = action.getCommands().get(0).getParameters().get(0).getValue();
                int currentValue = Integer.valueOf(value);
                oldProgress = currentValue;

            }
            // Percent to angle: 60 with a sweep of 300 gives 180. The percent label is then GONE,
            // so only the action's label is visible.
            oldProgress = oldProgress / 100 * m_asb_dimmer.getSweepAngle();
            m_asb_dimmer.setProgress(oldProgress);
            m_tv_command_value.setVisibility(VISIBLE);
            m_tv_percent_dimmer.setVisibility(GONE);
            m_tv_command_value.setText(getDevice().getLabelForAction(getContext(), action));
        } else {
            updateDimmer();
        }
    }

    /**
     * The listener is taken off around setProgress so that this programmatic move cannot call
     * updateDimmer. Intensity 50 with a sweep of 300 sets progress 150.
     */
    private void updateView() {
        m_asb_dimmer.setOnProgressChangedListener(null); // remove listener before updating
        m_asb_dimmer.setProgress(getDevice().getCurrentIntensity() / 100f * m_asb_dimmer.getSweepAngle());
        m_tv_percent_dimmer.setText(getResources().getString(R.string.device_x_percents, getDevice().getCurrentIntensity()));
        m_asb_dimmer.setOnProgressChangedListener(m_sb_dimmer_change_listener); //put back listener
        changeState(getDevice().getCurrentOnOffState());
    }

    /**
     * In the steer view type, the percent label tracks the arc. In other types, a throwaway Action
     * with one intensity command is built, and the device labels it as it would a stored action.
     */
    private void updateDimmer() {
        int intensity = Math.round(m_asb_dimmer.getProgress() / m_asb_dimmer.getSweepAngle() * 100);
        if (getViewType() == ViewType.steer) {
            m_tv_percent_dimmer.setText(getResources().getString(R.string.device_x_percents, intensity));
        } else {
            Action action = new Action(getDevice().getDeviceUrl());
            action.addCommand(DeviceCommandUtils.getCommandForDimmerLightIntensity(intensity, 0));
            m_tv_command_value.setText(getDevice().getLabelForAction(getContext(), action));
        }
    }

    /**
     * OFF greys the icon and makes the dimmer controls INVISIBLE, which keeps their layout space.
     * Every other state, including null, shows them lit.
     */
    private void changeState(OnOffState newState) {

        if (newState == OnOffState.OFF) {
            m_fragment_steering_device_icon.setBackgroundColorResource(R.color.device_disabled);
            m_fragment_steering_device_icon.setImageResource(R.drawable.ic_light_white);
            m_asb_dimmer.setVisibility(INVISIBLE);
            m_tv_percent_dimmer.setVisibility(INVISIBLE);
            m_sw_prog_timer.setVisibility(INVISIBLE);
            m_rv_selector_time.setVisibility(INVISIBLE);
            m_tv_selector_unit.setVisibility(INVISIBLE);
            m_tv_min.setVisibility(INVISIBLE);
            m_tv_max.setVisibility(INVISIBLE);
        } else {
            m_fragment_steering_device_icon.setBackgroundColorResource(R.color.device_light);
            m_fragment_steering_device_icon.setImageResource(R.drawable.ic_light_white);
            m_asb_dimmer.setVisibility(VISIBLE);
            m_tv_percent_dimmer.setVisibility(VISIBLE);
            m_sw_prog_timer.setVisibility(VISIBLE);
            m_rv_selector_time.setVisibility(VISIBLE);
            m_tv_selector_unit.setVisibility(VISIBLE);
            m_tv_min.setVisibility(VISIBLE);
            m_tv_max.setVisibility(VISIBLE);
        }
    }

    /**
     * For an Integer first value, the value itself is ignored and startCommand reads the arc
     * again. An OnOffState goes to applySetOnOff with a matching message string. Other types are
     * ignored, and an empty values array throws.
     */
    @Override
    protected void sendCommands(Object... values) {
        if (values[0] instanceof Integer) {
            startCommand();
        } else if (values[0] instanceof OnOffState) {
            OnOffState state = (OnOffState) values[0];
            String messageState = getContext().getString(state == OnOffState.OFF ?
                    R.string.cmd_light_off_action : R.string.cmd_light_on_action);
            getDevice().applySetOnOff(state, messageState);
        }
    }

    /**
     * Uses the passed value directly. An Integer gives one intensity command, shaped by the ZWAVE
     * and YOKIS protocol flags. An OnOffState gives one state command. Anything else gives an
     * empty list.
     */
    @Override
    protected List<Command> getCommands(Object... values) {
        List<Command> commandList = new ArrayList<>();
        if (values[0] instanceof Integer) {
            int intensity = (Integer) values[0];
            commandList.add(DeviceCommandUtils.getCommandForDimmerLightIntensity(intensity, 0,
                    getDevice().isProtocol(Protocol.ZWAVE), getDevice().isProtocol(Protocol.YOKIS)));
        } else if (values[0] instanceof OnOffState) {
            OnOffState state = (OnOffState) values[0];
            commandList.add(DeviceCommandUtils.getCommandForState(state));
        }
        return commandList;
    }

    /**
     * Computes the percent from the arc. If the timer switch is on, the picker value times 60 is
     * passed as well, so 10 becomes 600 for applySetInstensityWithTimer. Otherwise
     * applySetIntensity is called. Both calls get the percent text as their message.
     */
    private void startCommand() {
        int intensity = Math.round(m_asb_dimmer.getProgress() / m_asb_dimmer.getSweepAngle() * 100);
        if (m_sw_prog_timer.isChecked()) {
            int time = (m_rv_selector_time.getValue()) * 60;
            getDevice().applySetInstensityWithTimer(intensity, time, 0,
                    getResources().getString(R.string.device_x_percents, intensity));
        } else {
            getDevice().applySetIntensity(intensity,
                    getResources().getString(R.string.device_x_percents, intensity));
        }
    }
}
