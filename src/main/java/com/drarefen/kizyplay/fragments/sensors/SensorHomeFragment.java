/*
 * Shows the sensors installed on the current gateway as a list, with a second list for deleting
 * them and an animated placeholder when there are none. The fragment subscribes to the device and
 * gateway manager singletons between onStart and onStop. Their callbacks funnel into
 * updateDisplay, updateHeaderText and onGatewayEvent, which rebuild the adapters and toggle view
 * visibility. Whether the gateway is alive gates the edit menu item, the list title, device clicks
 * and the inactive-gateway banner. An edit flag switches between the normal and edit lists;
 * deleting from the edit list confirms in a dialog, hands the device to DeviceDeleterManager and
 * removes if/then triggers that depend only on that device.
 */
package com.drarefen.kizyplay.fragments.sensors;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.helpers.DeviceHelper;
import com.drarefen.app.helpers.StringHelper;
import com.drarefen.app.utils.AnimationUtils;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.StaticDeviceStateCondition;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.SensorSteeringActivity;
import com.drarefen.kizyplay.adapters.DeviceAdapter;
import com.drarefen.kizyplay.adapters.DeviceEditAdapter;
import com.drarefen.kizyplay.helpers.ConditionHelper;
import com.drarefen.kizyplay.helpers.SmartHelper;
import com.drarefen.kizyplay.manager.DeviceDeleterManager;
import com.drarefen.kizyplay.views.TitledRecyclerView;

import java.util.List;
import java.util.Locale;

public class SensorHomeFragment extends Fragment implements DeviceManagerListener, DeviceAdapter.OnDeviceClickListener, DeviceEditAdapter.OnDeviceEditClickListener, GatewayManagerListener {

    /**
     * Static, so it is shared by every instance: once true, later instances attach their adapter
     * at once without a layout animation, so the entrance animation plays only once per process.
     */
    protected static boolean sHasAnimatedRecyclerViewOnce;
    private MenuItem m_btn_menu_editing;
    protected TitledRecyclerView m_trv_list_devices;
    private RecyclerView m_recycler_view_edit;
    protected DeviceAdapter mAdapter;
    private DeviceEditAdapter m_edit_adapter;
    private FrameLayout mEmptyView;
    private ViewGroup m_vg_gateway_inactive;
    private ViewGroup m_loader_delete_device;
    /**
     * True while the edit list is shown; it is reset to false each time the view is created and
     * flipped only by switchToEditMode.
     */
    private boolean m_is_editing;

    /**
     * One animation for each of the first three children of the empty view; the slots are filled
     * in createEmptyAnimation.
     */
    private Animation[] mEmptyHomeAnimations = new Animation[3];

    public SensorHomeFragment() {
        m_vg_gateway_inactive = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_sensors, container, false);

        mEmptyView = view.findViewById(R.id.activity_main_empty_view);
        m_trv_list_devices = view.findViewById(R.id.trv_list_devices);
        m_recycler_view_edit = view.findViewById(R.id.recycler_view_edit);
        m_vg_gateway_inactive = view.findViewById(R.id.vg_gateway_inactive);
        m_loader_delete_device = view.findViewById(R.id.loader_delete_device);
        m_is_editing = false;

        // onGatewayEvent reads the view fields bound just above, so it must run after the
        // findViewById calls; it applies the gateway state to the new view before the view is
        // returned.
        onGatewayEvent();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before updateDisplay because updateDisplay reaches initAnimations, which reads this
        // array, and because the edit list needs its layout manager before its adapter is set.
        createEmptyAnimation();
        updateDisplay();
    }

    protected void createEmptyAnimation() {
        mEmptyHomeAnimations[0] = AnimationUtils.loadAnimation(getActivity(), R.anim.home_device_animation_1);
        mEmptyHomeAnimations[1] = AnimationUtils.loadAnimation(getActivity(), R.anim.home_device_animation_2);
        // Slot 2 loads the first animation resource again, so the third child moves like the
        // first.
        mEmptyHomeAnimations[2] = AnimationUtils.loadAnimation(getActivity(), R.anim.home_device_animation_1);

        m_recycler_view_edit.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked and the edit item never exists.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means manager callbacks reach this fragment
        // only while it is started.
        DeviceManager.getInstance().registerListener(this);
        GatewayManager.getInstance().registerListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DeviceManager.getInstance().unregisterListener(this);
        GatewayManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.sensor_home_menu, menu);

        m_btn_menu_editing = menu.findItem(R.id.menu_action_edit);

        // The item's visibility follows isAlive; if the gateway is not known yet, onGatewayEvent
        // sets the visibility later once m_btn_menu_editing is assigned.
        if (m_btn_menu_editing != null && GatewayManager.getInstance().getCurrentGateWay() != null) {
            m_btn_menu_editing.setVisible(GatewayManager.getInstance().getCurrentGateWay().isAlive());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_edit:
                // The same item both enters and leaves edit mode, because switchToEditMode toggles
                // the flag.
                switchToEditMode();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    protected void updateHeaderText() {
        // The count comes from the same getHomeSensors list that both adapters display.
        int nbDevicesInstalled = DeviceHelper.getHomeSensors().size();

        mEmptyView.setVisibility(nbDevicesInstalled > 0 ? View.GONE : View.VISIBLE);
        // Animations start only when nothing is installed, which is also the only case in which
        // the placeholder is visible.
        initAnimations(nbDevicesInstalled == 0);
        checkSensorsNumber(nbDevicesInstalled);
        Gateway gw = GatewayManager.getInstance().getCurrentGateWay();
        // A missing or dead gateway hides the title with INVISIBLE, so the title keeps its space
        // in the layout.
        if (gw != null && gw.isAlive()) {
            m_trv_list_devices.setTitleVisibility(View.VISIBLE);
        } else {
            m_trv_list_devices.setTitleVisibility(View.INVISIBLE);
        }
    }

    protected void checkSensorsNumber(int nbIhmInstalled) {
        // getString needs the fragment to be attached to a context, so nothing is updated once it
        // is detached.
        if (!isDetached()) {
            if (nbIhmInstalled > 0) {
                // Picks the singular or plural resource and formats the count into it: 1 uses the
                // "one" string, and 4 uses the "other" string with 4 inserted.
                String text = String.format(Locale.getDefault(), getString(nbIhmInstalled == 1 ? R.string.nb_product_installed_one :
                        R.string.nb_product_installed_other), nbIhmInstalled);
                m_trv_list_devices.setTitle(StringHelper.getHeaderColoredText(getActivity(), text, R.color.gradient_main_light));
                m_trv_list_devices.setVisibility(View.VISIBLE);
            } else {
                // With zero sensors the whole list is hidden, and the empty view takes its place.
                m_trv_list_devices.setTitle(getString(R.string.install_first_product));
                m_trv_list_devices.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Init animations used in empty view (where there is no sensors)
     *
     * @param animate if false no animation is started
     */
    private void initAnimations(boolean animate) {
        // Each child is started 500 ms after the previous one: child 0 at 0 ms, child 1 at 500 ms
        // and child 2 at 1000 ms.
        if (animate) {
            for (int index = 0; index < mEmptyView.getChildCount(); index++) {
                View child = mEmptyView.getChildAt(index);
                // Children beyond the three prepared animations are left still.
                if (index < mEmptyHomeAnimations.length) {
                    int animationIndex = index;
                    new Handler().postDelayed(() -> child.startAnimation(mEmptyHomeAnimations[animationIndex]), (index * 500));
                }
            }
        }
    }

    /**
     * Called after activity creation, after a device is created and after a deletion; it reloads
     * getHomeSensors into both adapters, creating each adapter only on the first call.
     */
    protected void updateDisplay() {
        updateHeaderText();
        if (mAdapter == null) {
            mAdapter = new DeviceAdapter(getActivity(), DeviceHelper.getHomeSensors(), this, true);
            mAdapter.setDeviceTypeSensors(true);
            // On the very first display the adapter is attached after 150 ms and the layout
            // animation is scheduled before the static flag is set; afterwards the layout
            // animation is cleared so the list appears without motion.
            if (sHasAnimatedRecyclerViewOnce) {
                m_trv_list_devices.setLayoutAnimation(null);
                m_trv_list_devices.setAdapter(mAdapter);
            } else {
                new Handler().postDelayed(() -> {
                    m_trv_list_devices.setAdapter(mAdapter);
                    m_trv_list_devices.scheduleLayoutAnimation();
                    sHasAnimatedRecyclerViewOnce = true;
                }, 150);
            }
        } else {
            // On later calls the existing adapter gets the fresh list and a full refresh instead
            // of being rebuilt.
            mAdapter.setData(DeviceHelper.getHomeSensors());
            mAdapter.notifyDataSetChanged();
            m_trv_list_devices.setAdapter(mAdapter);
        }

        if (m_edit_adapter == null) {
            m_edit_adapter = new DeviceEditAdapter(getActivity(), DeviceHelper.getHomeSensors(), this);
            m_edit_adapter.setDeviceTypeSensors(true);
            m_recycler_view_edit.setAdapter(m_edit_adapter);

        } else {
            m_edit_adapter.setData(DeviceHelper.getHomeSensors());
            m_edit_adapter.notifyDataSetChanged();
            m_recycler_view_edit.setAdapter(m_edit_adapter);
        }

        // Reapplies the visibility rule so that, after the refresh, the list matching m_is_editing
        // is the visible one.
        updateEditingViewContent();
    }

    private void switchToEditMode() {
        // m_btn_menu_editing must already be set by onCreateOptionsMenu, because both callers, the
        // menu click and the deletion listener, use it here.
        m_is_editing = !m_is_editing;
        if (m_is_editing) {
            m_btn_menu_editing.setTitle(R.string.smart_menu_edit_finished_smart);
        } else {
            m_btn_menu_editing.setTitle(R.string.smart_menu_edit_smart);
        }
        updateEditingViewContent();
    }

    protected void updateEditingViewContent() {
        // Exactly one of the two lists is visible at any time.
        if (m_is_editing) {
            m_trv_list_devices.setVisibility(View.GONE);
            m_recycler_view_edit.setVisibility(View.VISIBLE);
        } else {
            m_trv_list_devices.setVisibility(View.VISIBLE);
            m_recycler_view_edit.setVisibility(View.GONE);
        }
    }

    @Override // Implements OnDeviceClickListener
    public void onDeviceClick(final InstallerDevice data, View view, final int pos) {
        Gateway gw = GatewayManager.getInstance().getCurrentGateWay();
        // The steering screen opens only with a live gateway and a non-zero layout id; in any
        // other case the click does nothing, and the item is cast to Device.
        if (gw != null && gw.isAlive() && data.getLayoutId() != 0) {
            Intent i = new Intent(getActivity(), SensorSteeringActivity.class);
            // The steering activity receives the device by its URL under the "device_url" key.
            i.putExtra("device_url", ((Device) data).getDeviceUrl());
            startActivity(i);
        }
    }

    /**
     * Registered just before each deletion, this listener unregisters itself on either outcome, so
     * it only hears the deletion it started.
     */
    private DeviceDeleterManager.DeviceDeleterListener m_deleter_listener = new DeviceDeleterManager.DeviceDeleterListener() {
        @Override
        public void onDeviceDeleted() {
            // The refresh is deferred through a Handler bound to the Looper of the thread that
            // delivers the callback, and it is skipped if the fragment has been detached by then.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (!SensorHomeFragment.this.isDetached()) {
                        updateDisplay();
                        m_loader_delete_device.setVisibility(View.GONE);
                        // Leaves edit mode once no home devices remain, which also resets the menu
                        // title.
                        if (DeviceHelper.getHomeDevices().size() == 0 && m_is_editing) {
                            switchToEditMode();
                        }
                    }
                }
            });
            DeviceDeleterManager.getInstance().unregisterListener(m_deleter_listener);
        }

        @Override
        public void onDeleteFail() {
            // The error is shown as a Snackbar anchored to the list, and the loader is hidden so
            // the user can try again.
            Snackbar.make(m_trv_list_devices, R.string.error_sensor_not_deleted, Snackbar.LENGTH_SHORT).show();
            DeviceDeleterManager.getInstance().unregisterListener(m_deleter_listener);
            m_loader_delete_device.setVisibility(View.GONE);
        }
    };

    @Override
    public void onDeleteClick(final InstallerDevice data, View view, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.confirm_delete_device, ((Device) data).getLabel()));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Do nothing
            }
        });
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The listener is registered before the deletion starts so that a result arriving
                // right away is not missed.
                DeviceDeleterManager.getInstance().registerListener(m_deleter_listener);
                DeviceDeleterManager.getInstance().startDeleteDevice((Device) data);
                // Delete the if/then triggers whose only condition is on the deleted device
                String deviceURL = ((Device) data).getDeviceUrl();
                List<SetupTrigger> ifThenTriggerList = SmartHelper.getIfThenTrigger();
                for (SetupTrigger set : ifThenTriggerList) {
                    List<StaticDeviceStateCondition> listCondition = ConditionHelper.getListCondition(set.getConditionBlock());
                    for (StaticDeviceStateCondition sdsc : listCondition) {
                        // A trigger is deleted only when its single condition targets this device:
                        // a trigger conditioned on [A] goes when A is deleted, while one
                        // conditioned on [A, B] is kept.
                        if (sdsc.getDeviceUrl().equals(deviceURL) && listCondition.size() == 1) {
                            SetupTriggerManager.getInstance().deleteSetupTrigger(set);
                            // Stops scanning that trigger's conditions once it has been deleted.
                            break;
                        }
                    }
                }
                // The loader stays visible until the deleter listener hides it on success or
                // failure.
                m_loader_delete_device.setVisibility(View.VISIBLE);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDeviceCreated(String s) {
        // A newly created device triggers a full rebuild of both lists and the header.
        updateDisplay();
    }

    @Override // Implements DeviceManagerListener
    public void onDeviceStateChanged(String url, List<DeviceState> deviceStates) {
        // Nothing to do       
    }

    @Override // Implements DeviceManagerListener
    public void onDeviceUpdated(String url) {
        // Nothing to do       
    }

    @Override // Implements DeviceManagerListener
    public void onDeviceRemoved(String url) {
        // Nothing to do
    }

    @Override // Implements DeviceManagerListener
    public void onDeviceEvent(List<String> urls) {
        // A null list is ignored, and URLs that DeviceManager does not know are skipped.
        if (urls != null) {
            for (String url : urls) {
                final Device device = DeviceManager.getInstance().getDeviceByUrl(url);
                if (device != null) {
                    // The adapter is updated on the UI thread, because the manager callback may
                    // arrive on another thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.updateDevice(device);
                        }
                    });
                }
            }
        }
    }

    @Override // Implements GatewayManagerListener
    public void onGatewayEvent() {
        Gateway gw = GatewayManager.getInstance().getCurrentGateWay();
        // A missing gateway is treated as not alive.
        boolean gatewayAlive = gw != null ? gw.isAlive() : false;
        m_vg_gateway_inactive.setVisibility(gatewayAlive ? View.GONE : View.VISIBLE);
        // While the gateway is down the device list is not clickable.
        m_trv_list_devices.setClickable(gatewayAlive);
        if (m_btn_menu_editing != null) {
            m_btn_menu_editing.setVisible(gatewayAlive);
        }
        updateEditingViewContent();
        updateHeaderText();
        // Overrides the visibility that updateHeaderText set from the sensor count: the
        // placeholder shows only when the gateway is alive and there are no home devices.
        if (gatewayAlive && DeviceHelper.getHomeDevices().size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override // Implements GatewayManagerListener
    public void onGatewaySyncFailedEvent() {
        // Nothing to do
    }

}
