package com.drarefen.kizyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.manager.InitManager;
import com.drarefen.kizyplay.activities.LoginActivity;
import com.drarefen.kizyplay.activities.MainActivity;
import com.drarefen.kizyplay.activities.register.adhoc.RegisterAdHocSsidPasswordActivity;
import com.drarefen.kizyplay.manager.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;

/**
 * Starts the cloud stand-in (which also plays the box's local API and the ad hoc box), points the
 * app's server and both box address settings at it, and drives the app from its launcher as a user
 * does; reads back what the stand-in holds through its own API.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static final String LOGIN = "demo@kizy.test";
    protected static final String PASSWORD = "Demo1234!";

    protected CloudServer cloud;
    protected Application app;
    /** The main screen, once login() opened it. */
    protected MainActivity main;
    private final Map<Activity, ActivityController<?>> controllers = new LinkedHashMap<>();

    @Before
    public void startStandIn() {
        app = RuntimeEnvironment.getApplication();
        cloud = CloudServer.start(0, seed -> {
            try {
                editSeed(seed);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        String server = "http://127.0.0.1:" + cloud.port();
        KizyPlay.setServer(server);
        InitManager.sLocalApiUrl = "http://%1$s:%2$d";
        SessionManager.INSTANCE.saveString(RegisterAdHocSsidPasswordActivity.PREF_AD_HOC_BOX_URL, server);
    }

    /** The activities are closed, so the SDK's managers (kept from test to test) forget them. */
    @After
    public void stopStandIn() {
        for (ActivityController<?> controller : controllers.values()) {
            controller.pause().stop().destroy();
        }
        // The requests still on their way are answered here: refused by a stand-in gone, they would
        // mark the connection lost for the next test.
        int answered;
        do {
            answered = cloud.requests().size();
            for (int i = 0; i < 5; i++) {
                idle();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        } while (cloud.requests().size() != answered);
        cloud.stop();
    }

    /** A test's own starting data for the stand-in. */
    protected void editSeed(JSONObject seed) throws JSONException {
    }

    protected LoginActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return build(LoginActivity.class, intent);
    }

    /** Types the e-mail and password in the login screen and taps its connect button. */
    protected LoginActivity type(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.btn_connect).performClick();
        return login;
    }

    /** Logs in from the launcher with the seed account and opens the main screen. */
    protected MainActivity login() {
        type(launch(), LOGIN, PASSWORD);
        return loggedIn();
    }

    /** The main screen the login opens, once its home list is loaded (a moment after it is shown). */
    protected MainActivity loggedIn() {
        main = next(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.trv_list_devices).findViewById(R.id.rv_list);
        waitUntil("the home list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** Opens the main screen's side menu. */
    protected void openMenu() {
        shadowOf(main).clickMenuItem(android.R.id.home);
        idle();
    }

    /** Opens the side menu and chooses its entry with this label. */
    protected void openMenu(int label) {
        openMenu();
        String text = main.getString(label);
        RecyclerView items = main.findViewById(R.id.rv_menu_items);
        waitUntil("the menu entry " + text, () -> rowWithText(items, text) != null);
        clickText(items, text);
    }

    /** Opens this side-menu entry and waits for the seed's row in the screen's list. */
    protected View listWithSeedRow(int menu, int list, String row) {
        openMenu(menu);
        View view = main.findViewById(list);
        waitUntil("the seed's " + row, () -> withText(view, row) != null);
        return view;
    }

    /** The stand-in's trigger of this kind (its JSON key) whose field holds this value. */
    protected JSONObject trigger(String kind, String field, String value) throws Exception {
        JSONArray triggers = new JSONArray(cloudGet("triggers"));
        for (int i = 0; i < triggers.length(); i++) {
            JSONObject trigger = triggers.getJSONObject(i).optJSONObject(kind);
            if (trigger != null && value.equals(trigger.optString(field))) {
                return trigger;
            }
        }
        throw new AssertionError("no " + kind + " with " + field + " " + value + " in " + triggers);
    }

    /** Taps the row showing this label in the main screen's list, and returns what it started. */
    protected Intent tapDevice(String label) {
        RecyclerView list = main.findViewById(R.id.trv_list_devices).findViewById(R.id.rv_list);
        waitUntil(label + " in the list", () -> rowWithText(list, label) != null);
        rowWithText(list, label).performClick();
        return waitForStarted();
    }

    /** The activity the app started next (waiting for it), which must be of that class, brought up. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).peekNextStartedActivity() != null ? shadowOf(app).getNextStartedActivity() : waitForStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Starts the activity the app started next, as the system would. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A startedActivity() {
        Intent intent = waitForStarted();
        try {
            return start((Class<A>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        A activity = build(type, intent);
        idle();
        return activity;
    }

    private <A extends Activity> A build(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Comes back to an activity this test started from the one it started. */
    protected void backTo(Activity activity) {
        controllers.get(activity).pause().resume();
        idle();
    }

    protected Intent waitForStarted() {
        Intent[] started = new Intent[1];
        waitUntil("an activity started", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, Duration.ofMillis(100), condition);
    }

    /** Runs the main looper, its clock going on by step (and lets the network answer), until the condition holds. */
    protected void waitUntil(String what, Duration step, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 40_000;
        do {
            if (System.currentTimeMillis() > deadline) fail("timed out: " + what + "; stand-in received " + cloud.requests());
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (!condition.getAsBoolean());
    }

    /** Whether the stand-in received a request starting so and holding each of these texts. */
    protected boolean received(String start, String... contains) {
        for (String request : cloud.requests()) {
            if (!request.startsWith(start)) continue;
            boolean all = true;
            for (String text : contains) all &= request.contains(text);
            if (all) return true;
        }
        return false;
    }

    /** The innermost shown view under root showing this text, or null. */
    protected static View withText(View root, String text) {
        return withText(root, text, false);
    }

    /** The innermost shown view under root showing this text (or, if part, a text holding it), or null. */
    protected static View withText(View root, String text, boolean part) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text, part);
                if (found != null) {
                    return found;
                }
            }
        }
        if (root instanceof TextView) {
            CharSequence shown = ((TextView) root).getText();
            return (part ? shown.toString().contains(text) : text.contentEquals(shown)) ? root : null;
        }
        return null;
    }

    protected static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    /** Whether the activity shows this text (a Snackbar's, for one). */
    protected static boolean shows(Activity activity, int text) {
        idle();
        return shows(activity.getWindow().getDecorView(), activity.getString(text));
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

    /** Lays the list out on a tall screen, so that it holds a row for each of its items. */
    protected static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    protected static View rowWithText(RecyclerView list, String label) {
        return rowWithText(list, label, false);
    }

    /** The list's row showing this label (or, if part, a text holding it), scrolling the list to it when needed, or null. */
    protected static View rowWithText(RecyclerView list, String label, boolean part) {
        layOut(list);
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int position = -1; position < count; position++) {
            if (position >= 0) {
                list.scrollToPosition(position);
                idle();
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (withText(list.getChildAt(i), label, part) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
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

    /** What the stand-in holds now at this path of its API, read as a second client of the seed account would. */
    protected String cloudGet(String path) {
        return cloudCall("GET", path, null);
    }

    /** A call to the stand-in as a second client of the seed account, to see or set up what it holds. */
    protected String cloudCall(String method, String path, String json) {
        try {
            String base = cloud.url() + "enduser-mobile-web/enduserAPI/";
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
}
