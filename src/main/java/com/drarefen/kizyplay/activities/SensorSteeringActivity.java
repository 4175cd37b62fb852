/*
 * Shows the steering view of one device, chosen by URL, and keeps it current while the screen is
 * visible. onCreate resolves the URL from the intent into a device and inserts that device's steer
 * view into the container. onResume registers with the DeviceManager and refreshes, and onPause
 * unregisters, so device callbacks only arrive between the two. The options menu offers renaming
 * through the DeviceManager and, for devices implementing Notification, a notification toggle
 * whose icon follows the resulting state.
 */
package com.drarefen.kizyplay.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.devices.Notification;
import com.drarefen.app.devices.view.KizyDeviceView;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.helpers.EDialogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SensorSteeringActivity extends KizyActivity implements DeviceManagerListener {

    /**
     * Intent extra key holding the URL of the device to steer; onCreate reads it, and every
     * listener callback is matched against it.
     */
    public static final String INTENT_EXTRA_DEVICE_URL = "device_url";

    private String m_current_device_url;

    private KizyDeviceView<?> m_current_device_view;
    private InstallerDevice m_selected_device;

    private MenuItem notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_steering);
        ViewGroup mContainer = findViewById(R.id.device_view_container);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getExtras() must be non-null here, so callers have to supply the device URL extra.
        m_current_device_url = getIntent().getExtras().getString(INTENT_EXTRA_DEVICE_URL);

        // The lookup can return null for an unknown URL; then no view is built, the container
        // stays empty and refreshDevice does nothing.
        m_selected_device = (InstallerDevice) DeviceManager.getInstance().getDeviceByUrl(m_current_device_url);
        if (m_selected_device != null)
            m_current_device_view = m_selected_device.getDeviceView(SensorSteeringActivity.this, mContainer, KizyDeviceView.ViewType.steer);

        if (m_current_device_view != null)
            mContainer.addView(m_current_device_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceManager.getInstance().registerListener(this);
        refreshDevice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceManager.getInstance().unregisterListener(this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }else if(item.getItemId()==R.id.menu_device_label_edit){
            showEditNameDialog();
        } else if (item.getItemId() == R.id.nav_notification){
            // activate is asked for the opposite of the current state. The work runs on an io
            // thread and the icon is set on the main thread from isActivated() read after
            // completion, so the icon shows the state the device reports rather than the requested
            // one.
            if (m_selected_device instanceof Notification){
                ((Notification) m_selected_device).activate(!((Notification) m_selected_device).isActivated())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(()->{
                            if (((Notification) m_selected_device).isActivated()){
                                notification.setIcon(R.drawable.ic_notification_enable);
                            }else {
                                notification.setIcon(R.drawable.ic_notification_disable);
                            }
                        }, e ->{

                        });
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sensor_steering_menu, menu);
        // Kept in a field so the toggle callback in onOptionsItemSelected can change the icon
        // later.
        notification = menu.findItem(R.id.nav_notification);
        if (m_selected_device instanceof Notification) {
            if (((Notification) m_selected_device).isActivated()) {
                notification.setIcon(R.drawable.ic_notification_enable);
            } else {
                notification.setIcon(R.drawable.ic_notification_disable);
            }
        }else {
            // Devices without notification support get no toggle at all.
            notification.setVisible(false);
        }
        return true;
    }

    /**
     * Sets the toolbar title from the device label and asks the view to redraw; called on resume
     * and from listener callbacks whose URL matches.
     */
    private void refreshDevice(){
        if (m_selected_device != null)
            getSupportActionBar().setTitle(((Device) m_selected_device).getLabel());
        if (m_current_device_view != null)
            m_current_device_view.refresh();
    }

    private void showEditNameDialog() {
        EDialogHelper.showRenameDialog(SensorSteeringActivity.this, m_current_device_view, ((Device) m_selected_device).getLabel(), new EDialogHelper.OnRenameDialogEventListener() {
            @Override
            public void onConfirm(DialogInterface dialog, String value) {
                // The new label is only sent to the DeviceManager; the title changes when
                // refreshDevice next runs, on resume or on a matching callback.
                DeviceManager.getInstance().updateDeviceLabel(((Device) m_selected_device).getDeviceUrl(), value);
            }
        });
    }

    @Override
    public void onDeviceEvent(List<String> list) {
        if (list.contains(m_current_device_url))
            refreshDevice();
    }

    @Override
    public void onDeviceStateChanged(String s, List<DeviceState> list) {
        if (s.equals(m_current_device_url))
            refreshDevice();
    }

    @Override
    public void onDeviceRemoved(String s) {
        // Removal of the steered device closes the screen, since nothing remains to control.
        if (s.equals(m_current_device_url))
            finish();
    }

    @Override
    public void onDeviceCreated(String s) {

    }

    @Override
    public void onDeviceUpdated(String s) {

    }
}
