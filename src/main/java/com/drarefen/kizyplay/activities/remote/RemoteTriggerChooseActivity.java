package com.drarefen.kizyplay.activities.remote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.devices.view.KizyDeviceView;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.models.Effects;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.adapters.RemoteEffectsAdapter;
import com.drarefen.kizyplay.adapters.SimpleTabPagerAdapter;
import com.drarefen.kizyplay.devices.DiscreteDevice;
import com.drarefen.kizyplay.fragments.remote.RemoteAddActionEquipmentTabFragment;
import com.drarefen.kizyplay.fragments.remote.RemoteAddActionScenarioTabFragment;
import com.drarefen.kizyplay.helpers.EDialogHelper;
import com.drarefen.kizyplay.helpers.RemoteTriggerHelper;
import com.drarefen.kizyplay.manager.RemoteTriggerEditManager;

import java.util.HashMap;
import java.util.List;

/**
 * Programs one button ("setup_trigger_action_id", the key of the effects) of a remote
 * ("device_url"): its effects are listed, products and scenarios are added from the tabs, and the
 * remote's discrete trigger is saved. Edits act on a copy held by RemoteTriggerEditManager.
 */
public class RemoteTriggerChooseActivity extends KizyActivity implements RemoteEffectsAdapter.OnTriggerElementClickListener,
        RemoteAddActionEquipmentTabFragment.OnDeviceClickListener, RemoteAddActionScenarioTabFragment.ScenarioSelectedListener,
        KizyDeviceView.OnActionSetListener {

    public static final String INTENT_DEVICE_URL = "device_url";
    public static final String INTENT_SETUP_TRIGGER_ACTION_ID = "setup_trigger_action_id";

    private ViewGroup m_root_container;
    private String m_action_id;
    private RemoteEffectsAdapter m_adapter;
    private RemoteAddActionEquipmentTabFragment m_equipment_fragment;
    private RemoteAddActionScenarioTabFragment m_scenario_fragment;
    private Dialog m_current_loading_dialog;
    private AlertDialog m_device_dialog;
    private InstallerDevice m_chosen_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_trigger_choose);
        m_root_container = findViewById(R.id.root_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        String deviceUrl = getIntent().getStringExtra(INTENT_DEVICE_URL);
        m_action_id = getIntent().getStringExtra(INTENT_SETUP_TRIGGER_ACTION_ID);
        getSupportActionBar().setTitle(DeviceManager.getInstance().getDeviceByUrl(deviceUrl).getLabel());

        // The copy is rebuilt from the trigger's JSON; a remote without a trigger gets a new one on
        // its button state.
        DiscreteTrigger stored = SetupTriggerManager.getInstance().getDiscreteTriggerByUrl(deviceUrl);
        RemoteTriggerEditManager.getInstance().setCurrentTrigger(stored != null
                ? new DiscreteTrigger(stored.toJSON().optJSONObject("discreteTrigger"))
                : new DiscreteTrigger(deviceUrl, ((DiscreteDevice) DeviceManager.getInstance().getDeviceByUrl(deviceUrl)).getDiscreteTriggerStateName(),
                new HashMap<>()));

        RecyclerView recyclerView = findViewById(R.id.recycler_view_effects);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        m_adapter = new RemoteEffectsAdapter(this);
        m_adapter.setOnElementClickListener(this);
        recyclerView.setAdapter(m_adapter);

        m_equipment_fragment = RemoteAddActionEquipmentTabFragment.newInstance(m_action_id);
        m_equipment_fragment.registerListener(this);
        m_scenario_fragment = RemoteAddActionScenarioTabFragment.newInstance(m_action_id);
        m_scenario_fragment.registerListener(this);
        SimpleTabPagerAdapter pagerAdapter = new SimpleTabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(getString(R.string.schedule_equipments), m_equipment_fragment);
        pagerAdapter.addFragment(getString(R.string.smart_scenario), m_scenario_fragment);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);

        updateEffects();
    }

    private DiscreteTrigger getTrigger() {
        return RemoteTriggerEditManager.getInstance().getCurrentTrigger();
    }

    private void updateEffects() {
        m_adapter.setListTriggersEffects(getTrigger().getEffects().get(m_action_id));
        m_adapter.notifyDataSetChanged();
    }

    /**
     * The tabs leave out what the button already runs, so they follow each change.
     */
    private void onEffectsChanged() {
        updateEffects();
        if (m_equipment_fragment.isResumed()) {
            m_equipment_fragment.updateDeviceList();
        }
        if (m_scenario_fragment.isResumed()) {
            m_scenario_fragment.updateListContents();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_action_save) {
            saveTrigger();
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveTrigger() {
        SingleAsyncOperationRunnable callback = (success, oid, error) -> runOnUiThread(() -> {
            EDialogHelper.hideLoadingScreen(m_current_loading_dialog);
            if (success) {
                Snackbar.make(m_root_container, getString(R.string.save_success), Snackbar.LENGTH_SHORT).show();
                finish();
            } else {
                Snackbar.make(m_root_container, getString(R.string.save_error), Snackbar.LENGTH_SHORT).show();
            }
        });

        m_current_loading_dialog = EDialogHelper.showLoadingScreen(this);
        if (TextUtils.isEmpty(getTrigger().getOid())) {
            SetupTriggerManager.getInstance().createDiscreteTrigger(getTrigger(), callback);
        } else {
            SetupTriggerManager.getInstance().updateDiscreteTrigger(getTrigger(), callback);
        }
    }

    @Override
    public void onScenarioSelected(ActionGroup ag) {
        RemoteTriggerHelper.addEffectToRemoteTrigger(getTrigger(), new Effects(Effects.EffectType.ActionGroupEffect, ag.getActionGroupOID()), m_action_id);
        onEffectsChanged();
    }

    /**
     * The chosen product's view in command-set mode: a command is added as soon as it is set,
     * unless the product needs the validate button.
     */
    @Override
    public void onDeviceClick(InstallerDevice device) {
        m_chosen_device = device;
        FrameLayout container = new FrameLayout(this);
        final KizyDeviceView<?> deviceView = device.getDeviceView(this, container, KizyDeviceView.ViewType.commandSet);
        deviceView.setOnActionSetListener(this);
        container.addView(deviceView);

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(((Device) device).getLabel()).setView(container)
                .setNegativeButton(R.string.cancel, null);
        if (device.hasValidate()) {
            builder.setPositiveButton(R.string.validate, (dialog, which) -> addAction(deviceView.getAction()));
        }
        m_device_dialog = builder.show();
    }

    @Override
    public void onActionSet(Action action) {
        if (!m_chosen_device.hasValidate()) {
            addAction(action);
            m_device_dialog.dismiss();
        }
    }

    /**
     * The button's product actions share one local action group effect.
     */
    private void addAction(Action action) {
        Effects localEffect = null;
        List<Effects> effects = getTrigger().getEffects().get(m_action_id);
        if (effects != null) {
            for (Effects effect : effects) {
                if (effect.getType() == Effects.EffectType.ActionGroupEffect && effect.getLocalActionGroup() != null) {
                    localEffect = effect;
                    break;
                }
            }
        }
        if (localEffect == null) {
            RemoteTriggerHelper.addEffectToRemoteTrigger(getTrigger(),
                    new Effects(Effects.EffectType.ActionGroupEffect, new ActionGroup.Builder().addAction(action).build()), m_action_id);
        } else {
            localEffect.setLocalActionGroup(new ActionGroup.Builder(localEffect.getLocalActionGroup()).addAction(action).build());
        }
        onEffectsChanged();
    }

    @Override
    public void onEffectClick(int position, Effects effect, int globalPosition) {
    }

    /**
     * A product row removes its action, and the effect with its last action; a scenario row
     * removes its effect.
     */
    @Override
    public void onDeleteClick(int position, Effects effect, int globalPosition) {
        List<Effects> effects = getTrigger().getEffects().get(m_action_id);
        if (effect.getLocalActionGroup() != null) {
            int first = 0;
            for (int i = 0; i < globalPosition; i++) {
                first += effects.get(i).getLocalActionGroup() != null ? effects.get(i).getLocalActionGroup().getActions().size() : 1;
            }
            effect.getLocalActionGroup().getActions().remove(position - first);
            if (effect.getLocalActionGroup().getActions().isEmpty()) {
                effects.remove(globalPosition);
            }
        } else {
            effects.remove(globalPosition);
        }
        onEffectsChanged();
    }
}
