package com.drarefen.kizyplay.activities.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarefen.epos.manager.CountryInformationManager;
import com.drarefen.epos.manager.CountryInformationManager.EPCountry;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.LoginActivity;
import com.drarefen.kizyplay.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/**
 * An account made for a box, its email validated with the mailed code, then the
 * login that follows by itself.
 */
public class RegisterAccountTest extends StandInTest {

    private static final String EMAIL = "new@kizy.test";
    private static final String PASSWORD = "Garden#2024";

    private static void choose(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    private static void fill(RegisterPersonnalInfoActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The account form for the box 1234-5678-9012, filled with this email, its password rated. */
    private RegisterPersonnalInfoActivity form(String email) {
        launch().findViewById(R.id.login_new_box).performClick();
        RegisterBoxPinActivity pin = next(RegisterBoxPinActivity.class);
        ((EditText) pin.findViewById(R.id.edit_pin_box)).setText("1234-5678-9012");
        pin.findViewById(R.id.btn_add).performClick();
        RegisterPersonnalInfoActivity form = next(RegisterPersonnalInfoActivity.class);

        fill(form, R.id.register_email_addr, email);
        fill(form, R.id.register_password, PASSWORD);
        fill(form, R.id.register_password_confirmation, PASSWORD);
        fill(form, R.id.register_last_name, "Martin");
        fill(form, R.id.register_first_name, "Alice");
        fill(form, R.id.register_address_line_1, "1 rue de la Paix");
        fill(form, R.id.register_zip_code, "75002");
        fill(form, R.id.register_city, "Paris");
        form.findViewById(R.id.register_country).performClick();
        choose("France");
        form.findViewById(R.id.register_timezone).performClick();
        choose("Europe/Paris (UTC+01:00)");
        // The server rates the password as it is typed
        TextView strength = form.findViewById(R.id.strengthText);
        waitUntil("password rated", () -> strength.getText().length() > 0);
        assertEquals(form.getString(R.string.password_quality_strong), strength.getText().toString());
        return form;
    }

    @Test
    public void accountIsCreatedValidatedThenLoggedIn() {
        RegisterPersonnalInfoActivity form = form(EMAIL);
        form.findViewById(R.id.btn_next).performClick();
        waitUntil("account created", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(received("POST /enduser-mobile-web/enduserAPI/enduser/mainAccount", EMAIL, "1234-5678-9012"));
        RegisterEmailValidationActivity validation = next(RegisterEmailValidationActivity.class);

        validation.findViewById(R.id.action).performClick();
        ((EditText) validation.findViewById(R.id.code)).setText("123456");
        validation.findViewById(R.id.action).performClick();
        waitUntil("code sent", () -> received("POST /enduser-mobile-web/enduserAPI/enduser/", "validation/123456"));
        waitUntil("validated", () -> {
            validation.findViewById(R.id.action).performClick();
            return shadowOf(app).peekNextStartedActivity() != null;
        });

        Intent login = shadowOf(app).peekNextStartedActivity();
        assertTrue(login.getBooleanExtra("extra_auto_connect", false));
        next(LoginActivity.class);
        waitUntil("logged in", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(received("POST /enduser-mobile-web/enduserAPI/login", "userId=new"));
        next(MainActivity.class);
    }

    @Test
    public void anInvalidEmailSendsNothingAndARefusedAccountShowsTheServersMessage() {
        RegisterPersonnalInfoActivity form = form("paul.martin-at-maison");
        form.findViewById(R.id.btn_next).performClick();
        assertEquals(form.getString(R.string.register_error_invalid_email), ShadowToast.getTextOfLatestToast());
        // Not registering: the button stays
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_next).getVisibility());

        // The email corrected to one in use: the server refuses the account, with its message
        fill(form, R.id.register_email_addr, LOGIN);
        form.findViewById(R.id.btn_next).performClick();
        RegisterFinishActivity finish = next(RegisterFinishActivity.class);
        assertEquals("User already exists", ((TextView) finish.findViewById(R.id.tv_error_message)).getText().toString());
        assertFalse(received("POST /enduser-mobile-web/enduserAPI/enduser/mainAccount", "paul.martin"));
    }

    @Test
    public void theCountriesOfferedGiveTheirLocalTimeZone() {
        form(EMAIL);
        assertEquals(8, hoursFromUtc(EPCountry.EPCountryChina));
        assertEquals(-4, hoursFromUtc(EPCountry.EPCountryMartinique));
    }

    private static int hoursFromUtc(EPCountry country) {
        String zone = CountryInformationManager.getInstance().getCountry(country).getTimeZoneApiName();
        return TimeZone.getTimeZone(zone).getRawOffset() / 3600000;
    }
}
