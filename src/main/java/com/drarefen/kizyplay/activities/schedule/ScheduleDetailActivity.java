/*
 * Edits one weekly schedule rule on a working copy: an existing rule named by the rule-id extra,
 * or a new rule when the extra is absent. The edited day lives in one of two places. It is either
 * a clone of a shared calendar day held in m_calendar_day, or the rule's own local day, and the
 * list, index and bounds checks all pick whichever is set. Rows are built per action from that
 * day's triggers, so a row position is mapped back to a trigger index before the edit, time or
 * delete screens open. Saving validates the days and triggers, stamps the start date and name on a
 * clone, then updates or creates it through CalendarRuleManager, whose callback or events close
 * the screen.
 */
package com.drarefen.kizyplay.activities.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.drarefen.app.models.KizyAction;
import com.drarefen.epos.listeners.CalendarRuleManagerListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.activities.scenario.ScenarioDetailActivity;
import com.drarefen.kizyplay.adapters.ActionGroupAdapter;
import com.drarefen.kizyplay.helpers.EDialogHelper;
import com.drarefen.kizyplay.manager.ScheduleEditManager;
import com.drarefen.kizyplay.parsers.CalendarRuleMetadataParser;
import com.drarefen.kizyplay.views.WeekView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleDetailActivity extends KizyActivity implements CalendarRuleManagerListener, ActionGroupAdapter.OnActionClickListener
{
    /**
     * Intent extra key for the OID of the rule to edit; when it is absent mCalendarRuleId stays
     * null and a new rule with an empty local day is built.
     */
    public static final String CALENDAR_RULE_ID = "calendarId";

    protected RecyclerView mRecyclerView;

    protected ActionGroupAdapter mAdapter;

    /**
     * Name used as the title, in the delete confirmation and as the rename dialog's starting text;
     * set by initCalendarName and by the rename dialog.
     */
    private String mCalendarName;

    /**
     * Null for a new rule; also matched against manager events and passed as the OID to delete.
     */
    private String mCalendarRuleId;

    private WeekView mWeekView;

    private LinearLayout mAddBtn;

    /**
     * Clone of the shared calendar day the rule points to, or null when the rule's own local day
     * is edited instead; every list, index and bounds check reads this first and falls back to the
     * local day.
     */
    protected CalendarDay m_calendar_day;

    /**
     * Working copy built by initializeCalendarRuleCopy; week toggles, renames and row edits change
     * it, and saveCalendarRule sends a clone of it.
     */
    protected CalendarRuleWeekly mCalendarRule;

    /**
     * Set when a save or delete starts; hidden by their callbacks or by the update event.
     */
    protected Dialog m_current_loading_dialog;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedule_detail);
        mWeekView = findViewById(R.id.fragment_schedule_detail_weekView);
        mRecyclerView = (RecyclerView) findViewById(R.id.fragment_schedule_detail_recyclerView);
        mAddBtn = (LinearLayout) findViewById(R.id.fragment_schedule_detail_add_button);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        m_calendar_day = null;
        // The id must be read before the copy is built, and the copy must exist before the list,
        // week view and title are set up, since all three read mCalendarRule.
        if (getIntent().getExtras() != null) mCalendarRuleId = getIntent().getExtras().getString(CALENDAR_RULE_ID);
        initializeCalendarRuleCopy();
        initContentAdapter();
        initDayMask();
        initCalendarName();
        mAddBtn.setOnClickListener(m_btn_click_listeners);
        // Each toggle adds or removes the toggled day's mask on the working rule at once; nothing
        // is sent until save, which refuses a rule whose parsed mask is zero.
        mWeekView.setOnWeekChangeListener((v, ischeck) ->
        {
            if(ischeck)
            {
                mCalendarRule.addDay(v.getDayMask());
            }
            else
            {
                mCalendarRule.removeDay(v.getDayMask());
            }
        });

    }

    public void onResume()
    {
        super.onResume();
        // Registered only while visible, so the manager events that close the screen are handled
        // while it is in front; deleteCalendarRule registers again before its request.
        CalendarRuleManager.getInstance().registerListener(this);
        // The rows are rebuilt from the edited day on each resume, so returning from the add, time
        // or device screens shows the day's current triggers.
        initContentAdapter();
    }

    public void onPause()
    {
        super.onPause();
        CalendarRuleManager.getInstance().unregisterListener(this);
    }

    /**
     * Only the add button uses this listener; it opens the add-action screen with no extras.
     */
    private View.OnClickListener m_btn_click_listeners = v -> {
        if(v.getId() == R.id.fragment_schedule_detail_add_button)
        {
            startAddActionActivity();
        }
    };

    protected ActionGroupAdapter.OnActionClickListener m_adapter_action_click_listener = new ActionGroupAdapter.OnActionClickListener()
    {
        @Override public void onEditClick(KizyAction action, int position)
        {
            position = getTriggerIndex(position);
            if (action.getAction() != null)
            {
                startScheduleDeviceActivity(action, position);
            }
            else if (action.getActionGroup() != null)
            {
                Intent intent = new Intent(ScheduleDetailActivity.this, ScenarioDetailActivity.class);
                intent.putExtra("actionGroupId", action.getActionGroup().getActionGroupOID());
                startActivity(intent);
            }
        }

        @Override public void onTimeEditClick(KizyAction action, int position)
        {
            position = getTriggerIndex(position);
            if(m_calendar_day != null)
            {
                if(position < m_calendar_day.getListActions().size())
                {
                    showTimePickerDialog(position, action);
                }
            }
            else
            {
                if(position < mCalendarRule.getLocalCalendarDay().getListActions().size())
                {
                    showTimePickerDialog(position, action);
                }
            }
        }

        @Override public void onDeleteClick(KizyAction action, int position)
        {
            position = getTriggerIndex(position);
            if(m_calendar_day != null)
            {
                if(position < m_calendar_day.getListActions().size())
                {
                    showDeleteActionDialog(position, action);
                }
            }
            else
            {
                if(position < mCalendarRule.getLocalCalendarDay().getListActions().size())
                {
                    showDeleteActionDialog(position, action);
                }
            }
        }
    };

    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.schedule_detail_menu, menu);
        MenuItem deleteItem = menu.findItem(R.id.menu_action_delete);

        if(deleteItem != null)
        {
            // We can't delete a rule that has not been saved
            if(mCalendarRule.getOid() == null)
            {
                deleteItem.setVisible(false);
            }
        }
        return true;
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item)
    {
        // Every choice also falls through to super, whose result is returned; save and delete only
        // start their work here, and their callbacks close the screen.
        switch(item.getItemId())
        {
            case R.id.menu_action_delete:
                showDeleteCalendarDialog();
                break;
            case R.id.menu_action_edit:
                showEditDialog();
                break;
            case R.id.menu_action_save:
                saveCalendarRule();
                break;
            // The up arrow leaves without sending the working copy.
            case android.R.id.home:
                supportFinishAfterTransition();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Initialize the selected days of the {@link WeekView} with the values of {@link CalendarRuleWeekly#getParsedDayMask()}.
     */
    private void initDayMask()
    {
        // A new rule has no mask, so no day starts selected in the week view.
        if(mCalendarRule.getDayMask() == null) return;

        List<Integer> parsed = CalendarRuleWeekly.DayMask.getDaysListFromParsedMask(mCalendarRule.getParsedDayMask());
        mWeekView.setDayViewSelected(parsed);
    }

    /**
     * Initialize the {@link #mCalendarName} and use it as the action bar title.
     */
    private void initCalendarName()
    {
        // The name is read from the rule's metadata first; getMetadata writes it there as a "name"
        // JSON field on save.
        mCalendarName = new CalendarRuleMetadataParser(mCalendarRule.getMetadata()).getName();

        if(mCalendarName != null)
        {
            getSupportActionBar().setTitle(mCalendarName);
        }
        else
        {
            // Without a stored name, the title falls back to the shared calendar day's label.
            // Failing that, it is the schedule string plus one more than the count of weekly
            // rules: with three rules stored, the title ends in 4.
            if(mCalendarRule.getCalendarDayOid() != null && CalendarDayManager.getInstance().getCalendarDayByOid(mCalendarRule.getCalendarDayOid()) != null)
            {
                getSupportActionBar().setTitle(CalendarDayManager.getInstance().getCalendarDayByOid(mCalendarRule.getCalendarDayOid()).getLabel());
            }
            else
            {
                getSupportActionBar().setTitle(getString(R.string.schedule) + " " + (CalendarRuleManager.getInstance().getAllCalendarRuleWeekly().size() + 1));
            }
            // The name is read back from the title so the rename dialog and delete message also
            // have the fallback name.
            mCalendarName = "" + getSupportActionBar().getTitle();
        }
    }

    protected void initContentAdapter()
    {
        /* Initialise the recyclerView */
        CalendarDay calendarDay = m_calendar_day;

        // The rule's local day is used only when no shared day was cloned.
        if (calendarDay == null)
        {
            calendarDay = mCalendarRule.getLocalCalendarDay();
        }

        if (mCalendarRule != null && calendarDay != null)
        {
            // A new adapter is built on each call, so the rows always come from the day's current
            // triggers rather than from an older list.
            List<KizyAction> list = initData();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new ActionGroupAdapter(this, null, true);
            mAdapter.setList(list);
            // Row clicks go to this activity's own onEditClick, onTimeEditClick and onDeleteClick.
            mAdapter.setOnActionClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    protected List<KizyAction> initData()
    {
        List<KizyAction> list = new ArrayList<>();

        // Reads the same day as the bounds checks and getTriggerIndex, so rows and trigger indexes
        // refer to the same trigger list.
        if (m_calendar_day != null)
        {
            list.addAll(createKizyActionFromCalendarDay(m_calendar_day));
        }
        else
        {
            list.addAll(createKizyActionFromCalendarDay(mCalendarRule.getLocalCalendarDay()));
        }

        return list;
    }

    private List<KizyAction> createKizyActionFromCalendarDay(CalendarDay p_calendarDay)
    {
        // Rows follow trigger order, and getTriggerIndex relies on that order to map a row back to
        // its trigger.
        List<KizyAction> list = new ArrayList<>();

        for (CalendarDayActionTrigger calendarDayActionTrigger : p_calendarDay.getListActions())
        {
            // A trigger with a null or empty group OID carries its own local group and gives one
            // row per action. A trigger with an OID gives a single row for the shared group, or
            // none if the group manager no longer knows that OID.
            if (calendarDayActionTrigger.getActionGroupOid() == null || calendarDayActionTrigger.getActionGroupOid().equals(""))
            {
                // A local group that is null or has no action list gives no row.
                if(calendarDayActionTrigger.getLocalActionGroup() != null && calendarDayActionTrigger.getLocalActionGroup().getActions() != null)
                {
                    List<Action> listActions = calendarDayActionTrigger.getLocalActionGroup().getActions();

                    for (Action action : listActions)
                    {
                        // A TIME trigger keeps its hours and minutes; any other type keeps the
                        // type with its dawn and dusk offsets, and both keep the random time
                        // offset.
                        if (CalendarDayActionTrigger.TriggerType.fromString(calendarDayActionTrigger.getTriggerType()
                                .toString()) == CalendarDayActionTrigger.TriggerType.TIME)
                        {
                            list.add(new KizyAction(action, calendarDayActionTrigger.getHours(), calendarDayActionTrigger.getMinutes(),
                                    calendarDayActionTrigger.getRandomTimeOffset()));
                        }
                        else
                        {
                            list.add(new KizyAction(action, CalendarDayActionTrigger.TriggerType.fromString(calendarDayActionTrigger.getTriggerType()
                                    .toString()), calendarDayActionTrigger.getDawnOffset(), calendarDayActionTrigger.getDuskOffset(),
                                    calendarDayActionTrigger.getRandomTimeOffset()));
                        }
                    }
                }
            }
            else
            {
                ActionGroup actionGroup =
                        ActionGroupManager.getInstance().getActionGroupById(calendarDayActionTrigger.getActionGroupOid());

                // A missing group gives no row, so the rows after it no longer line up with
                // trigger indexes one to one.
                if (actionGroup != null)
                {
                    if (CalendarDayActionTrigger.TriggerType.fromString(calendarDayActionTrigger.getTriggerType().toString()) == CalendarDayActionTrigger.TriggerType.TIME)
                    {
                        list.add(new KizyAction(actionGroup, calendarDayActionTrigger.getHours(), calendarDayActionTrigger.getMinutes(),
                                calendarDayActionTrigger.getRandomTimeOffset()));
                    }
                    else
                    {
                        list.add(new KizyAction(actionGroup, CalendarDayActionTrigger.TriggerType.fromString(calendarDayActionTrigger.getTriggerType()
                                .toString()), calendarDayActionTrigger.getDawnOffset(), calendarDayActionTrigger.getDuskOffset(),
                                calendarDayActionTrigger.getRandomTimeOffset()));
                    }
                }
            }
        }

        return list;
    }

    /**
     * Index in the day's trigger list of the trigger shown at a list row: a trigger with a local
     * group shows a row per action, and one whose group is gone shows none.
     */
    private int getTriggerIndex(int position)
    {
        // Example: triggers A (local group, two actions), B (group gone) and C (known group) give
        // rows A, A, C. For row 2 the prefix row counts are 2 after A, 2 after B and 3 after C, so
        // index 2 is returned; row 1 returns 0.
        CalendarDay shown = new CalendarDay();
        List<CalendarDayActionTrigger> triggers = (m_calendar_day != null ? m_calendar_day : mCalendarRule.getLocalCalendarDay()).getListActions();

        for (int index = 0; index < triggers.size(); index++)
        {
            shown.getListActions().add(triggers.get(index));
            // The first prefix of triggers that yields more rows than the position holds that
            // row's trigger; each pass rebuilds the rows from the start.
            if (createKizyActionFromCalendarDay(shown).size() > position) return index;
        }
        // A row beyond all built rows gives the trigger count, which the callers' bounds checks
        // reject.
        return triggers.size();
    }

    protected void showDeleteCalendarDialog()
    {
        // The rule's current name fills the placeholder in the delete message.
        String message = String.format(Locale.getDefault(), getString(R.string.delete_schedule), mCalendarName);

        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, i) -> {
                    d.dismiss();
                    deleteCalendarRule();
                })
                .setNegativeButton(android.R.string.cancel, (d, i) -> d.dismiss())
                .show();
        // The message view exists only once the dialog is shown, so its typeface is set after
        // show.
        TextView textView = dialog.findViewById(android.R.id.message);
        textView.setTypeface(Typeface.DEFAULT);
    }

    protected void showTimePickerDialog(int position, KizyAction kizyAction)
    {
        Intent intent = new Intent(this, ScheduleActionSetTimeActivity.class);
        // Only the trigger index is passed, under "position"; the intent says nothing about which
        // day or rule it belongs to.
        intent.putExtra("position", position);
        startActivity(intent);
    }

    protected void showDeleteActionDialog(int position, KizyAction kizyAction)
    {
        // The action is removed only when the user confirms in the dialog.
        EDialogHelper.showDeleteDialog(this, getString(R.string.delete_action), (dialog) -> {
            removeAction(position, kizyAction);
        });
    }

    protected void showEditDialog()
    {
        // The new name stays on this screen until save, where getMetadata reads it back from the
        // title.
        EDialogHelper.showRenameDialog(this, mWeekView, mCalendarName == null ? "" : mCalendarName, (dialog, name) -> {
            getSupportActionBar().setTitle(name);
            mCalendarName = name;
        });
    }

    /**
     * Create a local copy of the calendar rule being modified.
     */
    private void initializeCalendarRuleCopy()
    {
        try
        {
            // Starts from a fresh weekly rule, not a clone of the stored one; only the fields
            // copied below carry over, and start date, priority and the final flag keep the new
            // rule's values.
            mCalendarRule = (CalendarRuleWeekly) new CalendarRuleWeekly().clone();
            CalendarRuleWeekly originalRuleClone = null;

            if (mCalendarRuleId != null)
            {
                // A rule that is gone, such as one deleted elsewhere, closes the screen as its
                // deleted event does.
                originalRuleClone = CalendarRuleManager.getInstance().getCalendarRuleWeeklyByOID(mCalendarRuleId);
                if (originalRuleClone == null)
                {
                    finish();
                    return;
                }

                // Keeping the OID makes onCreateOptionsMenu show delete and makes saveCalendarRule
                // choose update over create.
                mCalendarRule.setOid(originalRuleClone.getOid());
                mCalendarRule.setCalendarDayOid(originalRuleClone.getCalendarDayOid());
                mCalendarRule.setMetadata(originalRuleClone.getMetadata());
                mCalendarRule.setParsedDayMask(originalRuleClone.getParsedDayMask());
                mCalendarRule.setDayMask(originalRuleClone.getDayMask());
                mCalendarRule.setEndDay(originalRuleClone.getEndDay());
            }
            else
            {
                // Set the end date to infinity
                mCalendarRule.setEndDay(CalendarRule.DATE_INFINIT);
                mCalendarRule.setEndMonth(CalendarRule.DATE_INFINIT);
                mCalendarRule.setEndYear(CalendarRule.DATE_INFINIT);
            }

            // cd starts empty and stays empty for a new rule.
            CalendarDay cd = new CalendarDay();

            m_calendar_day = null;

            if (originalRuleClone != null)
            {
                // A non-empty day OID that the day manager resolves means the rule uses a shared
                // day. That day is cloned so that trigger additions and removals land on the
                // clone.
                if (originalRuleClone.getCalendarDayOid() != null && originalRuleClone.getCalendarDayOid().length() > 0 &&
                        CalendarDayManager.getInstance().getCalendarDayByOid(originalRuleClone.getCalendarDayOid()) != null)
                {
                    m_calendar_day = cloneCalendarDay(CalendarDayManager.getInstance().getCalendarDayByOid(originalRuleClone.getCalendarDayOid()));
                    // cloneCalendarDay does not copy the OID, so it is set here, tying the clone
                    // to the day that save passes to updateCalendarDay.
                    m_calendar_day.setOid(originalRuleClone.getCalendarDayOid());
                }
                else
                {
                    // Otherwise the rule's own local day is cloned into the working rule, and
                    // m_calendar_day stays null so later code reads the local day.
                    cd = cloneCalendarDay(originalRuleClone.getLocalCalendarDay());
                    mCalendarRule.setLocalCalendarDay(cd);
                }
            }
            else
            {
                mCalendarRule.setLocalCalendarDay(cd);
            }

            // The edit manager receives the very day and rule objects this screen edits; the day
            // is null when the local day is in use.
            ScheduleEditManager.getInstance().setCurrentDay(m_calendar_day);
            ScheduleEditManager.getInstance().setCurrentRule(mCalendarRule);
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Create a clone of the provided {@link CalendarDay}.
     *
     * @param toBeCloned Object to be cloned.
     *
     * @return Returns a copy of the provided {@link CalendarDay} with new triggers.
     *
     * @throws CloneNotSupportedException
     */
    private CalendarDay cloneCalendarDay(CalendarDay toBeCloned) throws CloneNotSupportedException
    {
        // Only the label and the triggers are copied, not the OID.
        CalendarDay newCalendarDay = new CalendarDay();

        newCalendarDay.setLabel(toBeCloned.getLabel());

        for (CalendarDayActionTrigger originalTrigger : toBeCloned.getListActions())
        {
            // New trigger objects, so removing a trigger from the copy leaves the source day's
            // list unchanged.
            CalendarDayActionTrigger triggerClone = new CalendarDayActionTrigger();

            triggerClone.setHours(originalTrigger.getHours());
            triggerClone.setMinutes(originalTrigger.getMinutes());
            triggerClone.setDuskOffset(originalTrigger.getDuskOffset());
            triggerClone.setDawnOffset(originalTrigger.getDawnOffset());

            triggerClone.setTriggerType(originalTrigger.getTriggerType());
            triggerClone.setRandomTimeOffset(originalTrigger.getRandomTimeOffset());

            // A local group is rebuilt with the builder around the original's action list;
            // otherwise only the shared group's OID is copied.
            if (originalTrigger.getLocalActionGroup() != null)
            {
                ActionGroup localActionGroupCloned = new ActionGroup.Builder().setActions(originalTrigger.getLocalActionGroup().getActions())
                        .build();

                triggerClone.setLocalActionGroup(localActionGroupCloned);
            }
            else
            {
                triggerClone.setActionGroupOid(originalTrigger.getActionGroupOid());
            }

            newCalendarDay.addActionTrigger(triggerClone);
        }
        return newCalendarDay;
    }

    /**
     * Launch a request to delete the current CalendarRule.
     */
    private void deleteCalendarRule()
    {
        // A loading screen stays up until the delete callback hides it.
        m_current_loading_dialog = EDialogHelper.showLoadingScreen(this);

        final List<String> listOID = new ArrayList<>();

        listOID.add(mCalendarRuleId);
        CalendarRuleManager.getInstance().registerListener(this);
        // On success the screen closes and a snackbar confirms; on failure an error snackbar is
        // shown and the screen stays open.
        CalendarRuleManager.getInstance().deleteCalendarRule(mCalendarRuleId, (bSuccess, strMessage, error) -> {
            EDialogHelper.hideLoadingScreen(m_current_loading_dialog);
            if(bSuccess)
            {
                supportFinishAfterTransition();
                Snackbar.make(mRecyclerView, getString(R.string.delete_success), Snackbar.LENGTH_SHORT)
                        .show();
            }
            else
            {
                Snackbar.make(mRecyclerView, getString(R.string.delete_error), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    protected void removeAction(int index, KizyAction calendarDayActionTrigger)
    {
        // The index is the trigger's, not the row's; the rows are built again since a trigger
        // can show several rows or none.
        if(m_calendar_day != null && index < m_calendar_day.getListActions().size())
        {
            m_calendar_day.getListActions().remove(index);
            // Refresh list
            mAdapter.setList(initData());
        }
        else if(index < mCalendarRule.getLocalCalendarDay().getListActions().size())
        {
            mCalendarRule.getLocalCalendarDay().getListActions().remove(index);
            // Removal changes the working rule's local day only; it reaches storage only when the
            // rule is saved.
            mAdapter.setList(initData());
        }
    }

    protected void saveCalendarRule()
    {
        // A rule with no selected day is refused with an alert, and nothing is sent.
        if(mCalendarRule.getParsedDayMask() == 0)
        {
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setMessage(
                    getString(R.string.calendar_rule_empty_days))
                    .setPositiveButton(android.R.string.ok, (d, i) -> d.dismiss())
                    .show();
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setTypeface(Typeface.DEFAULT);
        }
        else
        {
            try
            {
                // The date stamping, metadata and priority set below go on this clone, not on the
                // working rule.
                CalendarRuleWeekly ruleToSave = (CalendarRuleWeekly) mCalendarRule.clone();

                // The day in use is checked: the shared calendar day, or else the rule's local day.
                CalendarDay calendarDay = m_calendar_day != null ? m_calendar_day : ruleToSave.getLocalCalendarDay();
                // A day with no trigger stops the save with an alert, before the loading screen
                // appears.
                if(calendarDay == null || calendarDay.getListActions().size() <= 0)
                {
                    AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setMessage(
                            getString(R.string.schedule_add_one_device))
                            .setPositiveButton(android.R.string.ok, (d, i) -> d.dismiss())
                            .show();
                    TextView textView = dialog.findViewById(android.R.id.message);
                    textView.setTypeface(Typeface.DEFAULT);
                    return;
                }

                // The loading screen is posted to the UI thread and skipped if the screen is
                // already finishing.
                runOnUiThread(() -> {
                    if (isFinishing()) return;

                    m_current_loading_dialog = EDialogHelper.showLoadingScreen(this);
                });
                if(m_calendar_day == null)
                {
                    ruleToSave.getLocalCalendarDay().setListActions(ruleToSave.getLocalCalendarDay().getListActions());
                }
                // Stamps the start date, an infinite end date and the current name on the clone.
                setCalendarRuleToCurrentDate(ruleToSave);

                // The shared day's edits are sent separately through the day manager, before the
                // rule, and only when the rule points to a shared day; nothing here waits for that
                // call.
                if (m_calendar_day != null && mCalendarRule.getCalendarDayOid() != null)
                {
                    CalendarDayManager.getInstance().updateCalendarDay(m_calendar_day);
                }

                // Used by both update and create: success shows a snackbar and closes the screen,
                // while failure keeps the screen and its working copy open so the save can be
                // tried again.
                SingleAsyncOperationRunnable callback = (b, s, error) -> {
                    EDialogHelper.hideLoadingScreen(m_current_loading_dialog);
                    if(b)
                    {
                        Snackbar.make(mRecyclerView,
                                        getString(R.string.save_success),
                                        Snackbar.LENGTH_SHORT)
                                .show();
                        supportFinishAfterTransition();
                    }
                    else
                    {
                        Snackbar.make(mRecyclerView, getString(R.string.save_error), Snackbar.LENGTH_SHORT).show();
                    }
                };

                // Update existing CalendarRule
                if(mCalendarRule.getOid() != null)
                {
                    // Only the update path sets sendOID(true); the OID was copied in when the
                    // working rule was built.
                    ruleToSave.sendOID(true);
                    CalendarRuleManager.getInstance().updateCalendarRuleWeekly(ruleToSave, callback);
                }

                // Create calendar rule
                else
                {
                    ruleToSave.setFinalRule(false);
                    // A new rule is not marked final and takes a priority one above the highest
                    // stored: a highest of 4 gives 5.
                    ruleToSave.setPriority(CalendarRuleManager.getInstance().getAllRuleHighestPriority() + 1);
                    CalendarRuleManager.getInstance().createCalendarRuleWeekly(ruleToSave, callback);
                }
            }
            catch (CloneNotSupportedException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set the given rule's start date to now, its end date to infinity and its metadata to the current name.
     */
    protected void setCalendarRuleToCurrentDate(CalendarRuleWeekly ruleToSave)
    {
        // Set calendar rule to start now
        Calendar calendar = Calendar.getInstance();
        ruleToSave.setStartYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so one is added, and March, which is 2, is stored as 3;
        // the hours use the 24-hour field.
        ruleToSave.setStartMonth(calendar.get(Calendar.MONTH) + 1);
        ruleToSave.setStartDay(calendar.get(Calendar.DAY_OF_MONTH));
        ruleToSave.setStartTimeHours(calendar.get(Calendar.HOUR_OF_DAY));
        ruleToSave.setStartTimeMinutes(calendar.get(Calendar.MINUTE));

        // The end date is reset to infinity, even for an existing rule whose end day was copied
        // in.
        ruleToSave.setEndDay(CalendarRule.DATE_INFINIT);
        ruleToSave.setEndMonth(CalendarRule.DATE_INFINIT);
        ruleToSave.setEndYear(CalendarRule.DATE_INFINIT);

        // The name is taken from the title at save time, so a rename made on this screen is
        // stored.
        ruleToSave.setMetadata(getMetadata());
    }

    /**
     * Generates a JSON metadata object.
     */
    protected String getMetadata()
    {
        // The empty string is returned if the JSON object cannot be built.
        String metadata = "";
        try
        {
            JSONObject jsonObject = new JSONObject();

            // The action bar title is written, not mCalendarName; the rename dialog and
            // initCalendarName keep the two in step.
            jsonObject.put("name", getSupportActionBar().getTitle());

            metadata = jsonObject.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return metadata;
    }

    protected void startAddActionActivity()
    {
        startActivity(new Intent(this, ScheduleAddActionActivity.class));
    }

    protected void startScheduleDeviceActivity(KizyAction action, int position)
    {
        Intent intent = new Intent(this, ScheduleDeviceActivity.class);
        intent.putExtra("device_url", action.getAction().getDeviceUrl());
        // The device is named by its URL and the edited action by the position the caller passes.
        intent.putExtra("is_editing", true);
        intent.putExtra("action_position", position);
        startActivity(intent);
    }

    @Override public void onCalendarRuleCreatedEvent(String oid)
    {
        // Closes on any rule creation event, whatever its OID.
        supportFinishAfterTransition();
    }

    @Override public void onCalendarRuleDeletedEvent(String calendarRuleOid)
    {
        // Only the deletion of this screen's rule closes it; for a new rule mCalendarRuleId is
        // null and no OID matches.
        if(calendarRuleOid.equals(mCalendarRuleId))
        {
            supportFinishAfterTransition();
        }
    }

    @Override public void onCalendarRuleUpdatedEvent(String calendarRuleOid)
    {
        // For this screen's rule the loading screen is hidden and the screen closes; a success
        // snackbar is shown first unless the refreshed rule is deprecated.
        if (mCalendarRuleId != null && calendarRuleOid.equals(mCalendarRuleId))
        {
            EDialogHelper.hideLoadingScreen(m_current_loading_dialog);
            CalendarRule calendarRule = CalendarRuleManager.getInstance()
                    .getCalendarRuleWeeklyByOID(calendarRuleOid);
            if (calendarRule != null && calendarRule.isDeprecated())
            {
                supportFinishAfterTransition();
            }
            else
            {
                Snackbar.make(mRecyclerView, getString(R.string.save_success), Snackbar.LENGTH_SHORT).show();
                supportFinishAfterTransition();
            }
        }
    }

    /**
     * The general rule event needs no handling here.
     */
    @Override public void onCalendarRuleEvent()
    {

    }

    @Override public void onEditClick(KizyAction action, int position)
    {
        // The row position is mapped to a trigger index first. A single action opens the device
        // screen with the same extras as startScheduleDeviceActivity, a group opens the scenario
        // screen for that group's OID, and a row with neither does nothing.
        position = getTriggerIndex(position);
        if (action.getAction() != null)
        {
            Intent intent = new Intent(this, ScheduleDeviceActivity.class);
            intent.putExtra("device_url", action.getAction().getDeviceUrl());
            intent.putExtra("is_editing", true);
            intent.putExtra("action_position", position);
            startActivity(intent);
        }
        else if (action.getActionGroup() != null)
        {
            Intent intent = new Intent(this, ScenarioDetailActivity.class);
            intent.putExtra("actionGroupId", action.getActionGroup().getActionGroupOID());
            startActivity(intent);
        }
    }

    @Override public void onTimeEditClick(KizyAction action, int position)
    {
        position = getTriggerIndex(position);
        // The trigger index is checked against whichever day is edited; an unmapped row comes back
        // as the trigger count and fails the check.
        if(m_calendar_day != null)
        {
            if(position < m_calendar_day.getListActions().size())
            {
                showTimePickerDialog(position, action);
            }
        }
        else
        {
            if(position < mCalendarRule.getLocalCalendarDay().getListActions().size())
            {
                showTimePickerDialog(position, action);
            }
        }
    }

    @Override public void onDeleteClick(KizyAction action, int position)
    {
        position = getTriggerIndex(position);
        // Same bounds rule as time editing, so the delete dialog opens only for a trigger that
        // exists in the edited day.
        if(m_calendar_day != null)
        {
            if(position < m_calendar_day.getListActions().size())
            {
                showDeleteActionDialog(position, action);
            }
        }
        else
        {
            if(position < mCalendarRule.getLocalCalendarDay().getListActions().size())
            {
                showDeleteActionDialog(position, action);
            }
        }
    }
}
