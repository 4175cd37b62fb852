/*
 * Shows a blocking loading dialog built from the progress_screen layout and later dismisses it.
 * Callers keep the returned Dialog and hand it to hideLoadingScreen.
 */
package com.drarefen.app.helpers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drarefen.app.R;

public class DialogHelper {
    public static Dialog showLoadingScreen(Context mContext) {
        // The message is empty, so the layout's text view shows no text.
        return showLoadingScreen(mContext, "");
    }

    private static Dialog showLoadingScreen(Context mContext, String message) {
        Dialog progressDialog = new Dialog(mContext);
        // The title feature must be requested before setContentView, since Android rejects window
        // features requested after content is set.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (progressDialog.getWindow() != null)
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View progressBarView = inflater.inflate(R.layout.progress_screen, null);
        progressDialog.setContentView(progressBarView);
        TextView progressScreenText = progressBarView
                .findViewById(R.id.progress_screen_text);
        progressScreenText.setText(message);
        // Not cancelable, so a back press or an outside touch cannot close it; only
        // hideLoadingScreen does.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void hideLoadingScreen(Dialog progressDialog) {
        // A null or already dismissed dialog is ignored.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
