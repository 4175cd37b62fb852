/*
 * Shows three thermostat sub-type choices and opens PairingActivity with a "protocol" extra chosen
 * from the tapped view; both programmable choices share one protocol, while the radio controller
 * gets the sensor variant.
 */
package com.drarefen.kizyplay.activities.pairing.somfy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarefen.app.models.Protocol;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;
import com.drarefen.kizyplay.activities.pairing.PairingActivity;

public class SomfyThermostatActivity extends KizyActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_subtype_thermostat_somfy);

        findViewById(R.id.sub_type_wired_programmable).setOnClickListener(this);
        findViewById(R.id.sub_type_radio_programmable).setOnClickListener(this);
        findViewById(R.id.sub_type_radio_controller).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each branch builds its own intent; a view id not listed here starts nothing.
        switch (view.getId()) {
            case R.id.sub_type_radio_controller:
                intent = new Intent(this, PairingActivity.class);
                intent.putExtra("protocol", Protocol.ovpSensor.getId());
                startActivity(intent);
                break;

            // Wired and radio programmable fall through to the same branch, so PairingActivity
            // cannot tell them apart from the extra alone.
            case R.id.sub_type_wired_programmable:
            case R.id.sub_type_radio_programmable:
                intent = new Intent(this, PairingActivity.class);
                intent.putExtra("protocol", Protocol.ovp.getId());
                startActivity(intent);
                break;
        }
    }
}
