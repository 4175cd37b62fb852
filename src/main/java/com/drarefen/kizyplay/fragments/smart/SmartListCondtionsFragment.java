/*
 * Shows the condition list of the trigger being edited, read from the SmartEditManager singleton's
 * current trigger, in a vertical RecyclerView. The view is inflated in onCreateView and the
 * adapter is attached in onActivityCreated. onResume and the trigger-updated event reload the list
 * through updateAdapterData. Row clicks open the detail or add activities, and deletions rewrite
 * the trigger's condition block through ConditionHelper before the list refreshes.
 */
package com.drarefen.kizyplay.fragments.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.listeners.SetupTriggerListener;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.smart.SmartAddDeviceConditionActivity;
import com.drarefen.kizyplay.activities.smart.SmartDetailDeviceConditionActivity;
import com.drarefen.kizyplay.adapters.SmartConditionsAdapter;
import com.drarefen.kizyplay.helpers.ConditionHelper;
import com.drarefen.kizyplay.manager.SmartEditManager;

import java.util.ArrayList;
import java.util.List;

public class SmartListCondtionsFragment extends Fragment implements SetupTriggerListener,
        SmartConditionsAdapter.OnConditionElementClickListener {


    protected RecyclerView m_recycler_view_conditions;
    protected SmartConditionsAdapter m_adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_smart_list_conditions, container, false);
        m_recycler_view_conditions = (RecyclerView) view.findViewById(R.id.recycler_view_conditions);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m_recycler_view_conditions.setLayoutManager(new LinearLayoutManager(getActivity()));
        m_adapter = new SmartConditionsAdapter(getContext());
        m_recycler_view_conditions.setAdapter(m_adapter);
        m_adapter.setOnElementClickListener(this);

    }

    @Override
    public void onResume() {
        // Reloads on every resume so edits made in the detail or add activities appear when the
        // user comes back.
        super.onResume();
        updateAdapterData();
        m_adapter.notifyDataSetChanged();
    }

    /**
     * When no trigger is being edited, the adapter keeps its previous list. Otherwise it gets the
     * flattened, device-filtered list from ConditionHelper.getListCondition, so row positions
     * match that list.
     */
    protected void updateAdapterData() {
        if (SmartEditManager.getInstance().getCurrentTrigger() != null) {
            List<StaticDeviceStateCondition> conditions = new ArrayList<>();
            StaticDeviceStateCondition condition = SmartEditManager.getInstance().getCurrentTrigger().getConditionBlock();
            m_adapter.setListConditions(ConditionHelper.getListCondition(condition));
        }
    }

    @Override
    public void onSetupTriggerUpdatedEvent() {
        updateAdapterData();
        m_adapter.notifyDataSetChanged();
    }

    @Override
    public void onConditionClick(int position) {
        // The row position is sent as "condition_position" and indexes the filtered list, not the
        // raw sub-conditions.
        Intent mIntent = new Intent(getActivity(), SmartDetailDeviceConditionActivity.class);
        mIntent.putExtra("condition_position", position);
        getActivity().startActivity(mIntent);
    }

    @Override
    public void onSetupTriggerCreatedEvent() {

    }

    @Override
    public void onSetupTriggerDeletedEvent() {

    }

    @Override
    public void onSetupTriggerEvent() {

    }

    @Override
    public void onAddClick() {
        Intent intent = new Intent(getActivity(), SmartAddDeviceConditionActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDeleteClick(int position) {
        // Assumes a current trigger exists. The result is written back because removeCondition can
        // return a different root: null after the lone static condition is removed, or the
        // remaining child once a block is down to one entry.
        StaticDeviceStateCondition condition = SmartEditManager.getInstance().getCurrentTrigger().getConditionBlock();
        condition = ConditionHelper.removeCondition(condition, position);
        SmartEditManager.getInstance().getCurrentTrigger().setConditionBlock(condition);
        updateAdapterData();
        // Lets the adapter animate the removed row instead of redrawing the whole list.
        m_adapter.notifyItemRemoved(position);
    }

}
