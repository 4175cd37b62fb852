/*
 * Shows the devices produced by a BFT pairing run, resolving the URL array from the intent through
 * DeviceManager. Tapping a device opens its steering screen. The activity registers with
 * DeviceManager in onCreate and unregisters in onDestroy, so device events refresh the adapter
 * rows only while the activity exists.
 */
package com.drarefen.kizyplay.activities.pairing.bft;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.DeviceSteeringActivity;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.activities.MainActivity;
import com.drarefen.kizyplay.adapters.BftPairingSuccessDeviceAdapter;
import com.drarefen.kizyplay.views.TitledRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BftPairingFinishActivity extends KizyActivity implements DeviceManagerListener {

    /**
     * Extra holding a String array of device URLs, written by the gateway choice screen.
     */
    public static final String INTENT_LIST_DEVICES_URLS = "list_devices_urls";

    private TitledRecyclerView m_trv_list_devices = null;
    private Button m_btn_save = null;
    /**
     * Only URLs DeviceManager already knows end up here, so the list can be shorter than the URL
     * array.
     */
    private List<Device> m_list_devices = new ArrayList<>();

    private BftPairingSuccessDeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bft_pairing_finish);

        m_trv_list_devices = findViewById(R.id.trv_list_devices);
        m_btn_save = findViewById(R.id.btn_save);

        // A missing intent, extras or array leaves the list empty, which shows the no-new-device
        // title.
        if (getIntent() != null && getIntent().getExtras() != null ) {
            if (getIntent().getStringArrayExtra(INTENT_LIST_DEVICES_URLS) != null) {
                for (String  url : getIntent().getStringArrayExtra(INTENT_LIST_DEVICES_URLS)) {
                    if (DeviceManager.getInstance().getDeviceByUrl(url) != null) {
                        m_list_devices.add(DeviceManager.getInstance().getDeviceByUrl(url));
                    }
                }
            }
        }

        // With no devices the title says none were discovered and the save button text becomes
        // finish; the button calls finishAndGoBack either way.
        if (m_list_devices.size() == 0) {
            m_trv_list_devices.setTitle(getString(R.string.configuration_device_no_new_discovered));
            m_btn_save.setText(R.string.finish);
        }
        else {
            m_trv_list_devices.setTitle(getString(R.string.bft_pairing_success));
        }


        // One column makes the grid a plain vertical list.
        m_trv_list_devices.setGridColumns(1);

        adapter = new BftPairingSuccessDeviceAdapter(this);
        adapter.setDevices(m_list_devices);
        m_trv_list_devices.setAdapter(adapter);
        adapter.registerListener(new BftPairingSuccessDeviceAdapter.DeviceSelectedListener() {
            @Override
            public void onDeviceSelected(Device device) {
                Intent intent = new Intent(BftPairingFinishActivity.this, DeviceSteeringActivity.class);
                intent.putExtra("device_url", device.getDeviceUrl());
                startActivity(intent);
            }
        });

        // From here until onDestroy this activity receives DeviceManager callbacks.
        DeviceManager.getInstance().registerListener(this);
    }

    /**
     * Returns to MainActivity with the pairing screens above it cleared from the stack.
     */
    public void finishAndGoBack(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceManager.getInstance().unregisterListener(this);
    }

    // region :: DeviceManagerListener methods

    @Override
    public void onDeviceEvent(List<String> devicesUrl) {
        // Each reported URL is looked up again so the adapter gets the current Device object.
        for(String url :devicesUrl) {
            adapter.updateDevice(DeviceManager.getInstance().getDeviceByUrl(url));
        }
    }

    @Override
    public void onDeviceCreated(String deviceUrl) {}

    @Override
    public void onDeviceUpdated(String deviceUrl) {}

    @Override
    public void onDeviceRemoved(String deviceUrl) {}

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> states) {}

    // endregion
}
