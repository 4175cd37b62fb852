/*
 * Shows a dimmer's intensity as a percentage on an arc seek bar and turns a finished drag into a
 * new level. Angles and percentages convert through the bar's sweep angle: updateView maps the
 * device's 0–100 intensity onto the arc, and releasing touch maps the arc back to 0–100 and hands
 * it to the inherited startCommands. sendCommands and getCommands both expect that level as an
 * Integer first argument.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INDimmerOnOff;
import com.drarefen.arcseekbar.EPArcSeekBar;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;

import java.util.ArrayList;
import java.util.List;

public class INDimmerOnOffView extends KizyDeviceView<INDimmerOnOff>
{
    private static final int HANDLER_SET_INTENSITY = 42;

    private TextView m_tv_percent_dimmer;
    private EPArcSeekBar m_asb_dimmer;

    /**
     * Commands list
     *
     * @param args Object
     * @return List<Command>
     */
    @Override
    protected List<Command> getCommands(Object... args)
    {
        // Returns an empty list when the first argument is not an Integer; args must hold at least
        // one element, or indexing it throws.
        List<Command> vector_command = new ArrayList<>();

        if (args[0] instanceof Integer)
        {
            // One dimmer command carrying the level and a second argument fixed at 0, the same 0
            // that sendCommands passes to setIntensity.
            vector_command.add(DeviceCommandUtils.getCommandForDimmerOnOff((int) args[0], 0));
        }
        return vector_command;
    }



    /**
     * Constructor
     */
    public INDimmerOnOffView(Context context)
    {
        super(context);
    }

    public INDimmerOnOffView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public INDimmerOnOffView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        m_tv_percent_dimmer = findViewById(R.id.tv_percent_dimmer);
        m_asb_dimmer = findViewById(R.id.asb_dimmer);

        m_asb_dimmer.setOnProgressChangedListener(m_sb_dimmer_change_listener);
    }

    /**
     * Refresh view.
     */
    @Override
    public void refresh()
    {
        // Don't update UI if a command is running
        if (!getDevice().isExecuting())
        {
            // The view is only redrawn while no command is executing, so a device state arriving
            // mid-command cannot move the bar under the user.
            updateView();
        }
    }

    /**
     * Update view
     */
    private void updateView()
    {
        // The listener is detached while the bar is set from the device so this update cannot
        // reach it; it is reattached once both widgets are written.
        m_asb_dimmer.setOnProgressChangedListener(null);

        // Percent to angle: intensity 50 with a 270-degree sweep gives progress 135; dividing by
        // 100f keeps the fraction, where integer division would give 0.
        m_asb_dimmer.setProgress((getDevice().getCurrentIntensity() / 100f) * m_asb_dimmer.getSweepAngle());
        m_tv_percent_dimmer.setText(getResources().getString(R.string.device_x_percents, getDevice().getCurrentIntensity()));

        m_asb_dimmer.setOnProgressChangedListener(m_sb_dimmer_change_listener);
    }


    /**
     * Call command
     *
     * @param args Object
     */
    @Override
    protected void sendCommands(Object... args)
    {
        if (args[0] instanceof Integer)
        {
            int level = (Integer) args[0];
            // The label shows the requested level at once, before the device reports back.
            m_tv_percent_dimmer.setText(getResources().getString(R.string.device_x_percents, level));

            // Calculate intensity from the seek bar progress.
            int intensity = Math.round((m_asb_dimmer.getProgress() / m_asb_dimmer.getSweepAngle()) * 100);

            // The device gets the passed level, a fixed 0 and a percentage label recomputed from
            // the bar's current progress rather than from level.
            getDevice().setIntensity(
                    level,
                    0,
                    getResources().getString(R.string.device_x_percents, intensity));
        }
    }

    /**
     * Set action to view
     *
     * @param action Action
     */
    @Override
    public void setAction(Action action)
    {
    }

    /**
     * Only the end of a drag sends anything; progress changes during the drag are ignored, so one
     * command goes out per gesture.
     */
    private EPArcSeekBar.OnEPArcSeekBarChangedListener m_sb_dimmer_change_listener = new EPArcSeekBar.OnEPArcSeekBarChangedListener()
    {
        @Override
        public void onStopTrackingTouch(EPArcSeekBar seekbar)
        {
            // Angle to percent: progress 135 of a 270-degree sweep gives 50.
            int level = Math.round((seekbar.getProgress() / seekbar.getSweepAngle()) * 100);
            startCommands(level);
        }

        @Override
        public void onProgressChanged(EPArcSeekBar seekbar, float progress)
        {
        }
    };
}
