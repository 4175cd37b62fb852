package com.drarefen.kizyplay.activities.pairing;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.drarefen.app.configurator.KizyConfigurator;
import com.drarefen.app.configurator.KizyEnoceanProfileConfigurator;
import com.drarefen.app.devices.Configuration;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.models.NodeBrandPairing;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.manager.BrandsPairingManager;
import com.skyfishjy.library.RippleBackground;

import java.util.List;

/**
 * Runs the pairing of one device node of the brand catalogue, with the configurator the node names,
 * and opens PairingSuccessActivity with the outcome.
 */
public class PairingDeviceActivity extends KizyActivity {

    public static final String INTENT_NODE_ID = "intent_node_id";

    private NodeBrandPairing m_node = null;
    private KizyConfigurator m_configurator = null;

    private TextView m_tv_info_paring = null;
    private RippleBackground m_discovering_ripple = null;
    private ImageView m_img_protocol = null;
    private Button m_btn_start = null;
    private boolean isPairing = false;

    private KizyConfigurator.KizyConfiguratorListener m_config_listener = new KizyConfigurator.KizyConfiguratorListener() {
        @Override
        public void pairingFinished(List<String> newDevices) {
            runOnUiThread(() -> {
                Intent intent = new Intent(PairingDeviceActivity.this, PairingSuccessActivity.class);
                if (newDevices == null || newDevices.size() == 0) {
                    intent.putExtra("extra_finish_type", PairingSuccessActivity.PairingResponse.NO_NEW_DEVICE.name());
                } else {
                    boolean needConf = false;
                    for (String urlDev : newDevices) {
                        Device device = DeviceManager.getInstance().getDeviceByUrl(urlDev);
                        if (device instanceof InstallerDevice) {
                            ((InstallerDevice) device).postPairingExecution();
                        }
                        if (device instanceof Configuration && ((Configuration) device).needConfiguration()) {
                            needConf = true;
                        }
                    }
                    intent.putExtra("new_device_url", newDevices.toArray(new String[0]));
                    intent.putExtra("extra_finish_type", needConf ?
                            PairingSuccessActivity.PairingResponse.NEED_CONFIGURATION.name() :
                            PairingSuccessActivity.PairingResponse.SUCCESS.name());
                }
                startActivity(intent);
                m_discovering_ripple.stopRippleAnimation();
                m_btn_start.setVisibility(View.VISIBLE);
            });
            isPairing = false;
        }

        @Override
        public void pairingFailed(String error) {
            runOnUiThread(() -> {
                if (isPairing) {
                    m_discovering_ripple.stopRippleAnimation();
                    m_btn_start.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(PairingDeviceActivity.this, PairingSuccessActivity.class);
                    intent.putExtra("extra_finish_type", PairingSuccessActivity.PairingResponse.FAIL.name());
                    startActivity(intent);
                }
                isPairing = false;
            });
        }

        @Override
        public void pairingFailedServerError(String errorMessage) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        m_tv_info_paring = findViewById(R.id.tv_info_paring);
        m_discovering_ripple = findViewById(R.id.discovering_ripple);
        m_img_protocol = findViewById(R.id.img_protocol);
        m_btn_start = findViewById(R.id.btn_start);

        // The node id extra is required; the node's configurator class must have a static
        // getInstance, as every KizyConfigurator has.
        m_node = BrandsPairingManager.getInstance().getNodeById(getIntent().getStringExtra(INTENT_NODE_ID));
        try {
            m_configurator = (KizyConfigurator) m_node.getConfigurator().getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No configurator instance for " + m_node.getConfigurator(), e);
        }
        // A profile learn takes its profile, sub-type and timeout from the node's params when it
        // gives them.
        if (m_configurator instanceof KizyEnoceanProfileConfigurator) {
            KizyEnoceanProfileConfigurator profileConfigurator = (KizyEnoceanProfileConfigurator) m_configurator;
            if (m_node.getParams("profile") != null) profileConfigurator.setProfile(Integer.decode(m_node.getParams("profile")));
            if (m_node.getParams("type") != null) profileConfigurator.setType(Integer.decode(m_node.getParams("type")));
            if (m_node.getParams("timeout") != null) profileConfigurator.setTimeOut(Integer.decode(m_node.getParams("timeout")));
        }

        if (m_node.getNameId() != 0) {
            getSupportActionBar().setTitle(m_node.getNameId());
        }
        m_tv_info_paring.setText(m_configurator.getInstructionString());
        m_tv_info_paring.setMovementMethod(new ScrollingMovementMethod());
        m_img_protocol.setImageResource(m_configurator.getImageDevice());

        m_btn_start.setOnClickListener(l -> {
            if (!isPairing) {
                m_configurator.registerListener(m_config_listener);
                startPairing();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            m_configurator.unregisterListener();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_configurator.unregisterListener();
    }

    private void startPairing() {
        isPairing = true;
        m_tv_info_paring.setText(R.string.discovery_in_progress);
        m_discovering_ripple.startRippleAnimation();
        m_btn_start.setVisibility(View.GONE);
        m_configurator.startPairing(GatewayManager.getInstance().getCurrentGateWay().getGateWayId());
    }
}
