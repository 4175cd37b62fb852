package fr.drarefen.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogTest {

    @Test
    public void showsItsTexts() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = new CommonDialog.Builder(activity, CommonDialog.DialogType.INFO, "The message")
                .setTitle("The title")
                .setConfirmBtnText("Yes")
                .build();
        dialog.show();

        assertEquals("The title", ((TextView) dialog.findViewById(R.id.common_dialog_title_textView)).getText().toString());
        assertEquals("The message", ((TextView) dialog.findViewById(R.id.common_dialog_content_textView)).getText().toString());
        assertEquals("Yes", ((TextView) dialog.findViewById(R.id.common_dialog_confirm_button)).getText().toString());
    }

    @Test
    public void callsBackItsButtons() throws Throwable {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        CommonDialog dialog = new CommonDialog.Builder(activity, CommonDialog.DialogType.ERROR, "The message")
                .addPositiveDialogListener(d -> clicks.add("confirm"))
                .addNegativeDialogListener(d -> clicks.add("cancel"))
                .addBottomButtonListener(d -> clicks.add("bottom"))
                .build();
        dialog.show();

        dialog.findViewById(R.id.common_dialog_confirm_button).performClick();
        dialog.findViewById(R.id.common_dialog_cancel_button).performClick();
        dialog.findViewById(R.id.common_dialog_bottom_button).performClick();
        assertEquals(List.of("confirm", "cancel", "bottom"), clicks);
        assertTrue(dialog.isShowing());
    }
}
