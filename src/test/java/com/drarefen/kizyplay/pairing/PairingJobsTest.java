package com.drarefen.kizyplay.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarefen.app.models.Protocol;
import com.drarefen.epos.configurator.OVPConfigurator;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.OVPConfiguratorDiscoverListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.configuration.ConfigurationActivity;
import com.drarefen.kizyplay.activities.enocean.EnOceanActivity;
import com.drarefen.kizyplay.activities.pairing.BrandsListDevicesActivity;
import com.drarefen.kizyplay.activities.pairing.DiscoveredDevicesActivity;
import com.drarefen.kizyplay.activities.pairing.PairingActivity;
import com.drarefen.kizyplay.activities.pairing.PairingBrandsActivity;
import com.drarefen.kizyplay.activities.pairing.PairingChooseRTSDeviceActivity;
import com.drarefen.kizyplay.activities.pairing.PairingDeviceActivity;
import com.drarefen.kizyplay.activities.pairing.PairingDeviceTestActivity;
import com.drarefen.kizyplay.activities.pairing.PairingSuccessActivity;
import com.drarefen.kizyplay.activities.pairing.PairingTypeChooseActivity;
import com.drarefen.kizyplay.activities.pairing.bft.BftPairingChooseGatewayActivity;
import com.drarefen.kizyplay.activities.pairing.bft.BftPairingDisclaimerActivity;
import com.drarefen.kizyplay.activities.pairing.bft.BftPairingDiscoverGatewaysActivity;
import com.drarefen.kizyplay.activities.pairing.bft.BftPairingFinishActivity;
import com.drarefen.kizyplay.activities.pairing.bft.BftPairingInstructionActivity;
import com.drarefen.kizyplay.activities.pairing.bft.BftPairingLoginActivity;
import com.drarefen.kizyplay.activities.pairing.somfy.SomfyThermostatActivity;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * From the launcher against the cloud stand-in: pairing by protocol, the brand
 * catalogue, the EnOcean options, the thermostat and gate brands, and what follows a pairing.
 */
public class PairingJobsTest extends StandInTest {

    private static final String API = "/enduser-mobile-web/enduserAPI/";
    private static final String BOX = "1234-5678-9012";

    @Before
    public void logInFromTheLauncher() {
        login();
    }

    // ------------------------------------------------------------------ pairing by protocol

    @Test
    public void rtsProductTypePairingReachesTheSuccessScreen() {
        PairingChooseRTSDeviceActivity choose = chooseProtocol(R.string.rts_pairing, PairingChooseRTSDeviceActivity.class);
        rowWithText(titledList(choose, R.id.rv_rts_list_device_type), choose.getString(R.string.device_type_roller_shutter)).performClick();
        PairingActivity pairing = next(PairingActivity.class);

        pairing.findViewById(R.id.btn_start).performClick();
        Intent outcome = waitForStarted();

        assertEquals(PairingSuccessActivity.class.getName(), outcome.getComponent().getClassName());
        assertEquals("SUCCESS", outcome.getStringExtra("extra_finish_type"));
        String url = outcome.getStringArrayExtra("new_device_url")[0];
        assertTrue(url, url.startsWith("rts://" + BOX + "/"));
        PairingSuccessActivity success = start(PairingSuccessActivity.class, outcome);
        assertEquals(success.getString(R.string.pairing_result_success), text(success, R.id.tv_pairing_result));
    }

    /** A device created meanwhile on channel 12 of the box is not taken for the one paired on channel 1. */
    @Test
    public void rtsPairingKeepsToTheDeviceOfItsChannel() {
        PairingChooseRTSDeviceActivity choose = chooseProtocol(R.string.rts_pairing, PairingChooseRTSDeviceActivity.class);
        rowWithText(titledList(choose, R.id.rv_rts_list_device_type), choose.getString(R.string.device_type_roller_shutter)).performClick();
        PairingActivity pairing = next(PairingActivity.class);
        cloudCall("POST", "config/" + BOX + "/devices/12/2/1/Autre", null);

        pairing.findViewById(R.id.btn_start).performClick();

        assertEquals("rts://" + BOX + "/1", waitForStarted().getStringArrayExtra("new_device_url")[0]);
        // Its key is sent once: the other device is not made ready to pair too.
        assertEquals(1, cloud.requests().stream().filter(request -> request.contains("/rts/transferKey/")).count());
    }

    /** The RTW list's awning is created as the RTW awning type (5). */
    @Test
    public void rtwAwningIsCreatedAsTheAwningType() {
        Intent rtw = new Intent(main, PairingChooseRTSDeviceActivity.class)
                .putExtra(PairingChooseRTSDeviceActivity.INTENT_ID_PROTOCOL, Protocol.rtw.getId())
                .putExtra(PairingChooseRTSDeviceActivity.INTENT_RT, PairingChooseRTSDeviceActivity.RT.RTW.name());
        PairingChooseRTSDeviceActivity choose = start(PairingChooseRTSDeviceActivity.class, rtw);
        rowWithText(titledList(choose, R.id.rv_rts_list_device_type), choose.getString(R.string.device_type_awning)).performClick();
        next(PairingActivity.class).findViewById(R.id.btn_start).performClick();

        waitUntil("the device created", () -> received("POST " + API + "config/" + BOX + "/devices/"));
        assertTrue(received("POST " + API + "config/" + BOX + "/devices/", "/46/5/"));
    }

    @Test
    public void zwaveInclusionFindingNothingAnswersNoNewDevice() {
        cloud.setDiscoveryFinds(false);
        PairingActivity pairing = chooseProtocol(R.string.zwave_pairing, PairingActivity.class);

        pairing.findViewById(R.id.btn_start).performClick();
        Intent outcome = waitForStarted();

        assertTrue(received("POST " + API + "exec/apply"));
        assertEquals("NO_NEW_DEVICE", outcome.getStringExtra("extra_finish_type"));
        PairingSuccessActivity answer = start(PairingSuccessActivity.class, outcome);
        assertEquals(answer.getString(R.string.configuration_device_no_new_discovered), text(answer, R.id.tv_pairing_result));
    }

    @Test
    public void ioActuatorOffersItsSubtypesAndPairs() {
        PairingTypeChooseActivity types = chooseProtocol(R.string.io_pairing, PairingTypeChooseActivity.class);
        assertEquals(View.GONE, types.findViewById(R.id.type_fil_pilote).getVisibility());
        types.findViewById(R.id.type_actuator).performClick();
        PairingTypeChooseActivity subtypes = next(PairingTypeChooseActivity.class);
        subtypes.findViewById(R.id.type_no_remote).performClick();
        next(PairingActivity.class);

        // Without a remote the pairing starts by itself.
        Intent outcome = waitForStarted();
        assertEquals("SUCCESS", outcome.getStringExtra("extra_finish_type"));
        String url = outcome.getStringArrayExtra("new_device_url")[0];
        assertTrue(url, url.startsWith("io://" + BOX + "/"));
    }

    // ------------------------------------------------------------------ the brand catalogue

    @Test
    public void brandCatalogueOpensABrandAndItsDevicePairing() {
        cloud.setDiscoveryFinds(false);
        PairingBrandsActivity brands = chooseProtocol(R.string.brands_pairing, PairingBrandsActivity.class);
        RecyclerView grid = brands.findViewById(R.id.rv_brands);
        // The box offers no Hue protocol, so that brand is left out.
        assertNull(rowWithText(grid, brands.getString(R.string.brand_philips_hue)));

        rowWithText(grid, brands.getString(R.string.brand_nodon)).performClick();
        BrandsListDevicesActivity devices = next(BrandsListDevicesActivity.class);
        rowWithText(devices.findViewById(R.id.rv_list_devices), devices.getString(R.string.nodon_remote_2_buttons)).performClick();
        PairingDeviceActivity pairing = next(PairingDeviceActivity.class);
        assertEquals(pairing.getString(R.string.pairing_enocean_remote_instruction), text(pairing, R.id.tv_info_paring));

        pairing.findViewById(R.id.btn_start).performClick();
        // Nothing to learn: the learn's time-out (15 s) ends it on the failure screen.
        PairingSuccessActivity failure = next(PairingSuccessActivity.class);
        assertTrue(received("POST " + API + "exec/apply", "learnWithProfileAndSubtype"));
        assertEquals(failure.getString(R.string.pairing_result_fail), text(failure, R.id.tv_pairing_result));
    }

    // ------------------------------------------------------------------ the EnOcean options

    @Test
    public void enOceanOptionsStartALearn() {
        EnOceanActivity enOcean = chooseBrand(R.string.enocean_title, EnOceanActivity.class);
        RecyclerView options = enOcean.findViewById(R.id.rv_rts_list_device_type);
        for (int option : new int[]{R.string.enocean_pairing, R.string.nodon_remote_2_buttons, R.string.nodon_remote_4_buttons}) {
            assertNotNull(rowWithText(options, enOcean.getString(option)));
        }

        rowWithText(options, enOcean.getString(R.string.pairing_type_fil_pilote)).performClick();
        PairingActivity pairing = next(PairingActivity.class);
        pairing.findViewById(R.id.btn_start).performClick();

        // The pilot wire's profile, 0xD106F0.
        waitUntil("the pilot wire learn", () -> received("POST " + API + "exec/apply", "learnWithProfileAndSubtype", "13698800"));
    }

    // ------------------------------------------------------------------ the thermostat brand

    @Test
    public void thermostatBrandStartsAnOvpDiscovery() {
        SomfyThermostatActivity thermostat = chooseBrand(R.string.brand_somfy_thermostat, SomfyThermostatActivity.class);
        thermostat.findViewById(R.id.sub_type_wired_programmable).performClick();
        PairingActivity pairing = next(PairingActivity.class);

        pairing.findViewById(R.id.btn_start).performClick();

        waitUntil("the discovery", () -> received("POST " + API + "config/" + BOX + "/ovp/discover"));
    }

    /** A device discovery asked for while a sensor discovery runs is refused on its own screen only. */
    @Test
    public void anOvpDiscoveryWhileASensorDiscoveryRunsIsRefusedToItsScreen() {
        secondThermostatPairingIsRefused(R.id.sub_type_radio_controller, R.id.sub_type_wired_programmable);
    }

    /** A sensor discovery asked for while a device discovery runs is refused on its own screen only. */
    @Test
    public void aSensorDiscoveryWhileAnOvpDiscoveryRunsIsRefusedToItsScreen() {
        secondThermostatPairingIsRefused(R.id.sub_type_wired_programmable, R.id.sub_type_radio_controller);
    }

    /**
     * A device discovery started once another's end check has run, before that one's success is
     * handed out: each gets its own result.
     */
    @Test
    public void anOvpDiscoveryStartedAsAnotherEndsGetsItsOwnResult() {
        List<String> told = new ArrayList<>();
        class Second implements ExecutionManagerListener, OVPConfiguratorDiscoverListener {
            public void onExecutionCompleted(String execution, String label) {
                ExecutionManager.getInstance().unregisterListener(this);
                // Due with the first discovery's end check (2.5 s after its completion), and run after it.
                new Handler(Looper.getMainLooper()).postDelayed(() -> OVPConfigurator.getInstance().startOVPDiscover(BOX, this), 2500);
            }
            public void onExecutionFailed(String execution, String label, String failure, List<FailedCommand> failed) { }
            public void onExecutionChangeState(String execution, String label, EPExecutionState state) { }
            public void onOVPDiscoverSuccess(List<String> devices) { told.add("success"); }
            public void onOVPDiscoverFail(String error) { told.add("failure"); }
            public void onOVPDiscoverSensorSuccess(List<String> devices) { }
            public void onOVPDiscoverSensorFail(String error) { }
        }
        SomfyThermostatActivity thermostat = chooseBrand(R.string.brand_somfy_thermostat, SomfyThermostatActivity.class);
        thermostat.findViewById(R.id.sub_type_wired_programmable).performClick();
        PairingActivity first = next(PairingActivity.class);
        first.findViewById(R.id.btn_start).performClick();
        ExecutionManager.getInstance().registerListener(new Second());

        waitUntil("the first pairing's end", () -> first.findViewById(R.id.btn_start).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(), told);
        waitUntil("the second discovery's end", () -> !told.isEmpty());
        assertEquals(Arrays.asList("success"), told);
    }

    // ------------------------------------------------------------------ the gate brand

    @Test
    public void gateBrandRefusesAWrongPasswordThenAddsTheGatewayDevices() {
        BftPairingDisclaimerActivity disclaimer = chooseBrand(R.string.brand_bft, BftPairingDisclaimerActivity.class);
        disclaimer.findViewById(R.id.btn_continue).performClick();
        BftPairingInstructionActivity instruction = next(BftPairingInstructionActivity.class);
        instruction.findViewById(R.id.btn_continue).performClick();
        BftPairingLoginActivity login = next(BftPairingLoginActivity.class);

        ((TextView) login.findViewById(R.id.et_login)).setText("gate@bft.test");
        ((TextView) login.findViewById(R.id.et_password)).setText("Gate9999!");
        login.findViewById(R.id.button_connect).performClick();
        waitUntil("the refusal", () -> login.findViewById(R.id.button_connect).getVisibility() == View.VISIBLE);
        assertTrue(received("POST " + API + "config/bft/tokensFromCredentials"));
        assertTrue(shows(login, R.string.bad_credentials));
        assertNull(shadowOf(login).getNextStartedActivity());

        ((TextView) login.findViewById(R.id.et_password)).setText("Gate1234!");
        login.findViewById(R.id.button_connect).performClick();
        next(BftPairingDiscoverGatewaysActivity.class);
        BftPairingChooseGatewayActivity choose = next(BftPairingChooseGatewayActivity.class);
        rowWithText(choose.findViewById(R.id.list_gateways), "Portail").findViewById(R.id.btn_add_gw).performClick();
        choose.findViewById(R.id.btn_continue).performClick();
        BftPairingFinishActivity finish = next(BftPairingFinishActivity.class);

        assertEquals(1, titledList(finish, R.id.trv_list_devices).getAdapter().getItemCount());
        assertTrue(received("POST " + API + "config/bft/BFT-B1F2T3/discoverDevices"));
    }

    // ------------------------------------------------------------------ after a pairing

    @Test
    public void aPairedDeviceCanBeTested() {
        PairingChooseRTSDeviceActivity choose = chooseProtocol(R.string.rts_pairing, PairingChooseRTSDeviceActivity.class);
        rowWithText(titledList(choose, R.id.rv_rts_list_device_type), choose.getString(R.string.device_type_roller_shutter)).performClick();
        PairingActivity pairing = next(PairingActivity.class);
        pairing.findViewById(R.id.btn_start).performClick();
        PairingSuccessActivity success = next(PairingSuccessActivity.class);

        success.findViewById(R.id.btn_pairing_next).performClick();
        DiscoveredDevicesActivity discovered = next(DiscoveredDevicesActivity.class);
        RecyclerView list = discovered.findViewById(R.id.activity_discovered_devices_recycler_view);
        layOut(list);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.item_discovered_settings).performClick();
        PairingDeviceTestActivity test = next(PairingDeviceTestActivity.class);

        int before = cloud.requests().size();
        test.findViewById(R.id.btn_test_device).performClick();
        waitUntil("the test command",
                () -> cloud.requests().subList(before, cloud.requests().size()).stream()
                        .anyMatch(r -> r.startsWith("POST " + API + "exec/apply ")));
        assertEquals(test.getString(R.string.pairing_test_sent), text(test, R.id.tv_test_result));
    }

    @Test
    public void aDeviceNeedingConfigurationOpensItsConfigurationPages() {
        PairingBrandsActivity brands = chooseProtocol(R.string.brands_pairing, PairingBrandsActivity.class);
        rowWithText(brands.findViewById(R.id.rv_brands), brands.getString(R.string.brand_qubino)).performClick();
        BrandsListDevicesActivity devices = next(BrandsListDevicesActivity.class);
        rowWithText(devices.findViewById(R.id.rv_list_devices), devices.getString(R.string.qubino_roller_shutter)).performClick();
        PairingDeviceActivity pairing = next(PairingDeviceActivity.class);

        pairing.findViewById(R.id.btn_start).performClick();
        // The inclusion window is 30 s of the main looper's clock.
        waitUntil("the inclusion's end", Duration.ofSeconds(1), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent outcome = shadowOf(app).getNextStartedActivity();
        assertEquals("NEED_CONFIGURATION", outcome.getStringExtra("extra_finish_type"));
        PairingSuccessActivity success = start(PairingSuccessActivity.class, outcome);
        success.findViewById(R.id.btn_pairing_next).performClick();
        Intent configure = waitForStarted();

        assertEquals(Arrays.asList(outcome.getStringArrayExtra("new_device_url")),
                configure.getStringArrayListExtra(ConfigurationActivity.EXTRA_URLS));
        ConfigurationActivity configuration = start(ConfigurationActivity.class, configure);
        ViewPager pager = configuration.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, pager.getChildCount());
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void pairingAnswersLeadOnAsTheirTypeSays() {
        // A failure comes without a finish type; its button only closes the answer.
        PairingSuccessActivity failure = start(PairingSuccessActivity.class, new Intent(main, PairingSuccessActivity.class));
        assertEquals(failure.getString(R.string.pairing_result_fail), text(failure, R.id.tv_pairing_result));
        failure.findViewById(R.id.btn_pairing_next).performClick();
        assertTrue(failure.isFinishing());
        assertNull(shadowOf(failure).getNextStartedActivity());

        // The devices a configuration hands back join the paired ones; the discovered list then
        // shows each known installer device once (the transceiver is not one).
        String socket = "zwave://" + BOX + "/5";
        String shutter = "io://" + BOX + "/4455001";
        String transceiver = "zwave://" + BOX + "/1";
        Intent answer = new Intent(main, PairingSuccessActivity.class)
                .putExtra("extra_finish_type", "NEED_CONFIGURATION")
                .putExtra("new_device_url", new String[]{socket});
        PairingSuccessActivity success = start(PairingSuccessActivity.class, answer);
        success.findViewById(R.id.btn_pairing_next).performClick();
        Intent configure = waitForStarted();
        shadowOf(success).receiveResult(configure, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                ConfigurationActivity.EXTRA_URLS, new ArrayList<>(Arrays.asList(shutter, socket, transceiver))));
        Intent shown = waitForStarted();

        assertEquals(Arrays.asList(socket, shutter, socket, transceiver), shown.getStringArrayListExtra("list_device"));
        DiscoveredDevicesActivity discovered = start(DiscoveredDevicesActivity.class, shown);
        RecyclerView list = discovered.findViewById(R.id.activity_discovered_devices_recycler_view);
        layOut(list);
        assertEquals(2, list.getChildCount());
    }

    // ------------------------------------------------------------------ helpers

    private <A extends Activity> A chooseProtocol(int label, Class<A> type) {
        openMenu(R.string.menu_pairing);
        RecyclerView protocols = titledList(main, R.id.rv_list_protocols);
        waitUntil("the protocol", () -> rowWithText(protocols, main.getString(label)) != null);
        rowWithText(protocols, main.getString(label)).performClick();
        return next(type);
    }

    private <A extends Activity> A chooseBrand(int label, Class<A> type) {
        PairingBrandsActivity brands = chooseProtocol(R.string.brands_pairing, PairingBrandsActivity.class);
        rowWithText(brands.findViewById(R.id.rv_brands), brands.getString(label)).performClick();
        return next(type);
    }

    /**
     * Starts a thermostat pairing of the first kind, then one of the second kind while the first
     * runs: the second is refused on its screen, and the first goes on to its end.
     */
    private void secondThermostatPairingIsRefused(int first, int second) {
        SomfyThermostatActivity thermostat = chooseBrand(R.string.brand_somfy_thermostat, SomfyThermostatActivity.class);
        PairingActivity[] pairings = new PairingActivity[2];
        for (int i = 0; i < 2; i++) {
            thermostat.findViewById(i == 0 ? first : second).performClick();
            pairings[i] = next(PairingActivity.class);
            pairings[i].findViewById(R.id.btn_start).performClick();
        }
        idle();
        assertEquals(View.VISIBLE, pairings[1].findViewById(R.id.btn_start).getVisibility());
        assertEquals(View.GONE, pairings[0].findViewById(R.id.btn_start).getVisibility());
        waitUntil("the first pairing's end", () -> pairings[0].findViewById(R.id.btn_start).getVisibility() == View.VISIBLE);
    }

    private static RecyclerView titledList(Activity activity, int id) {
        return activity.findViewById(id).findViewById(R.id.rv_list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
