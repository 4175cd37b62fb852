/*
 * Sends the Wi-Fi name and password that the user typed to the box at its own address, then chains
 * more requests to it. A click runs a fixed sequence through one shared request listener: POST
 * /wifiConnection, then GET /wifiConnection once that completes, then POST /reboot once the GET
 * completes. Each step stores the id returned by addRequest. The listener matches incoming
 * callbacks against those ids, resets the matched id to -1 and unregisters itself before the next
 * step registers it again. The box pin from the intent goes to RegisterPersonnalInfoActivity when
 * the reboot step starts.
 */
package com.drarefen.kizyplay.activities.register.adhoc;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestBuilder;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.register.RegisterPersonnalInfoActivity;
import com.drarefen.kizyplay.manager.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class make a post request to the gateway with the wifi information
 */
public class RegisterAdHocSsidPasswordActivity extends AppCompatActivity {


    /**
     * intent
     */
    public static final String INTENT_REGISTER_PIN_BOX = "new_box_pin";

    /**
     * Setting (SessionManager): the address of the box on its own Wi-Fi; a run without a real box
     * points it at a stand-in.
     */
    public static final String PREF_AD_HOC_BOX_URL = "pref_ad_hoc_box_url";

    /**
     * UI
     */
    private Button m_btn_connect = null;
    private EditText m_et_wifi_ssid = null;
    private EditText m_et_wifi_password = null;
    private ProgressBar m_pb_connecting = null;

    /**
     * Global vars
     */
    private int m_id_request_set_pass = -1;
    /**
     * Like m_id_request_set_pass, each id holds the value returned by addRequest while that
     * request is pending and -1 otherwise. The listener compares callback ids against them to tell
     * which step finished.
     */
    private int m_id_request_reboot = -1;
    private int m_id_request_get_wifi = -1;
    private String m_box_pin = null;
    /**
     * Read once in onCreate from SessionManager. Every request URL is this value plus a path, and
     * each request is built with setUseBaseUrl(false).
     */
    private String m_box_url = null;

    /**
     * Listeners
     */
    private View.OnClickListener m_btn_connect_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The request is queued first, then the spinner replaces the button. The button comes
            // back only on the reboot step, a completed reboot or any error.
            startSetWifiPassword();
            m_pb_connecting.setVisibility(View.VISIBLE);
            m_btn_connect.setVisibility(View.INVISIBLE);
        }
    };

    private EPRequestManager.EPRequestManagerListener m_request_listener = new EPRequestManager.EPRequestManagerListener() {
        @Override
        public void onRequestStarted(int id, String message) {

        }

        @Override
        public void onRequestComplete(int id, byte[] data, String message, Map<String, String> headers) {

            // The POST finished, so the flow moves to the GET. The listener is unregistered here
            // because startGetWifiPassword registers it again, which keeps it registered once at a
            // time.
            if (id == m_id_request_set_pass) {

                m_id_request_set_pass = -1;

                EPRequestManager.getInstance().unregisterListener(m_request_listener);

                startGetWifiPassword();

            } else if (id == m_id_request_reboot) {

                // Reaching this branch only restores the button; the next screen was already
                // started in startRebootRequest.
                m_id_request_reboot = -1;

                EPRequestManager.getInstance().unregisterListener(m_request_listener);

                m_pb_connecting.setVisibility(View.INVISIBLE);
                m_btn_connect.setVisibility(View.VISIBLE);

            } else if (id == m_id_request_get_wifi) {
                // The GET finished, so the flow moves on to the reboot step. Its response body is
                // not read.
                m_id_request_get_wifi = -1;

                EPRequestManager.getInstance().unregisterListener(m_request_listener);

                startRebootRequest();
            }
        }

        @Override
        public void onRequestError(int id, EPRequest.Error error, int code, String message, byte[] data, Map<String, String> headers) {
            // Only an error on the POST shows the snackbar. Errors on the GET or reboot step just
            // restore the button, and in every case the chain ends because the listener
            // unregisters and no further step starts.
            if (id == m_id_request_set_pass) {
                Snackbar.make(m_btn_connect, "FAIL REGISTER", Snackbar.LENGTH_SHORT).show();
            }

            m_pb_connecting.setVisibility(View.INVISIBLE);
            m_btn_connect.setVisibility(View.VISIBLE);

            EPRequestManager.getInstance().unregisterListener(m_request_listener);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_adhoc_ssid_password);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        m_btn_connect = findViewById(R.id.btn_connect);
        m_et_wifi_ssid = findViewById(R.id.et_wifi_ssid);
        m_et_wifi_password = findViewById(R.id.et_wifi_password);
        m_pb_connecting = findViewById(R.id.pb_connecting);

        m_btn_connect.setOnClickListener(m_btn_connect_click_listener);

        // Called before any click can reach the start methods, so their getInstance calls find an
        // instance.
        EPRequestManager.createInstance(this);
        // When the setting is absent, the literal default is used as the box address.
        m_box_url = SessionManager.INSTANCE.getString(PREF_AD_HOC_BOX_URL, "http://192.168.123.1:60303");

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            // Stays null when the key is missing, and that null is what gets forwarded later.
            m_box_pin = extras.getString(INTENT_REGISTER_PIN_BOX);
        }
    }

    //-------------//
    // TOOL BAR
    //-------------//


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    //-------------//
    // REQUESTS
    //-------------//

    /**
     * Send the wifi ssid and password to the gateway
     */
    private void startSetWifiPassword() {

        // Builds the body {"ssid": ..., "pass": ...} from the two text fields. An empty field is
        // sent as an empty string.
        JSONObject json_object = new JSONObject();
        try {
            json_object.put("ssid", m_et_wifi_ssid.getText().toString());
            json_object.put("pass", m_et_wifi_password.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        EPRequest request = EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl(m_box_url + "/wifiConnection")
                .setUseBaseUrl(false)
                .setPostData(json_object)
                .build();

        // The listener is registered before the request is queued, so callbacks for the returned
        // id can reach it.
        EPRequestManager.getInstance().registerListener(m_request_listener);
        m_id_request_set_pass = EPRequestManager.getInstance().addRequest(request);
    }

    /**
     * Get the wifi connection of the gateway
     */
    private void startGetWifiPassword() {

        EPRequest request = EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get)
                .setUrl(m_box_url + "/wifiConnection")
                .setUseBaseUrl(false)
                .build();

        EPRequestManager.getInstance().registerListener(m_request_listener);
        m_id_request_get_wifi = EPRequestManager.getInstance().addRequest(request);
    }

    /**
     * Reboot the adhoc gateway
     */
    private void startRebootRequest() {

        // The reboot POST carries an empty JSON object as its body.
        JSONObject json_object = new JSONObject();

        EPRequest request = EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl(m_box_url + "/reboot")
                .setUseBaseUrl(false)
                .setPostData(json_object)
                .build();

        // The next screen is started before the reboot request is even queued. The pin goes under
        // "box_pin_number", the key RegisterBulcFinishActivity also uses for this screen, and not
        // under INTENT_REGISTER_PIN_BOX.
        Intent intent = new Intent(this, RegisterPersonnalInfoActivity.class);
        intent.putExtra("box_pin_number", m_box_pin);
        startActivity(intent);

        EPRequestManager.getInstance().registerListener(m_request_listener);
        // The button is restored now, and the reboot completion branch restores it again.
        m_pb_connecting.setVisibility(View.INVISIBLE);
        m_btn_connect.setVisibility(View.VISIBLE);
        m_id_request_reboot = EPRequestManager.getInstance().addRequest(request);
    }
}
