package fr.drarefen.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import fr.drarefen.nfc.activity.NFCActivity;
import fr.drarefen.nfc.activity.NFCViewModel;
import fr.drarefen.parser.models.ConnectionInputContent;
import fr.drarefen.parser.parser.ConnectionTagParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFCActivityTest {

    /** A text/plain NDEF tag holding a connection tag comes back parsed under extra_barcode_content. */
    @Test
    public void returnsTheTagContent() {
        NFCActivity<?> activity = scan("KIZ;1601-2345-6789;WPA;BOX-SSID;secret");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ConnectionInputContent content = shadowOf(activity).getResultIntent().getParcelableExtra("extra_barcode_content");
        assertEquals("1601-2345-6789", content.getBoxPin());
    }

    /** After an invalid tag and its dialog, back leaves the screen again. */
    @Test
    public void backLeavesAfterAnInvalidTag() {
        NFCActivity<?> activity = scan("hello");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private NFCActivity<?> scan(String text) {
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, new NdefMessage(NdefRecord.createTextRecord("en", text)));
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.NDEF}, new Bundle[]{ndef}, 0L);

        NFCViewModel<ConnectionInputContent> viewModel = new NFCViewModel<>();
        viewModel.setTitle("Scan");
        viewModel.setParser(new ConnectionTagParser());
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .setType(NFC.MIME_TEXT_PLAIN)
                .putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra("viewModel", viewModel);

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        NFCActivity<?> activity = Robolectric.buildActivity(NFCActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }
}
