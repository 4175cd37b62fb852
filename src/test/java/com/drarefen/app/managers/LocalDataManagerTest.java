package com.drarefen.app.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The stored settings the start rests on: saved encoded, read back by the next instance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDataManagerTest {

    @Test
    public void aSavedValueIsReadBackByANewInstanceAndAnUnknownKeyGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        new LocalDataManager(context).saveCrypte("login", "demo@kizy.test");

        LocalDataManager next = new LocalDataManager(context);

        assertEquals("demo@kizy.test", next.getCrypte("login"));
        assertNull(next.getCrypte("password"));
    }

    @Test
    public void neitherKeyNorValueIsStoredInPlainText() {
        Context context = RuntimeEnvironment.getApplication();
        new LocalDataManager(context).saveCrypte("login", "demo@kizy.test");

        Map<String, ?> stored = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getAll();

        assertEquals(2, stored.size()); // the base key and the entry
        for (Map.Entry<String, ?> entry : stored.entrySet()) {
            assertFalse(entry.getKey().equals("login"));
            assertFalse(String.valueOf(entry.getValue()).contains("demo@kizy.test"));
        }
    }
}
