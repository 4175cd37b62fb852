/*
 * Collects a gateway PIN, either typed by hand with dashes inserted automatically or read from a
 * QR code or NFC tag, and routes it to the next registration screen. The add button checks the
 * format, then sends the PIN by its leading digits to the plug pairing screen, the SmartKiz flow
 * or the personal info form. Scanned content comes back through onActivityResult into
 * receiveContent, which either starts the SmartKiz flow with the whole content or fills the text
 * field for the user to confirm. A successful SmartKiz result closes this screen.
 */
package com.drarefen.kizyplay.activities.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.drarefen.app.Kizy;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.register.bulc.RegisterBulcPlugActivity;
import com.drarefen.kizyplay.activities.register.smartkiz.SmartKizActivity;

import fr.drarefen.nfc.NFC;
import fr.drarefen.parser.models.ConnectionInputContent;
import fr.drarefen.parser.parser.ConnectionTagParser;
import fr.drarefen.qrcode.QRCode;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterBoxPinActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the SmartKiz screen; onActivityResult finishes this activity only when that
     * request returns RESULT_OK.
     */
    private static final int REQUEST_SMART_KIZ = 3;

    private Button m_btn_add;
    private EditText m_edit_pin_box;
    private NfcAdapter mNfcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_box_pin);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        // Null on devices without NFC; the noQRCode handler checks NFC.INSTANCE.hasNFC before
        // calling isEnabled on it.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        m_edit_pin_box = findViewById(R.id.edit_pin_box);
        m_btn_add = findViewById(R.id.btn_add);

        // The watcher inserts and removes dashes as the user types, so the text takes the
        // 0000-0000-0000 shape the add button expects.
        m_edit_pin_box.addTextChangedListener(mPinBoxTextListener);
        m_btn_add.setOnClickListener(m_btn_add_click_listener);

        findViewById(R.id.noQRCode).setOnClickListener(this);
        findViewById(R.id.qrCode).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button; the call still goes on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used for PINs that match neither the plug nor the SmartKiz prefixes, including the VIRT-nnn
     * form.
     */
    protected void startPersonalInfoActivity(String boxPin) {
        Intent intentStartRegisterPersonnalInfoActivity = new Intent(this, RegisterPersonnalInfoActivity.class);
        intentStartRegisterPersonnalInfoActivity.putExtra("box_pin_number", boxPin);
        startActivity(intentStartRegisterPersonnalInfoActivity);
    }

    private void startBulcPairingActivity()
    {
        Intent intentBulcPairingActivity = new Intent(this, RegisterBulcPlugActivity.class);
        // Passes the field text as is, dashes included, under "new_box_pin".
        intentBulcPairingActivity.putExtra("new_box_pin",m_edit_pin_box.getText().toString());
        startActivity(intentBulcPairingActivity);
    }

    /**
     * Unlike the QR path, this sends no barcode content, only the PIN the user typed by hand.
     */
    private void startSmartKizActivity() {
        Intent smartKizActivity = new Intent(this, SmartKizActivity.class);
        // If a SmartKiz screen is already in the task, the activities above it are closed instead
        // of stacking a second copy.
        smartKizActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        smartKizActivity.putExtra("extra_personnal_info", true);
        smartKizActivity.putExtra("extra_need_reconnect", true);
        smartKizActivity.putExtra("extra_pin_box", m_edit_pin_box.getText().toString());
        smartKizActivity.putExtra("extra_is_already_connected", false);
        startActivityForResult(smartKizActivity, REQUEST_SMART_KIZ);
    }

    private void showQR() {
        // The scanner reports back through onActivityResult under QRCode.REQUEST_QR; its no-QR
        // button yields RESULT_NO_QR, which leads on to NFC.
        new QRCode
            .Builder<ConnectionInputContent>(this, null)
            .isTablet(Kizy.isTablet())
            .parser(new ConnectionTagParser())
            .title(R.string.scan)
            .setNoQRCode(R.string.no_qr_code)
            .mainColor(R.color.base_green)
            .textColor(R.color.white)
            .show();
    }

    private void showNFC() {
        // Falls back to a snackbar anchored on the PIN field when the device has no NFC; the
        // reader's result arrives under NFC.INSTANCE.getREQUEST_NFC().
        if (NFC.INSTANCE.hasNFC(this))
            new NFC.Builder<ConnectionInputContent>(this).title(R.string.connection_type_nfc_how_to).parser(new ConnectionTagParser()).show();
        else
            Snackbar.make(m_edit_pin_box, R.string.nfc_not_available, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 51: QR code scan request, 52: user chose "no QR code"
        if (requestCode == QRCode.REQUEST_QR) {
            // A cancelled scan, or any result other than OK and RESULT_NO_QR, does nothing.
            if (resultCode == RESULT_OK && data != null) receiveContent(data);
            else if (resultCode == QRCode.RESULT_NO_QR) showNFC();
        } else if (requestCode == NFC.INSTANCE.getREQUEST_NFC()) {
            if (resultCode == RESULT_OK && data != null) receiveContent(data);
        } else if (requestCode == REQUEST_SMART_KIZ && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void receiveContent(final Intent data) {
        // Both the QR and NFC readers return their parsed ConnectionInputContent under
        // "extra_barcode_content".
        final ConnectionInputContent content = data.getParcelableExtra("extra_barcode_content");
        final String boxPin = content.getBoxPin();
        // PINs starting with "16" skip the text field and go straight to SmartKiz with the whole
        // scanned content; any other non-null PIN only fills the field, so the user still presses
        // add and the same format checks run. A null PIN does nothing.
        if (boxPin != null && boxPin.substring(0, 2).equals("16")) {
            final Intent smartKizActivity = new Intent(this, SmartKizActivity.class);
            smartKizActivity.putExtra("extra_personnal_info", true);
            smartKizActivity.putExtra("extra_need_reconnect", true);
            smartKizActivity.putExtra("extra_is_already_connected", false);
            smartKizActivity.putExtra("extra_barcode_content", (Serializable) content);
            startActivityForResult(smartKizActivity, REQUEST_SMART_KIZ);
        } else if (boxPin != null) m_edit_pin_box.setText(boxPin);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.noQRCode:
                // Three cases: no NFC hardware shows a snackbar, NFC present but switched off
                // offers the system NFC settings, and NFC on opens the reader.
                if (!NFC.INSTANCE.hasNFC(this)) {
                    Snackbar.make(m_edit_pin_box, R.string.nfc_not_available, Snackbar.LENGTH_LONG).show();
                } else if (!mNfcAdapter.isEnabled()) {
                    new AlertDialog
                        .Builder(this)
                        .setTitle(R.string.nfc_disabled)
                        .setMessage(R.string.enable_nfc)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Opens the system NFC settings screen in its own task.
                                final Intent intent = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                } else {
                    showNFC();
                }
                break;

            case R.id.qrCode:
                showQR();
                break;
        }
    }

    private View.OnClickListener m_btn_add_click_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Accepts either three dash-separated groups of four digits, e.g. 1401-2345-6789, or
            // VIRT- followed by exactly three digits, e.g. VIRT-042; anything else shows the bad
            // format toast.
            final Pattern pattern = Pattern.compile("^\\d{4}-\\d{4}-\\d{4}$|^VIRT-\\d{3}$");
            final Matcher matcher = pattern.matcher(m_edit_pin_box.getText().toString());

            if (m_edit_pin_box.getText().length() > 0) {
                if (matcher.find()) {      
                    final String pin = m_edit_pin_box.getText().toString();
                    // Routing by prefix: 1401-2345-6789 starts plug pairing, 1600-0000-0001 starts
                    // SmartKiz, and 1234-5678-9012 or VIRT-042 go to the personal info form. The
                    // regex match guarantees at least four characters here.
                    if(pin.substring(0,4).equals("1401") || pin.substring(0,4).equals("1402")){
                        startBulcPairingActivity();
                    } else if(pin.substring(0,2).equals("16")) {
                        startSmartKizActivity();
                    } else {
                        startPersonalInfoActivity(m_edit_pin_box.getText().toString());
                    }
                }
                else
                    Toast.makeText(RegisterBoxPinActivity.this, R.string.register_bad_pin_format, Toast.LENGTH_LONG).show();
            }
            else
                Toast.makeText(RegisterBoxPinActivity.this, R.string.register_form_empty_field, Toast.LENGTH_LONG).show();
        }
    };

    private TextWatcher mPinBoxTextListener = new TextWatcher() {
        // Set before each edit and read in onTextChanged to tell a deleted dash apart from a typed
        // digit.
        private boolean isSeparator = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // True when the edit removes or replaces text starting at index 4 or 9, the dash
            // positions of 0000-0000-0000.
            isSeparator = (start == 4 || start == 9) && start < s.length() && count != 0;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Acts only when the changed sequence hashes the same as the field's current text.
            if (s.hashCode() == m_edit_pin_box.getText().hashCode()) {
                // Example: typing the fourth digit of 1234 gives length 4 with isSeparator false,
                // so a dash is appended to give 1234-. Backspacing over the dash of 1234- starts
                // at index 4, so isSeparator is true, the length drops to 4, and the last digit is
                // also cut to give 123.
                if (m_edit_pin_box.getText().length() == 4 || m_edit_pin_box.getText().length() == 9) {
                    if (!isSeparator) {
                        m_edit_pin_box.setText(m_edit_pin_box.getText() + "-");
                        // Puts the cursor back at the end so typing continues after the new text.
                        m_edit_pin_box.setSelection(m_edit_pin_box.getText().length());
                    } else {
                        m_edit_pin_box.setText(m_edit_pin_box.getText().toString().substring(0, (m_edit_pin_box.getText().length() - 1)));
                        m_edit_pin_box.setSelection(m_edit_pin_box.getText().length());
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
