package com.drarefen.kizyplay.fragments.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.helpers.DeviceHelper;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.adapters.DeviceAdapter;
import com.drarefen.kizyplay.helpers.RecyclerViewDecorationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment displayed to choose equipment to be scheduled
 */
public class ScheduleChooseEquipmentFragment extends Fragment implements DeviceAdapter.OnDeviceClickListener {

    protected RecyclerView mRecyclerView;

    protected DeviceAdapter mAdapter;

    protected CalendarRuleWeekly mCalendarRule;

    protected List<String> mAlreadyAddedDevices;

    /**
     * Listener on choose event
     */
    private OnDeviceChooseClickListener m_listener;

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
        View result = inflater.inflate(R.layout.fragment_schedule_choose_equipment, container, false);

        mRecyclerView = (RecyclerView) result.findViewById(R.id.fragment_schedule_choose_equipment_recyclerView);

        return result;
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.
     *
     * @param savedInstanceState if non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The same column count drives both the grid and the spacing decoration, so changing one
        // without the other misaligns the gaps.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.nb_columns_list)));
        mRecyclerView.addItemDecoration(RecyclerViewDecorationHelper.getDecorator(getActivity(), 16.0F, getResources().getInteger(R.integer.nb_columns_list)));

        // The list is rebuilt each time the activity is created, so devices from a previous rule
        // do not carry over.
        mAlreadyAddedDevices = new ArrayList<>();

        // Without a rule set through setCalendarRuleWeekly, an empty weekly rule is used, which
        // simply excludes nothing.
        if (mCalendarRule == null) {
            mCalendarRule = new CalendarRuleWeekly();
        }

        // Obtain state of already added devices
        if (mCalendarRule.getLocalCalendarDay() != null) {
            // Every device url used by any action of any trigger on this calendar day is collected
            // so that device is not offered again.
            for (CalendarDayActionTrigger actionTrigger : mCalendarRule.getLocalCalendarDay().getListActions()) {
                ActionGroup actionGroup = actionTrigger.getLocalActionGroup();
                if (actionGroup != null) {

                    for (Action action : actionGroup.getActions()) {
                        mAlreadyAddedDevices.add(action.getDeviceUrl());
                    }
                }
            }
        }

        // The adapter is built only after the excluded urls are gathered, because setAdapter
        // filters against them.
        setAdapter();
    }

    /**
     * This method will set an adapter for the recycler view
     */
    protected void setAdapter() {
        // Get programmable devices and add to adapter
        List<InstallerDevice> deviceList = DeviceHelper.getProgrammableDevices();
        // Only programmable devices are candidates; those already in the rule's day are removed
        // from the displayed list.
        ArrayList<InstallerDevice> toDisplay = new ArrayList<>();
        if (mCalendarRule != null) {
            // Check for devices that are already added to this ScheduleTime
            for (InstallerDevice d : deviceList) {
                // With no excluded urls, the per-device lookup is skipped and every device is
                // shown.
                if (mAlreadyAddedDevices.size() > 0) {
                    // Each device is compared by url, so two devices sharing a url would both be
                    // hidden.
                    if (!isInList(((Device) d).getDeviceUrl())) {
                        toDisplay.add(d);
                    }
                } else {
                    toDisplay.add(d);
                }
            }
        } else {
            // No calendar rule: display all devices
            toDisplay.addAll(deviceList);
        }

        // A new adapter is created on each call, so the list reflects the current exclusions
        // rather than updating in place.
        mAdapter = new DeviceAdapter(getActivity(), toDisplay, this, true);

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * This method will go through the mAlreadyAddedDevices list and check if the url is in the list
     *
     * @param url The url we are comparing against
     * @return True if we find the url in the list, false otherwise
     */
    protected boolean isInList(String url) {
        for (String deviceUrl : mAlreadyAddedDevices) {
            // Entries are compared with equals against the given url; a null entry in the list
            // would throw here.
            if (deviceUrl.equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets reference to CalendarRuleWeekly
     *
     * @param calendarRuleWeekly the calendar rule weekly
     */
    public void setCalendarRuleWeekly(CalendarRuleWeekly calendarRuleWeekly) {
        this.mCalendarRule = calendarRuleWeekly;
    }

    /**
     * This method allows the listener to listen on event over the fragment
     *
     * @param listener The listener to attach
     */
    public void registerChooseListener(OnDeviceChooseClickListener listener) {
        this.m_listener = listener;
    }

    /**
     * This method unregister on choose listener
     */
    public void unregisterChooseListener() {
        this.m_listener = null;

    }

    /**
     * This method is responsible to notify the listener
     * registered on choose event
     *
     * @param device   The device
     * @param position The position of the device
     */
    public void notifyChooseListener(InstallerDevice device, int position) {
        if (this.m_listener != null) {
            // Only the device and its position reach the listener; the clicked view is dropped.
            this.m_listener.onDeviceClick(device, position);
        }
    }

    /**
     * The click listener
     *
     * @param device The now clicked device
     * @param view   The view that received the click event
     * @param index  The index position at which the view is
     */
    @Override
    public void onDeviceClick(InstallerDevice device, View view, int index) {
        notifyChooseListener(device, index);
    }

    /**
     * The interface that will be notified when a device
     * has been chosen.
     */
    public interface OnDeviceChooseClickListener {
        void onDeviceClick(InstallerDevice device, int index);
    }
}
