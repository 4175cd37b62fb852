/*
 * Sends the typed login and password to BftConfigurator. On success it opens gateway discovery,
 * and on failure it restores the connect button and shows a bad credentials message.
 */
package com.drarefen.kizyplay.activities.pairing.bft;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.drarefen.epos.configurator.BftConfigurator;
import com.drarefen.epos.listeners.BFTConfiguratorAuthenticationListener;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;

public class BftPairingLoginActivity extends KizyActivity {

    private EditText m_et_login = null;
    private EditText m_et_password = null;
    private Button m_button_connect = null;
    private ProgressBar m_pb_connecting = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bft_pairing_login);

        m_et_login = findViewById(R.id.et_login);
        m_et_password = findViewById(R.id.et_password);
        m_button_connect = findViewById(R.id.button_connect);
        m_pb_connecting = findViewById(R.id.pb_connecting);
    }

    /**
     * The connect button is replaced by a progress bar while the request runs, so it cannot be
     * pressed again until a callback restores it.
     */
    public void validateCredentials(View v) {
        m_button_connect.setVisibility(View.INVISIBLE);
        m_pb_connecting.setVisibility(View.VISIBLE);
        // Both fields are sent exactly as typed, with no trimming and no check for empty values.
        BftConfigurator.getInstance().startAuthenticateWithLogin(m_et_login.getText().toString(), m_et_password.getText().toString(), new BFTConfiguratorAuthenticationListener() {

            @Override
            public void onAuthentificationSuccess() {
                // The button is restored after the next screen is started, so returning here shows
                // it ready again.
                Intent intent = new Intent(BftPairingLoginActivity.this, BftPairingDiscoverGatewaysActivity.class);
                startActivity(intent);
                m_button_connect.setVisibility(View.VISIBLE);
                m_pb_connecting.setVisibility(View.GONE);
            }

            @Override
            public void onAuthentificationFail(String error) {
                // The fail path posts its view changes to the UI thread, while the success path
                // changes the views directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_button_connect.setVisibility(View.VISIBLE);
                        m_pb_connecting.setVisibility(View.GONE);
                    }
                });
                // The error string is not shown; every failure gets the same bad credentials
                // message.
                Snackbar.make(m_button_connect, R.string.bad_credentials, Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
