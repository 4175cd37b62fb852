/*
 * Lists the scenarios (action groups) that can still be added to one command of the remote trigger
 * being edited. Scenarios already referenced by that command's action-group effects are left out.
 * The filtered list is built once in onActivityCreated, or whenever updateListContents is called
 * again. A tapped row's action group is passed to the registered ScenarioSelectedListener.
 */
package com.drarefen.kizyplay.fragments.remote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.adapters.GenericRecyclerViewAdapter;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Effects;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.adapters.ScenarioAdapter;
import com.drarefen.kizyplay.manager.RemoteTriggerEditManager;

import java.util.ArrayList;
import java.util.List;

public class RemoteAddActionScenarioTabFragment extends Fragment implements GenericRecyclerViewAdapter.OnViewHolderClick {

    private static final String ARGS_CURRENT_COMMAND = "current_command";

    private RecyclerView mRecyclerView;
    private ScenarioAdapter mAdapter;
    /**
     * Holds exactly the items given to the adapter, so a clicked position indexes the same
     * scenario.
     */
    private List<ActionGroup> mActionGroups = new ArrayList<>();
    private ScenarioSelectedListener m_listener = null;
    private String m_current_command;

    public static RemoteAddActionScenarioTabFragment newInstance(String currentCommand) {
        Bundle args = new Bundle();
        args.putString(ARGS_CURRENT_COMMAND, currentCommand);
        RemoteAddActionScenarioTabFragment fragment = new RemoteAddActionScenarioTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_smart_add_action_scenario_tab, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view_scenario);

        if(getArguments() != null){
            m_current_command = getArguments().getString(ARGS_CURRENT_COMMAND);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int nbColumns = getResources().getInteger(R.integer.nb_columns_list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), nbColumns));
        // The fragment itself receives row clicks through OnViewHolderClick.
        mAdapter = new ScenarioAdapter(getActivity(), this);
        mRecyclerView.setAdapter(mAdapter);
        updateListContents();
    }

    /**
     * Keeps each action group whose OID is not referenced by this command's effects. For example,
     * if the command already uses the group with OID X, and groups X and Y exist, only Y is
     * listed.
     */
    public void updateListContents() {
        List<ActionGroup> actionGroups = ActionGroupManager.getInstance().getActionGroups();
        // A fresh list is built each time so that click positions match what the adapter was last
        // given.
        mActionGroups = new ArrayList<>();
        for (ActionGroup ag : actionGroups) {
            if (!isScenarioInTrigger(ag.getActionGroupOID()))
                mActionGroups.add(ag);
        }

        mAdapter.setList(mActionGroups);
        mAdapter.setDeviceTextColor(R.color.gray);
    }

    /**
     * Returns true only when an action-group effect of the current command names the given OID.
     * The trigger's effects are read again for every group checked, and a command without effects
     * matches nothing.
     */
    private boolean isScenarioInTrigger(String actionGroupOid) {
        List<Effects> effects = RemoteTriggerEditManager.getInstance().getCurrentTrigger().getEffects().get(m_current_command);
        if (effects != null) {
            for (Effects effet : effects) {
                if (effet.getType() == Effects.EffectType.ActionGroupEffect) {
                    if (effet.getActionGroupOid() != null) {
                        if (effet.getActionGroupOid().equals(actionGroupOid))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onViewHolderClick(View view, int position) {
        notifySelectedListener(mActionGroups.get(position));
    }

    public interface ScenarioSelectedListener {

        void onScenarioSelected(ActionGroup ag);
    }

    /**
     * A single listener is kept; a later call replaces it, and unregisterListener clears it.
     */
    public void registerListener(ScenarioSelectedListener listener) {
        m_listener = listener;
    }

    public void unregisterListener() {
        m_listener = null;
    }

    /**
     * Selections are dropped when no listener is registered.
     */
    private void notifySelectedListener(ActionGroup ag) {
        if (m_listener != null)
            m_listener.onScenarioSelected(ag);
    }
}
