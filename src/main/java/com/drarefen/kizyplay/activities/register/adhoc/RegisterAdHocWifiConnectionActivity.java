/*
 * Waiting screen in the ad hoc path, shown between the instructions and the Wi-Fi credentials
 * form. onCreate starts the ripple animation and keeps the box pin from its intent. Next starts
 * RegisterAdHocSsidPasswordActivity with that pin under the same extra key, and the home arrow
 * goes back.
 */
package com.drarefen.kizyplay.activities.register.adhoc;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.drarefen.kizyplay.R;
import com.skyfishjy.library.RippleBackground;

/**
 * Holds no state beyond the pin, and nothing here checks the phone's connection, so Next works at
 * any time.
 */
public class RegisterAdHocWifiConnectionActivity extends AppCompatActivity {



    /**
     * Intent
     */
    public static final String INTENT_REGISTER_PIN_BOX = "new_box_pin";

    /**
     * UI
     */
    private Button m_btn_next = null;
    private RippleBackground m_rb_load_back = null;

    /**
     * Global vars
     */
    private String m_box_pin = null;

    /**
     * Listener
     */
    private View.OnClickListener m_btn_next_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RegisterAdHocWifiConnectionActivity.this, RegisterAdHocSsidPasswordActivity.class);
            intent.putExtra(INTENT_REGISTER_PIN_BOX, m_box_pin);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_adhoc_wifi_connection);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        m_btn_next = findViewById(R.id.btn_next);
        m_rb_load_back = findViewById(R.id.rb_load_back);

        m_btn_next.setOnClickListener(m_btn_next_click_listener);

        // Started in every onCreate; this class never stops it.
        m_rb_load_back.startRippleAnimation();


        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            // Null when the key is missing, and forwarded as null.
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


}
