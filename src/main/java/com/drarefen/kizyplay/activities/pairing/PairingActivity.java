/*
 * Runs the pairing of new devices for one protocol chosen by the intent and then opens
 * PairingSuccessActivity with a result type. onCreate gets a configurator for the protocol, shows
 * its instructions and image, and wires the start button, which starts pairing when idle and stops
 * it when active; the start extra clicks it at once. The isPairing flag is shared by the button,
 * the back handling and the configurator listener that receives the outcome. Stopping differs by
 * protocol: Z-Wave leaves inclusion mode, io cancels executions, and the rest only drop the
 * listener.
 */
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
import com.drarefen.app.configurator.KizyConfiguratorFactory;
import com.drarefen.app.devices.Configuration;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.models.Protocol;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.configurator.ZWaveConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.ZWaveConfiguratorStopListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.Gateway;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.skyfishjy.library.RippleBackground;

import java.util.List;

public class PairingActivity extends KizyActivity {

    /**
     * Intent extra with the protocol id, which Protocol.fromId turns into the current protocol.
     */
    public static final String INTENT_ID_PROTOCOL = "protocol";
    /**
     * Boolean extra; when true, pairing starts as soon as the screen is created.
     */
    public static final String INTENT_START_PAIRING = "start_pairing";

    private Protocol m_current_protocol = Protocol.io;
    private KizyConfigurator m_configurator = null;

    private TextView m_tv_info_paring = null;
    private RippleBackground m_discovering_ripple = null;
    private ImageView m_img_protocol = null;
    private ImageView m_img_sub_protocol = null;
    private Button m_btn_start = null;
    private TextView mKnowMoreTxt;
    /**
     * True from startPairing until a result callback or a successful Z-Wave stop. The button uses
     * it to choose between start and stop, and onBackPressed uses it to block leaving during io
     * pairing.
     */
    private boolean isPairing =  false;

    private KizyConfigurator.KizyConfiguratorListener m_config_listener = new KizyConfigurator.KizyConfiguratorListener() {


        @Override
        public void pairingFinished(List<String> newDevices) {
            // View work and navigation are posted to the UI thread, while isPairing is reset
            // directly after posting.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty result means nothing was paired: Z-Wave reports NO_NEW_DEVICE, and
                    // every other protocol reports FAIL.
                    if (newDevices.size() == 0) {
                        Intent intent = new Intent(PairingActivity.this, PairingSuccessActivity.class);
                        intent.putExtra("extra_finish_type",
                                m_current_protocol.getStringId() == R.string.zwave_pairing ?
                                PairingSuccessActivity.PairingResponse.NO_NEW_DEVICE.name() :
                                PairingSuccessActivity.PairingResponse.FAIL.name());
                        startActivity(intent);
                    }else {
                        boolean needConf = false;
                        // Each new InstallerDevice runs postPairingExecution, and a single device
                        // needing configuration is enough to switch the result; for example, two
                        // new URLs where only the second needs configuration give
                        // NEED_CONFIGURATION, with both URLs in "new_device_url".
                        for (String urlDev : newDevices) {
                            Device device = DeviceManager.getInstance().getDeviceByUrl(urlDev);
                            if(device instanceof InstallerDevice) {
                                InstallerDevice installerDevice = (InstallerDevice) device;
                                installerDevice.postPairingExecution();
                            }
                            if (device instanceof Configuration)
                                if (((Configuration) device).needConfiguration())
                                    needConf = true;
                        }
                        String[] newDevicesArray = new String[newDevices.size()];
                        newDevices.toArray(newDevicesArray);
                        Intent intent = new Intent(PairingActivity.this, PairingSuccessActivity.class);
                        intent.putExtra("new_device_url", newDevicesArray);
                        if (needConf)
                            intent.putExtra("extra_finish_type", PairingSuccessActivity.PairingResponse.NEED_CONFIGURATION.name());
                        else
                            intent.putExtra("extra_finish_type", PairingSuccessActivity.PairingResponse.SUCCESS.name());
                        startActivity(intent);
                    }
                    m_discovering_ripple.stopRippleAnimation();
                    // The button is shown again because startPairing hides it for non-Z-Wave
                    // protocols.
                    m_btn_start.setVisibility(View.VISIBLE);
                }
            });
            isPairing = false;
        }

        @Override
        public void pairingFailed(String s) {
            // The failure screen only opens when a pairing is in progress, otherwise only the flag
            // is reset; its intent carries no finish type extra.
            if (isPairing) {
                runOnUiThread(() -> {
                    m_discovering_ripple.stopRippleAnimation();
                    m_btn_start.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(PairingActivity.this, PairingSuccessActivity.class);
                    startActivity(intent);
                });
            }
            isPairing = false;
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
        m_img_sub_protocol = findViewById(R.id.img_sub_protocol);

        mKnowMoreTxt=findViewById(R.id.activity_pairing_know_more);

        m_btn_start = findViewById(R.id.btn_start);

        // getExtras() must be non-null, so the protocol extra is required.
        m_current_protocol = Protocol.fromId(getIntent().getExtras().getInt(INTENT_ID_PROTOCOL));
        boolean isStartPairing = getIntent().getBooleanExtra(INTENT_START_PAIRING, false);

        m_configurator = KizyConfiguratorFactory.getConfigurator(m_current_protocol);
        // EnOcean and RTS get the transfer image as a secondary icon; the other protocols keep the
        // layout's default.
        if (m_current_protocol == Protocol.enocean || m_current_protocol == Protocol.rts) {
            m_img_sub_protocol.setImageResource(R.drawable.ic_transfer);
        }
        m_tv_info_paring.setText(m_configurator.getInstructionString());
        m_tv_info_paring.setMovementMethod(new ScrollingMovementMethod());
        m_btn_start.setOnClickListener(l ->{
            if (!isPairing) {
                // The listener is registered before each start because stopPairing clears it and
                // onDestroy unregisters it.
                m_configurator.registerListener(m_config_listener);
                startPairing();
            }else{
                stopPairing();
            }
        });
        // performClick runs the listener above, so an automatic start goes through the same
        // listener registration and startPairing as a tap.
        if (isStartPairing)
            m_btn_start.performClick();

        m_img_protocol.setImageResource(m_configurator.getImageDevice());

        getSupportActionBar().setTitle(m_current_protocol.getName(PairingActivity.this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving through the up button always calls stopPairing first, even when no pairing
            // is running.
            stopPairing();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The listener is cleared first, and the remaining steps run only with a current gateway. For
     * Z-Wave, a successful stop restores the instructions, relabels the button and resets
     * isPairing; io cancels executions; EnOcean and any protocol without a case do nothing
     * further.
     */
    private void stopPairing() {
        m_configurator.registerListener(null);
        Gateway gw = GatewayManager.getInstance().getCurrentGateWay();
        if (gw != null) {
            if (m_current_protocol != null) {
                String gwId = gw.getGateWayId();
                switch (m_current_protocol.getStringId()) {
                    case R.string.zwave_pairing:
                        ZWaveConfigurator.getInstance().stopInclusionMode(gwId, new ZWaveConfiguratorStopListener() {
                            @Override
                            public void onInclusionStopSuccess() {
                                runOnUiThread(() -> {
                                    m_tv_info_paring.setText(m_configurator.getInstructionString());
                                    m_btn_start.setText(R.string.pairing_continue);
                                    m_discovering_ripple.stopRippleAnimation();
                                });
                                isPairing = false;
                            }

                            @Override
                            public void onInclusionStopFailed(String s) {

                            }

                            @Override
                            public void onExclusionStopSuccess() {

                            }

                            @Override
                            public void onExclusionStopFailed(String s) {

                            }
                        });
                        break;
                    case R.string.enocean_pairing:
                        break;
                    case R.string.io_pairing:
                        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCancelExecutions();
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered when the screen is destroyed, so a pairing that ends afterwards is not
        // delivered here.
        m_configurator.unregisterListener();
    }

    @Override
    public void onBackPressed() {
        // During pairing with one of the four io protocols, back is ignored, so the user waits for
        // a result; other protocols leave as usual.
        if (isPairing) {
            if (m_current_protocol == Protocol.iooneway
                    || m_current_protocol == Protocol.iotwoway
                    || m_current_protocol == Protocol.iosensor
                    || m_current_protocol == Protocol.io) {
            }else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    private void startPairing() {
        Gateway gw = GatewayManager.getInstance().getCurrentGateWay();
        // With no gateway, isPairing stays false and the UI is unchanged, so the button can be
        // pressed again.
        if (gw == null) {
            return;
        }
        if (m_current_protocol == Protocol.iooneway
                || m_current_protocol == Protocol.iotwoway
                || m_current_protocol == Protocol.iosensor
                || m_current_protocol == Protocol.io) {
            // Hiding the up arrow matches onBackPressed, which also blocks leaving during io
            // pairing.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        isPairing = true;
        // Requires a current gateway; with none pairing is not started.
        m_configurator.startPairing(gw.getGateWayId());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_tv_info_paring.setText(R.string.discovery_in_progress);
                m_img_protocol.setImageResource(m_configurator.getImageDevice());
                m_discovering_ripple.startRippleAnimation();
                // Only Z-Wave keeps the button, relabelled cancel, so pairing can be stopped from
                // here; other protocols hide it until a result arrives.
                if (m_current_protocol.getStringId() == R.string.zwave_pairing) {
                    m_btn_start.setText(R.string.cancel);
                }else {
                    m_btn_start.setVisibility(View.GONE);
                }
            }
        });
    }
}
