package com.drarefen.kizyplay.activities.scenario;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.devices.view.KizyDeviceView;
import com.drarefen.app.helpers.DeviceHelper;
import com.drarefen.app.models.KizyAction;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.adapters.ActionGroupAdapter;
import com.drarefen.kizyplay.adapters.DeviceAdapter;
import com.drarefen.kizyplay.helpers.EDialogHelper;
import com.drarefen.kizyplay.manager.ScenarioEditManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Creates or edits a scenario (an action group): its name, one action per product, run, save and
 * delete. The group being edited is the one held by ScenarioEditManager; an existing scenario is
 * copied there first, so the stored one changes only once saved.
 */
public class ScenarioDetailActivity extends KizyActivity implements ActionGroupAdapter.OnScenarioAddEquipmentClickListener,
        ActionGroupAdapter.OnScenarioDeleteClickListener, DeviceAdapter.OnDeviceClickListener, KizyDeviceView.OnActionSetListener {

    public static final String EXTRA_CREATING_ACTION_GROUP = "creating_action_group";
    public static final String EXTRA_ACTION_GROUP_ID = "actionGroupId";
    /**
     * Given back with RESULT_OK once the scenario is deleted, so a caller can drop what refers to
     * it.
     */
    public static final String EXTRA_RESULT_ACTION_GROUP_OID = "intentActionGroupOid";

    private ViewGroup m_root_container;
    private RecyclerView mRecyclerView;
    private ActionGroupAdapter mAdapter;
    private boolean mIsCreating;
    private Dialog m_current_loading_dialog;
    private AlertDialog m_device_dialog;
    private InstallerDevice m_chosen_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenario_detail);
        m_root_container = findViewById(R.id.root_container);
        mRecyclerView = findViewById(R.id.scenario_detail_recyclerView);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mIsCreating = getIntent().getBooleanExtra(EXTRA_CREATING_ACTION_GROUP, false);
        if (!mIsCreating) {
            ActionGroup stored = ActionGroupManager.getInstance().getActionGroupById(getIntent().getStringExtra(EXTRA_ACTION_GROUP_ID));
            ScenarioEditManager.getInstance().setCurrentActionGroup(new ActionGroup.Builder(stored).build());
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ActionGroupAdapter(this, null);
        mAdapter.setOnScenarioAddEquipmentClickListener(this);
        mAdapter.setOnScenarioDeleteClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        updateContent();
    }

    private ActionGroup getActionGroup() {
        return ScenarioEditManager.getInstance().getCurrentActionGroup();
    }

    private void setActionGroup(ActionGroup group) {
        ScenarioEditManager.getInstance().setCurrentActionGroup(group);
        updateContent();
    }

    /**
     * One row per action, then the add button, which the adapter binds from a null action.
     */
    private void updateContent() {
        List<KizyAction> list = new ArrayList<>();
        for (Action action : getActionGroup().getActions()) {
            list.add(new KizyAction(action));
        }
        list.add(null);
        mAdapter.setList(list);

        String name = getActionGroup().getActionGroupName();
        getSupportActionBar().setTitle(TextUtils.isEmpty(name) ? getString(R.string.scenario_new) : name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scenario_detail_menu, menu);
        // A scenario not saved yet can be neither run nor deleted.
        menu.findItem(R.id.menu_action_play).setVisible(!mIsCreating);
        menu.findItem(R.id.menu_action_delete).setVisible(!mIsCreating);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_action_play:
                ActionGroupManager.getInstance().startActionGroup(getActionGroup().getActionGroupOID());
                Snackbar.make(m_root_container, getString(R.string.scenario_started), Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.menu_action_edit:
                EDialogHelper.showRenameDialog(this, m_root_container, getActionGroup().getActionGroupName(),
                        (dialog, name) -> setActionGroup(new ActionGroup.Builder(getActionGroup()).name(name).build()));
                break;
            case R.id.menu_action_save:
                saveActionGroup();
                break;
            case R.id.menu_action_delete:
                EDialogHelper.showDeleteDialog(this, String.format(Locale.getDefault(), getString(R.string.scenario_delete),
                        getActionGroup().getActionGroupName()), dialog -> deleteActionGroup());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A scenario is saved only with a name and at least one action.
     */
    private void saveActionGroup() {
        if (TextUtils.isEmpty(getActionGroup().getActionGroupName())) {
            Snackbar.make(m_root_container, R.string.scenario_must_have_name, Snackbar.LENGTH_SHORT).show();
            return;
        } else if (getActionGroup().getActions().isEmpty()) {
            Snackbar.make(m_root_container, R.string.scenario_must_contain_one_action, Snackbar.LENGTH_SHORT).show();
            return;
        }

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
        if (mIsCreating) {
            ActionGroupManager.getInstance().createActionGroup(getActionGroup(), callback);
        } else {
            ActionGroupManager.getInstance().updateActionGroup(getActionGroup(), callback);
        }
    }

    private void deleteActionGroup() {
        final String oid = getActionGroup().getActionGroupOID();
        m_current_loading_dialog = EDialogHelper.showLoadingScreen(this);
        ActionGroupManager.getInstance().deleteActionGroup(oid, (success, actionGroupOID, error) -> runOnUiThread(() -> {
            EDialogHelper.hideLoadingScreen(m_current_loading_dialog);
            if (success) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_ACTION_GROUP_OID, oid));
                finish();
            } else {
                Snackbar.make(m_root_container, getString(R.string.delete_error), Snackbar.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    public void onDeleteClick(KizyAction action, int position) {
        List<Action> actions = new ArrayList<>(getActionGroup().getActions());
        actions.remove(position);
        setActionGroup(new ActionGroup.Builder(getActionGroup()).setActions(actions).build());
    }

    /**
     * Offers the programmable products not in the scenario yet; the chosen one's commands follow.
     */
    @Override
    public void onAddEquipmentClick() {
        List<String> added = new ArrayList<>();
        for (Action action : getActionGroup().getActions()) {
            added.add(action.getDeviceUrl());
        }
        List<InstallerDevice> devices = new ArrayList<>();
        for (InstallerDevice device : DeviceHelper.getProgrammableDevices()) {
            if (!added.contains(((Device) device).getDeviceUrl())) {
                devices.add(device);
            }
        }

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.nb_columns_list)));
        list.setAdapter(new DeviceAdapter(this, devices, this, true));
        m_device_dialog = new AlertDialog.Builder(this).setTitle(R.string.add_equipment).setView(list)
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * The chosen product's view in command-set mode: a command is added as soon as it is set,
     * unless the product needs the validate button.
     */
    @Override
    public void onDeviceClick(InstallerDevice device, View view, int index) {
        m_device_dialog.dismiss();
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

    private void addAction(Action action) {
        setActionGroup(new ActionGroup.Builder(getActionGroup()).addAction(action).build());
    }
}
