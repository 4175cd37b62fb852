/*
 * Shows the instruction screen that opens the ad hoc registration path and passes the box pin
 * along. onCreate copies the pin from the launching intent into m_box_id, and the Next button
 * sends that same value, under the same extra key, to RegisterAdHocWifiConnectionActivity. The
 * toolbar's home arrow only goes back.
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

/**
 * Explain to the user what to do during the process
 */
public class RegisterAdHocInstructionActivity extends AppCompatActivity {


    /**
     * Extra key for the box pin. The other registration screens declare the same value, so the pin
     * moves through the whole chain under one name.
     */
    public static final String INTENT_REGISTER_PIN_BOX = "new_box_pin";

    /**
     * UI
     */
    private Button m_btn_next = null;

    /**
     * Global vars
     */
    private String m_box_id = null;


    /**
     * Listeners
     */
    private View.OnClickListener m_listener_button_next = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RegisterAdHocInstructionActivity.this, RegisterAdHocWifiConnectionActivity.class);
            intent.putExtra(INTENT_REGISTER_PIN_BOX, m_box_id);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_adhoc_instruction);

        Toolbar m_toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(m_toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        m_btn_next = findViewById(R.id.btn_next);
        m_btn_next.setOnClickListener(m_listener_button_next);

        // If the intent has no extras, m_box_id stays null and Next forwards a null pin.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            m_box_id = extras.getString(INTENT_REGISTER_PIN_BOX);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow acts as Back, but super still runs afterwards, so the base class supplies
        // the return value.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
