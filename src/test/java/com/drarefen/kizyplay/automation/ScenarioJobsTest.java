package com.drarefen.kizyplay.automation;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.scenario.ScenarioDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Jobs 22 and 23: the scenarios of the side menu, run one, create one. */
public class ScenarioJobsTest extends AutomationTestBase {

    @Test
    public void theSeedScenarioIsListedAndRunningItSendsItsExecution() throws Exception {
        login();
        openMenu(R.string.menu_scenarios);
        View list = main.findViewById(R.id.trv_list_scenarios);
        waitUntil("the seed scenario", () -> withText(list, "Tout fermer") != null);

        clickText(list, "Tout fermer");
        ScenarioDetailActivity detail = startedActivity(main);
        int before = executionsOf("ag-0001");
        shadowOf(detail).clickMenuItem(R.id.menu_action_play);

        waitUntil("its execution", () -> executionsOf("ag-0001") == before + 1);
    }

    private int executionsOf(String actionGroupOid) {
        try {
            JSONArray history = (JSONArray) cloudGet("history/executions");
            int count = 0;
            for (int i = 0; i < history.length(); i++) {
                JSONObject execution = history.getJSONObject(i).getJSONObject("execution");
                if (actionGroupOid.equals(execution.optString("actionGroupOID"))) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
