/*
 * Lists the devices found during pairing and keeps their rows current until the user closes the
 * screen with the finish button. onCreate turns the URL list from the intent into InstallerDevice
 * objects, builds the title and the list from them, and registers with the DeviceManager.
 * onDestroy unregisters, so updates arrive for the whole life of the screen, not just while it is
 * visible. The mDevices list is shared with the adapter, so rows are changed in place and notified
 * by index.
 */
package com.drarefen.kizyplay.activities.pairing;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.helpers.StringHelper;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.adapters.DiscoveredDevicesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to display devices which were discovered during pairing
 */
public class DiscoveredDevicesActivity extends KizyActivity implements DeviceManagerListener {

    private TextView mActivityDiscoveredDevicesTitle;
    private RecyclerView mActivityDiscoveredDevicesRecyclerView;
    private Button mActivityDiscoveredDevicesFinish;

    /**
     * Backing list handed to the adapter; the adapter and onDeviceEvent both work on this same
     * list.
     */
    private ArrayList<InstallerDevice> mDevices = new ArrayList<>();

    private DiscoveredDevicesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovered_devices);
        mActivityDiscoveredDevicesTitle = findViewById(R.id.activity_discovered_devices_title);
        mActivityDiscoveredDevicesRecyclerView = findViewById(R.id.activity_discovered_devices_recycler_view);
        mActivityDiscoveredDevicesFinish = findViewById(R.id.activity_discovered_devices_finish);
        mActivityDiscoveredDevicesFinish.setOnClickListener(mFinishClickListener);
        if (getIntent().getExtras() != null) {
            // A missing or empty "list_device" leaves mDevices empty, and the screen still shows a
            // title over an empty list.
            List<String> l_device_urls = getIntent().getExtras().getStringArrayList("list_device");
            if (l_device_urls != null && l_device_urls.size() > 0) {
                for (String deviceUrl : l_device_urls) {
                    Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
                    if (device != null) {
                        // URLs the DeviceManager does not know are skipped, a repeated device is
                        // added once, and only InstallerDevice instances that report displayOnHome
                        // are kept.
                        if (!mDevices.contains(device) && device instanceof InstallerDevice) {
                            if (((InstallerDevice)device).displayOnHome() && ((InstallerDevice)device).displayOnHome())
                                mDevices.add((InstallerDevice) device);
                        }
                    }
                }
            }
        }
        adapter = new DiscoveredDevicesAdapter(mDevices, this);
        initTitle();
        initRecyclerView();


        // Registered here and unregistered in onDestroy, so callbacks also arrive while the screen
        // is paused.
        DeviceManager.getInstance().registerListener(this);

    }

    @Override
    protected void onDestroy() {
        DeviceManager.getInstance().unregisterListener(this);
        super.onDestroy();
    }

    /**
     * Set the custom message to the title
     */
    private void initTitle() {
        // More than one device selects the plural string, and 1 or 0 the singular, each formatted
        // with the count; for example 3 devices use discovered_devices_many with 3, and an empty
        // list uses discovered_devices_one with 0.
        SpannableString spannableStringTitle = StringHelper.getHeaderColoredText(this, getString(mDevices.size() > 1 ? R.string.discovered_devices_many : R.string.discovered_devices_one, mDevices.size()), R.color.base_green);
        mActivityDiscoveredDevicesTitle.setText(spannableStringTitle);
    }

    /**
     * Initialize the RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mActivityDiscoveredDevicesRecyclerView.setLayoutManager(linearLayoutManager);
        mActivityDiscoveredDevicesRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDeviceEvent(List<String> list) {
        if (list != null) {
            for (String event : list) {
                // For each URL in the event, only the first matching row is replaced by a fresh
                // lookup and redrawn, after which the inner loop stops; URLs of devices not on the
                // list are ignored.
                for (int i = 0; i < mDevices.size(); i++) {
                    if (event.equals(((Device) mDevices.get(i)).getDeviceUrl())) {
                        mDevices.set(i, (InstallerDevice) DeviceManager.getInstance().getDeviceByUrl(event));
                        adapter.notifyItemChanged(i);

                        break;
                    }
                }
            }
        }
    }

    @Override
    public void showButtonStop() {

    }

    @Override
    public void onDeviceCreated(String s) {

    }

    @Override
    public void onDeviceStateChanged(String s, List<DeviceState> list) {

    }

    @Override
    public void onDeviceRemoved(String s) {

    }

    @Override
    public void onDeviceUpdated(String s) {

    }



    /**
     * Call when the user validates the discovered devices
     */
    private View.OnClickListener mFinishClickListener = v -> finish();


}
