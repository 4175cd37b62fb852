/*
 * Shows a heater's control panel with two mode buttons (comfort and eco), a device icon on a
 * circle background, and a text line for a pending action. Once the layout is inflated, the child
 * views are looked up and both buttons get one shared click listener. A click hands the chosen
 * mode and a localized label to the inherited startCommands. getCommands turns that same
 * mode-then-label pair into a command list, and sendCommands applies it to the device through
 * setHeatingMode.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INSomfyHeatingTemperatureInterface;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;

import java.util.ArrayList;
import java.util.List;

public class INSomfyHeatingTemperatureInterfaceView
        extends KizyDeviceView<INSomfyHeatingTemperatureInterface> {

    private TextView m_tv_command_value = null;
    private View m_btn_comfort = null;
    private View m_btn_eco = null;

    private DefaultCircleView fragment_steering_device_icon = null;

    public INSomfyHeatingTemperatureInterfaceView(Context context) {
        super(context);
    }

    public INSomfyHeatingTemperatureInterfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INSomfyHeatingTemperatureInterfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("all")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The fields stay null until inflation ends, so refresh and setAction need this method to
        // have run first.
        m_tv_command_value = (TextView)findViewById( R.id.tv_command_value );

        m_btn_comfort = findViewById(R.id.btn_comfort);
        m_btn_eco = findViewById(R.id.btn_eco);

        fragment_steering_device_icon = (DefaultCircleView) findViewById(R.id.fragment_steering_device_icon);

        // Both buttons share one listener, which tells them apart by view id.
        m_btn_comfort.setOnClickListener(m_btn_modes_click_listener);
        m_btn_eco.setOnClickListener(m_btn_modes_click_listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Redraws the icon as soon as the view is attached to a window; if no device is bound yet,
        // refresh does nothing.
        refresh();
    }

    @Override
    public void refresh() {
        // Until both a view type and a device are set, the method returns without touching the
        // icon.
        if (getViewType() == null || getDevice() == null)
            return;

        // The icon and its circle background are both taken from the bound device with a null
        // state.
        fragment_steering_device_icon.setImageDrawable(
                getDevice().getIconAtState( getContext(), null ) );

        fragment_steering_device_icon.setBackgroundCircleDrawable(
                getDevice().getBackgroundAtState( getContext(), null, false ) );
    }

    @Override
    public void setAction(Action action) {
        // A null action leaves the label as it was; a non-null one replaces the text and makes it
        // visible, and nothing here hides it again.
        if (action != null) {
            Spannable text = getDevice().getLabelForAction(this.getContext(), action);
            m_tv_command_value.setText(text);
            m_tv_command_value.setVisibility( VISIBLE );
        }
    }

    @Override
    protected List<Command> getCommands(Object... arguments) {
        List<Command> commands = new ArrayList<>();
        // The arguments must hold at least two elements, a heating mode then a String. For example
        // (COMFORT, "Comfort") gives a one-command list, and any other pair gives an empty list.
        if ( arguments[0] instanceof EPOSDevicesStates.SomfyHeatingMode
                && arguments[1] instanceof String ) {
            commands.add(DeviceCommandUtils.getCommandForSomfyHeatingMode((EPOSDevicesStates.SomfyHeatingMode)arguments[0]));
        }
        return commands;
    }

    @Override
    protected void sendCommands(Object... arguments) {
        // This is the same type check as in getCommands. On a mismatch nothing is sent, and on a
        // match the label travels to the device with the mode.
        if ( arguments[0] instanceof EPOSDevicesStates.SomfyHeatingMode
                && arguments[1] instanceof String ) {
            getDevice().setHeatingMode((EPOSDevicesStates.SomfyHeatingMode)arguments[0], (String)arguments[1]);
        }
    }

    /**
     * Clicks on a view with any other id are ignored.
     */
    private OnClickListener m_btn_modes_click_listener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId()==R.id.btn_comfort) {
                // The label is read from string resources at click time, so it follows the current
                // locale.
                startCommands(EPOSDevicesStates.SomfyHeatingMode.COMFORT,getContext().getString(R.string.cmd_comfort));
            } else if (view.getId()==R.id.btn_eco) {
                startCommands(EPOSDevicesStates.SomfyHeatingMode.ECONOMY,getContext().getString(R.string.cmd_eco));
            }
        }
    };

}
