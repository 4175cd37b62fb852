package com.drarefen.kizyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarefen.kizyplay.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The README's start command, and the app-start test: starts the cloud stand-in, the app from its launcher with
 * the server setting pointed at the stand-in, logs in with the seed account, prints the texts each
 * screen shows and saves them as screenshots under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StandInTest {

    /** KizyPlay.onCreate ran before any test: the default server is set, the bold font replaces the system's. */
    @Override
    public void startStandIn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof KizyPlay);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_server_url), KizyPlay.getServer());
        assertNotSame(Typeface.create("sans-serif", Typeface.NORMAL), Typeface.DEFAULT);
        super.startStandIn();
    }

    @Test
    public void startsOnTheLoginScreenAndLogsIn() throws IOException {
        LoginActivity login = launch();
        show("login", login);
        assertNotNull(login.findViewById(R.id.btn_connect));

        type(login, LOGIN, PASSWORD);
        Bitmap home = show("main", loggedIn());
        // Each row of the home list is drawn: its place on the screenshot is not all one colour.
        RecyclerView list = main.findViewById(R.id.trv_list_devices).findViewById(R.id.rv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int[] at = new int[2];
            row.getLocationInWindow(at);
            boolean drawn = false;
            for (int x = at[0]; x < at[0] + row.getWidth(); x++) {
                for (int y = at[1]; y < at[1] + row.getHeight(); y++) {
                    drawn |= home.getPixel(x, y) != home.getPixel(at[0], at[1]);
                }
            }
            assertTrue("row " + i + " of the home list is drawn", drawn);
        }
    }

    /** Prints the texts the activity shows and saves it as target/screen-NAME.png. */
    private static Bitmap show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        layOutWindow(root);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The first draw starts the lists' entry animations; the host's drawing time stays 0, so
        // they are ended, and the window, laid out again at 1080x1920, drawn on a cleared bitmap.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        endAnimations(root);
        layOutWindow(root);
        bitmap.eraseColor(Color.TRANSPARENT);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
        return bitmap;
    }

    private static void layOutWindow(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
