/*
 * Browses a tree of pairing nodes one level per screen, where the node named by the intent extra
 * supplies the grid column count and the child nodes shown. Choosing a child opens its custom
 * activity if it has one. Otherwise a category opens another instance of this activity one level
 * deeper, and any other node opens PairingDeviceActivity.
 */
package com.drarefen.kizyplay.activities.pairing;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.models.NodeBrandPairing;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.adapters.NodeBrandPairingAdapter;
import com.drarefen.kizyplay.manager.BrandsPairingManager;

public class BrandsListDevicesActivity extends KizyActivity {

    /**
     * Intent extra key carrying the id of the node whose children this screen lists.
     */
    public static final String INTENT_NODE_ID = "my_node_id";

    private NodeBrandPairing m_current_node = null;
    private RecyclerView m_rv_list_devices = null;

    private NodeBrandPairingAdapter.BrandNodeListener m_listener_brands = new NodeBrandPairingAdapter.BrandNodeListener() {
        @Override
        public void onNodeSelected(NodeBrandPairing selected_node) {
            // A custom activity takes priority over the node type, so even a category that has one
            // never opens a deeper list.
            if (selected_node.getCustomActivity() != null) {
                startActivity(new Intent(BrandsListDevicesActivity.this, selected_node.getCustomActivity()));

            }else if(selected_node.getNodeType() == NodeBrandPairing.NodeType.category) {
                Intent inent = new Intent(BrandsListDevicesActivity.this, BrandsListDevicesActivity.class);
                // Passing the child's id makes the new screen list that child's children; back
                // then returns to this level.
                inent.putExtra(INTENT_NODE_ID, selected_node.getId());
                startActivity(inent);
            }else{
                Intent intent = new Intent(BrandsListDevicesActivity.this, PairingDeviceActivity.class);
                // The pairing screen is given the id under a different key from INTENT_NODE_ID.
                intent.putExtra("intent_node_id", selected_node.getId());
                startActivity(intent);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_brands_devices);
        m_rv_list_devices = findViewById(R.id.rv_list_devices);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Requires the extra and a known id, since the returned node is used without a null check.
        m_current_node = BrandsPairingManager.getInstance().getNodeById(getIntent().getExtras().getString(INTENT_NODE_ID));
        m_rv_list_devices.setLayoutManager(new GridLayoutManager(this, m_current_node.getNbColumns()));

        NodeBrandPairingAdapter adapter = new NodeBrandPairingAdapter(this);
        adapter.setNodes(m_current_node.getChildNodes());
        adapter.addNodeSelectedListener(m_listener_brands);
        m_rv_list_devices.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes only this level of the tree.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
