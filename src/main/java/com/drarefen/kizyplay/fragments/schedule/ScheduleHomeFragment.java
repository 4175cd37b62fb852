/*
 * Lists the user's weekly schedule rules and keeps the list in step with the rule and gateway
 * managers. onResume rebuilds the list from CalendarRuleManager and skips deprecated rules. The
 * listeners registered between onStart and onStop then patch single rows as rules are created,
 * deleted or updated. The header text and the gateway-offline overlay are recomputed from that
 * list and from the current gateway's alive flag. Flipping a row's switch goes through
 * updateTriggers, which marks the rule as updating in the adapter until the manager reports the
 * update back through onCalendarRuleUpdatedEvent.
 */
package com.drarefen.kizyplay.fragments.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.adapters.GenericRecyclerViewAdapter;
import com.drarefen.app.helpers.StringHelper;
import com.drarefen.epos.listeners.CalendarRuleManagerListener;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.models.Gateway;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.schedule.ScheduleDetailActivity;
import com.drarefen.kizyplay.adapters.ScheduleAdapter;
import com.drarefen.kizyplay.adapters.decoration.ListTopMarginDecoration;
import com.drarefen.kizyplay.helpers.ParrallaxScrollHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ScheduleHomeFragment extends Fragment implements CalendarRuleManagerListener, GenericRecyclerViewAdapter.OnViewHolderClick, GatewayManagerListener {
    private static final int ACTIVATE_RULE = 100;
    private static final int DELAY = 1500;
    private LinearLayout mAddBtn;
    private RecyclerView mRecyclerView;
    private TextView mHeaderTxt;
    private ScheduleAdapter mAdapter;
    /**
     * Non-deprecated rules in adapter order; the event handlers below edit it in place and then
     * notify the adapter for the same index.
     */
    private List<CalendarRuleWeekly> mCalendarRules;
    /**
     * Running sum of vertical scroll deltas in pixels, kept at zero or above, which drives the
     * header fade.
     */
    private int m_overall_scroll;
    private ViewGroup m_vg_gateway_inactive = null;

    /**
     * Basic constructor.
     */
    public ScheduleHomeFragment() {
        super();
        mCalendarRules = new ArrayList<>();
        m_overall_scroll = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mLayout = inflater.inflate(R.layout.fragment_home_schedule, container, false);

        mHeaderTxt = mLayout.findViewById(R.id.fragment_home_schedule_header_textView);
        mRecyclerView = mLayout.findViewById(R.id.fragment_home_schedule_recyclerView);
        mAddBtn = mLayout.findViewById(R.id.fragment_home_schedule_add_button);
        m_vg_gateway_inactive = mLayout.findViewById(R.id.vg_gateway_inactive);
        //on disable l'event, gateway inactive ==> message d'erreur
        m_vg_gateway_inactive.setOnTouchListener((v, event) -> true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Summing dy tracks the offset from the top of the list; the clamp turns, for
                // example, 40 followed by -60 into 0 rather than -20.
                m_overall_scroll += dy;
                if (m_overall_scroll < 0)
                    m_overall_scroll = 0;

                ParrallaxScrollHelper.changeViewAlpha(m_overall_scroll, mHeaderTxt);
            }
        });
        return mLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mAdapter is only created here, so onResume and the manager callbacks rely on this having
        // run first.
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new ScheduleAdapter(getContext(), this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnActivationChangeListener(onActivationChangeListener);
        mAddBtn.setOnClickListener(view -> startActivity(new Intent(getActivity(), ScheduleDetailActivity.class)));

        // The header's height is only known after layout, so the read is posted to run once the
        // view has been measured, and that height is passed to the decoration as the list's top
        // spacing.
        mHeaderTxt.post(() -> {
            final int spaceTop = mHeaderTxt.getMeasuredHeight();
            // Possibility to add top margin
            mRecyclerView.addItemDecoration(new ListTopMarginDecoration(spaceTop, 1));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing and refilling on every resume picks up changes made while the listeners were
        // unregistered between onStop and onStart.
        mCalendarRules.clear();
        for (CalendarRuleWeekly calendarRuleWeekly : CalendarRuleManager.getInstance().getAllCalendarRuleWeekly()) {
            if (!calendarRuleWeekly.isDeprecated()) {
                mCalendarRules.add(calendarRuleWeekly);
            }
        }
        updateHeaderText();
        updateGatewayOffline();
        mAdapter.setList(mCalendarRules);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so manager events reach the row-level handlers below only
        // in that window.
        CalendarRuleManager.getInstance().registerListener(this);
        GatewayManager.getInstance().registerListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        CalendarRuleManager.getInstance().unregisterListener(this);
        GatewayManager.getInstance().unregisterListener(this);
    }

    private void updateHeaderText() {
        // One rule uses nb_calendar_one and three rules use nb_calendar_other formatted with 3; an
        // empty list shows the create_first_calendar prompt instead.
        if (mCalendarRules.size() > 0) {
            String headerTxt = String.format(Locale.getDefault(),
                    getString(
                            mCalendarRules != null && mCalendarRules.size() == 1 ? R.string.nb_calendar_one : R.string.nb_calendar_other),
                    mCalendarRules.size());
            CharSequence coloredString = StringHelper.getHeaderColoredText(getActivity(), headerTxt,
                    R.color.gradient_main_light);
            mHeaderTxt.setText(coloredString);
        } else {
            mHeaderTxt.setText(getString(R.string.create_first_calendar));
        }
    }

    private void updateGatewayOffline() {
        // With no current gateway the flag is false, so the overlay covers the list. The header
        // and the add button become INVISIBLE, which keeps their layout space.
        boolean isAlive = GatewayManager.getInstance().getCurrentGateWay() != null ?
                GatewayManager.getInstance().getCurrentGateWay().isAlive() : false;
        m_vg_gateway_inactive.setVisibility((isAlive) ? View.GONE : View.VISIBLE);
        mHeaderTxt.setVisibility((isAlive) ? View.VISIBLE : View.INVISIBLE);
        mAddBtn.setVisibility((!isAlive) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Listener to activation change
     **/
    private ScheduleAdapter.OnActivationChangeListener onActivationChangeListener = new ScheduleAdapter.OnActivationChangeListener() {
        @Override
        public void onActivationChange(CalendarRuleWeekly calendarRule, int position, boolean checked) {
            updateTriggers(calendarRule, position, checked);
        }
    };

    /**
     * Marks the rule as updating with the opposite of its current active state, then edits a clone
     * of the rule rather than the listed instance. The listed row changes when the manager sends
     * the update back to onCalendarRuleUpdatedEvent.
     */
    private void updateTriggers(CalendarRuleWeekly calendarRule, int position, boolean checked) {
        // Set as updating
        mAdapter.addRuleIsUpdating(calendarRule.getOid(), !mAdapter.isCalendarRuleActive(calendarRule));
        try {
            CalendarRuleWeekly calendarRuleWeekly = (CalendarRuleWeekly) calendarRule.clone();
            // Get the CalendarDay linked to the CalendarRule, if not in server, get from the rule
            boolean isLocalCal = false;
            // The day that CalendarDayManager holds for the rule's day oid comes first. The rule's
            // local day is only a fallback, and isLocalCal records which one was used.
            CalendarDay calendarDay = CalendarDayManager.getInstance().getCalendarDayByOid(calendarRuleWeekly.getCalendarDayOid());
            if (calendarDay == null) {
                calendarDay = calendarRule.getLocalCalendarDay();
                isLocalCal = true;
            }
            // For each action, the rule's start is set to the current moment and the action's
            // enabled flag follows the switch. Calendar.MONTH counts from 0, so March (2) is
            // stored as 3. A day with no actions leaves the rule's start unchanged.
            if (calendarDay != null) {
                // Update the CalendarRule triggers
                for (CalendarDayActionTrigger trigger : calendarDay.getListActions()) {
                    // Must have a start date
                    Calendar c = Calendar.getInstance();
                    calendarRuleWeekly.setStartYear(c.get(Calendar.YEAR));
                    // Month between [1;12]
                    calendarRuleWeekly.setStartMonth(c.get(Calendar.MONTH) + 1);
                    calendarRuleWeekly.setStartDay(c.get(Calendar.DAY_OF_MONTH));
                    calendarRuleWeekly.setStartTimeHours(c.get(Calendar.HOUR_OF_DAY));
                    calendarRuleWeekly.setStartTimeMinutes(c.get(Calendar.MINUTE));
                    // Set enabled
                    trigger.setEnabled(checked);
                }
            }
            // Redraws the row right away so it reflects the updating mark set above.
            mAdapter.notifyItemChanged(position);

            // With a local day the triggers travel inside the rule, so only the rule is saved.
            // With a manager day, the rule's local copy is cleared and the day is saved on its
            // own.
            if (isLocalCal) {
                CalendarRuleManager.getInstance().updateCalendarRuleWeekly(calendarRuleWeekly);
            } else {
                // Removed the local calendar
                calendarRuleWeekly.setLocalCalendarDay(null);
                CalendarRuleManager.getInstance().updateCalendarRuleWeekly(calendarRuleWeekly);
                CalendarDayManager.getInstance().updateCalendarDay(calendarDay);
            }
        } catch (CloneNotSupportedException e) {
            // A failed clone is only logged, and nothing is sent to either manager.
            e.printStackTrace();
        }
    }

    @Override
    public void onViewHolderClick(View view, int position) {
        // Positions at or beyond the list size open nothing.
        if (position < mCalendarRules.size()) {
            Intent intentDetailScene = new Intent(getActivity(), ScheduleDetailActivity.class);
            // The detail screen gets the rule's oid under "calendarId"; the add button opens the
            // same screen without this extra.
            intentDetailScene.putExtra("calendarId", mCalendarRules.get(position).getOid());
            startActivity(intentDetailScene);
        }
    }

    @Override
    public void onCalendarRuleCreatedEvent(String OID) {
        // The rule is appended only if the manager knows its oid and it is not already listed, so
        // an event for a rule already loaded in onResume adds no duplicate row.
        boolean hasOID = false;
        for (CalendarRuleWeekly calendarRule : mCalendarRules) {
            if (calendarRule.getOid().equals(OID)) {
                hasOID = true;
                break;
            }
        }
        CalendarRuleWeekly calendarRuleWeekly = CalendarRuleManager.getInstance().getCalendarRuleWeeklyByOID(OID);
        if (calendarRuleWeekly != null && !hasOID) {
            mCalendarRules.add(calendarRuleWeekly);
            mAdapter.notifyItemInserted(mCalendarRules.size() - 1);
            updateHeaderText();
        }
    }

    @Override
    public void onCalendarRuleDeletedEvent(String OID) {
        // Entries with a null rule or a null oid are skipped. Only the first match is removed, and
        // the header is recounted afterwards.
        for (int i = 0; i < mCalendarRules.size(); i++) {
            CalendarRuleWeekly calendarRuleWeekly = mCalendarRules.get(i);
            if (calendarRuleWeekly == null || calendarRuleWeekly.getOid() == null)
                continue;
            if (calendarRuleWeekly.getOid().equals(OID)) {
                mCalendarRules.remove(i);
                mAdapter.notifyItemRemoved(i);
                updateHeaderText();
                break;
            }
        }
    }

    @Override
    public void onCalendarRuleUpdatedEvent(String OID) {
        // Clears the rule's updating mark even when the rule is not in this list.
        if (mAdapter.getUpdatingMap().containsKey(OID)) {
            mAdapter.removeUpdatingCalendarRule(OID);
        }
        for (int i = 0; i < mCalendarRules.size(); i++) {
            CalendarRuleWeekly calendarRuleWeekly = mCalendarRules.get(i);
            if (calendarRuleWeekly == null || calendarRuleWeekly.getOid() == null)
                continue;
            if (calendarRuleWeekly.getOid().equals(OID)) {
                // The deprecation flag is read from the listed instance. A deprecated rule is
                // dropped; any other rule is replaced by the manager's current object for that oid
                // so the row redraws with fresh data.
                if (calendarRuleWeekly.isDeprecated()) {
                    mCalendarRules.remove(i);
                    mAdapter.notifyItemRemoved(i);
                    updateHeaderText();
                } else {
                    mCalendarRules.set(i, CalendarRuleManager.getInstance().getCalendarRuleWeeklyByOID(OID));
                    mAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    @Override
    public void onCalendarRuleEvent() {

    }

    @Override
    public void onGatewayEvent() {
        // Gateway events only re-evaluate the overlay, header and add button; the rule list is not
        // reloaded.
        updateGatewayOffline();
    }

    @Override
    public void onGatewaySyncFailedEvent() {

    }
}
