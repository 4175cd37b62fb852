/*
 * Starts a ripple animation and BFT gateway discovery as soon as the screen is created. On success
 * it stores the gateways in the shared BFTGatewaysManager and then opens the gateway choice
 * screen, which reads that list in its own onCreate.
 */
package com.drarefen.kizyplay.activities.pairing.bft;

import android.content.Intent;
import android.os.Bundle;

import com.drarefen.epos.configurator.BftConfigurator;
import com.drarefen.epos.listeners.BFTConfiguratorGatewaysDiscoverListener;
import com.drarefen.epos.models.EPBFTGateway;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.manager.BFTGatewaysManager;
import com.skyfishjy.library.RippleBackground;

import java.util.List;

public class BftPairingDiscoverGatewaysActivity extends KizyActivity {

    private RippleBackground m_discovering_ripple = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bft_pairing_discover_gateways);
        m_discovering_ripple = findViewById(R.id.discovering_ripple);
        // The animation is only started here; no code in this class stops it.
        m_discovering_ripple.startRippleAnimation();
        startDiscover();
    }

    private void startDiscover() {
        // A null list on success leaves the user on this screen, and the empty fail handler does
        // the same, with the ripple still running and no message.
        BftConfigurator.getInstance().startDiscoverGateways(new BFTConfiguratorGatewaysDiscoverListener(){
            @Override
            public void onGatewaysDiscoverSuccess(List<EPBFTGateway> gateways) {
                if(gateways != null) {
                    // The gateways have to be stored before startActivity, because the choice
                    // screen reads them from the manager when it is created.
                    BFTGatewaysManager.getInstance().setGateways(gateways);
                    Intent intent = new Intent(BftPairingDiscoverGatewaysActivity.this, BftPairingChooseGatewayActivity.class);
                    startActivity(intent);
                }
            }
            
            @Override
            public void onGatewaysDiscoverFail(String error) {

            }
        });
    }
}
