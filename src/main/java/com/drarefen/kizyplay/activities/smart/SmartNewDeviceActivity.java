/*
 * Lets the user set one device action for a smart trigger through the device's commandSet view.
 * The action is either added to the trigger's action-group effect or replaces an existing action.
 * onCreate reads the mode through getIntents and resolves the device (and, when editing, the
 * action) from SmartEditManager's current trigger or from the device url. It then builds the
 * device view preloaded with that action. The action arrives from the view's onActionSet callback
 * or from the validate button, and addAction stores it and finishes with RESULT_CODE_SAVE.
 * getIntents and setDeviceView are protected and can be overridden.
 */
package com.drarefen.kizyplay.activities.smart;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.devices.view.KizyDeviceView;
import com.drarefen.app.models.INCommand;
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

public class SmartNewDeviceActivity extends KizyActivity implements KizyDeviceView.OnActionSetListener, View.OnClickListener {

    public static final String INTENT_DEVICE_URL = "device_url";
    public static final String INTENT_EFFECT_POSITION = "effect_position";
    public static final String INTENT_EFFECT_ACTION_POSITION = "action_position";
    public static final String INTENT_IS_EDITING = "is_editing";

    /**
     * Set only when an action is stored just before finishing; leaving through the home button
     * finishes without it.
     */
    public static final int RESULT_CODE_SAVE = 0x101;

    protected InstallerDevice mInstallerDevice;
    protected KizyDeviceView<?> mDeviceView;
    protected AppCompatButton m_validate;
    protected FrameLayout m_device_view_container;
    private List<INCommand> mCommands = new ArrayList<>();
    protected boolean isEditing = false;
    private boolean isActionUpdate = false;

    protected Effects m_current_effect;
    protected Action mAction;
    protected int m_index_action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_smart_device);

        m_device_view_container = findViewById(R.id.device_view_container);
        m_validate =  findViewById(R.id.validate);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Must run before the isEditing check below, because that check depends on the value it
        // sets.
        getIntents();

        if (isEditing) {
            int effect_index = getIntent().getExtras().getInt(INTENT_EFFECT_POSITION);
            m_index_action = getIntent().getExtras().getInt(INTENT_EFFECT_ACTION_POSITION);
            m_current_effect = SmartEditManager.getInstance().getCurrentTrigger().getEffects().get(effect_index);
            mAction = m_current_effect.getLocalActionGroup().getActions().get(m_index_action);
            mInstallerDevice = (InstallerDevice) DeviceManager.getInstance().getDeviceByUrl(mAction.getDeviceUrl());
        } else {
            mInstallerDevice = (InstallerDevice) DeviceManager.getInstance().getDeviceByUrl(getIntent().getExtras().getString(INTENT_DEVICE_URL));
        }

        // Called after mAction is resolved so the view starts from the edited action; in
        // new-action mode it receives null.
        setDeviceView();

        // In case of edition
        if (mAction != null) {
            isActionUpdate = true;
        }

        m_validate.setOnClickListener(this);

        if (mInstallerDevice != null) {
            // The validate button is shown only for devices that have their own validate step;
            // other devices save as soon as onActionSet fires.
            m_validate.setVisibility(mInstallerDevice.hasValidate() ? View.VISIBLE : View.GONE);
        }
    }

    protected void setDeviceView() {
        if (mInstallerDevice != null) {
            // The title comes from the Device label, so the InstallerDevice must also be a Device.
            getSupportActionBar().setTitle(((Device) mInstallerDevice).getLabel());

            mDeviceView = mInstallerDevice.getDeviceView(this, m_device_view_container, KizyDeviceView.ViewType.commandSet);
            mDeviceView.setOnActionSetListener(this);
            mDeviceView.setAction(mAction);

            m_device_view_container.addView(mDeviceView);
        }
    }

    protected void getIntents() {
        isEditing = getIntent().getExtras().getBoolean(INTENT_IS_EDITING);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        // Returns true for every item without calling super, so no other menu handling runs.
        return true;
    }


    @Override
    public void onActionSet(Action action) {
        // saveAndFinish is the inverse of hasValidate. Devices without validation store the action
        // immediately; the others wait for the validate button.
        addAction(action, !mInstallerDevice.hasValidate());
    }

    private void addAction(Action action, boolean saveAndFinish) {
        // In editing mode nothing happens unless saveAndFinish is true; then the action replaces
        // the one at m_index_action.
        if (isEditing) {
            if(m_current_effect != null && saveAndFinish) {
                m_current_effect.getLocalActionGroup().getActions().set(m_index_action, action);
                setResult(RESULT_CODE_SAVE);
                finish();
            }
        } else {
            // This search, and the creation below it, run even when saveAndFinish is false, so an
            // empty ActionGroupEffect can be added to the trigger before validation.
            Effects currentEffect = null;
            if (SmartEditManager.getInstance().getCurrentTrigger().getEffects() != null) {
                for (Effects effect: SmartEditManager.getInstance().getCurrentTrigger().getEffects()) {
                    if (effect.getType() == Effects.EffectType.ActionGroupEffect && effect.getLocalActionGroup() != null) {
                        currentEffect = effect;
                        break;
                    }
                }
            }

            if (currentEffect == null) {
                currentEffect = new Effects(Effects.EffectType.ActionGroupEffect);
                currentEffect.setLocalActionGroup(new ActionGroup());
                SmartEditManager.getInstance().getCurrentTrigger().addEffects(currentEffect);
            }

            if (saveAndFinish) {
                // The builder rebuilds the group from the existing group plus the new action, and
                // the result is set back on the effect. For example, a group holding 2 actions
                // ends with 3.
                currentEffect.setLocalActionGroup(new ActionGroup.Builder(currentEffect.getLocalActionGroup()).addAction(action).build());
                setResult(RESULT_CODE_SAVE);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.validate)  {
            if (mDeviceView != null) {
                // Validate always saves, taking the action currently set in the device view.
                addAction(mDeviceView.getAction(), true);
            }
        }
    }
}
