/*
 * Lists programmable devices that can still be added as actions to one command of the remote
 * trigger being edited. The command key comes from the fragment arguments. Each time the fragment
 * resumes, the device list is rebuilt by removing devices already used by that command's
 * action-group effects. A device tap is forwarded to the single registered OnDeviceClickListener.
 */
package com.drarefen.kizyplay.fragments.remote;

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
import com.drarefen.epos.models.Effects;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.adapters.DeviceAdapter;
import com.drarefen.kizyplay.manager.RemoteTriggerEditManager;

import java.util.ArrayList;
import java.util.List;

public class RemoteAddActionEquipmentTabFragment extends Fragment {

    /**
     * Argument key for the command whose effects decide which devices are hidden.
     */
    protected static final String ARGS_CURRENT_COMMAND = "current_command";
    private OnDeviceClickListener m_listener;

    //Remove the device from this list if they are already in the remote trigger
    protected List<String> mAlreadyAddedDeviceUrls = new ArrayList<>();

    //Device List
    protected RecyclerView mRecyclerView;
    protected DeviceAdapter mAdapter;

    protected String m_current_command;

    /**
     * The command is stored in the arguments so it is read back in onCreateView, also after the
     * fragment is recreated.
     */
    public static RemoteAddActionEquipmentTabFragment newInstance(String currentCommand) {
        Bundle args = new Bundle();
        args.putString(ARGS_CURRENT_COMMAND, currentCommand);
        RemoteAddActionEquipmentTabFragment fragment = new RemoteAddActionEquipmentTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_smart_add_action_equipment_tab, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view_equipments);
        // Without arguments m_current_command stays null, and the effects lookup then uses a null
        // key.
        if(getArguments() != null){
            m_current_command = getArguments().getString(ARGS_CURRENT_COMMAND);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The column count comes from resources, so it can differ between screen configurations.
        int nbColumns = getResources().getInteger(R.integer.nb_columns_list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), nbColumns));
        setAdapter();
    }

    protected void setAdapter(){
        // The adapter starts empty; onResume fills it through updateDeviceList.
        mAdapter = new DeviceAdapter(getActivity(), new ArrayList<InstallerDevice>(), m_adapter_device_click_listener, true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setDeviceTextColor(R.color.gray);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume reflects actions added to the trigger while another screen
        // was shown.
        updateDeviceList();
    }

    /**
     * Collects the device URLs of actions in this command's local action-group effects, then keeps
     * only the programmable devices whose URL is not among them. For example, if the command
     * already controls a device at URL A, and devices A and B are programmable, only B is shown.
     * Effects of other types, and groups without a local action group, hide nothing.
     */
    public void updateDeviceList() {
        ArrayList<InstallerDevice> devices = DeviceHelper.getProgrammableDevices();

        // Assumes RemoteTriggerEditManager already holds a current trigger; a command with no
        // effects yields null and hides nothing.
        List<Effects> effects = RemoteTriggerEditManager.getInstance().getCurrentTrigger().getEffects().get(m_current_command);
        // Cleared first so URLs from an earlier pass do not keep hiding devices.
        mAlreadyAddedDeviceUrls.clear();
        if (effects != null) {
            for (Effects effet : effects) {
                if (effet.getType() == Effects.EffectType.ActionGroupEffect) {
                    if (effet.getLocalActionGroup() != null) {
                        for(Action a: effet.getLocalActionGroup().getActions())
                            mAlreadyAddedDeviceUrls.add(a.getDeviceUrl());
                    }
                }
            }
        }

        ArrayList<InstallerDevice> list = new ArrayList<>();
        for(InstallerDevice d: devices) {
            // Each programmable device is treated as a Device to read its URL.
            if (!mAlreadyAddedDeviceUrls.contains(((Device) d).getDeviceUrl()))
                list.add(d);
        }

        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    private DeviceAdapter.OnDeviceClickListener m_adapter_device_click_listener = new DeviceAdapter.OnDeviceClickListener(){

        @Override
        public void onDeviceClick(InstallerDevice device, View view, int position) {
            notifyDeviceClicked(device);
        }
    };

    public interface OnDeviceClickListener{
        void onDeviceClick(InstallerDevice device);
    }

    /**
     * Only one listener is kept; registering again replaces the previous one.
     */
    public void registerListener(OnDeviceClickListener listener){
        m_listener = listener;
    }

    /**
     * Taps are dropped when no listener is registered.
     */
    public void notifyDeviceClicked(InstallerDevice device){
        if(m_listener != null)
            m_listener.onDeviceClick(device);
    }
}
