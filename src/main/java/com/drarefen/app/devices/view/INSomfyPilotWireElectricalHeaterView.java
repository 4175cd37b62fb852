/*
 * Drives a pilot-wire electric heater through a panel with comfort and eco buttons, a device icon,
 * and a label for the current action. Once the layout is inflated, the views are bound and both
 * buttons share one click listener. That listener passes a heating mode and a localized label to
 * the inherited startCommands. sendCommands calls setHeatingMode on the device with that pair,
 * while getCommands builds the command through DeviceCommandUtils.getCommandForHeatingLevel.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INSomfyPilotWireElectricalHeater;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;

import java.util.ArrayList;
import java.util.List;

public class INSomfyPilotWireElectricalHeaterView extends KizyDeviceView<INSomfyPilotWireElectricalHeater> {

    private TextView m_tv_command_value;
    private View m_btn_comfort;
    private View m_btn_eco;

    private DefaultCircleView fragment_steering_device_icon = null;

    public INSomfyPilotWireElectricalHeaterView(Context context) {
        super(context);
    }

    public INSomfyPilotWireElectricalHeaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INSomfyPilotWireElectricalHeaterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("all")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The view lookups happen only here, so every later use of these fields needs inflation to
        // have finished.
        m_tv_command_value = (TextView)findViewById( R.id.tv_command_value );

        m_btn_comfort = findViewById(R.id.btn_comfort);
        m_btn_eco = findViewById(R.id.btn_eco);

        fragment_steering_device_icon = (DefaultCircleView) findViewById(R.id.fragment_steering_device_icon);

        // One listener serves both buttons and chooses the mode from the clicked view's id.
        m_btn_comfort.setOnClickListener(m_btn_modes_click_listener);
        m_btn_eco.setOnClickListener(m_btn_modes_click_listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes on attach so the icon reflects the bound device. With no device set yet,
        // refresh returns at once.
        refresh();
    }

    @Override
    public void refresh() {
        // Both the view type and the device must be present; otherwise the icon is left unchanged.
        if (getViewType() == null || getDevice() == null)
            return;

        // The drawable and the circle background come from the device with a null state argument.
        fragment_steering_device_icon.setImageDrawable(
                getDevice().getIconAtState( getContext(), null ) );

        fragment_steering_device_icon.setBackgroundCircleDrawable(
                getDevice().getBackgroundAtState( getContext(), null, false ) );
    }

    @Override
    public void setAction(Action action) {
        // A null action is ignored. Otherwise the device's label for the action is shown, and the
        // text view stays visible from then on.
        if (action != null) {
            Spannable text = getDevice().getLabelForAction(this.getContext(), action);
            m_tv_command_value.setText(text);
            m_tv_command_value.setVisibility( VISIBLE );
        }
    }

    @Override
    protected void sendCommands(Object... arguments) {
        // Expects arguments[0] to be a heating mode and arguments[1] a String. Other types send
        // nothing, and fewer than two elements throws ArrayIndexOutOfBoundsException.
        if ( arguments[0] instanceof EPOSDevicesStates.SomfyHeatingMode
                && arguments[1] instanceof String ) {
            getDevice().setHeatingMode((EPOSDevicesStates.SomfyHeatingMode)arguments[0], (String)arguments[1]);
        }
    }

    @Override
    protected List<Command> getCommands(Object... arguments) {
        List<Command> commands = new ArrayList<>();
        // The label must be a String for a command to be built, yet only the mode reaches
        // getCommandForHeatingLevel. For example (ECONOMY, "Eco") yields one command, and a
        // mismatch yields an empty list.
        if ( arguments[0] instanceof EPOSDevicesStates.SomfyHeatingMode && arguments[1] instanceof String ) {
            commands.add(DeviceCommandUtils.getCommandForHeatingLevel((EPOSDevicesStates.SomfyHeatingMode)arguments[0]));
        }
        return commands;
    }

    /**
     * A click from any view other than the two buttons falls through both branches and starts
     * nothing.
     */
    private OnClickListener m_btn_modes_click_listener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId()==R.id.btn_comfort) {
                startCommands(EPOSDevicesStates.SomfyHeatingMode.COMFORT,getContext().getString(R.string.cmd_comfort));
            } else if (view.getId()==R.id.btn_eco) {
                // The eco label is fetched from resources on each click rather than cached.
                startCommands(EPOSDevicesStates.SomfyHeatingMode.ECONOMY,getContext().getString(R.string.cmd_eco));
            }
        }
    };

}
