package com.drarefen.kizyplay.fragments.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.adapters.GenericRecyclerViewAdapter;
import com.drarefen.epos.listeners.ActionGroupManagerListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.adapters.ScenarioAdapter;
import com.drarefen.kizyplay.helpers.RecyclerViewDecorationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment displayed to choose scenario to be scheduled
 */
public class ScheduleChooseScenarioFragment extends Fragment implements GenericRecyclerViewAdapter.OnViewHolderClick, ActionGroupManagerListener {

    private RecyclerView mRecyclerView;

    private ScenarioAdapter mAdapter;

    private List<ActionGroup> mActionGroups = new ArrayList<>();

    private OnScheduleScenarioChooseListener m_listener = null;

    private CalendarRuleWeekly mCalendarRule;

    private int mTriggerHours;

    private int mTriggerMinutes;

    /**
     * Creates and returns the view hierarchy associated with the fragment
     *
     * @param inflater           the LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to. The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_schedule_choose_scenario, container, false);

        mRecyclerView = (RecyclerView) result.findViewById(R.id.fragment_schedule_choose_scenario_recyclerView);

        return result;
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.
     *
     * @param savedInstanceState if non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here and removed in onDestroy.
        ActionGroupManager.getInstance().registerListener(this);

        // The manager's list is held directly, so insert and remove notifications below rely on
        // the manager having already changed that same list.
        mActionGroups = ActionGroupManager.getInstance().getActionGroups();

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.nb_columns_list)));
        mRecyclerView.addItemDecoration(RecyclerViewDecorationHelper.getDecorator(getActivity(), 16.0F, getResources().getInteger(R.integer.nb_columns_list)));

        // The adapter shares mActionGroups, so click positions index straight into it.
        mAdapter = new ScenarioAdapter(getActivity(), this);
        mAdapter.setList(mActionGroups);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionGroupManager.getInstance().unregisterListener(this);
    }

    /**
     * This method allows the listener to listen on event over the fragment
     *
     * @param listener The listener to attach
     */
    public void registerChooseListener(OnScheduleScenarioChooseListener listener) {
        this.m_listener = listener;
    }

    /**
     * This method unregister on choose listener
     */
    public void unregisterChooseListener() {
        this.m_listener = null;

    }

    /**
     * This method is responsible to notify the listener
     * registered on choose event
     *
     * @param actionGroupId the chosen action group id
     */
    public void notifyChooseListener(String actionGroupId) {
        if (this.m_listener != null) {
            this.m_listener.onScheduleScenarioChoosed(actionGroupId);
        }
    }

    /**
     * Sets reference to CalendarRuleWeekly
     *
     * @param calendarRuleWeekly the calendar rule weekly
     */
    public void setCalendarRuleWeekly(CalendarRuleWeekly calendarRuleWeekly) {
        this.mCalendarRule = calendarRuleWeekly;
    }

    /**
     * Click listener.
     *
     * @param view The clicked view
     * @param position The clicked position
     */
    @Override
    public void onViewHolderClick(View view, int position) {
        // Clicks on positions past the end of the list are ignored, which covers rows that
        // disappeared before the click was delivered.
        if (position < mActionGroups.size()) {
            notifyChooseListener(mActionGroups.get(position).getActionGroupOID());
        }
    }

    /**
     * On action group created.
     *
     * @param oid the action group oid
     */
    @Override
    public void onActionGroupCreated(String oid) {
        ActionGroup group = ActionGroupManager.getInstance().getActionGroupById(oid);
        if (group != null) {
            // The new group is assumed to be appended last in the shared list, so with 4 groups
            // after creation position 3 is notified.
            mAdapter.notifyItemInserted(mActionGroups.size() - 1);
        }
    }

    /**
     * On action group deleted.
     *
     * @param oid the action group oid
     */
    @Override
    public void onActionGroupDeleted(String oid) {
        // When the manager no longer holds the group, its row is already gone from the shared
        // list and the whole list is refreshed; otherwise the row is located by comparing oids.
        ActionGroup group = ActionGroupManager.getInstance().getActionGroupById(oid);
        if (group == null) {
            mAdapter.notifyDataSetChanged();
        } else {
            for (int index = 0; index < mActionGroups.size(); index++) {
                if (mActionGroups.get(index).getActionGroupOID().equals(oid)) {
                    // Only the first matching position is reported; the loop stops once it is
                    // found.
                    mAdapter.notifyItemRemoved(index);
                    break;
                }
            }
        }
    }

    /**
     * On action group updated.
     *
     * @param oid the action group oid
     */
    @Override
    public void onActionGroupUpdated(String oid) {
        //nop
    }

    /**
     * On action group event.
     */
    @Override
    public void onActionGroupEvent() {
        //nop
    }

    /**
     * The Interface to implement on parent if the fragment is going to be used within.
     * It will hold simple callback's method on user interaction.
     */
    public interface OnScheduleScenarioChooseListener {
        void onScheduleScenarioChoosed(String actionGroupId);
    }
}
