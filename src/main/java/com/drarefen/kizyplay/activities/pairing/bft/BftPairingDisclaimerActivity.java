/*
 * Shows a warning in red and lets the user either close the screen or move on to the BFT pairing
 * instructions.
 */
package com.drarefen.kizyplay.activities.pairing.bft;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarefen.app.helpers.StringHelper;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.KizyActivity;

public class BftPairingDisclaimerActivity extends KizyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bft_pairing_disclaimer);

        // The warning string and the red colour are combined by StringHelper before being set on
        // the text view.
        String txt   = getString(R.string.warning_motor_gate_gd);
        int    color = getResources().getColor(R.color.red);
        TextView tv_txt = findViewById(R.id.tv_text_disclaimer);
        tv_txt.setText(StringHelper.getTextWithColor(txt, color));
    }

    public void clickCancel(View v) {
        finish();
    }

    /**
     * Continue leaves this screen on the back stack, so the instructions can return to it.
     */
    public void clickContinue(View v) {
        Intent intent = new Intent(this, BftPairingInstructionActivity.class);
        startActivity(intent);
    }
}
