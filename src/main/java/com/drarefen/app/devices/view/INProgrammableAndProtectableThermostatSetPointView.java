/*
 * Sets a thermostat's target temperature with an arc seekbar whose sweep spans 4 to 28 °C, 24
 * degrees in all, rounded to the nearest half degree. Moving the arc only updates the label
 * through updateTemperature; releasing it passes the rounded value to startCommands. refresh
 * places the arc from the device's target, and setAction places it from an action's first
 * parameter. In the steer view type the label shows the picked temperature. Otherwise it shows the
 * device's label for a target-temperature action built from that value.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INProgrammableAndProtectableThermostatSetPoint;
import com.drarefen.arcseekbar.EPArcSeekBar;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;

import java.util.ArrayList;
import java.util.List;

public class INProgrammableAndProtectableThermostatSetPointView
    extends KizyDeviceView<INProgrammableAndProtectableThermostatSetPoint>
{
    private static final int HANDLER_SET_TEMPERATURE = 9252;
    private static final float MAX_TEMP = 28;
    private static final float MIN_TEMP = 4;

    private TextView m_tv_temperature_current = null;
    private TextView m_tv_command_value = null;
    private EPArcSeekBar m_asb_temperature = null;

    public INProgrammableAndProtectableThermostatSetPointView(Context context)
    {
        super(context);
    }

    public INProgrammableAndProtectableThermostatSetPointView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public INProgrammableAndProtectableThermostatSetPointView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        m_tv_temperature_current = (TextView) findViewById(R.id.tv_temperature_current);
        m_tv_command_value = (TextView) findViewById(R.id.tv_command_value);
        m_asb_temperature = (EPArcSeekBar) findViewById(R.id.asb_temperature);
        m_asb_temperature.setOnProgressChangedListener(m_seekbar_changed);
    }

    @Override
    public void setAction(Action action)
    {
        if (action != null)
        {
            CommandParameter parameter = action.getCommands().get(0).getParameters().get(0);
            float temperature = Float.valueOf(parameter.getValue());

            // This inverts the arc-to-temperature mapping. 21 °C on a 270 degree sweep gives (21 -
            // 4) / 24 × 270 = 191.25.
            final float temp = (temperature - MIN_TEMP) / 24 * m_asb_temperature.getSweepAngle();
            m_asb_temperature.setProgress(temp);

            // With an action, the command label takes the place of the current-temperature label.
            m_tv_command_value.setVisibility(View.VISIBLE);
            m_tv_temperature_current.setVisibility(View.GONE);

            m_tv_command_value.setText(getDevice().getLabelForAction(getContext(), action));
        }
        // Runs with or without an action, so the label always matches the arc.
        updateTemperature();
    }

    @Override
    public void refresh()
    {
        // Skipped while the device reports executing, so the arc is not moved during a command.
        if (!getDevice().isExecuting())
        {
            updateView();
        }
    }

    @Override
    protected void sendCommands(Object... args)
    {
        // The Float argument is only type-checked; startCommand recomputes the value from the
        // arc's progress.
        if (args[0] instanceof Float)
        {
            updateTemperature();
            startCommand();
        }
    }

    @Override
    protected List<Command> getCommands(Object... args)
    {
        List<Command> list_commands = new ArrayList<>();
        if (args[0] instanceof Float)
        {
            list_commands.add(DeviceCommandUtils.getCommandForTargetTemperature(((Float) args[0])));
        }
        return list_commands;
    }

    private void updateView()
    {
        // The listener is removed around setProgress so no change callback reaches
        // m_seekbar_changed. updateTemperature is then called once directly instead.
        m_asb_temperature.setOnProgressChangedListener(null);
        m_asb_temperature.setProgress(((getDevice().getCurrentTargetTemperature() - MIN_TEMP) / 24
                * m_asb_temperature.getSweepAngle()));
        updateTemperature();
        m_asb_temperature.setOnProgressChangedListener(m_seekbar_changed);
    }

    private EPArcSeekBar.OnEPArcSeekBarChangedListener m_seekbar_changed =
            new EPArcSeekBar.OnEPArcSeekBarChangedListener()
            {
                @Override
                public void onProgressChanged(EPArcSeekBar seekbar, float value)
                {
                    updateTemperature();
                }

                @Override
                public void onStopTrackingTouch(EPArcSeekBar seekbar)
                {

                    float value_rounded = 0;
                    float value = m_asb_temperature.getProgress();

                    // Progress 140 on a 270 degree sweep gives 140 / 270 × 24 + 4 ≈ 16.44.
                    // Doubling gives 32.89, rounding gives 33, and halving gives 16.5.
                    value = (value / m_asb_temperature.getSweepAngle() * 24 + MIN_TEMP);

                    value_rounded =  (float) Math.round(value * 2) / 2;
                    startCommands(value_rounded);
                }

            };

    private void updateTemperature()
    {
        float value = (float) Math.round((m_asb_temperature.getProgress()
            / m_asb_temperature.getSweepAngle() * 24 + MIN_TEMP) * 2) / 2;

        // The steer type writes a plain degrees string to the current-temperature view. Other
        // types label a one-command Action for this device, the same shape of action setAction
        // reads.
        if (getViewType() == ViewType.steer)
        {
            m_tv_temperature_current.setText(getContext().getString(R.string.device_x_degrees_celcius, "" + value));
        }
        else
        {
            Action action = new Action(getDevice().getDeviceUrl());
            action.addCommand(DeviceCommandUtils.getCommandForTargetTemperature(value));
            m_tv_command_value.setText(getDevice().getLabelForAction(getContext(), action));
        }
    }

    private void startCommand()
    {
        float value_rounded = 0;
        float value = m_asb_temperature.getProgress();
        value = (value
                / m_asb_temperature.getSweepAngle() * 24 + MIN_TEMP);
        value_rounded =  (float) Math.round(value * 2) / 2;
        // Sends straight through the device with a label naming the rounded value, unlike
        // onStopTrackingTouch, which goes through startCommands.
        getDevice().setTargetTemperature(value_rounded, getContext().getString(
            R.string.cmd_temperature_at_x_degrees, "" + value_rounded));
    }

}
