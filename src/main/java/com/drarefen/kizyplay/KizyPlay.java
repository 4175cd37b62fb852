/*
 * Sets up process-wide state when the application starts and keeps the chosen server address.
 * onCreate runs the parent setup, crash reporting, the EPOSAgent with its device factory and
 * managers, then the server address, the fonts and finally the SessionManager, in that order. The
 * server address lives both in the static server field and in encrypted local storage. setServer
 * writes both, while getServer reads only the field, which stays null until onCreate has run.
 */
package com.drarefen.kizyplay;

import android.content.Context;
import android.graphics.Typeface;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.drarefen.app.Kizy;
import com.drarefen.app.managers.LocalDataManager;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.kizyplay.devices.EndUserDeviceFactory;
import com.drarefen.kizyplay.manager.SessionManager;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;

public class KizyPlay extends Kizy {

    public static final String             USER_AGENT             = "application/kizyplay";

    public static final String             PREFERENCE_CURRENT_LOGIN       = "login";
    public static final String             PREFERENCE_CURRENT_PASSWORD    = "password";
    public static final String             PREFERENCE_FIRST_LOGIN         = "isFirstLogin";
    public static final String             PREFERENCE_VALUE_FIRST_LOGIN   = "firstLogin";
    private static final String             PREFERENCE_CURRENT_SERVER = "current_server";

    public static final boolean            DEBUG                  = true;

    private static String server;

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is turned off when BuildConfig.DEBUG is true; it is false in this build,
        // so reporting stays enabled.
        final CrashlyticsCore                   crashlyticsCore         = new CrashlyticsCore.Builder().disabled(BuildConfig.DEBUG).build();
        final Crashlytics                       crashlytics             = new Crashlytics.Builder().core(crashlyticsCore).build();
        Fabric.with(getApplicationContext(), crashlytics);
        EPOSAgent.initialize(getApplicationContext());
        EPOSAgent.setDeviceFactory(new EndUserDeviceFactory());
        EPOSAgent.initializeManagers();

        String defaultServerUrl = getString(R.string.default_server_url);
        String currentServerUrl = LocalDataManager.getInstance().getCrypte(PREFERENCE_CURRENT_SERVER);

        // With no saved value, the default from resources is stored first, then read back, so
        // server always comes from storage.
        if (currentServerUrl == null) {
            LocalDataManager.getInstance().saveCrypte(PREFERENCE_CURRENT_SERVER, defaultServerUrl);
        }
        server = LocalDataManager.getInstance().getCrypte(PREFERENCE_CURRENT_SERVER);

        // Each call replaces one static Typeface field, so text using any of the five system
        // families, bold included, renders with the same bundled font file.
        KizyPlay.setDefaultFont(this, "DEFAULT", "fonts/TitilliumWeb-Bold.ttf");
        KizyPlay.setDefaultFont(this, "DEFAULT_BOLD", "fonts/TitilliumWeb-Bold.ttf");
        KizyPlay.setDefaultFont(this, "MONOSPACE", "fonts/TitilliumWeb-Bold.ttf");
        KizyPlay.setDefaultFont(this, "SERIF", "fonts/TitilliumWeb-Bold.ttf");
        KizyPlay.setDefaultFont(this, "SANS_SERIF", "fonts/TitilliumWeb-Bold.ttf");

        SessionManager.INSTANCE.init(this);
    }

    public static String getServer() {
        return server;
    }

    public static void setServer(String server) {
        KizyPlay.server = server;
        LocalDataManager.getInstance().saveCrypte(PREFERENCE_CURRENT_SERVER, server);
    }

    public static boolean isTablet() {
        return false;
    }

    /**
     * Loads the font from the app's assets and installs it in the named static field of Typeface;
     * the name must match a declared field such as DEFAULT.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    protected static void replaceFont(String staticTypefaceFieldName, Typeface newTypeface) {
        // Reflection reaches the private static field; an unknown name or denied access only
        // prints a stack trace and leaves the previous typeface in place.
        try {
            Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, newTypeface);
        }
        catch (NoSuchFieldException e) { e.printStackTrace(); }
        catch (IllegalAccessException e) { e.printStackTrace(); }
    }

}
