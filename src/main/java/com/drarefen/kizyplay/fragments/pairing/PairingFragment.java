/*
 * Offers the protocols the current gateway supports for pairing a device, and opens the matching
 * pairing screen when one is picked. The protocol list and the inactive-gateway overlay are
 * rebuilt from GatewayManager's current gateway in two cases: when the activity is created, and on
 * each gateway event received between onStart and onStop. A gateway that is missing or not alive
 * shows the overlay, which swallows touches, and hides the list title.
 */
package com.drarefen.kizyplay.fragments.pairing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drarefen.app.models.Protocol;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.pairing.PairingActivity;
import com.drarefen.kizyplay.activities.pairing.PairingBrandsActivity;
import com.drarefen.kizyplay.activities.pairing.PairingChooseRTSDeviceActivity;
import com.drarefen.kizyplay.activities.pairing.PairingTypeChooseActivity;
import com.drarefen.kizyplay.adapters.ProtocolAdapter;
import com.drarefen.kizyplay.views.TitledRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PairingFragment extends Fragment implements GatewayManagerListener{

    private TitledRecyclerView m_rv_list_protocols = null;
    /**
     * Overlay shown over the protocol list while the gateway is missing or not alive.
     */
    private ViewGroup m_vg_gateway_inactive = null;
    private ProtocolAdapter adapter;

    public PairingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pairing, container, false);
        m_rv_list_protocols = v.findViewById(R.id.rv_list_protocols);
        m_vg_gateway_inactive = v.findViewById(R.id.vg_gateway_inactive);

        m_rv_list_protocols.setTitle(getContext().getString(R.string.select_protocol));
        // Consuming every touch on the overlay keeps taps from reaching the protocol list beneath
        // it.
        m_vg_gateway_inactive.setOnTouchListener((v1, event) -> true);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new ProtocolAdapter(getActivity());
        // The click listener is set before the adapter is filled, so items are clickable from the
        // first updateContent.
        adapter.setOnProtocolClickListener(m_listener_adapter);
        m_rv_list_protocols.setAdapter(adapter);
        updateContent();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gateway events are only received while the fragment is started; changes made while it is
        // stopped are picked up at the next event or recreation.
        GatewayManager.getInstance().registerListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GatewayManager.getInstance().unregisterListener(this);
    }

    /**
     * Builds the shown protocols by matching each protocol the gateway reports against the app's
     * Protocol values. Every app protocol whose epos protocol equals it is kept, unless it is ovp,
     * ovpSensor or enoceanProfil. For example, if the gateway reports a protocol that maps to rts,
     * the list becomes rts followed by brands. With no gateway the list stays empty and brands is
     * not added.
     */
    private void updateContent() {
        Gateway g = GatewayManager.getInstance().getCurrentGateWay();
        List<Protocol> protocols = new ArrayList<>();

        List<Protocol> excluded = new ArrayList<>();
        excluded.add(Protocol.ovp);
        excluded.add(Protocol.ovpSensor);
        excluded.add(Protocol.enoceanProfil);

        if (g != null) {
            for (com.drarefen.epos.models.Protocol p : g.getAvailableProtocols()) {
                for (Protocol protocol : Protocol.values()) {
                    // App protocols without an epos counterpart never match a gateway protocol, so
                    // they are only offered when added explicitly, like brands.
                    if (protocol.getEposProtocol() != null && p == protocol.getEposProtocol()) {
                        if (!excluded.contains(protocol))
                            protocols.add(protocol);
                    }
                }
            }
            // The brand catalogue has no protocol of its own; it is offered after the gateway's.
            protocols.add(Protocol.brands);
        }
        adapter.setValue(protocols);
        // The overlay state is refreshed together with the list, so both follow the same gateway
        // read.
        setGatewayAlive();

    }

    private void setGatewayAlive() {
        // Like updateContent this tolerates a missing current gateway, which counts as not alive.
        Gateway g = GatewayManager.getInstance().getCurrentGateWay();
        boolean isAlive = g != null && g.isAlive();
        // INVISIBLE rather than GONE keeps the title's space in the layout while it is hidden.
        m_vg_gateway_inactive.setVisibility(isAlive ? View.GONE : View.VISIBLE);
        if (isAlive) {
            m_rv_list_protocols.setTitleVisibility(View.VISIBLE);
        } else {
            m_rv_list_protocols.setTitleVisibility(View.INVISIBLE);
        }
    }

    /**
     * updateContent hands the new list to the adapter; the full refresh then redraws every row.
     */
    @Override
    public void onGatewayEvent() {
        updateContent();
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed sync changes neither the list nor the overlay.
     */
    @Override
    public void onGatewaySyncFailedEvent() {
    }

    /**
     * Routes a picked protocol to its pairing screen. brands opens the brand catalogue. rts and
     * rtw share one device chooser, told apart by the extra_rt name. io and enocean go to the type
     * chooser. Every other protocol opens the generic pairing screen.
     */
    ProtocolAdapter.ProtocolClickListener m_listener_adapter = new ProtocolAdapter.ProtocolClickListener() {

        @Override
        public void protocolClicked(Protocol protocol) {
            if (protocol == Protocol.brands) {
                Intent intent = new Intent(getActivity(), PairingBrandsActivity.class);
                startActivity(intent);
            } else if(protocol == Protocol.rts){
                Intent intent = new Intent(getActivity(), PairingChooseRTSDeviceActivity.class);
                // The chooser and the generic pairing screen read the protocol id under
                // "protocol", while the type chooser below uses "intent_id_protocol".
                intent.putExtra("protocol", protocol.getId());
                intent.putExtra("extra_rt", PairingChooseRTSDeviceActivity.RT.RTS.name());
                startActivity(intent);
            } else if(protocol == Protocol.rtw){
                Intent intent = new Intent(getActivity(), PairingChooseRTSDeviceActivity.class);
                intent.putExtra("protocol", protocol.getId());
                intent.putExtra("extra_rt", PairingChooseRTSDeviceActivity.RT.RTW.name());
                startActivity(intent);
            } else if(protocol == Protocol.io) {
                // io and enocean pass the same extras; only the protocol id differs.
                Intent intent = new Intent(getActivity(), PairingTypeChooseActivity.class);
                intent.putExtra("intent_id_protocol", protocol.getId());
                startActivity(intent);
            } else if(protocol == Protocol.enocean) {
                Intent intent = new Intent(getActivity(), PairingTypeChooseActivity.class);
                intent.putExtra("intent_id_protocol", protocol.getId());
                startActivity(intent);
            }
            else {
                Intent intent = new Intent(getActivity(), PairingActivity.class);
                intent.putExtra("protocol", protocol.getId());
                startActivity(intent);
            }
        }
    };
}
