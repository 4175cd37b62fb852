package com.drarefen.app.devices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.drarefen.app.R;
import com.drarefen.app.devices.view.KizyDeviceView;
import com.drarefen.app.models.INCommand;
import com.drarefen.app.views.DefaultCircleView;
import com.drarefen.arcseekbar.EPScaleArcSeekBar;
import com.drarefen.arcseekbar.EPStepSeekBar;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.parsers.JSONSetupParser;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.kizyplay.activities.configuration.ConfigurationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cloud.CloudServer;
import fr.drarefen.binding.ImageViewKt;

/**
 * Job "control a device": a device built from the setup JSON gives its device view, which shows
 * the device's state; a tap on a control sends the command to the server (the cloud stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceViewTest {

    private static final String API = "enduser-mobile-web/enduserAPI";
    private static final String LIGHT_URL = "io://1234-5678-9012/4455002";

    private CloudServer server;

    @Before
    public void startServer() {
        server = CloudServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aDeviceFromTheSetupShowsItsStateAndSendsTheTappedCommand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EPOSAgent.initialize(app);
        EPOSAgent.setDeviceFactory(new InstallerDeviceFactory());
        // The SDK puts the "/" between the server and the base path itself.
        EPRequestManager.getInstance().setBaseUrl(server.url().substring(0, server.url().length() - 1));
        EPRequestManager.getInstance().setBasePath(API);
        // The session cookie goes to the CookieManager that the SDK installed as the default.
        assertEquals(HttpURLConnection.HTTP_OK, request("POST", "login", "userId=demo%40kizy.test&userPassword=Demo1234%21").getResponseCode());

        INStatefulOnOffLight light = deviceOfSetup(LIGHT_URL, INStatefulOnOffLight.class);

        KizyDeviceView<?> view = shownView(light, KizyDeviceView.ViewType.steer);
        Context activity = view.getContext();

        // The seed's light is off: its view shows the "off" icon, not the "on" one.
        DefaultCircleView icon = view.findViewById(R.id.fragment_steering_device_icon);
        int shown = solidColor(icon.getImageDrawable());
        assertEquals(solidColor(ContextCompat.getDrawable(activity, R.drawable.ic_light_white_off)), shown);
        assertNotEquals(solidColor(ContextCompat.getDrawable(activity, R.drawable.ic_light_white)), shown);

        int executionsBefore = executions().length();
        view.findViewById(R.id.btn_on).performClick();

        JSONObject command = awaitExecutedCommand(executionsBefore, LIGHT_URL);
        assertEquals("on", command.getString("command"));
    }

    @Test
    public void upDownBlindsOfferOpenCloseAndTheExteriorHeaterOnOff() throws Exception {
        JSONObject json = new JSONObject().put("deviceURL", "rts://1234-5678-9012/16711680");
        assertEquals(Arrays.asList("open", "close", "stop"), commandNames(new INUpDownVenetianBlind(json).getCommands()));
        assertEquals(Arrays.asList("open", "close", "stop"), commandNames(new INUpDownExteriorVenetianBlind(json).getCommands()));
        assertEquals(Arrays.asList("on", "off"), commandNames(new INStatelessExteriorHeating(json).getCommands()));
    }

    @Test
    public void aHeaterModeTappedForAScenarioGivesItsHeatingLevelCommand() throws Exception {
        INAtlanticElectricalHeater heater = new INAtlanticElectricalHeater(
                new JSONObject().put("deviceURL", "io://1234-5678-9012/4455006").put("label", "Radiateur chambre"));
        KizyDeviceView<?> view = shownView(heater, KizyDeviceView.ViewType.commandSet);
        Context activity = view.getContext();
        List<Action> set = new ArrayList<>();
        view.setOnActionSetListener(set::add);

        view.findViewById(R.id.btn_comfort).performClick();

        Command command = set.get(0).getCommands().get(0);
        assertEquals("setHeatingLevel", command.getCommandName());
        assertEquals("comfort", command.getParameters().get(0).getValue());
        assertEquals("Radiateur chambre\n" + activity.getString(R.string.cmd_comfort),
                heater.getLabelForAction(activity, set.get(0)).toString());
    }

    /** The device's view of the given type, added to a started activity. */
    private static KizyDeviceView<?> shownView(InstallerDevice device, KizyDeviceView.ViewType type) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        KizyDeviceView<?> view = device.getDeviceView(activity, parent, type);
        parent.addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static List<String> commandNames(List<INCommand> commands) {
        List<String> names = new ArrayList<>();
        for (INCommand command : commands) {
            names.add(command.getActions().get(0).getCommands().get(0).getCommandName());
        }
        return names;
    }

    @Test
    public void aDimmerOpenedWhileExecutingIsEnabledWhenTheExecutionEnds() throws Exception {
        EPOSAgent.initialize(RuntimeEnvironment.getApplication());
        DeviceManager.getInstance().initialize();
        INDimmerLight dimmer = new INDimmerLight(new JSONObject("{\"deviceURL\":\"io://1234-5678-9012/4455100\","
                + "\"widget\":\"DimmerLight\",\"uiClass\":\"Light\",\"states\":[{\"name\":\"core:OnOffState\",\"type\":3,\"value\":\"on\"}]}"));
        DeviceManager.getInstance().addDeviceToManagers(dimmer);
        dimmer.setExecuting(true);

        KizyDeviceView<?> view = shownView(dimmer, KizyDeviceView.ViewType.steer);
        View dial = view.findViewById(R.id.asb_dimmer);
        assertFalse(dial.isEnabled());

        // The current executions no longer hold the dimmer.
        DashboardManager.getInstance().processCurrentExecution(Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        DeviceManager.getInstance().removeDeviceFromManager(dimmer);
        assertTrue(dial.isEnabled());
    }

    @Test
    public void aQubinoConfigurationScreenClosedWithNoModeChosenLeavesNoListener() throws Exception {
        EPOSAgent.initialize(RuntimeEnvironment.getApplication());
        DeviceManager.getInstance().initialize();
        INZWaveQubinoConfiguration qubino = new INZWaveQubinoConfiguration(new JSONObject()
                .put("deviceURL", "zwave://1234-5678-9012/5").put("uiClass", "ConfigurationComponent"));
        DeviceManager.getInstance().addDeviceToManagers(qubino);
        Robolectric.buildActivity(ConfigurationActivity.class, new Intent().putStringArrayListExtra(
                ConfigurationActivity.EXTRA_URLS, new ArrayList<>(Collections.singletonList(qubino.getDeviceUrl())))).setup().pause().stop().destroy();
        DeviceManager.getInstance().removeDeviceFromManager(qubino);

        Field listeners = DeviceManager.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (Object listener : ((Map<?, ?>) listeners.get(DeviceManager.getInstance())).keySet()) {
            assertFalse(listener instanceof INZWaveQubinoConfiguration.ViewModel);
        }
    }

    @Test
    public void aSwimmingPoolViewTakenOffTheScreenNoLongerHearsTheTriggers() throws Exception {
        KizyDeviceView<?> view = shownView(new INSwimmingPoolRollerShutter(
                new JSONObject().put("deviceURL", "io://1234-5678-9012/4455300")), KizyDeviceView.ViewType.steer);
        // A tap on the alerts shows the progress until the triggers' answer comes.
        view.findViewById(R.id.notification).performClick();
        ((ViewGroup) view.getParent()).removeView(view);

        SetupTriggerManager.getInstance().notifyListeners();
        assertEquals(View.VISIBLE, view.findViewById(R.id.notificationProgress).getVisibility());
    }

    @Test
    public void theStepSeekBarMakesRoomForItsTicksAsTheScaleSeekBarDoes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As inflated from a layout that sets none of its attributes.
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        EPScaleArcSeekBar scale = new EPScaleArcSeekBar(activity, attrs);
        EPStepSeekBar step = new EPStepSeekBar(activity, attrs);
        assertEquals(scale.getPaddingTop(), step.getPaddingTop());
        assertEquals(scale.getPaddingLeft(), step.getPaddingLeft());
    }

    @Test
    public void anImageShownAgainDuringItsFadeOutEndsInFullColour() {
        // One frame each 16 ms of the clock, so the fade-out is still running after 8 of them.
        ShadowChoreographer.setPaused(true);
        ImageView image = new ImageView(Robolectric.buildActivity(Activity.class).setup().get());
        ImageViewKt.setSaturation(image, true, false);
        ImageViewKt.setSaturation(image, false, true);
        frames(8);
        ImageViewKt.setSaturation(image, true, true);
        frames(30);

        ColorMatrix shown = new ColorMatrix();
        ((ColorMatrixColorFilter) image.getColorFilter()).getColorMatrix(shown);
        assertArrayEquals(new ColorMatrix().getArray(), shown.getArray(), 1e-6f);
    }

    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static <T extends Device> T deviceOfSetup(String deviceUrl, Class<T> type) throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/cloud/seed.json")), StandardCharsets.UTF_8);
        String setup = new JSONObject(seed).getJSONObject("setup").toString();
        JSONSetupParser parser = new JSONSetupParser();
        parser.parse(new ByteArrayInputStream(setup.getBytes(StandardCharsets.UTF_8)));
        for (Device device : parser.getParsedDevices()) {
            if (device.getDeviceUrl().equals(deviceUrl)) {
                return type.cast(device);
            }
        }
        throw new AssertionError("no device " + deviceUrl);
    }

    private static int solidColor(Drawable drawable) {
        assertNotNull(drawable);
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    /** The server's execution history, oldest first. */
    private JSONArray executions() throws Exception {
        try (InputStream in = request("GET", "history/executions", null).getInputStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Waits for an execution newer than the first {@code known} ones to hold a command for the device. */
    private JSONObject awaitExecutedCommand(int known, String deviceUrl) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONArray history = executions();
            for (int i = known; i < history.length(); i++) {
                JSONArray commands = history.getJSONObject(i).getJSONObject("execution").getJSONArray("commands");
                for (int j = 0; j < commands.length(); j++) {
                    if (commands.getJSONObject(j).getString("deviceURL").equals(deviceUrl)) {
                        return commands.getJSONObject(j);
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no new command for " + deviceUrl + " reached the server");
    }

    private HttpURLConnection request(String method, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + API + "/" + path).openConnection();
        connection.setRequestMethod(method);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }
}
