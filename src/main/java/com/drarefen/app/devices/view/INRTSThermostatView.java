/*
 * Android view that steers a thermostat device through four mode buttons (comfort, eco, frost
 * protection, auto) and shows the device icon and an optional action label. A click is turned into
 * a thermostat state plus a localized label and handed to the inherited startCommands.
 * sendCommands and getCommands both read that same pair, state first and label second. The icon is
 * redrawn on attach and on refresh, and setAction fills in the command label.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INRTSThermostat;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;

import java.util.ArrayList;
import java.util.List;

public class INRTSThermostatView extends KizyDeviceView<INRTSThermostat> {


    private TextView m_command_label = null;
    private View m_btn_comfort = null;
    private View m_btn_eco = null;
    private View m_btn_frost_protection = null;
    private View m_btn_auto = null;
    private DefaultCircleView mDeviceIcon = null;

    /**
     * One listener serves all four buttons. It maps the clicked view's id to a state and its
     * string resource, passing them in that order because the parameter checks below expect it. A
     * click on any other id does nothing.
     */
    private View.OnClickListener m_btn_event_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_comfort) {
                startCommands(EPOSDevicesStates.RTSThermostatState.COMFORT, getResources().getString(R.string.cmd_comfort));
            } else if (v.getId() == R.id.btn_eco) {
                startCommands(EPOSDevicesStates.RTSThermostatState.ECO, getResources().getString(R.string.cmd_eco));
            } else if (v.getId() == R.id.btn_frost_protection) {
                startCommands(EPOSDevicesStates.RTSThermostatState.FREEZE_PROTECTION, getResources().getString(R.string.cmd_frost_protection));
            } else if (v.getId() == R.id.btn_auto) {
                startCommands(EPOSDevicesStates.RTSThermostatState.AUTO, getResources().getString(R.string.cmd_auto));
            }
        }
    };

    public INRTSThermostatView(Context context) {
        super(context);
    }

    public INRTSThermostatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INRTSThermostatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each view is looked up once after inflation, so the layout must contain these ids. The
        // buttons only get their listener here, so a view that is not inflated from a layout has
        // no working buttons.
        m_command_label = (TextView) findViewById(R.id.command_label);
        m_btn_comfort = findViewById(R.id.btn_comfort);
        m_btn_eco = findViewById(R.id.btn_eco);
        m_btn_frost_protection = findViewById(R.id.btn_frost_protection);
        m_btn_auto = findViewById(R.id.btn_auto);
        mDeviceIcon = (DefaultCircleView) findViewById(R.id.fragment_steering_device_icon);


        m_btn_comfort.setOnClickListener(m_btn_event_listener);
        m_btn_eco.setOnClickListener(m_btn_event_listener);
        m_btn_frost_protection.setOnClickListener(m_btn_event_listener);
        m_btn_auto.setOnClickListener(m_btn_event_listener);
        m_btn_auto.setOnClickListener(m_btn_event_listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // refresh dereferences the device, so it only runs once a device has been set.
        if (this.getDevice() != null)
            refresh();
    }

    @Override
    public void refresh() {
        // In the commandSet view type the icon and background circle are left as they were. Both
        // drawables are requested with a null state.
        if (getDevice() != null && getViewType() != KizyDeviceView.ViewType.commandSet) {
            mDeviceIcon.setImageDrawable(getDevice().getIconAtState(getContext(), null));
            mDeviceIcon.setBackgroundCircleDrawable(getDevice().getBackgroundAtState(getContext(), null, false));
        }
    }

    @Override
    public void setAction(Action action) {
        // A null action leaves the label's text and visibility unchanged.
        if (action != null) {
            m_command_label.setText(getDevice().getLabelForAction(getContext(), action));
            m_command_label.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void sendCommands(Object... params) {
        // Both values must have the expected types, for example (COMFORT, the comfort label). Any
        // other combination sends nothing.
        if (params[0] instanceof EPOSDevicesStates.RTSThermostatState && params[1] instanceof String) {
            EPOSDevicesStates.RTSThermostatState tstate = (EPOSDevicesStates.RTSThermostatState) params[0];
            String label = (String) params[1];
            getDevice().setMode(tstate, label);
        }
    }

    @Override
    protected List<Command> getCommands(Object... params) {
        List<Command> commands = new ArrayList<Command>();
        // This returns an empty list when the parameters don't match, and otherwise exactly one
        // mode command. The label is only type-checked here and is not used to build the command.
        if (params[0] instanceof EPOSDevicesStates.RTSThermostatState && params[1] instanceof String)
            commands.add(DeviceCommandUtils.getCommandForRTSThermostatMode((EPOSDevicesStates.RTSThermostatState) params[0]));
        return commands;
    }
}
