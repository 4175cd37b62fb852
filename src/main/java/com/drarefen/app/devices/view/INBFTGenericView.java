/*
 * Control panel for a BFT motorised gate or door, with up (open), down (close) and stop buttons, a
 * device icon and a red warning text. Clicks on up and down go through m_btn_on_click_listener to
 * startCommands with true or false. sendCommands maps that flag to applyOpen or applyClose, and
 * getCommands maps it to an open or close Command. Stop is handled by the view's own onClick,
 * which calls the device directly and does not pass through startCommands. On attach, refreshView
 * requests a state refresh, sets the icon and, for known controllable types, restyles and
 * repositions the buttons; refresh then sets the device's state icon.
 */
package com.drarefen.app.devices.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarefen.app.R;
import com.drarefen.app.devices.INBFTGeneric;
import com.drarefen.app.helpers.CommandHelper;
import com.drarefen.app.helpers.StringHelper;
import com.drarefen.app.models.KizyAction;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;

import java.util.ArrayList;
import java.util.List;

public class INBFTGenericView extends KizyDeviceView<INBFTGeneric> implements View.OnClickListener {

    private TextView m_command_label = null;
    private ImageView m_btn_up = null;
    private ImageView m_btn_down = null;
    private View m_btn_stop = null;

    private DefaultCircleView fragment_steering_device_icon = null;

    private TextView bftWarning = null;

    /**
     * Fallback image for refreshView when no drawable has been given. setIcon(int) only stores it,
     * so it shows at the next refreshView.
     */
    private int icon = R.drawable.ic_generic;

    /**
     * When non-null it takes precedence over icon and is drawn as the circle background rather
     * than as the image.
     */
    private Drawable iconDrawable = null;


    public INBFTGenericView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public INBFTGenericView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public INBFTGenericView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        m_command_label = (TextView) findViewById(R.id.command_label);

        m_btn_up = (ImageView) findViewById(R.id.btn_up);
        m_btn_down = (ImageView) findViewById(R.id.btn_down);

        fragment_steering_device_icon = (DefaultCircleView) findViewById(R.id.fragment_steering_device_icon);

        m_btn_up.setOnClickListener(m_btn_on_click_listener);
        m_btn_down.setOnClickListener(m_btn_on_click_listener);

        bftWarning = (TextView) findViewById(R.id.bft_warning);

        m_btn_stop = findViewById(R.id.btn_stop);
        // Stop uses this view as its listener, unlike up and down, which share
        // m_btn_on_click_listener.
        m_btn_stop.setOnClickListener(this);

        // The warning is always set here. setDevice sets the same text again only when
        // wantWarningGateGD is true, so with the flag false the warning text still stays.
        bftWarning.setText(StringHelper.getTextWithColor(getResources().getString(R.string.warning_motor_gate_gd), ContextCompat.getColor(getContext(), R.color.red)));
    }

    @Override
    public void setDevice(INBFTGeneric device) {
        super.setDevice(device);
        if (getContext().getResources().getBoolean(R.bool.wantWarningGateGD)) {
            bftWarning.setText(StringHelper.getTextWithColor(getResources().getString(R.string.warning_motor_gate_gd), ContextCompat.getColor(getContext(), R.color.red)));
        }
    }

    @Override
    public void setAction(Action action) {

        if (action != null) {

            // The label is built by CommandHelper from the action wrapped in a KizyAction,
            // together with the current device.
            CharSequence label = CommandHelper.getExplicitCommand(getContext(), new KizyAction(action), getDevice());
            m_command_label.setText(label);
            m_command_label.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Order matters: refreshView may set the fallback image resource, and refresh then
        // replaces it with the device state icon when a device is set and the view is not in
        // command-set mode.
        refreshView();
        refresh();
    }

    @Override
    public void refresh() {

        if (getViewType() != ViewType.commandSet) {

            if (getDevice() != null) {

                fragment_steering_device_icon.setImageDrawable(getDevice().getIconAtState(getContext(), null));
            }
        }
    }

    public void refreshView() {
        if (getDevice() == null) {
            return;
        }

        // Runs before any layout work and returns early when no device is set, so nothing below
        // needs a null check on getDevice().
        getDevice().applyRefreshState("refresh");

        // A given drawable fills the circle background and leaves the image to refresh. Without
        // one, the int resource becomes the image.
        if (iconDrawable != null) {
            fragment_steering_device_icon.setBackgroundCircleDrawable(iconDrawable);
        } else {
            fragment_steering_device_icon.setImageResource(icon);
        }

        // -1 marks "no match": for an unlisted controllable both stay -1, and the buttons keep
        // their layout defaults.
        int iconUp = -1;
        int iconDown = -1;

        // Switching on a String throws NullPointerException if getControllable returns null. All
        // five listed types map to the same open and close icons.
        switch (getDevice().getControllable()) {
            case "bft:BollardOpenerBFTComponent":
                iconUp = R.drawable.ic_open_door;
                iconDown = R.drawable.ic_close_door;
                break;
            case "bft:AutomaticDoorBFTComponent":
                iconUp = R.drawable.ic_open_door;
                iconDown = R.drawable.ic_close_door;
                break;
            case "bft:GateOpenerBFTComponent":
                iconUp = R.drawable.ic_open_door;
                iconDown = R.drawable.ic_close_door;
                break;
            case "bft:SlidingDoorOpenerBFTComponent":
                iconUp = R.drawable.ic_open_door;
                iconDown = R.drawable.ic_close_door;
                break;
            case "bft:SlidingGateOpenerBFTComponent":
                iconUp = R.drawable.ic_open_door;
                iconDown = R.drawable.ic_close_door;
                break;
        }

        // Both values are set together in every case, so this is true exactly when the
        // controllable matched a case.
        if (iconUp != -1 && iconDown != -1) {
            View btnUpContainer = findViewById(R.id.btn_up_container);
            View btnDownContainer = findViewById(R.id.btn_down_container);

            // The casts need both containers to sit inside a RelativeLayout; any other parent
            // throws ClassCastException.
            RelativeLayout.LayoutParams lpUp = (RelativeLayout.LayoutParams) btnUpContainer.getLayoutParams();
            RelativeLayout.LayoutParams lpDown = (RelativeLayout.LayoutParams) btnDownContainer.getLayoutParams();

            // The up container spans the container's height on its right edge and the down
            // container on its left. Adding the same rule again on a later refreshView replaces
            // it, so repeated calls give the same layout.
            lpUp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.container);
            lpUp.addRule(RelativeLayout.ALIGN_TOP, R.id.container);
            lpUp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.container);

            lpDown.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.container);
            lpDown.addRule(RelativeLayout.ALIGN_TOP, R.id.container);
            lpDown.addRule(RelativeLayout.ALIGN_LEFT, R.id.container);

            // The parameters are set again so the changed rules trigger a new layout pass.
            btnUpContainer.setLayoutParams(lpUp);
            btnDownContainer.setLayoutParams(lpDown);

            m_btn_up.setImageResource(iconUp);
            m_btn_down.setImageResource(iconDown);

            // The open and close icons are tinted gray_bft.
            m_btn_up.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_bft));
            m_btn_down.setColorFilter(ContextCompat.getColor(getContext(), R.color.gray_bft));
        }
    }

    @Override
    protected void sendCommands(Object... args) {
        // Nothing is sent when no device is set. Only a Boolean in args[0] is handled: true opens
        // and false closes, each with its command label string.
        if (getDevice() != null) {
            if (args[0] instanceof Boolean) {
                Boolean open = (Boolean) args[0];
                if (open) {
                    getDevice().applyOpen(this.getResources().getString(R.string.cmd_open));
                } else {
                    getDevice().applyClose(this.getResources().getString(R.string.cmd_close));
                }
            }
        }
    }

    @Override
    protected List<Command> getCommands(Object... args) {
        List<Command> commands = new ArrayList<>();

        if (args[0] instanceof Boolean) {
            boolean isUp = (Boolean) args[0];
            // true gives the open command and false gives the close command, matching the up and
            // down buttons.
            commands.add(isUp ? DeviceCommandUtils.getOpenCommand() : DeviceCommandUtils.getCloseCommand());
        }

        return commands;
    }


    @Override
    public void onClick(View v) {
        // A stop click does nothing while no device is set. The string "stop" is passed to the
        // device.
        if (v.getId() == R.id.btn_stop && getDevice() != null) {
            getDevice().stop("stop");
        }
    }

    //=================================================================
    // Private

    /**
     * On click listener for the buttons positioned on the view
     */
    private View.OnClickListener m_btn_on_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Up passes true (open) and down passes false (close) to the inherited startCommands.
            if (v.getId() == R.id.btn_up) {

                startCommands(true);

            } else if (v.getId() == R.id.btn_down) {

                startCommands(false);
            }
        }
    };

    /**
     * GONE also removes the stop button's space from the layout, instead of only hiding it.
     */
    public void showStop(Boolean show) {
        m_btn_stop.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * The drawable is applied at once, unless no device is set yet; refreshView then returns early
     * and the drawable shows at the next attach.
     */
    public void setIcon(Drawable icon) {
        this.iconDrawable = icon;
        this.refreshView();
    }

}
