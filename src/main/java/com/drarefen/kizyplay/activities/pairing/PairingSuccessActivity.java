package com.drarefen.kizyplay.activities.pairing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.activities.configuration.ConfigurationActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the outcome of a pairing. New devices lead on to their configuration pages when one of
 * them needs it, then to the list of discovered devices; a failure or an empty search only closes.
 */
public class PairingSuccessActivity extends KizyActivity {

    public static final String EXTRA_FINISH_TYPE = "extra_finish_type";
    public static final String EXTRA_NEW_DEVICE_URL = "new_device_url";

    private static final int REQUEST_CONFIGURATION = 1;

    public enum PairingResponse {
        SUCCESS,
        FAIL,
        NO_NEW_DEVICE,
        NEED_CONFIGURATION
    }

    private PairingResponse m_response = PairingResponse.FAIL;
    private ArrayList<String> m_new_devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_success);

        // A failure is sent without a finish type.
        String finishType = getIntent().getStringExtra(EXTRA_FINISH_TYPE);
        if (finishType != null) {
            m_response = PairingResponse.valueOf(finishType);
        }
        String[] urls = getIntent().getStringArrayExtra(EXTRA_NEW_DEVICE_URL);
        if (urls != null) {
            m_new_devices.addAll(Arrays.asList(urls));
        }

        ImageView img_result = findViewById(R.id.img_pairing_result);
        TextView tv_result = findViewById(R.id.tv_pairing_result);
        Button btn_next = findViewById(R.id.btn_pairing_next);

        switch (m_response) {
            case SUCCESS:
                img_result.setImageResource(R.drawable.pairing_result_success);
                tv_result.setText(R.string.pairing_result_success);
                btn_next.setText(R.string.pairing_continue);
                break;
            case NEED_CONFIGURATION:
                img_result.setImageResource(R.drawable.pairing_result_success);
                tv_result.setText(R.string.pairing_result_need_configuration);
                btn_next.setText(R.string.pairing_configure);
                break;
            case NO_NEW_DEVICE:
                img_result.setImageResource(R.drawable.pairing_result_fail);
                tv_result.setText(R.string.configuration_device_no_new_discovered);
                btn_next.setText(R.string.finish);
                break;
            case FAIL:
                img_result.setImageResource(R.drawable.pairing_result_fail);
                tv_result.setText(R.string.pairing_result_fail);
                btn_next.setText(R.string.finish);
                break;
        }
        btn_next.setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View v) {
        switch (m_response) {
            case SUCCESS:
                showDiscoveredDevices(m_new_devices);
                break;
            case NEED_CONFIGURATION:
                Intent intent = new Intent(this, ConfigurationActivity.class);
                intent.putStringArrayListExtra(ConfigurationActivity.EXTRA_URLS, m_new_devices);
                startActivityForResult(intent, REQUEST_CONFIGURATION);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * The configuration hands back the urls of the devices it made; they are listed with the
     * paired ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONFIGURATION && resultCode == RESULT_OK) {
            ArrayList<String> urls = new ArrayList<>(m_new_devices);
            if (data != null && data.getStringArrayListExtra(ConfigurationActivity.EXTRA_URLS) != null) {
                urls.addAll(data.getStringArrayListExtra(ConfigurationActivity.EXTRA_URLS));
            }
            showDiscoveredDevices(urls);
        }
    }

    private void showDiscoveredDevices(ArrayList<String> urls) {
        Intent intent = new Intent(this, DiscoveredDevicesActivity.class);
        intent.putStringArrayListExtra("list_device", urls);
        startActivity(intent);
        finish();
    }
}
