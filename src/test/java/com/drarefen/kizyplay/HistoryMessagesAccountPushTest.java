package com.drarefen.kizyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.listeners.NotificationManagerListener;
import com.drarefen.epos.models.PushSubscribedDevice;
import com.drarefen.kizyplay.activities.LoginActivity;
import com.drarefen.kizyplay.activities.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cloud.CloudServer;

/**
 * Jobs 34-37 from the launcher against the cloud stand-in: the history, the messages, the account
 * (log out) and the push notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryMessagesAccountPushTest {

    private CloudServer cloud;
    private MainActivity main;

    @Before
    public void logInFromTheLauncher() {
        cloud = CloudServer.start(0);
        KizyPlay.setServer(cloud.url().substring(0, cloud.url().length() - 1));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_email)).setText("demo@kizy.test");
        ((TextView) login.findViewById(R.id.login_password)).setText("Demo1234!");
        login.findViewById(R.id.btn_connect).performClick();
        waitFor(() -> login.isFinishing());

        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // the home screen's first load runs 200 ms after it is created
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void dashboardListsTheHistoryAndAnEntryOpensItsDetail() {
        chooseMenuEntry(R.string.menu_dashboard);
        RecyclerView list = main.findViewById(R.id.rv_list_history);

        // The seed's two runs: the shutter opened by hand, and the "Tout fermer" scenario.
        View manual = rowWithText(list, "Volet salon");
        assertNotNull(manual);
        View scenario = rowWithText(list, "Tout fermer");
        View details = scenario.findViewById(R.id.ll_container_sub_actions);
        assertEquals(View.GONE, details.getVisibility());

        scenario.findViewById(R.id.ll_btn_more_less).performClick();
        idle();

        // Its detail: one line per command, the shutter and the light.
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(2, ((ViewGroup) details).getChildCount());
        assertEquals(main.getString(R.string.dashboard_less),
                ((TextView) scenario.findViewById(R.id.tv_btn_more_less)).getText().toString());
    }

    @Test
    public void messagesListTheSeedNotificationsAndATapReadsOne() {
        chooseMenuEntry(R.string.menu_messages);
        RecyclerView list = main.findViewById(R.id.fragment_home_list_message);
        TextView title = main.findViewById(R.id.fragment_home_message_title);

        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(rowWithText(list, "Mise à jour"));
        assertEquals(String.format(main.getString(R.string.message_title_multiple), 2), title.getText().toString());

        // A tap unfolds the message and marks it read: one new message left.
        View row = rowWithText(list, "Bienvenue");
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        TextView content = row.findViewById(R.id.tv_message_content);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("Votre box est connectée.", content.getText().toString());
        assertEquals(String.format(main.getString(R.string.message_title_single), 1), title.getText().toString());
    }

    @Test
    public void accountShowsTheUserAndTheBoxAndLogOutReturnsToLogin() {
        openMenu();
        main.findViewById(R.id.fragment_menu_profile_layout).performClick();
        idle();

        assertEquals("Demo User", ((TextView) main.findViewById(R.id.tv_account_user_name)).getText().toString());
        assertNotNull(rowWithText(main.findViewById(R.id.rv_account_gateways), "1234-5678-9012"));

        main.findViewById(R.id.btn_account_logout).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushPostsANotificationThatOpensLoginAndANewTokenSubscribes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

        service.onMessageReceived(new RemoteMessage.Builder("box").addData("message", "Front door opened").build());

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Front door opened", shadowOf(posted.get(0)).getContentText().toString());
        posted.get(0).contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("extra_force_auto_connect", false));

        service.onNewToken("fcm-token-1");
        idle();
        AtomicReference<List<PushSubscribedDevice>> devices = new AtomicReference<>();
        com.drarefen.epos.manager.NotificationManager.getInstance().getSubscribedDevicesForBundleId(
                "com.smarthome.easyhome", new NotificationManagerListener() {
                    @Override
                    public void onSubscribedDevicesEvent(ArrayList<PushSubscribedDevice> pushDevices) {
                        devices.set(new ArrayList<>(pushDevices));
                    }

                    @Override
                    public void onSubscribedDevicesError(String details) {
                    }
                });
        waitFor(() -> devices.get() != null);

        assertEquals(1, devices.get().size());
        PushSubscribedDevice device = devices.get().get(0);
        assertTrue(device.isFcmDevice());
        assertEquals("a1b2c3d4", device.getUdid());
        assertEquals(Build.MODEL, device.getModel());
    }

    /** Opens the side menu and picks the entry with that label. */
    private void chooseMenuEntry(int label) {
        openMenu();
        View entry = rowWithText(main.findViewById(R.id.rv_menu_items), main.getString(label));
        entry.performClick();
        idle();
    }

    private void openMenu() {
        shadowOf(main).clickMenuItem(android.R.id.home);
        idle();
    }

    /** The row of the list whose shown views hold the text (a part of it), laid out first. */
    private View rowWithText(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    private static boolean hasText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on its own thread). */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
