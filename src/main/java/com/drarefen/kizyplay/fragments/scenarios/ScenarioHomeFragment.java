package com.drarefen.kizyplay.fragments.scenarios;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.drarefen.app.adapters.GenericRecyclerViewAdapter;
import com.drarefen.app.helpers.StringHelper;
import com.drarefen.epos.listeners.ActionGroupManagerListener;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Gateway;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.scenario.ScenarioDetailActivity;
import com.drarefen.kizyplay.adapters.ScenarioAdapter;
import com.drarefen.kizyplay.manager.ScenarioEditManager;
import com.drarefen.kizyplay.views.TitledRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment scenario home fragment
 * It manages the displaying of all the scenario created for a customer
 */
public class ScenarioHomeFragment extends Fragment implements GenericRecyclerViewAdapter.OnViewHolderClick, ActionGroupManagerListener, GatewayManagerListener {

    /**
     * The scenario recycler view holding scenario.
     */
    private TitledRecyclerView m_trv_list_scenarios = null;

    /**
     * Scenario create button
     */
    private LinearLayout mAddScenarioBtn;

    /**
     * Built in onActivityCreated and reused by notifyChange, which swaps its list and refreshes it
     * on the UI thread.
     */
    private ScenarioAdapter mAdapter;

    /**
     * The action group holding list.
     */
    private List<ActionGroup> mActionGroups = new ArrayList<>();

    /**
     * Inactive gateway holding, this view will show up to inform the customer that
     * he needs to turn the gateway on in order to use scenario
     */
    private ViewGroup m_vg_gateway_inactive = null;

    /**
     * Creates and returns the view hierarchy associated with the fragment
     *
     * @param inflater           the LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to. The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View result = inflater.inflate(R.layout.fragment_home_scenarios, container, false);
        m_trv_list_scenarios = (TitledRecyclerView) result.findViewById(R.id.trv_list_scenarios);
        mAddScenarioBtn = (LinearLayout) result.findViewById(R.id.fragment_home_scenarios_add_button);

        // Get Inactive gateway, this is used to show to the customer that
        // he needs to activate the gateway in order to use scenario.
        m_vg_gateway_inactive = (ViewGroup) result.findViewById(R.id.vg_gateway_inactive);

        return result;
    }

    /**
     * Notifies the fragment that the activity's onCreated() method has
     * completed.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are registered here and only removed in onDestroy, so manager events can
        // arrive while the view is hidden or being rebuilt.
        ActionGroupManager.getInstance().registerListener(this);
        GatewayManager.getInstance().registerListener(this);

        // The list is taken from the manager rather than copied, so header counts and click
        // indices follow whatever list the manager currently hands back.
        mActionGroups = ActionGroupManager.getInstance().getActionGroups();
        // initialize list if it's null
        if (mActionGroups == null) {
            mActionGroups = new ArrayList<>();
        }

        // Both the header and the gateway state read the current gateway before the adapter
        // exists, so they never depend on list contents being displayed.
        updateHeaderText();

        // Checks to see if there is a gateway that can be played on
        updateGateWayActivation();

        // The adapter receives the same list instance held in mActionGroups, so click indices map
        // directly to adapter positions.
        mAdapter = new ScenarioAdapter(getActivity(), this);
        mAdapter.setList(mActionGroups);
        m_trv_list_scenarios.setAdapter(mAdapter);

        mAddScenarioBtn.setOnClickListener(view -> {

            // Refresh the current action group
            ActionGroup actionGroup = new ActionGroup();
            // A fresh empty ActionGroup is set as the current one before the detail screen opens,
            // so the editor never starts from a previously edited scenario.
            ScenarioEditManager.getInstance().setCurrentActionGroup(actionGroup);

            // Make an action group.
            Intent intent = new Intent(getActivity(), ScenarioDetailActivity.class);
            // The extra flag tells the detail screen to create a new group instead of loading one
            // by id, as onViewHolderClick does.
            intent.putExtra("creating_action_group", true);
            startActivity(intent);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onActivityCreated and stops the
        // singletons from keeping this fragment alive.
        ActionGroupManager.getInstance().unregisterListener(this);
        GatewayManager.getInstance().unregisterListener(this);
    }

    /**
     * Updates the header text with the correct number of scenario
     */
    private void updateHeaderText() {
        // Zero groups shows the create prompt; one uses the singular string and any other count
        // the plural, so 1 gives nb_scenarios_one and 3 gives nb_scenarios_other filled with 3.
        if (mActionGroups.size() > 0) {
            // Create a text that indicates how many scenario, either one Scenario
            // or Scenario.
            String numberOfScenario = String.format(Locale.getDefault(), getString(mActionGroups != null && mActionGroups.size() == 1 ? R.string.nb_scenarios_one : R.string.nb_scenarios_other), mActionGroups.size());
            m_trv_list_scenarios.setTitle(StringHelper.getHeaderColoredText(getActivity(), numberOfScenario, R.color.gradient_main_light));
        } else {
            // Create a text that prompts the client to create a Scenario
            m_trv_list_scenarios.setTitle(getString(R.string.create_first_scenario));
        }

        // If there is no gateway active, no need to show anything
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        // The title is set to INVISIBLE rather than GONE when no gateway is alive, so it keeps its
        // space in the layout.
        if (gateway != null && gateway.isAlive()) {
            m_trv_list_scenarios.setTitleVisibility(View.VISIBLE);
        } else {
            m_trv_list_scenarios.setTitleVisibility(View.INVISIBLE);
        }
    }

    /**
     * This method will update the gateway activation, either hide or show add scenario button
     * depending on the gateway activation status
     */
    private void updateGateWayActivation() {
        // As in updateHeaderText, a missing current gateway is treated as an inactive one.
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        boolean alive = gateway != null && gateway.isAlive();
        if (alive) {
            m_vg_gateway_inactive.setVisibility(View.GONE);
        } else {
            m_vg_gateway_inactive.setVisibility(View.VISIBLE);
        }
        // The add button is shown only while the gateway is alive, mirroring the inactive banner
        // above.
        mAddScenarioBtn.setVisibility(alive ? View.VISIBLE : View.GONE);
    }

    /**
     * This method is called when something happens with an action group
     */
    private void notifyChange() {
        // Events may arrive after the fragment is detached; with no activity the update is dropped
        // instead of posted.
        if (getActivity() != null) {
            // Manager callbacks may come from another thread, and adapter and view changes must
            // run on the UI thread.
            getActivity().runOnUiThread(() -> {
                mActionGroups = ActionGroupManager.getInstance().getActionGroups();
                mAdapter.setList(mActionGroups);
                mAdapter.notifyDataSetChanged();
                updateHeaderText();
            });
        }
    }

    @Override
    public void onViewHolderClick(View view, int index) {
        GatewayManager.getInstance().getCurrentGateWay();
        // The bounds check ignores clicks whose position no longer exists after the list shrank
        // between binding and click.
        if (mActionGroups == null || index >= mActionGroups.size()) {
            return;
        }

        Intent intent = new Intent(getActivity(), ScenarioDetailActivity.class);
        // Only the group id is passed, so the detail screen looks the group up again instead of
        // receiving this list's object.
        intent.putExtra("actionGroupId", mActionGroups.get(index).getActionGroupOID());
        startActivity(intent);
    }

    @Override
    public void onGatewayEvent() {
        // Gateway events can change both the inactive banner and the header visibility, so both
        // are refreshed.
        updateGateWayActivation();
        updateHeaderText();
    }

    @Override
    public void onActionGroupCreated(String oid) {
        notifyChange();
    }

    /**
     * Every action group change is handled by one full reload; a change made from this app comes
     * only through the finer callbacks.
     */
    @Override
    public void onActionGroupEvent() {
        notifyChange();
    }

    @Override
    public void onActionGroupDeleted(String oid) {
        notifyChange();
    }

    @Override
    public void onActionGroupUpdated(String oid) {
        notifyChange();
    }

    @Override
    public void onGatewaySyncFailedEvent() {

    }
}
