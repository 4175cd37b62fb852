/*
 * Shows the message of a failed registration, picked from the intent extras: the NO_SUCH_GATEWAY
 * error code gets its own string, otherwise the passed message is shown if present, else a generic
 * unknown-error text. The toolbar's up arrow acts like back.
 */
package com.drarefen.kizyplay.activities.register;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.drarefen.kizyplay.R;

public class RegisterFinishActivity extends AppCompatActivity {

    /**
     * Extra keys a caller sets when starting this screen; the code is checked first and takes
     * priority over the message.
     */
    public final static String INTENT_EXTRA_ERROR_MESSAGE = "error_message";
    public final static String INTENT_EXTRA_ERROR_CODE = "error_code";

    private Toolbar m_toolbar;
    private TextView m_tv_error_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        m_tv_error_message = findViewById(R.id.tv_error_message);

        final String errorCode = getIntent().getExtras().getString(INTENT_EXTRA_ERROR_CODE);
        final String errorMessage = getIntent().getExtras().getString(INTENT_EXTRA_ERROR_MESSAGE);
        // Example: code NO_SUCH_GATEWAY with any message shows the no-such-gateway string; another
        // code with message "Timeout" shows "Timeout"; another code with no message shows the
        // unknown-error string.
        if (errorCode.equals("NO_SUCH_GATEWAY")) {
            m_tv_error_message.setText(R.string.register_error_no_such_gateway);
        } else if (errorMessage != null) {
            m_tv_error_message.setText(String.valueOf(errorMessage));
        } else {
            m_tv_error_message.setText(R.string.register_error_unknown);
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
