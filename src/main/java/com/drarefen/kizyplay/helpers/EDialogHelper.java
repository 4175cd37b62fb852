/*
 * Shows two AlertDialogs in the app style: a rename dialog with a text field and a delete
 * confirmation. Each reports the user's choice through its own listener interface, and either
 * listener may be null. The rename dialog is kept in a static field so its keyboard and button
 * callbacks can reach the dialog that was created last.
 */
package com.drarefen.kizyplay.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.drarefen.app.helpers.DialogHelper;
import com.drarefen.kizyplay.R;

public class EDialogHelper extends DialogHelper {
    /**
     * Set on each showRenameDialog call and read by that dialog's callbacks; a later call replaces
     * it.
     */
    private static Dialog mRenameDialog;

    /**
     * defaultValue must not be null, since its length is used to place the cursor at the end of
     * the text.
     */
    public static void showRenameDialog(Context context, ViewGroup viewGroup, final String defaultValue, final OnRenameDialogEventListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.rename_dialog, viewGroup, false);

        final EditText input = view.findViewById(R.id.input);
        input.setText(defaultValue);
        input.setTextColor(ContextCompat.getColor(context, R.color.black));
        input.setSelection(defaultValue.length());

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.rename);

        builder.setView(view);

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The keyboard's Done key confirms like OK, but here the dialog is dismissed
                    // before the listener runs, while the OK button calls the listener first.
                    mRenameDialog.dismiss();

                    if (listener != null) {
                        listener.onConfirm(mRenameDialog, input.getText().toString());
                    }

                    return true;
                }

                return false;
            }
        });

        // Set up the buttons
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm(mRenameDialog, input.getText().toString());
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel puts the original text back before closing, and the listener is not told.
                input.setText(defaultValue);
                dialog.cancel();
            }
        });
        mRenameDialog = builder.create();

        mRenameDialog.show();

        // The window is checked only after show, and the keyboard is forced open so the user can
        // type at once.
        if (mRenameDialog.getWindow() != null) {
            mRenameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * OK calls onDeleteConfirm and then dismisses; Cancel only dismisses, with no callback.
     */
    public static void showDeleteDialog(Context context, String message, final OnDeleteConfirmListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDeleteConfirm(dialog);
                }
                dialog.dismiss();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //Do nothing just close the dialog
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public interface OnDeleteConfirmListener {
        public void onDeleteConfirm(DialogInterface dialog);
    }

    public interface OnRenameDialogEventListener {
        public void onConfirm(DialogInterface dialog, String text);
    }
}
