/*
 * Reads an NFC tag's cached NDEF message off the main thread and passes the text of the first
 * decodable well-known text record to a listener. doInBackground returns null when there is no
 * tag, no NDEF support or no cached message, and readText decodes each matching record.
 * onPostExecute runs on the UI thread and calls the listener only for a non-null result.
 */
package fr.drarefen.nfc.helpers;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * This class allows us to read the data contained in the tag in the background.
 */
public class NdefReaderTask extends AsyncTask<Tag, Void, String> {

    private static final String TAG = NdefReaderTask.class.getSimpleName();

    private OnNfcTagEventListener mListener;

    public NdefReaderTask(OnNfcTagEventListener listener) {
        mListener = listener;
    }

    @Override
    protected String doInBackground(Tag... params) {

        // Only the first tag passed to execute is read, and a null tag yields no result.
        if (null == params[0]) {
            return null;
        }

        Tag tag = params[0];
        Ndef ndef;

        try {
            // Ndef.get returns null when the tag does not support NDEF, which the check below
            // turns into a null result.
            ndef = Ndef.get(tag);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            return null;
        }
        if (null == ndef) {
            return null;
        }

        // The cached message is the one read when the tag was discovered, so no connection to the
        // tag is opened here.
        NdefMessage ndefMessage = ndef.getCachedNdefMessage();
        if (null == ndefMessage) {
            return null;
        }
        NdefRecord[] records = ndefMessage.getRecords();

        for (NdefRecord ndefRecord : records) {
            if (ndefRecord.getTnf() == NdefRecord.TNF_WELL_KNOWN &&
                    Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
                // A record whose encoding cannot be decoded is logged and skipped, so the loop
                // moves on to the next text record.
                try {
                    return readText(ndefRecord);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Unsupported Encoding", e);
                }
            }
        }

        return null;
    }

    /**
     * Decodes the text of an NDEF text record, skipping the status byte and the language code.
     *
     * @param record an nfc record.
     * @return a String from the record passed as a parameter.
     * @throws UnsupportedEncodingException
     */
    private String readText(NdefRecord record) throws UnsupportedEncodingException {

        byte[] payload = record.getPayload();

        // Bit 7 of the status byte picks the encoding: clear means UTF-8, set means UTF-16.
        String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";

        // The low six bits give the language code length. For a status byte of 0x02 followed by
        // "en", the text starts at offset 3.
        int languageCodeLength = payload[0] & 0x3F;

        // The text runs from just after the status byte and language code to the end of the
        // payload.
        return new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
    }

    @Override
    protected void onPostExecute(String result) {

        // A null result from any failed step is dropped silently.
        if (null != result) {
            if (null != mListener) {
                mListener.onNfcTagDetected(result);
            }
        }
    }

    public interface OnNfcTagEventListener {
        void onNfcTagDetected(String message);
    }
}
