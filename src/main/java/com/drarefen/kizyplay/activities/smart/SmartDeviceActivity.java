/*
 * Shows one device's steering controls while building the THEN effects of the smart trigger held
 * by SmartEditManager. When INTENT_IS_EDITING is set, onCreate finds an existing action by its
 * effect and action positions in that trigger and shows its command text. Otherwise it shows the
 * device named by INTENT_DEVICE_URL. One click listener serves the close and edit buttons. In
 * editing mode the edit button writes the action back at its position; otherwise it makes sure the
 * trigger has an action-group effect. It then closes the screen, though in editing mode only when
 * the effect was found.
 */
package com.drarefen.kizyplay.activities.smart;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.helpers.CommandHelper;
import com.drarefen.app.models.INCommand;
import com.drarefen.app.models.KizyAction;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.app.views.DeviceSteeringView;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Effects;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.manager.SmartEditManager;

import java.util.ArrayList;
import java.util.List;

public class SmartDeviceActivity extends KizyActivity {

    public static final String INTENT_DEVICE_URL = "device_url";
    public static final String INTENT_EFFECT_POSITION = "effect_position";
    public static final String INTENT_EFFECT_ACTION_POSITION = "action_position";
    public static final String INTENT_IS_EDITING = "is_editing";
    private InstallerDevice mInstallerDevice;
    private ImageView mCloseBtn;
    private ImageView mEditImg;
    private DefaultCircleView mDeviceImg;
    private TextView mDeviceLabelTxt;
    private TextView mStopTxt;
    private RelativeLayout mDeviceView;
    private FrameLayout mCommandsLayout;
    private TextView mActionTxt;
    private LinearLayout mHeaderLayout;
    private List<INCommand> mCommands = new ArrayList<>();
    private boolean isEditing = false;
    private boolean isActionUpdate = false;

    private Effects m_current_effect;
    private Action mAction;
    private int m_index_action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenario_device);

        mHeaderLayout = findViewById(R.id.fragment_steering_header_layout);
        mCloseBtn = findViewById(R.id.fragment_steering_close_button);
        mEditImg = findViewById(R.id.fragment_steering_edit_button);
        mDeviceImg = findViewById(R.id.fragment_steering_device_icon);
        mDeviceLabelTxt = findViewById(R.id.fragment_steering_device_name);
        mStopTxt = findViewById(R.id.fragment_steering_stop_textView);
        mDeviceView = findViewById(R.id.fragment_steering_device_view);
        mCommandsLayout = findViewById(R.id.fragment_steering_commands_view);
        mActionTxt = findViewById(R.id.fragment_steering_action_textView);
        mCloseBtn.setOnClickListener(m_widgets_event_click_listener);
        mEditImg.setOnClickListener(m_widgets_event_click_listener);

        // The launching intent must carry extras. A missing boolean reads as false, so the screen
        // then opens in new-action mode.
        isEditing = getIntent().getExtras().getBoolean(INTENT_IS_EDITING);
        if (isEditing) {
            int effect_index = getIntent().getExtras().getInt(INTENT_EFFECT_POSITION);
            m_index_action = getIntent().getExtras().getInt(INTENT_EFFECT_ACTION_POSITION);
            // Both positions default to 0 when absent. They must be valid indexes into the
            // trigger's effect list and into that effect's action list, or get throws
            // IndexOutOfBoundsException.
            m_current_effect = SmartEditManager.getInstance().getCurrentTrigger().getEffects().get(effect_index);
            mAction = m_current_effect.getLocalActionGroup().getActions().get(m_index_action);
            // The looked-up device must be an InstallerDevice for the cast to succeed. A null
            // result passes the cast and leaves the device header unset.
            mInstallerDevice = (InstallerDevice) DeviceManager.getInstance().getDeviceByUrl(mAction.getDeviceUrl());
        } else {
            mInstallerDevice = (InstallerDevice) DeviceManager.getInstance().getDeviceByUrl(getIntent().getExtras().getString(INTENT_DEVICE_URL));
        }

        if (mInstallerDevice != null) {

            mDeviceImg.setBackgroundColorResource(mInstallerDevice.getBackgroundColor());
            mDeviceImg.setImageResource(mInstallerDevice.getIcon(false));
            mDeviceLabelTxt.setText(mInstallerDevice.getInstallerLabel());

            // When the device supplies a steering view, it is added inside mDeviceView and the
            // commands layout is hidden.
            final DeviceSteeringView deviceView = mInstallerDevice.getSteeringView(this, mDeviceView);
            if (deviceView != null) {
                mCommandsLayout.setVisibility(View.GONE);
                mDeviceView.addView(deviceView);
            }

        }

        // In case of edition
        if (mAction != null) {
            // Runs only in editing mode, since mAction is assigned only in that branch.
            updateCommandDetailTxt();
            isActionUpdate = true;
        }

        // The edit button shows a check icon but starts INVISIBLE, and an invisible view receives
        // no clicks until it is made visible.
        mEditImg.setImageResource(R.drawable.ic_check_white_filled);
        mEditImg.setVisibility(View.INVISIBLE);
    }

    public void updateCommandDetailTxt() {
        // Needs mAction to be non-null. The text is built from the action wrapped in a KizyAction
        // together with the device, and the device label is then dimmed to 20% opacity.
        CharSequence commandTxt = CommandHelper.getExplicitCommand(this, new KizyAction(mAction), (Device) mInstallerDevice);
        mActionTxt.setText(commandTxt);
        mDeviceLabelTxt.setAlpha(0.2f);
    }

    private View.OnClickListener m_widgets_event_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the view id; only the close and edit buttons register this listener.
            if (v.getId() == R.id.fragment_steering_close_button) {
                finish();
            } else if (v.getId() == R.id.fragment_steering_edit_button) {

                // mAction replaces the element at its original index m_index_action. If no effect
                // was found, nothing happens and the screen stays open.
                if (isEditing) {
                    if(m_current_effect != null) {
                        mAction.getCommands();
                        m_current_effect.getLocalActionGroup().getActions().set(m_index_action, mAction);
                        finish();
                    }
                } else {
                    // Picks the first effect of type ActionGroupEffect that has a local action
                    // group. For effects [another type, ActionGroupEffect with a null group,
                    // ActionGroupEffect with a group], the third is picked. A null effect list
                    // counts as no match.
                    Effects currentEffect = null;
                    if (SmartEditManager.getInstance().getCurrentTrigger().getEffects() != null) {
                        for (Effects effect: SmartEditManager.getInstance().getCurrentTrigger().getEffects()) {
                            if (effect.getType() == Effects.EffectType.ActionGroupEffect && effect.getLocalActionGroup() != null) {
                                currentEffect = effect;
                                break;
                            }
                        }
                    }

                    // With no match, a new ActionGroupEffect holding an empty ActionGroup is
                    // appended to the current trigger.
                    if (currentEffect == null) {
                        currentEffect = new Effects(Effects.EffectType.ActionGroupEffect);
                        currentEffect.setLocalActionGroup(new ActionGroup());
                        SmartEditManager.getInstance().getCurrentTrigger().addEffects(currentEffect);
                    } else {
                        currentEffect.getLocalActionGroup();
                    }
                    SmartDeviceActivity.this.finish();
                }
            }
        }
    };
}
