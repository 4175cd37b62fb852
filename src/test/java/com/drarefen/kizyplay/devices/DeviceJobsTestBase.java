package com.drarefen.kizyplay.devices;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.kizyplay.KizyPlay;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.LoginActivity;
import com.drarefen.kizyplay.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;

/**
 * Starts the cloud stand-in, logs in from the launcher with the seed account and opens the main
 * screen, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceJobsTestBase {

    protected CloudServer cloud;

    @Before
    public void startCloud() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        cloud = CloudServer.start(0);
        KizyPlay.setServer("http://127.0.0.1:" + cloud.port());
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /** Logs in and waits for the home list, as a user sees it. */
    protected MainActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.login_email)).setText("demo@kizy.test");
        ((android.widget.EditText) login.findViewById(R.id.login_password)).setText("Demo1234!");
        login.findViewById(R.id.btn_connect).performClick();
        Intent next = waitForStarted(login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.trv_list_devices).findViewById(R.id.rv_list);
        waitUntil("the home list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        return main;
    }

    /** Opens the side menu and chooses the entry with this label. */
    protected static void chooseMenu(MainActivity main, int label) {
        shadowOf(main).clickMenuItem(android.R.id.home);
        RecyclerView items = main.findViewById(R.id.rv_menu_items);
        waitUntil("the menu entry", () -> rowWithText(items, main.getString(label)) != null);
        rowWithText(items, main.getString(label)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row showing this label in the list of the screen now shown, and returns what it started. */
    protected static Intent tapDevice(MainActivity main, String label) {
        RecyclerView list = main.findViewById(R.id.trv_list_devices).findViewById(R.id.rv_list);
        waitUntil(label + " in the list", () -> rowWithText(list, label) != null);
        rowWithText(list, label).performClick();
        return waitForStarted(main);
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static Intent waitForStarted(Activity from) {
        final Intent[] started = new Intent[1];
        waitUntil("an activity started from " + from.getClass().getSimpleName(), () -> {
            started[0] = shadowOf(from).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    protected static <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The home list's row whose text shows this label. */
    protected static View rowWithText(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, label)) {
                return row;
            }
        }
        return null;
    }

    protected static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** What the stand-in holds now, read as a second client of the seed account would. */
    protected String cloudGet(String path) {
        return cloudCall("GET", path, null);
    }

    /** A call to the stand-in as a second client of the seed account, to see or set up what it holds. */
    protected String cloudCall(String method, String path, String json) {
        try {
            String base = "http://127.0.0.1:" + cloud.port() + "/enduser-mobile-web/enduserAPI/";
            HttpURLConnection login = (HttpURLConnection) new URL(base + "login").openConnection();
            login.setRequestMethod("POST");
            login.setDoOutput(true);
            login.getOutputStream().write("userId=demo%40kizy.test&userPassword=Demo1234%21".getBytes(StandardCharsets.UTF_8));
            String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
            HttpURLConnection call = (HttpURLConnection) new URL(base + path).openConnection();
            call.setRequestMethod(method);
            call.setRequestProperty("Cookie", cookie);
            if (json != null) {
                call.setDoOutput(true);
                call.setRequestProperty("Content-Type", "application/json");
                call.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = call.getResponseCode() < 400 ? call.getInputStream() : call.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static <T> T notNull(T value, String what) {
        assertNotNull(what, value);
        return value;
    }
}
