/*
 * Collects the home Wi-Fi password and passes it, with the phone's current SSID and BSSID, to an
 * EsptouchTask that sends the credentials to the box. A click reads the connection info and starts
 * KizyExpTouchASyncTask, which shows the spinner, runs executeForResults in the background and
 * restores the button when done. Results arrive two ways: the listener fires for each result as it
 * is added, and onPostExecute scans the final list. A successful result schedules
 * RegisterBulcFinishActivity after DELAY_BULC_PAIR_FINISH; a failure from either path opens a
 * dialog offering a retry or the ad hoc path.
 */
package com.drarefen.kizyplay.activities.register.bulc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.register.adhoc.RegisterAdHocInstructionActivity;
import com.drarefen.kizyplay.helpers.WifiHelper;

import java.util.List;

/**
 * Get the wifi password and the SSID
 */
public class RegisterSetWifiPasswordActivity extends AppCompatActivity {

    /**
     * Delay before the end of registrer and kizyplay application
     */
    private static final long DELAY_BULC_PAIR_FINISH = 5000;

    /**
     * INTENT
     */

    public static final String INTENT_REGISTER_PIN_BOX = "new_box_pin";

    /**
     * UI
     */
    private TextView m_tv_enter_wifi_password = null;
    private EditText m_et_wifi_password = null;
    private Button m_btn_connect = null;
    private ProgressBar m_pb_connecting = null;

    /**
     * Global vars
     */
    private String m_current_ssid = null;
    /**
     * The SSID and BSSID are refreshed from the connection info on every click, not reused from
     * onCreate.
     */
    private String m_current_bssid = null;
    /**
     * Starts as "", but onCreate's getString, which has no default, replaces it with null when the
     * key is missing.
     */
    private String m_box_pin = "";

    /**
     * Handler to call the end activity
     */
    final Handler m_handler = new Handler();

    /**
     * Listeners
     */
    private IEsptouchListener m_esp_listener = new IEsptouchListener() {
        @Override
        public void onEsptouchResultAdded(final IEsptouchResult result) {
            // Each successful result posts the hand-off after 5000 ms. Every successful result
            // posts its own runnable, so three successes would start the finish screen three
            // times.
            if (result.isSuc() == true) {
                // m_handler is built during field initialisation on the main thread with no Looper
                // argument, so this runnable runs on the main thread. The runOnUiThread call
                // inside it therefore runs at once.
                m_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                m_btn_connect.setVisibility(View.VISIBLE);
                                m_pb_connecting.setVisibility(View.INVISIBLE);
                            }
                        });

                        // The pin is forwarded under the key that RegisterBulcFinishActivity
                        // reads.
                        Intent intent = new Intent(RegisterSetWifiPasswordActivity.this, RegisterBulcFinishActivity.class);
                        intent.putExtra(INTENT_REGISTER_PIN_BOX, m_box_pin);
                        startActivity(intent);

                    }
                }, DELAY_BULC_PAIR_FINISH);

            }
            else {
                // A failure reported here and a failure found by onPostExecute each open their own
                // dialog.
                showFailDialog();
            }
        }
    };

    private View.OnClickListener m_btn_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Read again at click time, so the values sent match the network the phone is on when
            // Connect is pressed.
            final WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();

            m_current_ssid = WifiHelper.getSsid(wifiInfo);
            m_current_bssid = wifiInfo.getBSSID();

            // Parameters are ordered ssid, bssid, password and result count. The count is passed
            // as the string "3", and doInBackground turns it back into 3 with parseInt for
            // executeForResults.
            new KizyExpTouchASyncTask().execute(m_current_ssid, m_current_bssid, m_et_wifi_password.getText().toString(), Integer.toString(3));

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_set_wifi_password);

        m_tv_enter_wifi_password = findViewById(R.id.tv_enter_wifi_password);
        m_pb_connecting = findViewById(R.id.pb_connecting);
        m_btn_connect = findViewById(R.id.btn_connect);

        Toolbar m_toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(m_toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        m_btn_connect.setOnClickListener(m_btn_click_listener);

        m_et_wifi_password = findViewById(R.id.et_wifi_password);

        final WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();

        // The prompt is formatted with the SSID of the network the phone is on when the screen
        // opens.
        m_tv_enter_wifi_password.setText(getString(R.string.register_enter_your_wifi_password, WifiHelper.getSsid(wifiInfo)));

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            // Without a default, a missing key leaves m_box_pin null, and it is forwarded as null.
            m_box_pin = extras.getString(INTENT_REGISTER_PIN_BOX);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    //-----------------------//
    // ESPTOUCH REGISTRATION
    //-----------------------//


    private class KizyExpTouchASyncTask extends AsyncTask<String, Void, List<IEsptouchResult>> {

        /**
         * Guards the reads of the parameters and the construction of m_esp_touch_task.
         */
        private final Object m_lock = new Object();
        private IEsptouchTask m_esp_touch_task;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the background work starts. Hiding the button stops a
            // second task from being started while this one runs.
            m_pb_connecting.setVisibility(View.VISIBLE);
            m_btn_connect.setVisibility(View.INVISIBLE);
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... strings) {
            int task_result_count;
            synchronized (m_lock) {


                String ap_ssid = strings[0];
                String ap_bssid = strings[1];
                String ap_password = strings[2];

                task_result_count = Integer.parseInt(strings[3]);

                m_esp_touch_task = new EsptouchTask(ap_ssid, ap_bssid, ap_password, RegisterSetWifiPasswordActivity.this);
                m_esp_touch_task.setEsptouchListener(m_esp_listener);
            }

            // Blocks the background thread until the task returns its list; the listener may
            // already have fired for some of those results.
            return m_esp_touch_task.executeForResults(task_result_count);
        }


        @Override
        protected void onPostExecute(List<IEsptouchResult> ieTouchResultList) {
            super.onPostExecute(ieTouchResultList);

            // onPostExecute already runs on the main thread, so this runnable runs immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_btn_connect.setVisibility(View.VISIBLE);
                    m_pb_connecting.setVisibility(View.INVISIBLE);

                }
            });
            // Only the first failed entry shows a dialog because of the break. Successful entries
            // cause nothing here, since navigation is the listener's job. An empty list shows no
            // dialog.
            for (IEsptouchResult result : ieTouchResultList) {
                if (result.isSuc() == false) {
                    showFailDialog();
                    break;
                }
            }
        }
    }

    /**
     * Show a dialog if wrong password or ssid
     */
    private void showFailDialog() {

        // Not cancelable, so the user must choose Retry or the ad hoc mode.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegisterSetWifiPasswordActivity.this);

        alertDialogBuilder.setMessage(R.string.register_check_your_wifi_password);
        alertDialogBuilder.setCancelable(false);
        // Retry only closes the dialog; the user then taps Connect again to start a new task.
        alertDialogBuilder.setNegativeButton(R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialogBuilder.setPositiveButton(R.string.register_ad_hoc_mode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Switches to the ad hoc path from its first screen, carrying the same pin.
                Intent intent = new Intent(RegisterSetWifiPasswordActivity.this, RegisterAdHocInstructionActivity.class);
                intent.putExtra(INTENT_REGISTER_PIN_BOX, m_box_pin);
                startActivity(intent);

                dialogInterface.dismiss();
            }
        });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
}
