/*
 * Final screen of Wi-Fi pairing. It reads the box pin, picks the box picture from the pin's first
 * four characters and offers two ways forward. The create-account button opens
 * RegisterPersonnalInfoActivity with the pin under "box_pin_number". Tapping the red-light text
 * restarts pairing through the ad hoc path at RegisterAdHocInstructionActivity, with the pin under
 * the shared extra key.
 */
package com.drarefen.kizyplay.activities.register.bulc;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.register.RegisterPersonnalInfoActivity;
import com.drarefen.kizyplay.activities.register.adhoc.RegisterAdHocInstructionActivity;

public class RegisterBulcFinishActivity extends AppCompatActivity {


    public static final String INTENT_REGISTER_PIN_BOX = "new_box_pin";

    /**
     * UI
     */
    private Button m_btn_create_account = null;
    private TextView m_tv_light_red = null;
    private ImageView boxImage = null;

    /**
     * Starts as "", and the "" default passed to getString in onCreate keeps it non-null even if
     * the extra is missing, so the length() call below never sees null.
     */
    private String m_box_pin = "";

    /**
     * Listener
     */
    private View.OnClickListener m_click_listener_btn_finish = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RegisterBulcFinishActivity.this, RegisterPersonnalInfoActivity.class);
            // Same key that RegisterAdHocSsidPasswordActivity uses when it opens this screen.
            intent.putExtra("box_pin_number", m_box_pin);
            startActivity(intent);
        }
    };

    private View.OnClickListener m_click_listener_btn_red = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the user back into the ad hoc flow from its first screen, carrying the same
            // pin.
            Intent intent = new Intent(RegisterBulcFinishActivity.this, RegisterAdHocInstructionActivity.class);
            intent.putExtra(INTENT_REGISTER_PIN_BOX, m_box_pin);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_bulc_finish);

        Toolbar m_toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(m_toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        m_btn_create_account = findViewById(R.id.btn_create_account);
        m_tv_light_red = findViewById(R.id.tv_light_red);
        boxImage = findViewById(R.id.boxImage);

        m_btn_create_account.setOnClickListener(m_click_listener_btn_finish);
        m_tv_light_red.setOnClickListener(m_click_listener_btn_red);

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            // Returns "" when the key is absent or mapped to null.
            m_box_pin = extras.getString(INTENT_REGISTER_PIN_BOX, "");
        }

        // Pins shorter than four characters give "" and so the default picture. For example,
        // "14021234" gives "1402", while "140" gives "".
        String pinPrefix = m_box_pin.length() >= 4 ? m_box_pin.substring(0, 4) : "";

        // Only the "1402" boxes show the modbus picture
        switch (pinPrefix){
            case "1402" :
                boxImage.setImageResource(R.drawable.modbus);
                break;

            // Any other prefix, including "" from a short or missing pin, shows the blue LED
            // picture.
            default :
                boxImage.setImageResource(R.drawable.ic_bulc_led_blue);
                break;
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
