/*
 * Home screen list of installed devices, with a second list for deleting them and an overlay shown
 * while the current gateway is not alive. Lifecycle callbacks inflate the views, register with
 * DeviceManager and GatewayManager, and drive updateDisplay, which rebuilds both adapters from
 * DeviceHelper.getHomeDevices() and then calls setGatewayAlive to fix the overlay, edit button and
 * empty view. Device and gateway events arrive through listener callbacks and are moved onto the
 * UI thread before any view is touched. Deletion goes through a confirm dialog and a usage check:
 * Z-Wave devices go to an exclusion screen, and other devices go through DeviceDeleterManager,
 * whose listener refreshes or reports the result. Scrolling the list fades the action bar title
 * through a custom alpha span.
 */
package com.drarefen.kizyplay.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.drarefen.app.devices.INWifi;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.helpers.DeviceHelper;
import com.drarefen.app.helpers.StringHelper;
import com.drarefen.app.managers.DeviceDeleterManager;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.ElectricalHeater;
import com.drarefen.epos.device.overkiz.HueBridge;
import com.drarefen.epos.device.overkiz.ThermostatSetPoint;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.manager.ZoneManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.models.Effects;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.LocalGateway;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.DeviceSteeringActivity;
import com.drarefen.kizyplay.activities.MainActivity;
import com.drarefen.kizyplay.activities.advisen.ThermostatActivity;
import com.drarefen.kizyplay.activities.register.smartkiz.SmartKizActivity;
import com.drarefen.kizyplay.activities.zwaveexclusion.ZWaveExclusionActivity;
import com.drarefen.kizyplay.adapters.DeviceAdapter;
import com.drarefen.kizyplay.adapters.DeviceEditAdapter;
import com.drarefen.kizyplay.parsers.CalendarRuleMetadataParser;
import com.drarefen.kizyplay.views.TitledRecyclerView;
import com.drarefen.kizyplay.views.dialogs.ImageDialog;

import fr.drarefen.dialogs.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that acts as the click listener for both adapters and as the device and gateway manager
 * listener, so all list clicks and manager events come back into its own methods.
 */
public class HomeDeviceFragment extends Fragment implements DeviceAdapter.OnDeviceClickListener, DeviceManagerListener, DeviceEditAdapter.OnDeviceEditClickListener, GatewayManagerListener {
    private static final String TAG = HomeDeviceFragment.class.getSimpleName();

    private RelativeLayout mEmptyView;
    private TitledRecyclerView m_trv_list_devices = null;
    private RecyclerView m_recycler_view_edit;

    private LocalGateway mGateway;
    private DeviceAdapter mAdapter;
    private DeviceEditAdapter m_adapter_edit;
    private ViewGroup m_vg_gateway_inactive = null;
    private ViewGroup m_loader_delete_device = null;
    private MenuItem m_btn_menu_editing;
    /**
     * Three entrance animations for the first children of the empty view. Slots 0 and 2 load the
     * same resource and slot 1 loads a different one.
     */
    private Animation[] mEmptyHomeAnimations = new Animation[3];
    private SpannableString spannableString;
    private boolean m_is_editing;
    /**
     * Total vertical scroll of the device list, built by adding each dy and kept at 0 or more.
     * updateDisplay resets it to 0 when it reloads the data.
     */
    private int m_overall_scroll = 0;
    private AlphaForegroundColorSpan alphaForegroundColorSpan;
    /**
     * Static, so one value is shared by every instance. It decides whether the first adapter
     * binding is delayed and animated.
     */
    private static boolean sHasAnimatedRecyclerViewOnce = false;

    @Override
    public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
        View rootView = p_inflater.inflate(R.layout.fragment_home_device, p_container, false);

        this.mEmptyView = rootView.findViewById(R.id.activity_main_empty_view);
        this.m_trv_list_devices = rootView.findViewById(R.id.trv_list_devices);
        this.m_recycler_view_edit = rootView.findViewById(R.id.recycler_view_edit);
        this.m_vg_gateway_inactive = rootView.findViewById(R.id.vg_gateway_inactive);
        this.m_loader_delete_device = rootView.findViewById(R.id.loader_delete_device);
        alphaForegroundColorSpan = new AlphaForegroundColorSpan(0);
        String title = getResources().getString(R.string.menu_home);
        spannableString = new SpannableString(title);
        // The inactive-gateway overlay starts visible. setGatewayAlive hides it once a live
        // gateway is known.
        this.m_vg_gateway_inactive.setVisibility(View.VISIBLE);
        // The listener returns true for every event so the whole gesture is consumed. Without
        // that, ACTION_UP would not be delivered, and lifting the finger is what opens the
        // reconnect flow.
        this.m_vg_gateway_inactive.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    startSmartKizActivity();
                    break;
                default:
                    break;
            }
            return true;
        });

        m_trv_list_devices.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so the running total tracks the current
                // offset. The clamp keeps it from going below the top.
                m_overall_scroll += dy;
                if (m_overall_scroll < 0) {
                    m_overall_scroll = 0;
                }
                // Fade the action bar title in once the list header has scrolled half its height
                float alpha = m_overall_scroll / (m_trv_list_devices.getTextHeight() / 2.0f) - 1;
                // Worked example with a header text height of 100: half is 50. A scroll of 50
                // gives 50/50-1 = 0, 75 gives 0.5, and 100 or more gives 1 after the clamp.
                if (alpha > 1) {
                    alpha = 1;
                } else if (alpha < 0) {
                    alpha = 0;
                }
                // The span is created with color 0, so its red, green and blue are zero and only
                // this alpha changes how the title is drawn.
                alphaForegroundColorSpan.setAlpha(alpha);
                // Setting the span again and passing the string back to the action bar makes the
                // new alpha show. Changing mAlpha alone redraws nothing.
                spannableString.setSpan(alphaForegroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(spannableString);
            }
        });
        this.mGateway = null;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle p_savedInstanceState) {
        super.onActivityCreated(p_savedInstanceState);
        // Each child of the empty view gets its own Animation object, even where two share a
        // resource, so they can run with their own delays.
        mEmptyHomeAnimations[0] = AnimationUtils.loadAnimation(getActivity(), R.anim.home_device_animation_1);
        mEmptyHomeAnimations[1] = AnimationUtils.loadAnimation(getActivity(), R.anim.home_device_animation_2);
        mEmptyHomeAnimations[2] = AnimationUtils.loadAnimation(getActivity(), R.anim.home_device_animation_1);
        this.m_recycler_view_edit.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        this.m_trv_list_devices.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.recycler_view_animation));
        this.m_is_editing = false;
        // First refresh is posted 200 ms later. The static flag is cleared just before it, so the
        // first adapter binding by this instance takes the delayed, animated path.
        new Handler().postDelayed(() -> {
            sHasAnimatedRecyclerViewOnce = false;
            updateDisplay();
        }, 200L);
        // Registered here and removed in onDestroy, so device events can arrive while the fragment
        // is stopped. Gateway events are limited to onStart through onStop.
        DeviceManager.getInstance().registerListener(this);
    }

    @Override
    public void onCreate(Bundle p_savedInstanceState) {
        super.onCreate(p_savedInstanceState);
        // Needed for onCreateOptionsMenu to be called and the edit button to exist.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregisterListener in onStop, so onGatewayEvent only fires while the
        // fragment is started.
        GatewayManager.getInstance().registerListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after the delayed updateDisplay. This rebinds the rows it
        // already holds without reloading the device list.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        GatewayManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onDestroy() {
        DeviceManager.getInstance().unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu p_menu, MenuInflater p_inflater) {
        p_inflater.inflate(R.menu.smart_list_menu, p_menu);
        this.m_btn_menu_editing = p_menu.findItem(R.id.menu_action_edit);
        // If there is no current gateway, the edit item keeps the visibility it had after
        // inflation. Otherwise it is shown only for a live gateway.
        if (this.m_btn_menu_editing != null) {
            Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
            if (gateway != null) {
                this.m_btn_menu_editing.setVisible(gateway.isAlive());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem p_item) {
        if (p_item.getItemId() == R.id.menu_action_edit) {
            this.switchToEditMode();
            return true;
        } else {
            return super.onOptionsItemSelected(p_item);
        }
    }

    //region INIT SCREEN METHODS =================================================================================================

    private void updateHeaderText() {
        // Count drives three things: empty view visibility, whether the empty animations start,
        // and which header string is used.
        final int nbDevices = DeviceHelper.getHomeDevices().size();
        mEmptyView.setVisibility(nbDevices > 0 ? View.GONE : View.VISIBLE);
        initAnimations(nbDevices == 0);
        // Plural choice by count: 1 picks the "one" string and 3 picks the "other" string. The
        // count is formatted into it in the default locale.
        if (nbDevices > 0) {
            final String headerText = String.format(Locale.getDefault(),
                    getString(nbDevices == 1 ? R.string.nb_product_installed_one : R.string.nb_product_installed_other), nbDevices);
            this.m_trv_list_devices.setTitle(StringHelper.getHeaderColoredText(getActivity(), headerText, R.color.gradient_main_light));
        } else {
            this.m_trv_list_devices.setTitle(this.getString(R.string.install_first_product));
        }
        // The header title is hidden, not removed, when the gateway is missing or not alive, so
        // the list layout keeps its space.
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway != null && gateway.isAlive()) {
            this.m_trv_list_devices.setTitleVisibility(View.VISIBLE);
        } else {
            this.m_trv_list_devices.setTitleVisibility(View.INVISIBLE);
        }
    }

    private void initAnimations(boolean p_isVisible) {
        if (p_isVisible) {
            // Only children at indices 0 to 2 animate, because there are three animations. They
            // start at 0, 500 and 1000 ms. Any later children do not animate.
            for (int i = 0; i < mEmptyView.getChildCount(); i++) {
                final View view = mEmptyView.getChildAt(i);
                if (i < mEmptyHomeAnimations.length) {
                    final int j = i;
                    new Handler().postDelayed(() -> view.startAnimation(mEmptyHomeAnimations[j]), i * 500);
                }
            }
        }
    }

    private void updateDisplay() {
        this.updateHeaderText();
        // First call builds the adapter. Later calls reuse it and replace its data.
        if (this.mAdapter == null) {
            this.mAdapter = new DeviceAdapter(this.getActivity(), DeviceHelper.getHomeDevices(), this, false);
            this.mAdapter.setAnimatedItem(false);
            // When the flag is already true, the adapter is bound at once without the layout
            // animation. Otherwise binding waits 150 ms, runs the layout animation once, and sets
            // the flag for later bindings.
            if (sHasAnimatedRecyclerViewOnce) {
                this.m_trv_list_devices.setAdapter(this.mAdapter);
            } else {
                new Handler().postDelayed(() -> {
                    this.m_trv_list_devices.setAdapter(this.mAdapter);
                    this.m_trv_list_devices.scheduleLayoutAnimation();
                    sHasAnimatedRecyclerViewOnce = true;
                }, 150L);
            }
        } else {
            // The reload can change the list length, so the stored scroll offset is reset to 0 to
            // match the fresh binding.
            this.m_overall_scroll = 0;
            this.mAdapter.setData(DeviceHelper.getHomeDevices());
            this.mAdapter.notifyDataSetChanged();
            this.m_trv_list_devices.setAdapter(this.mAdapter);
        }

        // The edit list uses the same device source, so both lists stay in step after each
        // refresh.
        if (this.m_adapter_edit == null) {
            this.m_adapter_edit = new DeviceEditAdapter(this.getActivity(), DeviceHelper.getHomeDevices(), this);
            this.m_recycler_view_edit.setAdapter(this.m_adapter_edit);
        } else {
            this.m_adapter_edit.setData(DeviceHelper.getHomeDevices());
            this.m_adapter_edit.notifyDataSetChanged();
            this.m_recycler_view_edit.setAdapter(this.m_adapter_edit);
        }

        // Visibility of the two lists is applied after both adapters are set. setGatewayAlive then
        // has the last word on the overlay and empty view.
        this.updateEditingViewContent();
        this.setGatewayAlive();
    }

    private void switchToEditMode() {
        // Toggles the mode. m_btn_menu_editing must already exist, which holds for both callers
        // because edit mode is only entered from the menu.
        this.m_is_editing = !this.m_is_editing;
        if (this.m_is_editing) {
            this.m_btn_menu_editing.setTitle(R.string.smart_menu_edit_finished_smart);
        } else {
            this.m_btn_menu_editing.setTitle(R.string.smart_menu_edit_smart);
        }
        this.updateEditingViewContent();
    }

    private void updateEditingViewContent() {
        // Only one of the two lists is visible at a time. The edit list replaces the normal list
        // while editing.
        if (this.m_is_editing) {
            this.m_trv_list_devices.setVisibility(View.GONE);
            this.m_recycler_view_edit.setVisibility(View.VISIBLE);
        } else {
            this.m_trv_list_devices.setVisibility(View.VISIBLE);
            this.m_recycler_view_edit.setVisibility(View.GONE);
        }
    }

    private void setGatewayAlive() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        boolean isAlive = false;
        if (gateway != null) {
            isAlive = gateway.isAlive();
        }
        // With no gateway, isAlive stays false, so the overlay shows and the edit button is
        // hidden.
        this.m_vg_gateway_inactive.setVisibility(isAlive ? View.GONE : View.VISIBLE);
        if (this.m_btn_menu_editing != null) {
            this.m_btn_menu_editing.setVisible(isAlive);
        }
        this.updateEditingViewContent();
        this.updateHeaderText();
        // This runs after updateHeaderText, which set the empty view by device count alone. This
        // line overrides it so the empty view shows only with a live gateway and zero devices, and
        // stays hidden behind the inactive overlay otherwise.
        if (isAlive && DeviceHelper.getHomeDevices().size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    //endregion ===================================================================================================================

    //region LISTENER METHODS ====================================================================================================

    private DeviceDeleterManager.DeviceDeleterListener m_deleter_listener = new DeviceDeleterManager.DeviceDeleterListener() {

        @Override
        public void onDeviceDeleted() {
            // Skipped when the fragment has no activity. The listener is still unregistered below
            // in either case.
            if (HomeDeviceFragment.this.getActivity() != null) {
                // The refresh is deferred through a Handler and checked again for detachment,
                // because the fragment may have changed state by the time it runs.
                new Handler().post(() -> {
                    if (!HomeDeviceFragment.this.isDetached()) {
                        HomeDeviceFragment.this.updateDisplay();
                        HomeDeviceFragment.this.m_loader_delete_device.setVisibility(View.GONE);
                        // When the last device is gone, edit mode is toggled off so the normal
                        // list and empty view return.
                        if (DeviceHelper.getHomeDevices().size() == 0 && HomeDeviceFragment.this.m_is_editing) {
                            HomeDeviceFragment.this.switchToEditMode();
                        }
                    }
                });
            }
            // The listener is registered once per non-Z-Wave deletion and removes itself on each
            // result.
            DeviceDeleterManager.getInstance().unregisterListener(m_deleter_listener);
        }

        @Override
        public void onDeleteFail() {
            // Views are touched on the UI thread, and only while the fragment still has its view.
            DeviceDeleterManager.getInstance().unregisterListener(m_deleter_listener);
            final android.app.Activity activity = HomeDeviceFragment.this.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    if (HomeDeviceFragment.this.getView() != null) {
                        HomeDeviceFragment.this.m_loader_delete_device.setVisibility(View.GONE);
                        final Snackbar snackbar = Snackbar.make(m_recycler_view_edit, R.string.delete_error, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                });
            }
        }
    };

    //endregion ===================================================================================================================

    //region ABSTRACT METHODS ====================================================================================================

    @Override
    public void onDeviceClick(InstallerDevice installerDevice, View view, int position) {
        // The thermostat screen is used only for a setpoint or heater that has associated devices
        // and whose controllable name differs from that one pilot-wire value. Any other device
        // opens the generic steering screen.
        if ((installerDevice instanceof ThermostatSetPoint
                || installerDevice instanceof ElectricalHeater)
                && !((Device) installerDevice).getAssociatedDevice(false).isEmpty()
                && !((Device) installerDevice).getControllable().equals("enocean:EnOceanPilotWireComponent")) {
            // The thermostat flag tells the target screen whether the device is a setpoint or a
            // heater. This screen reads the URL under a different extra key than the steering
            // screen.
            Intent intent = new Intent(requireActivity(), ThermostatActivity.class);
            intent.putExtra("extra_url", ((Device) installerDevice).getDeviceUrl());
            intent.putExtra("extra_is_thermostat", installerDevice instanceof ThermostatSetPoint);
            startActivity(intent);
            return;
        }
        // The generic path casts to Device as well, so every item the adapter hands back is
        // expected to be a Device.
        final Intent intent = new Intent(getActivity(), DeviceSteeringActivity.class);
        intent.putExtra("device_url", ((Device) installerDevice).getDeviceUrl());
        startActivity(intent);
    }

    @Override
    public void onDeleteClick(InstallerDevice p_device, View p_view, int p_position) {
        // Cancel has an empty handler and only closes the dialog. All deletion logic runs in the
        // positive button handler.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setMessage(this.getString(R.string.confirm_delete_device, (((Device) p_device).getLabel())));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
        });
        builder.setPositiveButton(R.string.delete, (dialog, which) -> {
            Device deviceToDelete = (Device) p_device;

            // Z-Wave devices are first checked for use in rules, triggers, groups and zones. Any
            // hit blocks the deletion and lists the names instead.
            if (deviceToDelete.isProtocol(Protocol.ZWAVE)) {
                List<String> actionGroupName = checkIfDeviceUse(deviceToDelete);
                StringBuffer stringBuffer = new StringBuffer();
                // An empty list means nothing refers to the device, so it goes straight to
                // deleteDevice, which starts Z-Wave exclusion.
                if (actionGroupName.isEmpty()) {
                    deleteDevice(deviceToDelete);
                } else {
                    // Each name goes on its own line. A name found twice appears twice, because
                    // checkIfDeviceUse does not remove duplicates.
                    for (String name : actionGroupName) {
                        stringBuffer.append(name);
                        stringBuffer.append("\n");
                    }

                    // Errors while building or showing the dialog are caught and printed, so the
                    // delete click never crashes the screen.
                    try {
                        new CommonDialog.Builder(getContext(), CommonDialog.DialogType.DEFAULT,
                                getString(R.string.unpairing_device_present).replace("$(devices)", stringBuffer.toString())).
                                setConfirmBtnText(getString(R.string.ok)).
                                addPositiveDialogListener(cd -> cd.dismiss()).build().show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else if (deviceToDelete.isProtocol(Protocol.HUE) && !(p_device instanceof HueBridge)) {
                // For a non-bridge Hue device: if no other Hue non-bridge device exists, every
                // HueBridge in the setup devices is deleted instead of this device. Otherwise only
                // this device is deleted.
                if (!checkIfThereIsHue(deviceToDelete.getDeviceUrl())) {
                    for (Device device : DeviceManager.getInstance().getAllSetupDevices()) {
                        if (device instanceof HueBridge) {
                            deleteDevice(device);
                        }
                    }
                } else {
                    deleteDevice(deviceToDelete);
                }
            } else {
                // Every protocol other than Z-Wave and Hue is deleted directly. A HueBridge itself
                // also lands here.
                deleteDevice(deviceToDelete);
            }
        });
        builder.create().show();
    }

    /**
     * Returns true as soon as one Hue device other than currentUrl and not a bridge is found. With
     * no such device it returns false.
     */
    private boolean checkIfThereIsHue(String currentUrl) {
        for (Device device : DeviceManager.getInstance().getDevices()) {
            if (device.isProtocol(Protocol.HUE) && !device.getDeviceUrl().equals(currentUrl) && !(device instanceof HueBridge)) {
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Z-Wave deletion is handed to the exclusion screen by device URL, so this fragment's deleter
     * listener and loader are not used for it.
     */
    private void deleteDevice(Device p_device) {
        if (p_device.isProtocol(Protocol.ZWAVE)) {
            Intent intent = new Intent(getActivity(), ZWaveExclusionActivity.class);
            intent.putExtra("extra_device_url", p_device.getDeviceUrl());
            startActivity(intent);
        } else {
            // The listener is registered before the deletion starts so that a quick result is not
            // missed. The loader stays visible until the listener hides it.
            DeviceDeleterManager.getInstance().registerListener(m_deleter_listener);
            DeviceDeleterManager.getInstance().startDeleteDevice(p_device);
            this.m_loader_delete_device.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeviceEvent(List<String> p_changedDevicesUrl) {
        // A null list is ignored. URLs that DeviceManager no longer knows are skipped.
        if (p_changedDevicesUrl != null) {
            for (String changedDeviceUrl : p_changedDevicesUrl) {
                final Device changedDevice = DeviceManager.getInstance().getDeviceByUrl(changedDeviceUrl);
                if (changedDevice != null) {
                    // One UI-thread task per changed device. The adapter is checked inside the
                    // task because it may not exist yet before the delayed first refresh.
                    getActivity().runOnUiThread(() -> {
                        if (mAdapter != null) {
                            mAdapter.updateDevice(changedDevice);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDeviceStateChanged(String p_deviceUrl, List<DeviceState> p_deviceStates) {
        // nothing to do
    }

    @Override
    public void onDeviceUpdated(String p_deviceUrl) {
        // nothing to do
    }

    @Override
    public void onDeviceRemoved(String p_deviceUrl) {
        // Any removal triggers a full refresh of both lists and the header, because the count and
        // empty view depend on the whole set.
        getActivity().runOnUiThread(() -> updateDisplay());
    }

    @Override
    public void onDeviceCreated(String deviceURL) {
        // Same full refresh as a removal, but only when an activity is attached.
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> updateDisplay());
    }

    @Override
    public void onGatewayEvent() {
        // A gateway change only needs setGatewayAlive, which also refreshes the header and edit
        // button.
        getActivity().runOnUiThread(() -> setGatewayAlive());
    }

    @Override
    public void onGatewaySyncFailedEvent() {
        // do nothing
    }

    /**
     * True when a device of that gateway implements INWifi and reports internal Wi-Fi for the
     * given id. Otherwise false.
     */
    private boolean hasWifi(final String p_oid) {
        for (Device device : DeviceManager.getInstance().getDevices()) {
            if (device instanceof INWifi
                    && device.getDeviceGateway().equals(p_oid)) {
                if (((INWifi) device).isInternalWifi(p_oid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startSmartKizActivity() {
        final Gateway gateWay = GatewayManager.getInstance().getCurrentGateWay();
        // The reconnect flow is offered only when the current gateway id starts with "16". For any
        // other gateway, touching the overlay does nothing.
        if (gateWay != null && gateWay.getGateWayId().substring(0, 2).equals("16")) {
            new ImageDialog.Builder(getActivity())
                    .setDescription(R.string.box_lost_connection)
                    .setOkText(R.string.ok)
                    .setCancelText(R.string.cancel)
                    .setImage(R.drawable.ic_gateway_inactive_cloud)
                    .setListener(new ImageDialog.OnClickListener() {
                        @Override
                        public void onClickCancel(ImageDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onClickOk(ImageDialog dialog) {
                            dialog.dismiss();
                            // OK on the first dialog closes it and opens a second, single-type
                            // dialog. Only OK on that second dialog launches registration.
                            new ImageDialog.Builder(getActivity())
                                    .setDescription(R.string.unplug_plug_box)
                                    .setOkText(R.string.ok)
                                    .setCancelText(android.R.string.cancel)
                                    .setImage(R.drawable.ic_gateway_inactive_cloud)
                                    .setType(ImageDialog.Type.SINGLE)
                                    .setListener(new ImageDialog.OnClickListener() {
                                        @Override
                                        public void onClickCancel(ImageDialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onClickOk(ImageDialog dialog) {
                                            // The launched screen is told this is a reconnection
                                            // without personal info, whether the gateway is
                                            // already alive, whether it has internal Wi-Fi, and
                                            // the gateway id as the pin.
                                            final Intent intent = new Intent(getActivity(), SmartKizActivity.class);
                                            intent.putExtra("extra_personnal_info", false);
                                            intent.putExtra("extra_is_already_connected", gateWay.isAlive());
                                            intent.putExtra("extra_need_reconnect", true);
                                            intent.putExtra("extra_has_wifi", hasWifi(gateWay.getGateWayId()));
                                            intent.putExtra("extra_pin_box", gateWay.getGateWayId());
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    })
                    .build()
                    .show();
        }
    }

    //endregion ===================================================================================================================

    //region Internal

    private List<String> checkIfDeviceUse(Device device) {
        // Collects a display name for each place that uses the device, in this order: calendar
        // rules, if-then triggers, discrete triggers, action groups, zones. An empty result means
        // it is not in use.
        List<String> actionGroupName = new ArrayList<>();
        // Verify Calendar Rules
        for (CalendarRuleWeekly rule : CalendarRuleManager.getInstance().weeklyRules) {
            // Rules with no local calendar day are skipped. The rule's name is added once per
            // matching action trigger, so a rule that uses the device twice is listed twice.
            if (rule.getLocalCalendarDay() != null) {
                for (CalendarDayActionTrigger actionTrigger : rule.getLocalCalendarDay().getListActions()) {
                    if (checkIfDeviceIsInActionGroup(actionTrigger.getLocalActionGroup(), actionTrigger.getActionGroupOid(), device.getDeviceUrl())) {
                        actionGroupName.add(new CalendarRuleMetadataParser(rule.getMetadata()).getName());
                    }
                }
            }
        }

        // Verify if-then triggers
        for (SetupTrigger trigger : SetupTriggerManager.getInstance().getAllIfThenTriggers()) {
            // Triggers with null effects are skipped. Each effect prefers its local action group
            // and falls back to a lookup by id.
            if (trigger.getEffects() != null) {
                for (Effects effect : trigger.getEffects()) {
                    ActionGroup actionGroup = effect.getLocalActionGroup();
                    if (actionGroup == null) {
                        actionGroup = ActionGroupManager.getInstance().getActionGroupById(effect.getActionGroupOid());
                    }

                    if (actionGroup != null) {
                        if (getActionForDeviceURL(actionGroup, device.getDeviceUrl()) != null) {
                            // The trigger label is added once per matching effect. Effects whose
                            // group cannot be resolved add nothing.
                            actionGroupName.add(trigger.getLabel());
                        }
                    }
                }
            }
        }

        // Verify discrete rules

        for (DiscreteTrigger discreteTrigger : SetupTriggerManager.getInstance().getAllDiscreteTriggers()) {
            // Discrete trigger effects are assumed non-null.
            for (String key : discreteTrigger.getEffects().keySet()) {
                for (Effects effect : discreteTrigger.getEffects().get(key)) {
                    // Only effects with a local group and a non-null action list are checked. No
                    // lookup by id is done for discrete triggers.
                    if (effect.getLocalActionGroup() != null && effect.getLocalActionGroup().getActions() != null) {
                        for (Action action : effect.getLocalActionGroup().getActions()) {
                            if (action.getDeviceUrl().equals(device.getDeviceUrl())) {
                                // The name shown is the label of the device that owns the discrete
                                // trigger, added once per matching action.
                                actionGroupName.add(DeviceManager.getInstance().getDeviceByUrl(discreteTrigger.getDeviceUrl()).getLabel());
                            }
                        }
                    }
                }

            }

        }

        // Verify action groups
        for (ActionGroup actionGroup : ActionGroupManager.getInstance().getActionGroups()) {
            // Every known action group is checked directly, so a group already found through a
            // trigger can be listed again under its own name.
            if (getActionForDeviceURL(actionGroup, device.getDeviceUrl()) != null) {
                actionGroupName.add(actionGroup.getActionGroupName());
            }
        }

        // Verify zones
        for (String oid : ZoneManager.getInstance().getZonesOidOfDevice(device.getDeviceUrl())) {
            // Each zone holding the device adds its label, with the zone resolved from the
            // returned id.
            actionGroupName.add(ZoneManager.getInstance().getZoneByOID(oid).getLabel());
        }

        // Returned names are not deduplicated or sorted.
        return actionGroupName;
    }

    /**
     * The local group is preferred and the manager lookup by id is the fallback. When neither
     * gives a group, the result is false.
     */
    private boolean checkIfDeviceIsInActionGroup(ActionGroup actionGp, String actionGroupOid, String deviceURL) {
        ActionGroup actionGroup = actionGp;
        if (actionGroup == null) {
            actionGroup = ActionGroupManager.getInstance().getActionGroupById(actionGroupOid);
        }

        if (actionGroup != null) {
            return (getActionForDeviceURL(actionGroup, deviceURL) != null);
        }
        return false;
    }

    /**
     * Returns the first action targeting deviceURL, or null. Requires a non-null group with a
     * non-null action list.
     */
    private Action getActionForDeviceURL(ActionGroup actionGp, String deviceURL) {
        List<Action> actions = actionGp.getActions();
        // The linear scan stops at the first match, so later actions for the same device are never
        // returned.
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i).getDeviceUrl().equals(deviceURL)) {
                return actions.get(i);
            }
        }
        return null;
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to the fragment. It keeps the
     * span's red, green and blue and swaps in its own alpha.
     */
    public class AlphaForegroundColorSpan extends ForegroundColorSpan {

        /**
         * Fraction from 0 to 1. The scroll listener clamps it before setting.
         */
        private float mAlpha;

        public AlphaForegroundColorSpan(int p_argb) {
            super(p_argb);
        }

        /**
         * Reads the float after the base fields, the same order writeToParcel writes them, so the
         * two stay in step.
         */
        public AlphaForegroundColorSpan(Parcel p_src) {
            super(p_src);
            mAlpha = p_src.readFloat();
        }

        @Override
        public void writeToParcel(Parcel p_dest, int p_flags) {
            // Base fields come first, then alpha, matching the Parcel constructor's read order.
            super.writeToParcel(p_dest, p_flags);
            p_dest.writeFloat(mAlpha);
        }

        @Override
        public void updateDrawState(TextPaint p_ds) {
            // Replaces the paint color on every draw, so the current alpha is used each time the
            // title is rendered.
            p_ds.setColor(this.getAlphaColor());
        }

        /**
         * Stores the value only. The caller must set the span again for the change to be drawn.
         */
        public void setAlpha(float p_alpha) {
            mAlpha = p_alpha;
        }

        public float getAlpha() {
            return mAlpha;
        }

        private int getAlphaColor() {
            int foregroundColor = this.getForegroundColor();
            // Alpha is scaled and truncated: 0.5 gives (int) 127.5 = 127, 1 gives 255 and 0 gives
            // 0. The color channels come unchanged from the base color.
            return Color.argb((int) (mAlpha * 255), Color.red(foregroundColor),
                    Color.green(foregroundColor), Color.blue(foregroundColor));
        }
    }
    //endregion

}
