package fr.drarefen.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import fr.drarefen.parser.models.ConnectionInputContent;
import fr.drarefen.parser.parser.ConnectionTagParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionTagParserTest {

    /** Field 1 is the box PIN, field 3 the SSID and field 4 the Wi-Fi password. */
    @Test
    public void parsesATag() {
        ConnectionTagParser parser = new ConnectionTagParser();
        String tag = "KIZ;1601-2345-6789;WPA;BOX-SSID;secret";

        assertTrue(parser.hasCorrectBarcode(tag));
        ConnectionInputContent content = parser.parse(tag);
        assertEquals("1601-2345-6789", content.getBoxPin());
        assertEquals("BOX-SSID", content.getSSID());
        assertEquals("secret", content.getPassword());
        assertEquals("WPA", content.getEncryptionMode());
    }

    @Test
    public void rejectsAMalformedTag() {
        ConnectionTagParser parser = new ConnectionTagParser();
        assertFalse(parser.hasCorrectBarcode("KIZ;1601;WPA;BOX-SSID;secret"));
        assertFalse(parser.hasCorrectBarcode("1601-2345-6789"));
    }
}
