package com.drarefen.kizyplay.fragments.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.drarefen.epos.listeners.SetupTriggerListener;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.smart.SmartDetailTriggerActivity;
import com.drarefen.kizyplay.helpers.SmartHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu screen of the if/then triggers: a tap opens one in SmartDetailTriggerActivity, the add
 * button opens it for a new one.
 */
public class SmartHomeFragment extends Fragment implements SetupTriggerListener {

    private ListView m_list_triggers;
    private List<SetupTrigger> m_triggers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_smart, container, false);
        m_list_triggers = view.findViewById(R.id.fragment_home_smart_listView);
        m_list_triggers.setOnItemClickListener((parent, itemView, position, id) -> {
            Intent intent = new Intent(getActivity(), SmartDetailTriggerActivity.class);
            intent.putExtra(SmartDetailTriggerActivity.SETUP_TRIGGER_OID, m_triggers.get(position).getOid());
            startActivity(intent);
        });
        view.findViewById(R.id.fragment_home_smart_add_button).setOnClickListener(
                v -> startActivity(new Intent(getActivity(), SmartDetailTriggerActivity.class)));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        SetupTriggerManager.getInstance().registerListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateList();
    }

    @Override
    public void onStop() {
        super.onStop();
        SetupTriggerManager.getInstance().unregisterListener(this);
    }

    private void updateList() {
        m_triggers = SmartHelper.getIfThenTrigger();
        List<String> labels = new ArrayList<>();
        for (SetupTrigger trigger : m_triggers) {
            labels.add(trigger.getLabel());
        }
        m_list_triggers.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
    }

    /**
     * Manager events may come from another thread.
     */
    private void notifyChange() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::updateList);
        }
    }

    @Override
    public void onSetupTriggerCreatedEvent() {
        notifyChange();
    }

    @Override
    public void onSetupTriggerUpdatedEvent() {
        notifyChange();
    }

    @Override
    public void onSetupTriggerEvent() {
    }

    @Override
    public void onSetupTriggerDeletedEvent() {
        notifyChange();
    }
}
