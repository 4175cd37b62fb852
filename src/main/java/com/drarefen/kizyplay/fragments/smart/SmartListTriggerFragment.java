/*
 * Lists the effects of the trigger being edited, taken from SmartEditManager's current trigger,
 * and handles opening and deleting them. An action group effect either holds a local action group,
 * edited in place through SmartNewDeviceActivity, or refers to a stored group by oid, opened in
 * ScenarioDetailActivity. That detail screen is started for a result with request code 0, and
 * onActivityResult removes the matching effect when it returns RESULT_OK with data. Each change
 * mutates the current trigger's effect list directly and then refreshes the adapter.
 */
package com.drarefen.kizyplay.fragments.smart;

import android.app.Activity;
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
import com.drarefen.epos.models.Effects;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.scenario.ScenarioDetailActivity;
import com.drarefen.kizyplay.activities.smart.SmartAddDeviceTriggerActivity;
import com.drarefen.kizyplay.activities.smart.SmartNewDeviceActivity;
import com.drarefen.kizyplay.adapters.SmartActionAdapter;
import com.drarefen.kizyplay.manager.SmartEditManager;

import java.util.List;

public class SmartListTriggerFragment extends Fragment implements SetupTriggerListener,
        SmartActionAdapter.OnTriggerElementClickListener {


    protected RecyclerView m_recycler_view_conditions;
    private SmartActionAdapter m_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the condition list layout and its recycler id.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_smart_list_conditions, container, false);
        m_recycler_view_conditions = (RecyclerView) view.findViewById(R.id.recycler_view_conditions);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m_recycler_view_conditions.setLayoutManager(new LinearLayoutManager(getActivity()));
        setAdapter();

    }

    /**
     * Kept separate and protected so a subclass can supply its own adapter; it must run after
     * onCreateView has set the RecyclerView.
     */
    protected void setAdapter() {
        m_adapter = new SmartActionAdapter(getContext());
        m_recycler_view_conditions.setAdapter(m_adapter);
        m_adapter.setOnElementClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAdapter();
    }

    /**
     * Pairs the data reload with a full redraw; used on resume so changes made in the add and edit
     * screens appear.
     */
    protected void updateAdapter() {
        updateAdapterData();
        m_adapter.notifyDataSetChanged();
    }

    /**
     * When no trigger is being edited the adapter keeps whatever list it had; otherwise it
     * receives the trigger's own effect list, which the delete and result handlers later change in
     * place.
     */
    protected void updateAdapterData() {
        if (SmartEditManager.getInstance().getCurrentTrigger() != null) {
            m_adapter.setListTriggersEffects(SmartEditManager.getInstance().getCurrentTrigger().getEffects());
        }
    }

    @Override
    public void onSetupTriggerCreatedEvent() {

    }

    @Override
    public void onSetupTriggerDeletedEvent() {

    }

    @Override
    public void onSetupTriggerUpdatedEvent() {
        updateAdapterData();
        m_adapter.notifyDataSetChanged();
    }

    @Override
    public void onSetupTriggerEvent() {

    }

    @Override
    public void onAddClick() {
        Intent intent = new Intent(getActivity(), SmartAddDeviceTriggerActivity.class);
        getActivity().startActivity(intent);
    }


    @Override
    public void onActionClick(int position, Effects effects, int effect_position) {
        // Only action group effects react to a click. The action index inside the local group is
        // position minus effect_position; for example row 5 with effect_position 2 opens action 3
        // of that effect.
        if (effects.getType() == Effects.EffectType.ActionGroupEffect) {
            if (effects.getLocalActionGroup() == null) {
                if (effects.getActionGroupOid() != null) {

                    Intent intent = new Intent(getActivity(), ScenarioDetailActivity.class);
                    intent.putExtra("actionGroupId", effects.getActionGroupOid());
                    // Request code 0 is the one onActivityResult checks for.
                    startActivityForResult(intent, 0);
                }
            } else {
                Intent intent = new Intent(getActivity(), SmartNewDeviceActivity.class);
                intent.putExtra("effect_position", effect_position);
                intent.putExtra("is_editing", true);
                intent.putExtra("action_position", position - effect_position);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDeleteClick(int position, Effects effects, int effect_position) {

        // Assumes a current trigger exists. effect_position indexes the trigger's effect list, and
        // the same row arithmetic as in onActionClick picks which action of the local group is
        // dropped.
        if (effects.getLocalActionGroup() != null) {
            Effects effect = SmartEditManager.getInstance().getCurrentTrigger().getEffects().get(effect_position);
            effect.getLocalActionGroup().getActions().remove(position - effect_position);
            // An effect whose local group has no actions left is removed as a whole, so no empty
            // group stays on the trigger.
            if (effect.getLocalActionGroup().getActions().size() == 0) {
                SmartEditManager.getInstance().getCurrentTrigger().getEffects().remove(effect_position);
            }
        } else {
            // A reference to a stored group is a single row, so the whole effect goes.
            if (effects.getActionGroupOid() != null) {
                SmartEditManager.getInstance().getCurrentTrigger().getEffects().remove(effect_position);
            }
        }


        updateAdapterData();
        m_adapter.notifyItemRemoved(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the return from ScenarioDetailActivity, and only when it reports RESULT_OK
        // with data.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    int position = 0;
                    String groupActionId = data.getStringExtra("intentActionGroupOid");
                    List<Effects> effects = SmartEditManager.getInstance().getCurrentTrigger().getEffects();
                    for (Effects eff : effects) {
                        if (eff != null) {
                            // Local action group effects have no action group oid
                            if (eff.getActionGroupOid() != null && eff.getActionGroupOid().equals(groupActionId)) {
                                // The index is read before removal so the adapter can animate that
                                // row.
                                position = effects.indexOf(eff);
                                effects.remove(eff);
                                // Stopping here is required: removing from the list inside a
                                // for-each loop would make the next iteration throw
                                // ConcurrentModificationException.
                                break;
                            }
                        }
                    }
                    m_adapter.setListTriggersEffects(effects);
                    m_adapter.notifyItemRemoved(position);

                }
            }

        }

    }
}
