package com.drarefen.kizyplay.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.drarefen.epos.listeners.RenameDeviceFailListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.DeviceSteeringActivity;
import com.drarefen.kizyplay.activities.SensorSteeringActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RenameTest extends StandInTest {

    /** The device screen's menu renames the device; the stand-in holds the new label and the title shows it. */
    @Test
    public void renamingADeviceSendsTheNewLabelAndShowsIt() {
        login();
        DeviceSteeringActivity screen = start(DeviceSteeringActivity.class, tapDevice("Lampe cuisine"));
        shadowOf(screen).clickMenuItem(R.id.menu_device_label_edit);
        waitUntil("the name field", () -> "Lampe cuisine".contentEquals(((EditText) screen.findViewById(R.id.rename_device_editText)).getText()));
        ((EditText) screen.findViewById(R.id.rename_device_editText)).setText("Lampe atelier");
        screen.findViewById(R.id.rename_device_confirm_button).performClick();

        assertEquals("Lampe atelier", screen.getSupportActionBar().getTitle().toString());
        waitUntil("the label at the stand-in", () -> "Lampe atelier".equals(cloudLabel("io://1234-5678-9012/4455002")));
    }

    /** An empty name typed in the sensor screen's rename dialog is refused; the old one stays, here and at the stand-in. */
    @Test
    public void anEmptyNameIsRefused() {
        login();
        openMenu(R.string.menu_sensors);
        SensorSteeringActivity screen = start(SensorSteeringActivity.class, tapDevice("Température salon"));
        boolean[] refused = new boolean[1];
        DeviceManager.getInstance().registerRenameFailListener(new RenameDeviceFailListener() {
            @Override
            public void onDeleteRenameFail(String deviceUrl) {
                refused[0] = true;
            }
        });
        shadowOf(screen).clickMenuItem(R.id.menu_device_label_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil("the stand-in's answer", () -> refused[0]);
        assertEquals("Température salon", screen.getSupportActionBar().getTitle().toString());
        assertEquals("Température salon", cloudLabel("io://1234-5678-9012/4455003#2"));
    }

    private String cloudLabel(String deviceUrl) {
        try {
            return new JSONObject(cloudGet("setup/devices/" + URLEncoder.encode(deviceUrl, StandardCharsets.UTF_8.name()))).getString("label");
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
