package com.drarefen.kizyplay.activities.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drarefen.epos.manager.InitManager;
import com.drarefen.kizyplay.KizyPlay;
import com.drarefen.kizyplay.activities.LoginActivity;
import com.drarefen.kizyplay.activities.register.adhoc.RegisterAdHocSsidPasswordActivity;
import com.drarefen.kizyplay.manager.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;

/**
 * Starts the cloud stand-in (which also plays the box's local API and the ad hoc box), points the
 * app's server and both box address settings at it, and opens the launcher screen.
 */
public abstract class StandInTest {

    protected CloudServer cloud;
    protected String server;
    protected Application app;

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
        server = "http://127.0.0.1:" + cloud.port();
        KizyPlay.setServer(server);
        InitManager.sLocalApiUrl = "http://%1$s:%2$d";
        SessionManager.INSTANCE.saveString(RegisterAdHocSsidPasswordActivity.PREF_AD_HOC_BOX_URL, server);
    }

    @After
    public void stopStandIn() {
        cloud.stop();
    }

    /** A test's own starting data for the stand-in. */
    protected void editSeed(JSONObject seed) throws JSONException {
    }

    protected LoginActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The activity the app started last, which must be of that class, brought up. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) fail("no activity started, " + type.getSimpleName() + " expected");
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper (and lets the network answer) until the condition holds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 40_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out: " + what + "; stand-in received " + cloud.requests());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected boolean received(String start, String... contains) {
        for (String request : cloud.requests()) {
            if (!request.startsWith(start)) continue;
            boolean all = true;
            for (String text : contains) all &= request.contains(text);
            if (all) return true;
        }
        return false;
    }
}
