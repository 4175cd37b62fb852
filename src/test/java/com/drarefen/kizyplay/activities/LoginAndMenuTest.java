package com.drarefen.kizyplay.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.kizyplay.KizyPlay;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.fragments.scenarios.ScenarioHomeFragment;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import cloud.CloudServer;

/**
 * From the launcher against the cloud stand-in: log in, choose the server,
 * log in by the stored credentials, the home screen and its side menu. (Starting the app is StartApp,
 * the password reset ResetPasswordActivityTest.)
 */
public class LoginAndMenuTest extends StandInTest {

    private MainActivity mainAfterLogin() {
        MainActivity main = loggedIn();
        RecyclerView list = main.findViewById(R.id.trv_list_devices).findViewById(R.id.rv_list);
        waitUntil("the seed's devices", () -> shows(list, "Volet salon") && shows(list, "Lampe cuisine"));
        return main;
    }

    @Test
    public void loginWithTheSeedAccountListsItsDevices() {
        type(launch(), "demo@kizy.test", "Demo1234!");
        MainActivity main = mainAfterLogin();
        assertFalse(shows(main, R.string.gateway_inactive));
    }

    @Test
    public void loginLeavesThePlatformHostnameCheckInPlace() {
        HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
        type(launch(), "demo@kizy.test", "Demo1234!");
        mainAfterLogin();
        assertSame(platform.getClass(), HttpsURLConnection.getDefaultHostnameVerifier().getClass());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStays() {
        LoginActivity login = type(launch(), "demo@kizy.test", "Wrong999!");
        waitUntil("the error", () -> shows(login, R.string.bad_credentials));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void anEmptyEmailIsRefused() {
        LoginActivity login = type(launch(), "", "Demo1234!");
        idle();
        assertEquals(login.getString(R.string.error_field_empty), ((TextInputLayout) login.findViewById(R.id.login_email_layout)).getError());
        assertFalse(received("POST /enduser-mobile-web/enduserAPI/login"));
    }

    /** A locked account, a server down and no server at all each show their own message. */
    @Test
    public void loginRefusalsShowTheirCause() {
        serve(seed -> seed.getJSONArray("accounts").getJSONObject(0).put("locked", true));
        loginShows(R.string.login_error_account_locked);
        serve(seed -> seed.put("unavailable", true));
        loginShows(R.string.login_error_server_down);
        cloud.stop();
        loginShows(R.string.error_please_check_your_internet_connexion);
    }

    private interface SeedChange {
        void apply(JSONObject seed) throws JSONException;
    }

    /** Serves a changed seed in place of the running stand-in. */
    private void serve(SeedChange change) {
        cloud.stop();
        cloud = CloudServer.start(0, seed -> {
            try {
                change.apply(seed);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        KizyPlay.setServer("http://127.0.0.1:" + cloud.port());
    }

    private void loginShows(int message) {
        LoginActivity login = type(launch(), "demo@kizy.test", "Demo1234!");
        waitUntil(login.getString(message), () -> shows(login, message));
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The message goes by before the next try: a Snackbar queued behind one still shown is held
        // only weakly, and a garbage collection meanwhile drops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** The dialog's "local" host is typed free; the stand-in's address with a path in it reaches the stand-in. */
    @Test
    public void aChosenServerIsSavedAndUsedByTheNextLogin() {
        LoginActivity login = launch();
        login.findViewById(R.id.login_server).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.radio_local).performClick();
        ((EditText) dialog.findViewById(R.id.server_number)).setText("127.0.0.1:" + cloud.port() + "/chosen");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String chosen = "http://127.0.0.1:" + cloud.port() + "/chosen.overkiz.com";
        assertEquals(chosen, KizyPlay.getServer());

        LoginActivity again = launch();
        assertEquals(again.getString(R.string.login_server_x, chosen), ((TextView) again.findViewById(R.id.login_server)).getText().toString());
        type(again, "demo@kizy.test", "Demo1234!");
        waitUntil("the login sent to the chosen server", () -> received("POST /chosen.overkiz.com/enduser-mobile-web/enduserAPI/login"));
    }

    @Test
    public void storedCredentialsLogInByThemselves() {
        LoginActivity login = launch();
        ((android.widget.CheckBox) login.findViewById(R.id.login_remember_me)).setChecked(true);
        type(login, "demo@kizy.test", "Demo1234!");
        mainAfterLogin();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.putExtra(LoginActivity.EXTRA_FORCE_AUTO_CONNECT, true);
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        mainAfterLogin();
    }

    @Test
    public void theSideMenuListsItsEntriesAndOpensTheOneChosen() {
        type(launch(), "demo@kizy.test", "Demo1234!");
        MainActivity main = mainAfterLogin();
        shadowOf(main).clickMenuItem(android.R.id.home);
        RecyclerView items = main.findViewById(R.id.rv_menu_items);
        waitUntil("the menu entries", () -> shows(items, main.getString(R.string.menu_home)) && shows(items, main.getString(R.string.menu_scenarios)));
        assertTrue(shows(items, main.getString(R.string.menu_dashboard)));

        clickText(items, main.getString(R.string.menu_scenarios));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ScenarioHomeFragment);
        assertEquals(main.getString(R.string.menu_scenarios), main.getSupportActionBar().getTitle().toString());
    }
}
