/*
 * Controls a pilot-wire heating interface through a comfort button, an eco button, a device icon
 * on a circle, and a text line for the chosen action. Inflation binds the views and attaches a
 * single listener to both buttons. A click calls the inherited startCommands with a heating mode
 * first and a localized label second. sendCommands applies that pair as a set-point mode on the
 * device, and getCommands builds the matching command through
 * DeviceCommandUtils.getCommandForSetPointMode.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INSomfyPilotWireHeatingInterface;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;

import java.util.ArrayList;
import java.util.List;

public class INSomfyPilotWireHeatingInterfaceView
        extends KizyDeviceView<INSomfyPilotWireHeatingInterface> {

    private TextView m_tv_command_value;
    private View m_btn_comfort;
    private View m_btn_eco;

    private DefaultCircleView fragment_steering_device_icon = null;

    public INSomfyPilotWireHeatingInterfaceView(Context context) {
        super(context);
    }

    public INSomfyPilotWireHeatingInterfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INSomfyPilotWireHeatingInterfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("all")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Until this point all view fields are null, so refresh and setAction rely on inflation
        // being complete.
        m_tv_command_value = (TextView)findViewById( R.id.tv_command_value );

        m_btn_comfort = findViewById(R.id.btn_comfort);
        m_btn_eco = findViewById(R.id.btn_eco);

        fragment_steering_device_icon = (DefaultCircleView) findViewById(R.id.fragment_steering_device_icon);

        // Both buttons share the same listener, which branches on view id.
        m_btn_comfort.setOnClickListener(m_btn_modes_click_listener);
        m_btn_eco.setOnClickListener(m_btn_modes_click_listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Redraws on attach; refresh is a no-op while no device is bound.
        refresh();
    }

    @Override
    public void refresh() {
        // A missing view type or device makes refresh return without drawing.
        if (getViewType() == null || getDevice() == null)
            return;

        // The icon image and its circle background are both re-read from the device with a null
        // state.
        fragment_steering_device_icon.setImageDrawable(
                getDevice().getIconAtState( getContext(), null ) );

        fragment_steering_device_icon.setBackgroundCircleDrawable(
                getDevice().getBackgroundAtState( getContext(), null, false ) );
    }

    @Override
    public void setAction(Action action) {
        // Only a non-null action updates the label; once shown, the text view is never hidden
        // here.
        if (action != null) {
            Spannable text = getDevice().getLabelForAction(this.getContext(), action);
            m_tv_command_value.setText(text);
            m_tv_command_value.setVisibility( VISIBLE );
        }
    }

    @Override
    protected void sendCommands(Object... arguments) {
        // arguments must have at least two entries. A mode and a String are forwarded to
        // setSetPointMode; any other combination sends nothing.
        if ( arguments[0] instanceof EPOSDevicesStates.SomfyHeatingMode
                && arguments[1] instanceof String ) {
            getDevice().setSetPointMode((EPOSDevicesStates.SomfyHeatingMode)arguments[0], (String)arguments[1]);
        }
    }

    @Override
    protected List<Command> getCommands(Object... arguments) {
        List<Command> commands = new ArrayList<>();
        // Mirrors the check in sendCommands, but only the mode is used to build the command. For
        // example (COMFORT, "Comfort") gives one set-point command, and anything else gives an
        // empty list.
        if ( arguments[0] instanceof EPOSDevicesStates.SomfyHeatingMode
                && arguments[1] instanceof String ) {
            commands.add(DeviceCommandUtils.getCommandForSetPointMode((EPOSDevicesStates.SomfyHeatingMode)arguments[0]));
        }
        return commands;
    }

    /**
     * Views other than the two buttons match neither id and trigger no command.
     */
    private OnClickListener m_btn_modes_click_listener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId()==R.id.btn_comfort) {
                // The label comes from string resources on each click, in the current locale.
                startCommands(EPOSDevicesStates.SomfyHeatingMode.COMFORT,getContext().getString(R.string.cmd_comfort));
            } else if (view.getId()==R.id.btn_eco) {
                startCommands(EPOSDevicesStates.SomfyHeatingMode.ECONOMY,getContext().getString(R.string.cmd_eco));
            }
        }
    };

}
