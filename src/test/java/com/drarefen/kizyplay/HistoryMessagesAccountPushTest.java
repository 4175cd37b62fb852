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
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.epos.listeners.NotificationManagerListener;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.PushSubscribedDevice;
import com.drarefen.kizyplay.activities.LoginActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * From the launcher against the cloud stand-in: the history, the messages, the account
 * (log out) and the push notifications.
 */
public class HistoryMessagesAccountPushTest extends StandInTest {

    @Before
    public void logInFromTheLauncher() {
        login();
    }

    @Test
    public void dashboardListsTheHistoryAndAnEntryOpensItsDetail() {
        openMenu(R.string.menu_dashboard);
        RecyclerView list = main.findViewById(R.id.rv_list_history);

        // The seed's two runs: the shutter opened by hand, and the "Tout fermer" scenario.
        View manual = rowWithText(list, "Volet salon", true);
        assertNotNull(manual);
        View scenario = rowWithText(list, "Tout fermer", true);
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

    /** A run of the seed scenario joins its earlier run in the history, shown as the scenario. */
    @Test
    public void aScenarioRunShowsAsTheScenarioInTheHistory() {
        View scenarios = listWithSeedRow(R.string.menu_scenarios, R.id.trv_list_scenarios, "Tout fermer");
        clickText(scenarios, "Tout fermer");
        shadowOf((Activity) startedActivity()).clickMenuItem(R.id.menu_action_play);
        waitUntil("the run in the history", () -> DashboardManager.getInstance().getAllHistoryExecutions().size() == 3);

        openMenu(R.string.menu_dashboard);
        RecyclerView list = main.findViewById(R.id.rv_list_history);
        layOut(list);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += withText(list.getChildAt(i), main.getString(R.string.dashboard_scenario_x, "Tout fermer")) != null ? 1 : 0;
        }
        assertEquals(2, rows);
    }

    /** Runs of a device deleted since stay in the history, which still lists them. */
    @Test
    public void theHistoryListsTheRunsOfADeletedDevice() {
        String shutter = "io://1234-5678-9012/4455001";
        cloudCall("POST", "exec/apply", "{\"label\":\"\",\"actions\":[{\"deviceURL\":\"" + shutter
                + "\",\"commands\":[{\"name\":\"setClosure\",\"parameters\":[50]}]}]}");
        waitUntil("the run in the history", () -> DashboardManager.getInstance().getAllHistoryExecutions().size() == 3);
        cloudCall("DELETE", "setup/devices/" + Uri.encode(shutter), null);
        waitUntil("the device gone", () -> DeviceManager.getInstance().getDeviceByUrl(shutter) == null);

        openMenu(R.string.menu_dashboard);
        RecyclerView list = main.findViewById(R.id.rv_list_history);
        layOut(list);
        assertNotNull(rowWithText(list, "Tout fermer", true));
    }

    @Test
    public void messagesListTheSeedNotificationsAndATapReadsOne() {
        openMenu(R.string.menu_messages);
        RecyclerView list = main.findViewById(R.id.fragment_home_list_message);
        TextView title = main.findViewById(R.id.fragment_home_message_title);

        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(rowWithText(list, "Mise à jour", true));
        assertEquals(String.format(main.getString(R.string.message_title_multiple), 2), title.getText().toString());

        // A tap unfolds the message and marks it read: one new message left.
        View row = rowWithText(list, "Bienvenue", true);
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
        assertNotNull(rowWithText(main.findViewById(R.id.rv_account_gateways), "1234-5678-9012", true));

        main.findViewById(R.id.btn_account_logout).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushPostsANotificationThatOpensLoginAndANewTokenSubscribes() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();

        service.onMessageReceived(new RemoteMessage.Builder("box").addData("message", "Front door opened").build());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Front door opened", shadowOf(posted.get(0)).getContentText().toString());
        // A second push before a tap: each notification opens the app
        service.onMessageReceived(new RemoteMessage.Builder("box").addData("message", "Back door opened").build());
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            notification.contentIntent.send();
            Intent tap = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
            assertTrue(tap.getBooleanExtra("extra_force_auto_connect", false));
        }

        service.onNewToken("fcm-token-1");
        // The subscription and the look-up below go out on different network threads: the
        // subscription must have reached the stand-in before the look-up asks for it.
        waitUntil("the token subscribed", () -> received("POST /enduser-mobile-web/enduserAPI/setup/subscribe/notification/android/fcm/"));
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
        waitUntil("the subscribed devices", () -> devices.get() != null);

        assertEquals(1, devices.get().size());
        PushSubscribedDevice device = devices.get().get(0);
        assertTrue(device.isFcmDevice());
        assertEquals("a1b2c3d4", device.getUdid());
        assertEquals(Build.MODEL, device.getModel());
    }
}
