package com.drarefen.epos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.device.overkiz.ContactSensor;
import com.drarefen.epos.device.overkiz.DiscretePositionableGarageDoor;
import com.drarefen.epos.device.overkiz.DynamicOven;
import com.drarefen.epos.device.overkiz.HeatingTemperatureInterfaceSyncoRoom;
import com.drarefen.epos.device.overkiz.StatefulOnOffLight;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.models.Execution;
import com.drarefen.epos.models.SchedulingIntervals;
import com.drarefen.epos.models.WeatherResponse;
import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.parsers.JSONSetupParser;
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest;
import com.drarefen.epos.uiclass.UiClass;
import com.drarefen.epos.uiclass.overkiz.Awning;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/** The SDK's rules that the jobs rest on: setup parsing, state values, the exec/apply body. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkRulesTest {

    private static <T extends Device> T device(JSONSetupParser parser, Class<T> type) {
        for (Device device : parser.getParsedDevices()) {
            if (type.isInstance(device)) {
                return type.cast(device);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void setupJsonGivesTheGatewayAndDevicesWithTheirStates() throws Exception {
        EPOSAgent.initialize(RuntimeEnvironment.getApplication());
        String seed = new String(Files.readAllBytes(Paths.get("stubs/cloud/seed.json")), StandardCharsets.UTF_8);
        String setup = new JSONObject(seed).getJSONObject("setup").toString();

        JSONSetupParser parser = new JSONSetupParser();
        assertTrue(parser.parse(new ByteArrayInputStream(setup.getBytes(StandardCharsets.UTF_8))));

        assertEquals("1234-5678-9012", parser.getGateways().get(0).getGateWayId());
        StatefulOnOffLight light = device(parser, StatefulOnOffLight.class);
        assertEquals("Lampe cuisine", light.getLabel());
        assertEquals(EPOSDevicesStates.OnOffState.OFF, light.getCurrentState());
        assertEquals(EPOSDevicesStates.ContactStates.CONTACT, device(parser, ContactSensor.class).getCurrentContactState());
    }

    @Test
    public void stateValuesTurnIntoTheirConstantsAndBack() {
        assertEquals(EPOSDevicesStates.OnOffState.ON, EPOSDevicesStates.OnOffState.fromString("ON"));
        assertEquals("on", EPOSDevicesStates.OnOffState.ON.toString());
        assertEquals(EPOSDevicesStates.OnOffState.UNKNOWN, EPOSDevicesStates.OnOffState.fromString("dimmed"));
        assertEquals(EPOSDevicesStates.OpenCloseStates.CLOSE, EPOSDevicesStates.OpenCloseStates.fromString("closed"));
    }

    @Test
    public void devicesReadPrivateAttributesDoorStatesAndSendDecimalSetpoints() throws Exception {
        DynamicOven oven = new DynamicOven(new JSONObject("{\"deviceURL\":\"io://1234-5678-9012/1\","
                + "\"attributes\":[{\"name\":\"core:Private3\",\"type\":3,\"value\":\"attr\"}],"
                + "\"states\":[{\"name\":\"core:Private3State\",\"type\":3,\"value\":\"state\"}]}"));
        assertEquals("attr", oven.getPrivateAttribute(3, oven));

        DiscretePositionableGarageDoor door = new DiscretePositionableGarageDoor(new JSONObject("{\"deviceURL\":\"io://1234-5678-9012/2\"}"));
        Action close = new Action("io://1234-5678-9012/2");
        close.addCommand(new Command("close"));
        assertEquals(EPOSDevicesStates.OpenCloseStates.CLOSE, door.getOpenCloseStateFromAction(close));

        JSONObject eco = HeatingTemperatureInterfaceSyncoRoom.getCommandForDHWEcoTargetTemperature(18.5f).toJSON();
        assertEquals(18.5, eco.getJSONArray("parameters").getDouble(0), 0);
    }

    @Test
    public void aWeatherReplyKeepsItsFractionalRainVolume() throws Exception {
        assertEquals(0.8, new WeatherResponse.Rain(new JSONObject("{\"3h\":0.8}")).getH(), 0);
    }

    @Test
    public void groupsHashByIdIntervalsKeepTheirDayTypeAndDevicesMoveBetweenAreas() throws Exception {
        ActionGroup first = new ActionGroup(new JSONObject("{\"oid\":\"g-1\",\"label\":\"Morning\"}"));
        ActionGroup renamed = new ActionGroup(new JSONObject("{\"oid\":\"G-1\",\"label\":\"Evening\"}"));
        assertEquals(1, new HashSet<>(Arrays.asList(first, renamed)).size());

        JSONObject interval = new JSONObject("{\"dayType\":{\"dayType\":\"HOLIDAY\"}}");
        assertEquals("HOLIDAY", new SchedulingIntervals(interval).getDayType().getValue());

        UiClass uiClass = new Awning("Awning", DeviceType.TYPE_ACTUATOR);
        Device moved = new DiscretePositionableGarageDoor(new JSONObject("{\"deviceURL\":\"io://1234-5678-9012/3\"}"));
        uiClass.addDeviceToArea(moved, "B");
        uiClass.addDeviceToArea(new DiscretePositionableGarageDoor(new JSONObject("{\"deviceURL\":\"io://1234-5678-9012/4\"}")), "A");
        uiClass.addDeviceToArea(moved, "C");
        assertTrue(uiClass.getDevicesByAreaOID("B").isEmpty());
    }

    @Test
    public void anActionGroupBecomesTheExecApplyBody() throws Exception {
        Action action = new Action("io://1234-5678-9012/4455002");
        action.addCommand(new Command("on"));
        ActionGroup group = new ActionGroup.Builder(null).name("Evening")
                .setActions(Collections.singletonList(action)).build();

        JSONObject body = group.toJSON();

        assertEquals("Evening", body.getString("label"));
        assertTrue(!body.has("oid"));
        JSONObject sent = body.getJSONArray("actions").getJSONObject(0);
        assertEquals("io://1234-5678-9012/4455002", sent.getString("deviceURL"));
        assertEquals("on", sent.getJSONArray("commands").getJSONObject(0).getString("name"));
    }

    @Test
    public void offlineAScheduledActionGroupRunsAtItsTime() throws Exception {
        EPOSAgent.initialize(RuntimeEnvironment.getApplication());
        ActionGroup group = new JSONActionGroupParser().parseFromJSONObject(new JSONObject("{\"oid\":\"ag-9\",\"label\":\"Evening\",\"actions\":[]}"));
        ActionGroupManager.getInstance().setActionGroupsByIdMap(Collections.singletonMap("ag-9", group));
        EPOSAgent.setIsOffLine(true);
        try {
            EPScheduledActionGroupRequest.createScheduledActionGroup("ag-9", System.currentTimeMillis());
            shadowOf(Looper.getMainLooper()).idle();

            boolean running = false;
            for (Execution execution : DashboardManager.getInstance().getCurrentExecutions()) {
                running |= execution.getActionGroups().contains(group);
            }
            assertTrue(running);
        } finally {
            EPOSAgent.setIsOffLine(false);
        }
    }

    @Test
    public void offlineACreatedDiscreteTriggerIsKeptForItsDevice() {
        EPOSAgent.initialize(RuntimeEnvironment.getApplication());
        DiscreteTrigger trigger = new DiscreteTrigger("io://1234-5678-9012/7700001", "core:ButtonState", new HashMap<>());
        EPOSAgent.setIsOffLine(true);
        try {
            assertEquals(0, SetupTriggerManager.getInstance().createDiscreteTrigger(trigger));
            assertSame(trigger, SetupTriggerManager.getInstance().getDiscreteTriggerByUrl("io://1234-5678-9012/7700001"));
        } finally {
            EPOSAgent.setIsOffLine(false);
        }
    }

    @Test
    public void offlineASpecificDayRuleIsKeptOnceCreatedThenUpdated() {
        EPOSAgent.initialize(RuntimeEnvironment.getApplication());
        CalendarRuleManager rules = CalendarRuleManager.getInstance();
        CalendarRuleSpecificDay created = new CalendarRuleSpecificDay(24, 12, 2030, null);
        CalendarRuleSpecificDay updated = new CalendarRuleSpecificDay(25, 12, 2030, null);
        EPOSAgent.setIsOffLine(true);
        try {
            rules.createCalendarRuleSpecific(created);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(rules.getAllCalendarRuleSpecificDay().contains(created));

            updated.setOid(created.getOid());
            rules.updateCalendarRuleSpecific(updated);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(rules.getAllCalendarRuleSpecificDay().contains(updated));
            assertFalse(rules.getAllCalendarRuleSpecificDay().contains(created));
        } finally {
            EPOSAgent.setIsOffLine(false);
        }
    }
}
