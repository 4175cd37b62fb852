package fr.drarefen.nfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;

import fr.drarefen.nfc.activity.NFCActivity;
import fr.drarefen.nfc.activity.NFCViewModel;
import fr.drarefen.parser.models.ConnectionInputContent;
import fr.drarefen.parser.parser.ConnectionTagParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NFCActivityTest {

    /** A text/plain NDEF tag holding a connection tag comes back parsed under extra_barcode_content. */
    @Test
    public void returnsTheTagContent() {
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG,
                new NdefMessage(NdefRecord.createTextRecord("en", "KIZ;1601-2345-6789;WPA;BOX-SSID;secret")));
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

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ConnectionInputContent content = shadowOf(activity).getResultIntent().getParcelableExtra("extra_barcode_content");
        assertEquals("1601-2345-6789", content.getBoxPin());
    }
}
