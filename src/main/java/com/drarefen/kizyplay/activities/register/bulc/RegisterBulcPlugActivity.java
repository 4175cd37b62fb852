package com.drarefen.kizyplay.activities.register.bulc;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.drarefen.kizyplay.R;

/**
 * Asks the user to plug the box in (PIN 1401 or 1402), then goes on to its Wi-Fi password.
 */
public class RegisterBulcPlugActivity extends AppCompatActivity {

    public static final String INTENT_REGISTER_PIN_BOX = "new_box_pin";

    /**
     * UI
     */
    private Button m_btn_next = null;
    private ImageView boxImage = null;

    private String m_box_pin = "";

    /**
     * Listener
     */
    private View.OnClickListener m_btn_next_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RegisterBulcPlugActivity.this, RegisterSetWifiPasswordActivity.class);
            intent.putExtra(INTENT_REGISTER_PIN_BOX, m_box_pin);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_bulc_plug);

        Toolbar m_toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(m_toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        m_btn_next = findViewById(R.id.btn_next);
        boxImage = findViewById(R.id.boxImage);

        m_btn_next.setOnClickListener(m_btn_next_click_listener);

        if (getIntent().getExtras() != null) {
            m_box_pin = getIntent().getExtras().getString(INTENT_REGISTER_PIN_BOX);
        }

        // The "1402" boxes show the modbus picture, as on the finish screen
        if (m_box_pin.startsWith("1402")) {
            boxImage.setImageResource(R.drawable.modbus);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
