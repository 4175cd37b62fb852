package com.drarefen.kizyplay.activities.register.bulc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.register.RegisterBoxPinActivity;
import com.drarefen.kizyplay.activities.register.RegisterPersonnalInfoActivity;
import com.drarefen.kizyplay.activities.register.adhoc.RegisterAdHocInstructionActivity;
import com.drarefen.kizyplay.activities.register.adhoc.RegisterAdHocSsidPasswordActivity;
import com.drarefen.kizyplay.activities.register.adhoc.RegisterAdHocWifiConnectionActivity;
import com.espressif.iot.esptouch.EsptouchBox;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * A plug box (PIN 1401/1402) gets the phone's Wi-Fi through ESP-Touch, or, when it
 * does not answer, through its own Wi-Fi (ad hoc mode).
 */
public class RegisterBulcTest extends StandInTest {

    @After
    public void putTheBoxBack() {
        EsptouchBox.setPresent(true);
    }

    private RegisterSetWifiPasswordActivity openWifiPassword() {
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("HomeNet");
        shadowOf(home).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);

        launch().findViewById(R.id.login_new_box).performClick();
        RegisterBoxPinActivity pin = next(RegisterBoxPinActivity.class);
        ((EditText) pin.findViewById(R.id.edit_pin_box)).setText("1401-2345-6789");
        pin.findViewById(R.id.btn_add).performClick();
        next(RegisterBulcPlugActivity.class).findViewById(R.id.btn_next).performClick();
        RegisterSetWifiPasswordActivity wifi = next(RegisterSetWifiPasswordActivity.class);
        assertEquals(wifi.getString(R.string.register_enter_your_wifi_password, "HomeNet"),
                ((TextView) wifi.findViewById(R.id.tv_enter_wifi_password)).getText().toString());
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("home-secret");
        wifi.findViewById(R.id.btn_connect).performClick();
        return wifi;
    }

    @Test
    public void plugBoxTakesTheWifiAndReachesItsFinishScreen() {
        openWifiPassword();
        waitUntil("finish screen", () -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals("HomeNet", EsptouchBox.getSsid());
        assertEquals("aa:bb:cc:dd:ee:ff", EsptouchBox.getApBssid());
        assertEquals("home-secret", EsptouchBox.getPassword());
        RegisterBulcFinishActivity finish = next(RegisterBulcFinishActivity.class);
        finish.findViewById(R.id.btn_create_account).performClick();
        assertEquals("1401-2345-6789", next(RegisterPersonnalInfoActivity.class).getIntent().getStringExtra("box_pin_number"));
    }

    @Test
    public void adHocModeSendsTheWifiToTheBoxAndRebootsIt() {
        EsptouchBox.setPresent(false);
        openWifiPassword();
        waitUntil("fail dialog", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        next(RegisterAdHocInstructionActivity.class).findViewById(R.id.btn_next).performClick();
        next(RegisterAdHocWifiConnectionActivity.class).findViewById(R.id.btn_next).performClick();
        RegisterAdHocSsidPasswordActivity box = next(RegisterAdHocSsidPasswordActivity.class);
        ((EditText) box.findViewById(R.id.et_wifi_ssid)).setText("HomeNet");
        ((EditText) box.findViewById(R.id.et_wifi_password)).setText("home-secret");
        box.findViewById(R.id.btn_connect).performClick();
        waitUntil("box rebooted", () -> received("POST /reboot"));

        assertTrue(received("POST /wifiConnection", "\"ssid\":\"HomeNet\"", "\"pass\":\"home-secret\""));
        assertTrue(received("GET /wifiConnection"));
        assertEquals("1401-2345-6789", next(RegisterPersonnalInfoActivity.class).getIntent().getStringExtra("box_pin_number"));
    }
}
