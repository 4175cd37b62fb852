package com.drarefen.kizyplay.activities.pairing;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.extensions.ExtensionKt;

/**
 * Lets the installer test one newly paired device (passed by url in "list_device"): the device
 * runs its own test and the outcome is shown when the device reports one.
 */
public class PairingDeviceTestActivity extends KizyActivity implements InstallerDevice.OnTestResultListener {

    public static final String INTENT_DEVICE_URL = "list_device";

    private InstallerDevice m_device = null;
    private TextView m_tv_test_result = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_device_test);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The url comes from the discovered devices list, which holds installer devices only.
        m_device = (InstallerDevice) DeviceManager.getInstance().getDeviceByUrl(getIntent().getStringExtra(INTENT_DEVICE_URL));

        ImageView img_device = findViewById(R.id.img_test_device);
        TextView tv_device = findViewById(R.id.tv_test_device_name);
        m_tv_test_result = findViewById(R.id.tv_test_result);
        img_device.setImageResource(m_device.getIcon(false));
        tv_device.setText(ExtensionKt.getName(m_device));

        findViewById(R.id.btn_test_device).setOnClickListener(this::onTestClick);
        findViewById(R.id.btn_test_finish).setOnClickListener(v -> finish());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onTestClick(View v) {
        // false means the device has no test of its own.
        if (m_device.testDevice(this)) {
            m_tv_test_result.setText(R.string.pairing_test_sent);
        } else {
            m_tv_test_result.setText(R.string.pairing_test_unavailable);
        }
    }

    @Override
    public void onTestSuccess() {
        runOnUiThread(() -> m_tv_test_result.setText(R.string.pairing_test_success));
    }

    @Override
    public void onTestFailed() {
        runOnUiThread(() -> m_tv_test_result.setText(R.string.pairing_test_failed));
    }
}
