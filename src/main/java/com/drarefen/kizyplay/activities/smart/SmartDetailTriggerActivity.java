/*
 * Hosts the editor for one if-then smart trigger, with an IF tab of conditions and a THEN tab of
 * effects, each a fragment in a tab pager. onCreate loads a copy of the trigger named by the
 * SETUP_TRIGGER_OID extra, or a blank one, and hands it to SmartEditManager so the device screens
 * edit the same object. The menu renames, saves or deletes the trigger. Save creates or updates
 * depending on whether the trigger has an oid. Save and delete each show a loading dialog, which
 * the shared finishOnSuccess callback hides before closing the screen on success.
 */
package com.drarefen.kizyplay.activities.smart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.adapters.SimpleTabPagerAdapter;
import com.drarefen.kizyplay.fragments.smart.SmartListCondtionsFragment;
import com.drarefen.kizyplay.fragments.smart.SmartListTriggerFragment;
import com.drarefen.kizyplay.helpers.ConditionHelper;
import com.drarefen.kizyplay.helpers.EDialogHelper;
import com.drarefen.kizyplay.manager.SmartEditManager;

import java.util.ArrayList;

public class SmartDetailTriggerActivity extends KizyActivity {
    public static final String SETUP_TRIGGER_OID = "setup_trigger_oid";
    /**
     * The trigger being edited. onCreate sets it once to a non-null object, and it is then changed
     * in place by rename, by save, and by other screens through SmartEditManager.
     */
    private SetupTrigger m_current_trigger;

    private ViewGroup m_root_container;

    /**
     * Loading dialog for the request in flight. finishOnSuccess reads this field only when the
     * response arrives, so it hides whichever dialog was stored last.
     */
    private Dialog m_current_loading_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_detail_trigger);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        m_root_container = findViewById(R.id.root_container);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Set up Adapter
        SimpleTabPagerAdapter mViewPagerAdapter = new SimpleTabPagerAdapter(getSupportFragmentManager());
        // Tab order follows insertion order: position 0 is the IF conditions list and position 1
        // is the THEN effects list.
        mViewPagerAdapter.addFragment(getString(R.string.smart_if), new SmartListCondtionsFragment());
        mViewPagerAdapter.addFragment(getString(R.string.smart_then), new SmartListTriggerFragment());

        // Set up the ViewPager with the sections adapter.
        ViewPager mView;
        mView = findViewById(R.id.view_pager);
        mView.setAdapter(mViewPagerAdapter);
        TabLayout mTabLayout = findViewById(R.id.tab_layout);
        mTabLayout.setupWithViewPager(mView);

        // Check intents for displaying
        if (getIntent().getExtras() != null && getIntent().getExtras().get(SETUP_TRIGGER_OID) != null) {
            // The oid is read with Bundle.getString, which returns null when the extra is present
            // but is not a String.
            SetupTrigger currentTrigger = SetupTriggerManager.getInstance().getIfThenTriggerByOid(getIntent().getExtras().getString(SETUP_TRIGGER_OID));
            // Builds a new SetupTrigger from the ifThenSetupTrigger object in the stored trigger's
            // JSON form, so the screen edits that new object rather than the instance the manager
            // returned.
            try {
                // If no trigger matches the oid, currentTrigger is null and the exception is
                // caught; a blank trigger with the "new smart" label is used in that case.
                this.m_current_trigger =  new SetupTrigger(currentTrigger.toJSON().optJSONObject("ifThenSetupTrigger"));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in the copy lands here, not only a missing trigger, so a stored
                // trigger whose JSON cannot be rebuilt also opens as a blank new one.
                this.m_current_trigger = new SetupTrigger(getString(R.string.smart_new_smart), null, new ArrayList<>(), new ArrayList<>());
            }
        } else {
            this.m_current_trigger = new SetupTrigger(getString(R.string.smart_new_smart), null, new ArrayList<>(), new ArrayList<>());
        }

        // SmartDeviceActivity and SmartNewDeviceActivity read getCurrentTrigger and add effects to
        // this same object, which saveTrigger later sends.
        SmartEditManager.getInstance().setCurrentTrigger(this.m_current_trigger);

        // Title
        setTitle(this.m_current_trigger != null ? this.m_current_trigger.getLabel() : getString(R.string.smart_new_smart));
    }

	@Override
    protected void onStart() {
        super.onStart();
    }

	@Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu;
        // this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.smart_detail_menu, menu);
        // Delete stays visible only when the trigger carries an oid; a trigger with a null oid has
        // nothing to delete, and saveTrigger would create it instead.
        MenuItem itemDelete = menu.findItem(R.id.menu_action_delete);
        if (itemDelete != null) {
            if (this.m_current_trigger != null) {
                if (this.m_current_trigger.getOid() == null) {
                    itemDelete.setVisible(false);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Every branch, handled or not, falls through to super.onOptionsItemSelected, whose result
        // is returned.
        switch (id) {
            case android.R.id.home:
                 finish();
                 break;
            case R.id.menu_action_edit:
                showEditDialog();
                break;
            case R.id.menu_action_save:
                 saveTrigger();
                 break;
            case R.id.menu_action_delete:
                // As in saveTrigger, the delete-success message and finish() run only when the
                // request succeeds.
                SetupTriggerManager.getInstance().deleteSetupTrigger(m_current_trigger, finishOnSuccess(R.string.delete_success, 0));
                m_current_loading_dialog = EDialogHelper.showLoadingScreen(this);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showEditDialog() {
        // The rename applies only on confirm: it changes the action bar title and the in-memory
        // label, and nothing is sent until saveTrigger runs.
        EDialogHelper.showRenameDialog(this, m_root_container, this.m_current_trigger.getLabel(), new EDialogHelper.OnRenameDialogEventListener() {
            @Override
            public void onConfirm(DialogInterface dialog, String newLabel) {
                getSupportActionBar().setTitle(newLabel);
                m_current_trigger.setLabel(newLabel);
            }
        });
    }

    private void saveTrigger() {
        // Validation happens before any request: ConditionHelper must find at least one condition
        // in the block, then the effect list must be non-empty. For example, 2 conditions and 0
        // effects shows the effect message and sends nothing.
        if (m_current_trigger.getConditionBlock() == null || ConditionHelper.getListCondition(m_current_trigger.getConditionBlock()).size() == 0) {
            Snackbar.make(m_root_container, R.string.smart_must_contain_one_or_more_condition, Snackbar.LENGTH_SHORT).show();
            return;
        } else if (m_current_trigger.getEffects() == null || m_current_trigger.getEffects().size() == 0) {
            Snackbar.make(m_root_container, R.string.smart_must_contain_one_or_more_effect, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Unlike delete, save passes an error text, so a failed save keeps the screen open and
        // shows a message.
        SingleAsyncOperationRunnable callback = finishOnSuccess(R.string.save_success, R.string.save_error);

        // Shown before the request is sent, so the field already holds this dialog when the
        // callback runs.
        m_current_loading_dialog = EDialogHelper.showLoadingScreen(this);
        // A null or empty oid means the trigger is new, so it is created in scheduled mode.
        // Otherwise the existing trigger is updated with its current mode.
        if (!TextUtils.isEmpty(this.m_current_trigger.getOid())) {
            SetupTriggerManager.getInstance().updateSetupTrigger(this.m_current_trigger, callback);
        } else {
            this.m_current_trigger.setMode(SetupTrigger.TriggerMode.scheduled);
            SetupTriggerManager.getInstance().createSetupTrigger(this.m_current_trigger, callback);
        }
    }

    /**
     * Hides the loading dialog, then shows successText and closes the screen on success, or shows
     * errorText (none when 0) on failure.
     */
    private SingleAsyncOperationRunnable finishOnSuccess(final int successText, final int errorText) {
        // The manager may invoke this callback off the main thread, so all dialog and Snackbar
        // work is posted with runOnUiThread.
        return new SingleAsyncOperationRunnable() {
            @Override
            public void run(final boolean success, String mongo_oid, EPError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EDialogHelper.hideLoadingScreen(m_current_loading_dialog);
                        if (success) {
                            Snackbar.make(m_root_container, getString(successText), Snackbar.LENGTH_SHORT).show();
                            // The screen closes only after a success; on failure it stays open so
                            // the user can retry.
                            finish();
                        } else if (errorText != 0) {
                            Snackbar.make(m_root_container, getString(errorText), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
    }
}
