package com.drarefen.kizyplay.activities.register.smartkiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.LoginActivity;
import com.drarefen.kizyplay.activities.MainActivity;
import com.drarefen.kizyplay.activities.register.RegisterBoxPinActivity;
import com.drarefen.kizyplay.activities.register.RegisterPersonnalInfoActivity;

import fr.drarefen.parser.models.ConnectionInputContent;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * The box Wi-Fi wizard takes the home network and its password, joins the box's
 * own Wi-Fi, finds the box by mDNS, sends it the home Wi-Fi through its local API (the stand-in),
 * then the phone goes back home; for a new box a reminder then leads on to the account, from the
 * home screen it logs in again.
 */
public class SmartKizActivityTest extends StandInTest {

    /** A 16 box of this run alone: a test run beside it on this machine announces its own box by mDNS. */
    private static final String PIN = String.format("16%02d-%04d-%04d", new Random().nextInt(100), new Random().nextInt(10000), new Random().nextInt(10000));
    private static final String LOCAL = "POST /enduser-mobile-web/1/enduserAPI/";

    @Rule
    public TestName test = new TestName();

    private JmDNS mdns;

    @Override
    protected void editSeed(JSONObject seed) throws JSONException {
        JSONObject setup = seed.getJSONObject("setup");
        // The home screen test's box is a lost 16 box
        if (test.getMethodName().startsWith("homeScreen")) {
            setup.getJSONArray("gateways").getJSONObject(0).put("gatewayId", PIN).put("alive", false);
        }
        setup.getJSONArray("devices").put(new JSONObject()
                .put("deviceURL", "internal://" + PIN + "/wifi/0").put("label", "Wi-Fi")
                .put("controllableName", "internal:WifiComponent").put("widget", "Wifi").put("uiClass", "Wifi")
                .put("type", 1).put("placeOID", setup.getJSONObject("rootPlace").getString("oid"))
                .put("available", true).put("enabled", true).put("synced", true)
                .put("states", new JSONArray().put(new JSONObject().put("name", "internal:WifiModeState").put("type", 3).put("value", "accessPoint")))
                .put("attributes", new JSONArray())
                .put("definition", new JSONObject().put("widgetName", "Wifi").put("uiClass", "Wifi").put("type", "ACTUATOR")
                        .put("commands", new JSONArray()
                                .put(new JSONObject().put("commandName", "setTargetInfraConfig").put("nparams", 2))
                                .put(new JSONObject().put("commandName", "setWifiMode").put("nparams", 1)))));
    }

    @Before
    public void phoneAndBox() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        wifi().setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "aa:bb:cc:dd:ee:ff", "[WPA2-PSK]", -40, 2412),
                ShadowScanResult.newInstance("Office5G", "aa:bb:cc:dd:ee:01", "[WPA2-PSK]", -50, 5180)));
        // The box answers mDNS on this machine, its local API being the stand-in
        mdns = JmDNS.create(InetAddress.getLoopbackAddress(), "box");
        mdns.registerService(ServiceInfo.create("_https._tcp.local.", PIN, cloud.port(), "box"));
    }

    @After
    public void boxOff() throws IOException {
        mdns.close();
    }

    private org.robolectric.shadows.ShadowWifiManager wifi() {
        return shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
    }

    private void phoneOn(String ssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        wifi().setConnectionInfo(info);
    }

    /**
     * Robolectric plays an endless animation twice only: the rows of the steps loop on as on a
     * device, so each step's row ends its loop once the step is done.
     */
    private static void keepLooping(SmartKizActivity wizard) {
        ViewGroup states = wizard.findViewById(R.id.states);
        for (int i = 0; states != null && i < states.getChildCount(); i++) {
            LottieAnimationView icon = states.getChildAt(i).findViewById(R.id.icon);
            if (!icon.isAnimating()) icon.resumeAnimation();
        }
    }

    /**
     * The wizard from its list of networks to its last step: the home network chosen, its
     * password typed, the box found and sent the home Wi-Fi, the phone back home.
     */
    private void runWizard(SmartKizActivity wizard) throws Exception {
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        RecyclerView list = wizard.findViewById(R.id.list);
        waitUntil("networks listed", () -> list.getChildCount() > 0 && !list.hasPendingAdapterUpdates());
        // 5 GHz networks and the box's own Wi-Fi are not offered
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("HomeNet", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        waitUntil("password asked", () -> wizard.findViewById(R.id.key) != null);

        ((EditText) wizard.findViewById(R.id.key)).setText("home-secret");
        wizard.findViewById(R.id.next).performClick();
        waitUntil("box shown", () -> wizard.findViewById(R.id.finish) != null);

        wizard.findViewById(R.id.finish).performClick();
        waitUntil("home Wi-Fi sent to the box", () -> {
            keepLooping(wizard);
            return received(LOCAL + "exec/apply", "setTargetInfraConfig", "HomeNet", "home-secret");
        });
        waitUntil("box set to infrastructure", () -> received(LOCAL + "exec/apply", "setWifiMode"));
        phoneOn("HomeNet");
        TextView title = wizard.findViewById(R.id.title);
        waitUntil("setup completed", () -> {
            keepLooping(wizard);
            return title.getText().toString().equals(wizard.getString(R.string.smartkiz_setup_completed));
        });
    }

    @Test
    public void wizardSendsTheHomeWifiToTheBoxOfAScannedPin() throws Exception {
        phoneOn("BOX-SSID");
        launch().findViewById(R.id.login_new_box).performClick();
        RegisterBoxPinActivity pin = next(RegisterBoxPinActivity.class);
        pin.findViewById(R.id.qrCode).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        // What the QR code of a 16 box holds (the scan itself is RegisterBoxPinActivityTest's)
        Intent scanned = new Intent().putExtra("extra_barcode_content",
                (Parcelable) new ConnectionInputContent(PIN, "BOX-SSID", "box-secret", "WPA"));
        shadowOf(pin).receiveResult(scan, Activity.RESULT_OK, scanned);
        Intent started = shadowOf(app).peekNextStartedActivity();
        SmartKizActivity wizard = next(SmartKizActivity.class);

        runWizard(wizard);
        // The phone joined the box's own Wi-Fi first
        assertTrue(received(LOCAL + "register/"));
        wizard.findViewById(R.id.finish).performClick();
        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        shadowOf(pin).receiveResult(started, Activity.RESULT_OK, null);
        assertTrue(pin.isFinishing());

        // Two minutes later a reminder brings the user back to tell the box's light
        Intent timer = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
            clock.advanceTimeBy(2, TimeUnit.MINUTES);
        } finally {
            RxJavaPlugins.reset();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        SmartKizActivity check = Robolectric.buildActivity(SmartKizActivity.class,
                shadowOf(reminder.contentIntent).getSavedIntent()).setup().get();
        waitUntil("light asked", () -> check.findViewById(R.id.boxGreen) != null);
        check.findViewById(R.id.boxGreen).performClick();
        waitUntil("box on the home Wi-Fi", () -> check.findViewById(R.id.lottie) != null);
        assertEquals(check.getString(R.string.success_internet, "HomeNet"),
                ((TextView) check.findViewById(R.id.title)).getText().toString());
        // Green: the account is made next, for this box
        check.findViewById(R.id.next).performClick();
        assertEquals(PIN, next(RegisterPersonnalInfoActivity.class).getIntent().getStringExtra("box_pin_number"));
    }

    @Test
    public void wizardSendsTheHomeWifiToTheBoxOfATypedPin() throws Exception {
        // Without a tag the box's own Wi-Fi is named by its PIN
        phoneOn(PIN);
        launch().findViewById(R.id.login_new_box).performClick();
        RegisterBoxPinActivity pin = next(RegisterBoxPinActivity.class);
        ((EditText) pin.findViewById(R.id.edit_pin_box)).setText(PIN);
        pin.findViewById(R.id.btn_add).performClick();
        runWizard(next(SmartKizActivity.class));
    }

    @Test
    public void homeScreenReconnectsALostBoxThenLogsInAgain() throws Exception {
        phoneOn(PIN);
        LoginActivity login = launch();
        ((CheckBox) login.findViewById(R.id.login_remember_me)).setChecked(true);
        type(login, LOGIN, PASSWORD);
        MainActivity home = next(MainActivity.class);
        idle();

        View lost = home.findViewById(R.id.vg_gateway_inactive);
        assertEquals(View.VISIBLE, lost.getVisibility());
        lost.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        SmartKizActivity wizard = next(SmartKizActivity.class);

        runWizard(wizard);
        int logins = count("POST /enduser-mobile-web/enduserAPI/login");
        wizard.findViewById(R.id.finish).performClick();
        waitUntil("logged in again", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(logins + 1, count("POST /enduser-mobile-web/enduserAPI/login"));
        next(MainActivity.class);
    }

    private int count(String start) {
        int count = 0;
        for (String request : cloud.requests()) if (request.startsWith(start)) count++;
        return count;
    }
}
