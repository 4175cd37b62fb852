package com.drarefen.kizyplay.activities.pairing.bft;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;

/**
 * Tells the user what the BFT pairing needs (the BFT account of the gate's gateway) before the
 * login; Cancel closes it and Continue opens the login.
 */
public class BftPairingInstructionActivity extends KizyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bft_pairing_instruction);
    }

    public void clickCancel(View v) {
        finish();
    }

    public void clickContinue(View v) {
        Intent intent = new Intent(this, BftPairingLoginActivity.class);
        startActivity(intent);
    }
}
