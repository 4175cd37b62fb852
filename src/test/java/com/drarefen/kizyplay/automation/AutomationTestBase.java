package com.drarefen.kizyplay.automation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.kizyplay.KizyPlay;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.LoginActivity;
import com.drarefen.kizyplay.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;

/**
 * Starts the cloud stand-in, logs in from the launcher with the seed account and opens menu
 * screens as a user does; reads back what the stand-in holds through its own API.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AutomationTestBase {

    protected static final String LOGIN = "demo@kizy.test";
    protected static final String PASSWORD = "Demo1234!";

    protected CloudServer cloud;
    protected MainActivity main;

    @Before
    public void startCloud() {
        cloud = CloudServer.start(0);
        // The app adds the "/" before its base path.
        KizyPlay.setServer(cloud.url().substring(0, cloud.url().length() - 1));
    }

    /** The activities are closed, so the SDK's managers (kept from test to test) forget them. */
    @After
    public void stopCloud() {
        for (ActivityController<?> controller : CONTROLLERS.values()) {
            controller.pause().stop().destroy();
        }
        CONTROLLERS.clear();
        cloud.stop();
    }

    /** Logs in from the launcher and opens the main screen. */
    protected MainActivity login() {
        LoginActivity login = build(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_email)).setText(LOGIN);
        ((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_connect).performClick();
        main = build(MainActivity.class, waitForStarted(login));
        // The home screen loads its list a moment after it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** Chooses the side menu's entry with this label. */
    protected void openMenu(int label) {
        String text = main.getString(label);
        RecyclerView items = main.findViewById(R.id.rv_menu_items);
        waitUntil("the menu entry " + text, () -> withText(items, text) != null);
        clickText(items, text);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /** Comes back to an activity started by startedActivity from the one it started. */
    protected static void backTo(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
        idle();
    }

    private static <A extends Activity> A build(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A startedActivity(Activity from) {
        Intent intent = waitForStarted(from);
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            A activity = build(type, intent);
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The innermost view under root showing this text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        return null;
    }

    /** Clicks the view showing this text, or its nearest clickable parent. */
    protected static void clickText(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Whether the activity shows this text (a Snackbar's, for one). */
    protected static boolean shows(Activity activity, int text) {
        idle();
        return withText(activity.getWindow().getDecorView(), activity.getString(text)) != null;
    }

    /** The dialog shown last. */
    protected static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the positive button of an AlertDialog of either kind. */
    protected static void clickPositive(Dialog dialog) {
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /** Renames through the rename dialog, as the toolbar's rename entry opens it. */
    protected static void rename(Activity activity, String name) {
        shadowOf(activity).clickMenuItem(R.id.menu_action_edit);
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(name);
        clickPositive(dialog);
    }

    /** What the stand-in holds at this path of its API, read with a session of the seed account. */
    protected Object cloudGet(String path) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(cloud.url() + "enduser-mobile-web/enduserAPI/login").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write(("userId=" + LOGIN + "&userPassword=" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        }
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        HttpURLConnection get = (HttpURLConnection) new URL(cloud.url() + "enduser-mobile-web/enduserAPI/" + path).openConnection();
        get.setRequestProperty("Cookie", cookie);
        try (InputStream in = get.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return body.startsWith("[") ? new JSONArray(body) : new JSONObject(body);
        }
    }
}
