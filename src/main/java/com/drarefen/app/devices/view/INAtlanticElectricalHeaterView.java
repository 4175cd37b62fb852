/*
 * Steers an electrical heater with four mode buttons: comfort, eco, frost protection and off. All
 * four buttons share one click listener that passes the matching heater mode state to the
 * inherited startCommands. sendCommands and getCommands both read that state from args[0]:
 * sendCommands applies it straight to the device, while getCommands turns it into a Command list.
 * refresh redraws the device icon and its circle background, except in command-set mode. setAction
 * shows a label describing an existing action.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INAtlanticElectricalHeater;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;

import java.util.ArrayList;
import java.util.List;

public class INAtlanticElectricalHeaterView
        extends KizyDeviceView<INAtlanticElectricalHeater> {

    /**
     * Filled from the inflated layout in onFinishInflate and null until then.
     */
    private TextView m_command_label = null;
    private View m_btn_comfort = null;
    private View m_btn_eco = null;
    private View m_btn_frost_protection = null;
    private View m_btn_off = null;
    private DefaultCircleView fragment_steering_device_icon = null;

    public INAtlanticElectricalHeaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public INAtlanticElectricalHeaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INAtlanticElectricalHeaterView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each id must exist in the layout, or the setOnClickListener calls below throw
        // NullPointerException.
        m_command_label = (TextView) findViewById(R.id.command_label);
        m_btn_comfort = findViewById(R.id.btn_comfort);
        m_btn_eco = findViewById(R.id.btn_eco);
        m_btn_frost_protection = findViewById(R.id.btn_frost_protection);
        m_btn_off = findViewById(R.id.btn_off);
        fragment_steering_device_icon = (DefaultCircleView) findViewById(R.id.fragment_steering_device_icon);

        m_btn_comfort.setOnClickListener(m_btn_event_listener);
        m_btn_eco.setOnClickListener(m_btn_event_listener);
        m_btn_frost_protection.setOnClickListener(m_btn_event_listener);
        m_btn_off.setOnClickListener(m_btn_event_listener);

        // Posted so the first redraw runs after inflation has finished; refresh skips the icon
        // work while no device is set.
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void refresh() {

        // In command-set mode the icon is left as inflated and only the buttons and label matter.
        if (getViewType() != ViewType.commandSet) {
            if (getDevice() != null) {
                fragment_steering_device_icon.setImageDrawable(getDevice().getIconAtState(getContext(), null));
                fragment_steering_device_icon.setBackgroundCircleDrawable(getDevice().getBackgroundAtState(getContext(), null, false));
            }
        }
    }

    @Override
    public void setAction(Action action) {

        // A null action leaves the label as it was. A non-null action needs a device to be set,
        // because the label comes from it.
        if (action != null) {

            Spannable label = getDevice().getLabelForAction(getContext(), action);
            m_command_label.setText(label);
            m_command_label.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void sendCommands(Object... args) {

        // Needs at least one argument. Any argument that is not a heater mode state is ignored.
        if (args[0] instanceof EPOSDevicesStates.AtlanticElectricalHeaterModeState) {

            EPOSDevicesStates.AtlanticElectricalHeaterModeState state = (EPOSDevicesStates.AtlanticElectricalHeaterModeState) args[0];
            getDevice().setHeatingMode(state, false);
        }
    }

    @Override
    protected List<Command> getCommands(Object... args) {

        // Stays empty when args[0] is not a heater mode state, so no command is produced.
        List<Command> commands = new ArrayList<>();

        // The buttons pass heater mode states; each gives the same command a steer click sends.
        if (args[0] instanceof EPOSDevicesStates.AtlanticElectricalHeaterModeState) {

            EPOSDevicesStates.AtlanticElectricalHeaterModeState state = (EPOSDevicesStates.AtlanticElectricalHeaterModeState) args[0];

            commands.add(DeviceCommandUtils.getCommandForHeatingMode(state, false));
        }

        return commands;
    }

    //=================================================================
    // Private

    private View.OnClickListener m_btn_event_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The shared listener tells the buttons apart by view id. A view with any other id
            // does nothing.
            if (v.getId() == R.id.btn_comfort) {

                startCommands(EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT);

            } else if (v.getId() == R.id.btn_eco) {

                startCommands(EPOSDevicesStates.AtlanticElectricalHeaterModeState.ECO);

            } else if (v.getId() == R.id.btn_frost_protection) {

                startCommands(EPOSDevicesStates.AtlanticElectricalHeaterModeState.FROST_PROTECTION);

            } else if (v.getId() == R.id.btn_off) {

                startCommands(EPOSDevicesStates.AtlanticElectricalHeaterModeState.OFF);
            }
        }
    };
}
