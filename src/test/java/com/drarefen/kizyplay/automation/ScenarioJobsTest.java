package com.drarefen.kizyplay.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.drarefen.epos.extensionOperation.ExtensionActionGroupOperation;
import com.drarefen.epos.listeners.ExtensionManagerListener;
import com.drarefen.epos.manager.ExtensionManager;
import com.drarefen.kizyplay.KizyPlay;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.scenario.ScenarioDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The scenarios of the side menu, run one, create one. */
public class ScenarioJobsTest extends StandInTest {

    @Test
    public void theSeedScenarioIsListedAndRunningItSendsItsExecution() throws Exception {
        login();
        View list = listWithSeedRow(R.string.menu_scenarios, R.id.trv_list_scenarios, "Tout fermer");

        clickText(list, "Tout fermer");
        ScenarioDetailActivity detail = startedActivity();
        int before = executionsOf("ag-0001");
        shadowOf(detail).clickMenuItem(R.id.menu_action_play);

        waitUntil("its execution", () -> executionsOf("ag-0001") == before + 1);
    }

    /** Launched from outside the app without a scenario: logs in and sends the account's first one to run, once. */
    @Test
    public void anOutsideLaunchWithoutScenarioSendsTheFirstOne() throws Exception {
        login();
        ExtensionManager.getInstance().setEposServer(KizyPlay.getServer());
        ExtensionManager.getInstance().connectWithLoginAndLaunchActionGroup(LOGIN, PASSWORD, null);

        waitUntil("its execution sent", () -> received("POST /enduser-mobile-web/enduserAPI/exec/ag-0001"));

        // The app's own next login runs nothing more
        type(launch(), LOGIN, PASSWORD);
        loggedIn();
        long later = System.currentTimeMillis() + 3000;
        waitUntil("a moment after that login", () -> System.currentTimeMillis() > later);
        assertEquals(1, cloud.requests().stream().filter(r -> r.startsWith("POST /enduser-mobile-web/enduserAPI/exec/ag-0001")).count());
    }

    /** Launched from outside the app with a scenario the server does not know: the failure is told and the session logged out. */
    @Test
    public void anOutsideLaunchOfAnUnknownScenarioTellsItsFailureAndLogsOut() {
        login();
        String[] failure = new String[1];
        ExtensionManager.getInstance().registerListener(new ExtensionManagerListener() {
            @Override
            public void onExtensionManagerDidLoginUser(ExtensionManager manager) {
            }

            @Override
            public void onExtensionManagerFailedLoginWithError(String error) {
                failure[0] = error;
            }
        });
        ExtensionManager.getInstance().setEposServer(KizyPlay.getServer());
        ExtensionManager.getInstance().connectWithLoginAndLaunchActionGroup(LOGIN, PASSWORD, "ag-none");

        waitUntil("the failure told", () -> failure[0] != null);
        ExtensionManager.getInstance().unregisterListener(null);
        waitUntil("the logout", () -> received("GET /enduser-mobile-web/enduserAPI/logout"));
    }

    /** Launched from outside the app to run an unknown scenario now and the seed's later: the failure of the first is told, not a success. */
    @Test
    public void anOutsideRunNowBesideAScheduledOneTellsTheFailureOfTheRunNow() {
        login();
        List<String> told = new CopyOnWriteArrayList<>();
        ExtensionManager.getInstance().setEposServer(KizyPlay.getServer());
        ExtensionActionGroupOperation.newInstance().startActionGroupWithScheduledTime("ag-none", "ag-0001", 60000, LOGIN, PASSWORD,
                (ExtensionActionGroupOperation.ExtensionActionGroupOperationListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{ExtensionActionGroupOperation.ExtensionActionGroupOperationListener.class}, (proxy, method, args) -> told.add(method.getName())));

        waitUntil("the scheduled run sent", () -> received("POST /enduser-mobile-web/enduserAPI/exec/schedule/ag-0001"));
        waitUntil("the outcome told", () -> !told.isEmpty());
        idle();
        assertEquals(Collections.singletonList("onExecutionFailed"), told);
    }

    @Test
    public void aNewScenarioWithTwoProductsIsSavedAndListed() throws Exception {
        ScenarioDetailActivity detail = newScenario();
        rename(detail, "Soirée");
        addProduct(detail, "Lampe cuisine");
        addProduct(detail, "Prise bureau");
        shadowOf(detail).clickMenuItem(R.id.menu_action_save);

        View list = main.findViewById(R.id.trv_list_scenarios);
        waitUntil("the new scenario in the list", () -> withText(list, "Soirée") != null);
        JSONObject saved = actionGroupNamed("Soirée");
        assertEquals(2, saved.getJSONArray("actions").length());
        assertEquals("io://1234-5678-9012/4455002", saved.getJSONArray("actions").getJSONObject(0).getString("deviceURL"));
        assertEquals("on", saved.getJSONArray("actions").getJSONObject(0).getJSONArray("commands").getJSONObject(0).getString("name"));
    }

    /** Without a name, then without a product, saving tells what is missing and sends nothing. */
    @Test
    public void aScenarioWithoutNameOrProductIsRefused() throws Exception {
        ScenarioDetailActivity unnamed = newScenario();
        addProduct(unnamed, "Lampe cuisine");
        shadowOf(unnamed).clickMenuItem(R.id.menu_action_save);
        assertTrue(shows(unnamed, R.string.scenario_must_have_name));

        ScenarioDetailActivity withoutProduct = newScenario();
        rename(withoutProduct, "Vide");
        shadowOf(withoutProduct).clickMenuItem(R.id.menu_action_save);
        // One Snackbar at a time: this one waits for the first to go
        waitUntil("the missing product told", () -> shows(withoutProduct, R.string.scenario_must_contain_one_action));

        idle();
        assertFalse(unnamed.isFinishing() || withoutProduct.isFinishing());
        assertEquals(1, new JSONArray(cloudGet("actionGroups")).length());
    }

    private ScenarioDetailActivity newScenario() {
        if (main == null) {
            login();
            openMenu(R.string.menu_scenarios);
        }
        main.findViewById(R.id.fragment_home_scenarios_add_button).performClick();
        return startedActivity();
    }

    /** The add-a-product row, the product, then its "on" command. */
    private static void addProduct(ScenarioDetailActivity detail, String product) {
        detail.findViewById(R.id.scenario_add_equipment_button).performClick();
        clickText(latestDialog().getWindow().getDecorView(), product);
        Dialog commands = latestDialog();
        commands.findViewById(R.id.btn_on).performClick();
        idle();
    }

    private JSONObject actionGroupNamed(String label) throws Exception {
        JSONArray groups = new JSONArray(cloudGet("actionGroups"));
        for (int i = 0; i < groups.length(); i++) {
            if (label.equals(groups.getJSONObject(i).optString("label"))) {
                return groups.getJSONObject(i);
            }
        }
        throw new AssertionError("no action group " + label);
    }

    private int executionsOf(String actionGroupOid) {
        try {
            JSONArray history = new JSONArray(cloudGet("history/executions"));
            int count = 0;
            for (int i = 0; i < history.length(); i++) {
                if (actionGroupOid.equals(history.getJSONObject(i).getJSONObject("execution").optString("actionGroupOID"))) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
