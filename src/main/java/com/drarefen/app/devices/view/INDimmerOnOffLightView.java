/*
 * Shows a light as separate on and off buttons plus a label describing a stored action. Each
 * button hands a Boolean to startCommands. sendCommands turns that Boolean into switchOn or
 * switchOff with a matching message, and getCommands turns it into a single on or off command.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.drarefen.app.R;
import com.drarefen.app.devices.INDimmerOnOffLight;
import com.drarefen.app.helpers.CommandHelper;
import com.drarefen.app.models.KizyAction;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * On/Off light view
 */
public class INDimmerOnOffLightView extends KizyOnOffDeviceView<INDimmerOnOffLight> {

    private TextView m_tv_command_value = null;
    private View m_btn_on = null;
    private View m_btn_off = null;

    /**
     * Both buttons share this listener and are told apart by view id; clicks from any other view
     * are ignored.
     */
    private View.OnClickListener m_btn_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_on) {
                startCommands(true);
            } else if (view.getId() == R.id.btn_off) {
                startCommands(false);
            }
        }
    };

    public INDimmerOnOffLightView(final Context context) {
        super(context);
    }

    public INDimmerOnOffLightView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public INDimmerOnOffLightView(final Context context, final AttributeSet attrs,
                                  final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        m_tv_command_value = (TextView) findViewById(R.id.command_label);
        m_btn_on = findViewById(R.id.btn_on);
        m_btn_off = findViewById(R.id.btn_off);

        m_btn_on.setOnClickListener(m_btn_click_listener);
        m_btn_off.setOnClickListener(m_btn_click_listener);
    }

    /**
     * CommandHelper builds the label from the action, wrapped in a KizyAction, together with the
     * device, and the label is made visible on each call.
     */
    @Override
    public void setAction(final Action action) {
        CharSequence commandLabel = CommandHelper.getExplicitCommand(getContext(),
                new KizyAction(action), getDevice());
        m_tv_command_value.setVisibility(VISIBLE);
        m_tv_command_value.setText(commandLabel);
    }

    /**
     * Only a Boolean first value has an effect; other types are ignored, and an empty values array
     * throws.
     */
    @Override
    protected void sendCommands(Object... values) {
        if (values[0] instanceof Boolean) {
            if ((Boolean) values[0]) {
                getDevice().switchOn(getResources().getString(R.string.cmd_light_on_action));
            } else {
                getDevice().switchOff(getResources().getString(R.string.cmd_light_off_action));
            }
        }
    }

    /**
     * Returns one command for a Boolean, the on command for true and the off command for false,
     * and an empty list for any other type.
     */
    @Override
    protected List<Command> getCommands(Object... values) {
        List<Command> commandList = new ArrayList<>();
        if (values[0] instanceof Boolean) {
            commandList.add((Boolean) values[0] ?
                    DeviceCommandUtils.getOnCommand() : DeviceCommandUtils.getOffCommand());
        }
        return commandList;
    }

}
