package com.drarefen.kizyplay.activities.resetpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.LoginActivity;
import com.drarefen.kizyplay.activities.MainActivity;

import org.junit.Test;

/**
 * "forgot password" on the login screen: the mail asked for, the password it holds, then a
 * new password, which logs in afterwards.
 */
public class ResetPasswordActivityTest extends StandInTest {

    private static final String EMAIL = "demo@kizy.test";

    @Test
    public void resetSendsItsThreeCalls() {
        LoginActivity login = launch();
        ((EditText) login.findViewById(R.id.login_email)).setText(EMAIL);
        login.findViewById(R.id.login_forgot_password).performClick();
        ResetPasswordActivity reset = next(ResetPasswordActivity.class);
        EditText inputOne = reset.findViewById(R.id.inputOne);
        TextView title = reset.findViewById(R.id.title);
        assertEquals(EMAIL, inputOne.getText().toString());

        reset.findViewById(R.id.action).performClick();
        waitUntil("mail asked for", () -> title.getText().toString().equals(reset.getString(R.string.screen_reset_password_title_password_received)));
        assertTrue(received("POST /enduser-mobile-web/enduserAPI/enduser/password/reset", EMAIL));

        inputOne.setText("Reset1234!");
        reset.findViewById(R.id.action).performClick();
        waitUntil("logged in with the mailed password", () -> title.getText().toString().equals(reset.getString(R.string.screen_reset_password_title_new_password)));
        assertTrue(received("POST /enduser-mobile-web/enduserAPI/login", "userPassword=Reset1234"));

        inputOne.setText("Fresh5678!");
        ((EditText) reset.findViewById(R.id.inputTwo)).setText("Fresh5678!");
        reset.findViewById(R.id.action).performClick();
        waitUntil("password changed", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(received("POST /enduser-mobile-web/enduserAPI/enduser/password", "Reset1234!", "Fresh5678!"));

        // The new password is the one that logs in now
        type(next(LoginActivity.class), EMAIL, "Fresh5678!");
        next(MainActivity.class);
    }
}
