/*
 * Lists the BFT gateways stored in BFTGatewaysManager, lets the user tick some of them, and then
 * pairs the ticked gateways one at a time. For each gateway the configurator first attaches it and
 * then discovers its devices, whose URLs are collected. When the selection is used up, the
 * collected URLs go to BftPairingFinishActivity. m_selected_gateways serves as the work queue, and
 * each success callback drives the next step by calling pairNextDevice again.
 */
package com.drarefen.kizyplay.activities.pairing.bft;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.drarefen.epos.configurator.BftConfigurator;
import com.drarefen.epos.listeners.BFTConfiguratorAddGatewayListener;
import com.drarefen.epos.listeners.BFTConfiguratorDevicesDiscoverListener;
import com.drarefen.epos.models.EPBFTGateway;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.activities.MainActivity;
import com.drarefen.kizyplay.adapters.BftPairingGatewaysAdapter;
import com.drarefen.kizyplay.manager.BFTGatewaysManager;

import java.util.ArrayList;
import java.util.List;

public class BftPairingChooseGatewayActivity extends KizyActivity {

    private TextView m_tv_header_text = null;
    private RecyclerView m_list_gateways = null;
    private ProgressBar m_pb_connecting = null;
    private Button m_btn_continue = null;

    /**
     * Filled by the adapter listener in tick order and consumed head-first by pairNextDevice.
     */
    private List<EPBFTGateway> m_selected_gateways = new ArrayList<>();
    /**
     * Device URLs gathered across gateways; nothing here clears it, so a second run appends to the
     * URLs of the first.
     */
    private List<String> m_selected_urls = new ArrayList<>();
    /**
     * Copy of the URLs already collected before a run, refreshed in continuePairing.
     */
    private List<String> m_selected_urls_param = new ArrayList<>();

    /**
     * Keeps the selection in step with the adapter's add toggles; unticking removes by equals.
     */
    private BftPairingGatewaysAdapter.BftGatewayListener m_gate_listener = new BftPairingGatewaysAdapter.BftGatewayListener() {
        @Override
        public void onAddClick(EPBFTGateway gate, boolean isAdded) {
            if(isAdded){
                m_selected_gateways.add(gate);
            } else {
                m_selected_gateways.remove(gate);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bft_pairing_choose_gateways);
        m_tv_header_text = findViewById(R.id.tv_header_text);
        m_list_gateways = findViewById(R.id.list_gateways);
        m_pb_connecting = findViewById(R.id.pb_connecting);
        m_btn_continue = findViewById(R.id.btn_continue);

        // The header counts every gateway the manager holds, not only the ticked ones; for example
        // 3 gateways gives the format argument "3".
        m_tv_header_text.setText(
                getString(
                        R.string.bft_products_to_add,
                        "" + BFTGatewaysManager.getInstance().getGateways().size()
                )
        );

        m_list_gateways.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        BftPairingGatewaysAdapter adapt_gate = new BftPairingGatewaysAdapter(this);
        // The adapter shows the same list the discover screen stored in the manager.
        adapt_gate.setGateways(BFTGatewaysManager.getInstance().getGateways());
        adapt_gate.registerListener(m_gate_listener);
        m_list_gateways.setAdapter(adapt_gate);

    }

    @Override
    public void onBackPressed() {
        // Back returns to MainActivity and clears the activities above it instead of returning to
        // the discover screen; super is not called.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void continuePairing(View v) {
        // With nothing ticked the button does nothing; otherwise the button is swapped for the
        // progress bar until the queue ends or an add fails.
        if(m_selected_gateways.size() > 0) {
            m_btn_continue.setVisibility(View.INVISIBLE);
            m_pb_connecting.setVisibility(View.VISIBLE);

            m_selected_urls_param.clear();
            m_selected_urls_param.addAll(m_selected_urls);
            pairNextDevice();
        }
    }

    /**
     * Processes the queue head by recursion through callbacks. With A and B ticked: A is added, A
     * is discovered and its URLs appended, A is removed, then B follows the same steps, and the
     * empty queue opens the finish screen.
     */
    public void pairNextDevice() {
        if (m_selected_gateways.size() > 0) {
            BftConfigurator.getInstance().startAddGatewayWithId(m_selected_gateways.get(0).getId(), new BFTConfiguratorAddGatewayListener(){
                @Override
                public void onGatewaysAdded() {
                    // Still reads index 0, because the head is removed only after its discovery
                    // succeeds.
                    BftConfigurator.getInstance().startDiscoverDevicesWithGateway(m_selected_gateways.get(0).getId(), new BFTConfiguratorDevicesDiscoverListener() {
                        @Override
                        public void onDiscoverDevicesSuccess(List<String> devices) {
                            m_selected_gateways.remove(0);
                            m_selected_urls.addAll(devices);

                            pairNextDevice();
                        }
                    });
                }

                @Override
                public void onGatewaysAddFail(String error) {
                    // Only GATEWAY_ALREADY_ATTACHED shows a message; any other error just restores
                    // the button. The failed gateway stays at the head, so the next continue
                    // retries it first.
                    switch(error) {
                        case "GATEWAY_ALREADY_ATTACHED":
                            Snackbar.make(m_btn_continue, R.string.error_bft_gateway_already_attached, Snackbar.LENGTH_SHORT).show();
                            break;
                    }
                    m_btn_continue.setVisibility(View.VISIBLE);
                    m_pb_connecting.setVisibility(View.GONE);
                }
            });
        }
        else {
            m_btn_continue.setVisibility(View.VISIBLE);
            m_pb_connecting.setVisibility(View.GONE);

            // Converts the list to a String array because the finish screen reads it with
            // getStringArrayExtra.
            String[] table = new String [m_selected_urls.size()];
            m_selected_urls.toArray(table);
            Intent intent = new Intent(this, BftPairingFinishActivity.class);
            intent.putExtra(BftPairingFinishActivity.INTENT_LIST_DEVICES_URLS, table);
            startActivity(intent);
        }
    }
}
