package com.drarefen.kizyplay.fragments.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.managers.LocalDataManager;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.manager.AccountManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.SessionManager;
import com.drarefen.epos.models.EndUser;
import com.drarefen.kizyplay.KizyPlay;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.LoginActivity;
import com.drarefen.kizyplay.adapters.AccountGatewaysAdapter;

/**
 * The account reached from the side menu's header: the user, the account's boxes with their
 * Wi-Fi options, and the log out back to the login screen.
 */
public class AccountHomeFragment extends Fragment {

    private TextView m_tv_user_name;
    private TextView m_tv_user_email;
    private RecyclerView m_rv_list_gateways;
    private AccountGatewaysAdapter m_adapter;

    public AccountHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_home, container, false);
        m_tv_user_name = view.findViewById(R.id.tv_account_user_name);
        m_tv_user_email = view.findViewById(R.id.tv_account_user_email);
        m_rv_list_gateways = view.findViewById(R.id.rv_account_gateways);

        view.findViewById(R.id.btn_account_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts SmartKizActivity and shows dialogs, so it takes the host activity as
        // its context.
        m_adapter = new AccountGatewaysAdapter(getActivity());
        m_rv_list_gateways.setLayoutManager(new LinearLayoutManager(getActivity()));
        m_rv_list_gateways.setAdapter(m_adapter);

        updateUser();
        m_adapter.setListGateways(GatewayManager.getInstance().getGateways());
        m_adapter.notifyDataSetChanged();
    }

    private void updateUser() {
        EndUser end_user = AccountManager.getInstance().getEndUser();
        if (end_user != null) {
            m_tv_user_name.setText(end_user.getFirstName() + " " + end_user.getLastName());
            m_tv_user_email.setText(end_user.getEmail());
        }
    }

    /**
     * Ends the session on the server, stops polling, empties the managers and goes back to the
     * login screen. The stored password is dropped so the login screen does not log in again by
     * itself; the login stays to fill the field.
     */
    private void logout() {
        SessionManager.getInstance().startLogout();
        EPOSAgent.appIsInBackground();
        EPOSAgent.clearManagers();
        LocalDataManager.getInstance().removeKey(KizyPlay.PREFERENCE_CURRENT_PASSWORD);

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
