/*
 * Shows the steering view of one device, chosen by the device URL passed in the intent, and keeps
 * it in step with device events. onCreate resolves the device through DeviceManager, builds its
 * steer view and an error banner, and closes the screen when no view can be built. Between
 * onResume and onPause the activity listens to DeviceManager: it refreshes on events for its URL
 * and closes when the device is removed. A full-screen rename overlay, opened from the menu, edits
 * the device label and sends it to DeviceManager.
 */
package com.drarefen.kizyplay.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.drarefen.app.devices.INRemoteControllerOneWay;
import com.drarefen.app.devices.INRockerSwitchx1Controller;
import com.drarefen.app.devices.INRockerSwitchx2Controller;
import com.drarefen.app.devices.InstallerDevice;
import com.drarefen.app.devices.view.KizyDeviceView;
import com.drarefen.app.helpers.DeviceHelper;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlind;
import com.drarefen.epos.device.overkiz.PositionableRollerShutter;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.activities.remote.RemoteTriggerChooseActivity;
import com.drarefen.kizyplay.extensions.ExtensionKt;

import java.util.List;

public class DeviceSteeringActivity extends KizyActivity implements DeviceManagerListener, KizyDeviceView.OnSpecialActionClickedListener {
    /**
     * The intent extra to set to give the device URL to DeviceSteeringActivity
     */
    public static final String INTENT_EXTRA_DEVICE_URL = "device_url";
    /**
     * Device behind m_current_device_url; code below also casts it to Device, so the looked-up
     * object must be of both types or a ClassCastException follows.
     */
    protected InstallerDevice m_selected_device;
    private LinearLayout mRenameLayout;
    private String m_current_device_url;
    /**
     * Null until onCreate builds it; refreshDevice checks it before redrawing.
     */
    private KizyDeviceView<?> m_current_device_view;
    private TextView m_tv_error_device;
    private ImageView m_btn_close_error;
    private ViewGroup m_container_error;
    private EditText mRenameDeviceEditText;
    private ImageView mRenameDeviceConfirmButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_steering);

        final ViewGroup device_view_container = (ViewGroup) findViewById(R.id.device_view_container);
        m_tv_error_device = (TextView) findViewById(R.id.tv_error_device);
        m_btn_close_error = findViewById(R.id.btn_close_error);
        m_container_error = findViewById(R.id.container_error);
        mRenameDeviceEditText = findViewById(R.id.rename_device_editText);
        mRenameDeviceConfirmButton = findViewById(R.id.rename_device_confirm_button);
        mRenameLayout = findViewById(R.id.device_steering_root_layout);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Without the URL extra m_selected_device stays null, and the screen closes below.
        if (this.getIntent().getExtras() != null) {
            m_current_device_url = this.getIntent().getExtras().getString(INTENT_EXTRA_DEVICE_URL);
            m_selected_device = (InstallerDevice) DeviceManager.getInstance().getDeviceByUrl(m_current_device_url);
        }

        mRenameLayout.setOnClickListener(mRenameLayoutClickListener);
        mRenameDeviceConfirmButton.setOnClickListener(mRenameDeviceConfirmButtonClickListener);

        if (m_selected_device != null) {
            m_current_device_view = m_selected_device.getDeviceView(this, device_view_container, KizyDeviceView.ViewType.steer);
        }
        if (m_current_device_view != null) {
            device_view_container.addView(m_current_device_view);
        }

        // Without a device view there is nothing to steer, so the screen closes.
        if (m_current_device_view == null) {
            finish();
            return;
        }
        m_current_device_view.setOnSpecialActionClickListener(this);

        // Read here for the banner below; it is used only when DeviceHelper.hasError reports an
        // error.
        final String failureType = ((Device) m_selected_device).getFailureType();


        // The close button only hides the banner; the device's failure type is left as it is.
        m_btn_close_error.setOnClickListener(v -> m_container_error.setVisibility(View.GONE));
        if (DeviceHelper.hasError((Device) m_selected_device)) {
            // The failure type, lowercased, is used as a string resource name: a type of
            // SOME_FAILURE looks up R.string.some_failure. getIdentifier returns 0 when no such
            // string exists, and that falls back to the generic error text.
            int resourceDevice = getResources().getIdentifier(failureType.toLowerCase(), "string", getPackageName());
            if (resourceDevice == 0) {
                m_tv_error_device.setText(R.string.error);
            } else {
                m_tv_error_device.setText(resourceDevice);
            }
            m_container_error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause, so events reach the screen only while it is
        // resumed; the refresh picks up changes made while it was paused.
        DeviceManager.getInstance().registerListener(this);
        this.refreshDevice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceManager.getInstance().unregisterListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Both branches fall through to the parent handler, which also receives every other item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_device_label_edit) {
            showEditNameDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showButtonStop() {
        // The stop button is not shown for ZWave roller shutters and ZWave exterior venetian blinds.
        if (!(m_selected_device instanceof PositionableRollerShutter && ((Device) m_selected_device).isProtocol(Protocol.ZWAVE)) && !(m_selected_device instanceof PositionableExteriorVenetianBlind && ((Device) m_selected_device).isProtocol(Protocol.ZWAVE))) {
            super.showButtonStop();
        }
    }

    /**
     * Sets the title from the device name on every call, but leaves the view as it is while the
     * device reports it is executing; a later matching event or onResume redraws it.
     */
    protected void refreshDevice() {
        getSupportActionBar().setTitle(ExtensionKt.getName(m_selected_device));
        if ((m_current_device_view != null) && !((Device) m_selected_device).isExecuting()) {
            m_current_device_view.refresh();
        }
    }

    /**
     * Accessors for subclasses, which share the device and the view set up in onCreate.
     */
    protected InstallerDevice getInstallerDevice() {
        return m_selected_device;
    }

    protected KizyDeviceView<?> getCurrentDeviceView() {
        return m_current_device_view;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.device_steering_menu, menu);
        return true;
    }

    private void showEditNameDialog() {
        // Fades the overlay in over 500 ms. When the fade starts, the field is filled with the
        // current name and the cursor goes to its end; focus, keyboard and an empty title follow
        // only once it ends.
        Animation fade = new AlphaAnimation(0.0f, 1.0f);
        fade.setDuration(500);
        mRenameLayout.setVisibility(View.VISIBLE);

        fade.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mRenameDeviceEditText.setText(ExtensionKt.getName(m_selected_device));
                mRenameDeviceEditText.setSelection(mRenameDeviceEditText.getText().toString().length());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                mRenameDeviceEditText.requestFocus();
                showKeyboard();
                getSupportActionBar().setTitle("");
            }
        });
        mRenameLayout.startAnimation(fade);
    }

    private void exitRenameMode(final View view) {
        // Starts a 500 ms fade-out, sets the view GONE at once, then hides the keyboard.
        final Animation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(500);
        view.startAnimation(fade);
        view.setVisibility(View.GONE);
        hideKeyboard();
    }

    private void showKeyboard() {
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Toggles the soft keyboard with SHOW_FORCED, using the overlay's application window
            // token.
            inputMethodManager.toggleSoftInputFromWindow(mRenameLayout.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(mRenameLayout.getWindowToken(), 0);
        }
    }

    @Override
    public void onSpecialActionClicked(InstallerDevice device, String action, Object... params) {
        Intent intent;
        if (device instanceof INRemoteControllerOneWay) {
            if (action.equals("EDIT")) {
                intent = new Intent(this, RemoteTriggerChooseActivity.class);
                intent.putExtra(INTENT_EXTRA_DEVICE_URL, ((INRemoteControllerOneWay) device).getDeviceUrl());
                intent.putExtra("setup_trigger_action_id", (String) params[0]);
                startActivity(intent);
            }

        } else if (device instanceof INRockerSwitchx1Controller) {
            if (action.equals("EDIT")) {
                intent = new Intent(this, RemoteTriggerChooseActivity.class);
                intent.putExtra(INTENT_EXTRA_DEVICE_URL, ((INRockerSwitchx1Controller) device).getDeviceUrl());
                intent.putExtra("setup_trigger_action_id", (String) params[0]);
                startActivity(intent);

            }
        } else if (device instanceof INRockerSwitchx2Controller) {

            if (action.equals("EDIT")) {
                intent = new Intent(this, RemoteTriggerChooseActivity.class);
                intent.putExtra(INTENT_EXTRA_DEVICE_URL, ((INRockerSwitchx2Controller) device).getDeviceUrl());
                intent.putExtra("setup_trigger_action_id", (String) params[0]);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDeviceEvent(final List<String> device_urls) {
        // An event can name many devices; only a list that includes this screen's URL causes a
        // refresh.
        if (device_urls.contains(m_current_device_url)) {
            refreshDevice();
        }
    }

    @Override
    public void onDeviceStateChanged(final String device_url, List<DeviceState> deviceStates) {
        if (device_url.equals(m_current_device_url)) {
            refreshDevice();
        }
    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
    }

    @Override
    public void onDeviceRemoved(String deviceUrl) {
        // Closes the screen once its device is removed, since there is nothing left to steer.
        if (deviceUrl.equals(m_current_device_url)) {
            finish();
        }
    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {
    }

    /**
     * Click listener for the rename layout background overlay (used to intercept
     * the click on this background overlay)
     */
    private View.OnClickListener mRenameLayoutClickListener = v -> {
        // Tapping the overlay cancels the rename: the label is left untouched and the title, which
        // showEditNameDialog cleared, goes back to the device's current name.
        exitRenameMode(mRenameLayout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(ExtensionKt.getName(m_selected_device));
        }
    };

    /**
     * Click listener for the rename confirm button
     */
    private View.OnClickListener mRenameDeviceConfirmButtonClickListener = v -> {
        // The text is sent as typed, with no trimming or empty check, and the title shows it at
        // once without waiting for DeviceManager.
        final String label = mRenameDeviceEditText.getText().toString();
        DeviceManager.getInstance().updateDeviceLabel(((Device) m_selected_device).getDeviceUrl(), label);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(label);
        }
        exitRenameMode(mRenameLayout);
    };
}
