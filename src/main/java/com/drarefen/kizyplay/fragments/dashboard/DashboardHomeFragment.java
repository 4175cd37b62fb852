/*
 * Shows a vertical list of history executions taken from DashboardManager. onCreateView inflates
 * the layout and keeps the list view. onActivityCreated then attaches a DashboardAdapter and a
 * linear layout manager and fills the list once. Because it is filled only there, the list is not
 * reloaded when the fragment resumes.
 */
package com.drarefen.kizyplay.fragments.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.adapters.DashboardAdapter;

public class DashboardHomeFragment extends Fragment {
    private DashboardAdapter m_adapter;
    private RecyclerView m_rv_list_history;

    public DashboardHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        m_rv_list_history = view.findViewById(R.id.rv_list_history);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        m_adapter = new DashboardAdapter(getActivity());
        m_rv_list_history.setAdapter(m_adapter);
        m_rv_list_history.setLayoutManager(new LinearLayoutManager(getActivity()));

        updateListExecutions();
    }

    /**
     * Replaces the adapter's data with every history execution the manager returns. It needs
     * m_adapter, so it must run only after onActivityCreated has created it.
     */
    private void updateListExecutions() {
        m_adapter.setData(DashboardManager.getInstance().getAllHistoryExecutions());
    }
}
