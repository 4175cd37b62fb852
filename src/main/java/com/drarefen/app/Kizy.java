package com.drarefen.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drarefen.app.managers.LocalDataManager;
import com.drarefen.epos.configurator.LocalConfigurator;

/**
 * Application entry point; holds process-wide flags and resources read by static helpers.
 */
public class Kizy extends Application {

    public static boolean DEBUG;

    public static boolean NATIVE;

    public static boolean END_USER;

    private static boolean mIsTablet;

    public static Resources APP_RESOURCES;

    @Override
    public void onCreate() {
        super.onCreate();
        // Read again after the data manager is created, so the stored value is the same either
        // way.
        mIsTablet = getApplicationContext().getResources().getBoolean(R.bool.is_tablet);

        LocalDataManager.createNewInstance(this.getApplicationContext());

        mIsTablet = getApplicationContext().getResources().getBoolean(R.bool.is_tablet);
        APP_RESOURCES = getApplicationContext().getResources();
        // The DEBUG flag is read here once, so it must be set before this runs for the HTTP choice
        // to take effect.
        LocalConfigurator.getInstance().setServiceType(DEBUG? LocalConfigurator.ServiceType.HTTP : LocalConfigurator.ServiceType.HTTPS);
    }

    /**
     * @return true if the app is running on a tablet
     */
    public static boolean isTablet(){
        return mIsTablet;
    }

    /**
     * show the keyboard and set the focus on the provided view receiver
     *
     * @param context        Context
     * @param inputViewBoard view that receive text event from keyboard
     */
    public static void showKeyboard(final Context context, final View inputViewBoard) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (inputViewBoard != null){
            imm.showSoftInput(inputViewBoard, 0);
        }
    }

    /**
     * Hide the keyboard
     *
     * @param context Context
     */
    public static void hideKeyBoard(final Context context) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        // The context must be an Activity, otherwise this cast throws.
        View localView = ((Activity) context).getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (localView == null) return;
        imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
    }
}
