package com.drarefen.kizyplay.activities.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.EditText;

import com.drarefen.kizyplay.R;
import com.drarefen.kizyplay.StandInTest;
import com.drarefen.kizyplay.activities.register.bulc.RegisterBulcPlugActivity;
import com.drarefen.kizyplay.activities.register.smartkiz.SmartKizActivity;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import fr.drarefen.nfc.NFC;
import fr.drarefen.nfc.activity.NFCActivity;
import fr.drarefen.qrcode.QRCode;
import fr.drarefen.qrcode.activity.QRActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The box PIN, typed, scanned from a QR code or read from an NFC tag.
 */
public class RegisterBoxPinActivityTest extends StandInTest {

    private RegisterBoxPinActivity openPinScreen() {
        launch().findViewById(R.id.login_new_box).performClick();
        return next(RegisterBoxPinActivity.class);
    }

    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) field.append(String.valueOf(key));
    }

    private Intent add(RegisterBoxPinActivity screen, String pin) {
        EditText field = screen.findViewById(R.id.edit_pin_box);
        field.setText(pin);
        screen.findViewById(R.id.btn_add).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void typedPinIsCheckedAndRoutedByItsPrefix() {
        RegisterBoxPinActivity screen = openPinScreen();
        EditText field = screen.findViewById(R.id.edit_pin_box);

        // The dashes come by themselves while typing
        type(field, "14012345");
        assertEquals("1401-2345-", field.getText().toString());
        screen.findViewById(R.id.btn_add).performClick();
        assertEquals(app.getString(R.string.register_bad_pin_format), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        type(field, "6789");
        screen.findViewById(R.id.btn_add).performClick();
        Intent plug = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterBulcPlugActivity.class.getName(), plug.getComponent().getClassName());
        assertEquals("1401-2345-6789", plug.getStringExtra("new_box_pin"));

        Intent wizard = add(screen, "1601-2345-6789");
        assertEquals(SmartKizActivity.class.getName(), wizard.getComponent().getClassName());
        assertTrue(wizard.getBooleanExtra("extra_personnal_info", false));
        assertTrue(wizard.getBooleanExtra("extra_need_reconnect", false));
        assertEquals("1601-2345-6789", wizard.getStringExtra("extra_pin_box"));

        Intent account = add(screen, "1234-5678-9012");
        assertEquals(RegisterPersonnalInfoActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("1234-5678-9012", account.getStringExtra("box_pin_number"));

        assertEquals("VIRT-123", add(screen, "VIRT-123").getStringExtra("box_pin_number"));
        assertNull(add(screen, "1234-5678-901"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void qrCodeFillsThePin() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        RegisterBoxPinActivity screen = openPinScreen();
        screen.findViewById(R.id.qrCode).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        QRActivity<?> qr = Robolectric.buildActivity(QRActivity.class, scan).setup().get();

        // The camera's detector hands the barcode to the processor the activity gave it
        Field detectorField = QRActivity.class.getDeclaredField("mBarcodeDetector");
        detectorField.setAccessible(true);
        Detector<Barcode> detector = (Detector<Barcode>) detectorField.get(qr);
        Detector.Processor<Barcode> processor = null;
        for (Field field : Detector.class.getDeclaredFields()) {
            if (field.getType() == Detector.Processor.class) {
                field.setAccessible(true);
                processor = (Detector.Processor<Barcode>) field.get(detector);
            }
        }
        Barcode barcode = new Barcode();
        barcode.rawValue = "KIZ;1234-5678-9012;WPA;BOX-SSID;secret";
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(1, barcode);
        processor.receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, shadowOf(qr).getResultIntent());
        assertEquals("1234-5678-9012", ((EditText) screen.findViewById(R.id.edit_pin_box)).getText().toString());
    }

    @Test
    public void nfcTagFillsThePin() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        RegisterBoxPinActivity screen = openPinScreen();
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        screen.findViewById(R.id.noQRCode).performClick();
        Intent read = shadowOf(app).getNextStartedActivity();
        assertEquals(NFCActivity.class.getName(), read.getComponent().getClassName());

        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG,
                new NdefMessage(NdefRecord.createTextRecord("en", "KIZ;1234-5678-9012;WPA;BOX-SSID;secret")));
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.NDEF}, new Bundle[]{ndef}, 0L);
        Intent discovered = new Intent(read).setAction(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .setType(NFC.MIME_TEXT_PLAIN).putExtra(NfcAdapter.EXTRA_TAG, tag);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        NFCActivity<?> nfc = Robolectric.buildActivity(NFCActivity.class, discovered).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Activity.RESULT_OK, shadowOf(nfc).getResultCode());
        shadowOf(screen).receiveResult(read, Activity.RESULT_OK, shadowOf(nfc).getResultIntent());
        assertEquals("1234-5678-9012", ((EditText) screen.findViewById(R.id.edit_pin_box)).getText().toString());
    }
}
