package fr.drarefen.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import fr.drarefen.parser.models.ConnectionInputContent;
import fr.drarefen.parser.parser.ConnectionTagParser;
import fr.drarefen.qrcode.activity.QRActivity;
import fr.drarefen.qrcode.activity.QRViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRActivityTest {

    private QRActivity<?> activity;

    @Before
    public void startScanner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRViewModel<ConnectionInputContent> viewModel = new QRViewModel<>();
        viewModel.setTitle("Scan");
        viewModel.setNoQRCode("No QR code");
        viewModel.setParser(new ConnectionTagParser());
        Intent intent = new Intent().putExtra("viewModel", viewModel);
        activity = Robolectric.buildActivity(QRActivity.class, intent).setup().get();
    }

    /** A barcode handed to the tracker that the activity's factory made comes back as the result. */
    @Test
    @SuppressWarnings("unchecked")
    public void returnsADetectedBarcode() throws Exception {
        Field detectorField = QRActivity.class.getDeclaredField("mBarcodeDetector");
        detectorField.setAccessible(true);
        Detector<Barcode> detector = (Detector<Barcode>) detectorField.get(activity);
        Detector.Processor<Barcode> processor = null;
        for (Field field : Detector.class.getDeclaredFields()) {
            if (field.getType() == Detector.Processor.class) {
                field.setAccessible(true);
                processor = (Detector.Processor<Barcode>) field.get(detector);
            }
        }
        Barcode barcode = new Barcode();
        barcode.rawValue = "KIZ;1601-2345-6789;WPA;BOX-SSID;secret";
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(1, barcode);

        processor.receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ConnectionInputContent content = shadowOf(activity).getResultIntent().getParcelableExtra(QRCode.EXTRA_BARCODE_CONTENT);
        assertEquals("1601-2345-6789", content.getBoxPin());
    }

    @Test
    public void noQRCodeReturnsItsResultCode() {
        activity.findViewById(R.id.noQRCode).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(QRCode.RESULT_NO_QR, shadowOf(activity).getResultCode());
    }
}
