/*
 * Replacement for androidx.databinding.adapters.TextViewBindingAdapter (data binding adapters
 * library, not served here). Not the original library: written for this project from the calls its
 * generated binding classes make.
 */
package androidx.databinding.adapters;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import com.drarefen.kizyplay.R;

/**
 * The TextView binding adapters: {@code android:text} and its inverse ({@code android:textAttrChanged}).
 */
public class TextViewBindingAdapter {

    private TextViewBindingAdapter() {
    }

    /**
     * Shows {@code text} unless the view already shows the same characters, so that a value coming
     * back from the view through the inverse binding does not set the text again (which would move
     * the cursor and fire the text watchers once more). Null counts as empty.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence shown = view.getText();
        if (text == shown) {
            return;
        }
        if (text == null) {
            if (shown.length() == 0) {
                return;
            }
        } else if (text instanceof Spanned) {
            if (text.equals(shown)) {
                return;
            }
        } else if (sameCharacters(text, shown)) {
            return;
        }
        view.setText(text);
    }

    /** The inverse of {@code android:text}: what the view shows, as a String. */
    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    /**
     * Puts one text watcher on the view, in place of the one an earlier call put there: it hands
     * each event to the given listeners (any may be null) and tells {@code textAttrChanged} after
     * every change of the text.
     */
    public static void setTextWatcher(TextView view, final BeforeTextChanged before, final OnTextChanged on,
                                      final AfterTextChanged after, final InverseBindingListener textAttrChanged) {
        TextWatcher watcher = null;
        if (before != null || on != null || after != null || textAttrChanged != null) {
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int afterCount) {
                    if (before != null) {
                        before.beforeTextChanged(s, start, count, afterCount);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int beforeCount, int count) {
                    if (on != null) {
                        on.onTextChanged(s, start, beforeCount, count);
                    }
                    if (textAttrChanged != null) {
                        textAttrChanged.onChange();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (after != null) {
                        after.afterTextChanged(s);
                    }
                }
            };
        }
        Object previous = view.getTag(R.id.databinding_text_watcher);
        view.setTag(R.id.databinding_text_watcher, watcher);
        if (previous instanceof TextWatcher) {
            view.removeTextChangedListener((TextWatcher) previous);
        }
        if (watcher != null) {
            view.addTextChangedListener(watcher);
        }
    }

    private static boolean sameCharacters(CharSequence a, CharSequence b) {
        if (a.length() != b.length()) {
            return false;
        }
        for (int i = 0; i < a.length(); i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public interface BeforeTextChanged {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface AfterTextChanged {
        void afterTextChanged(Editable s);
    }
}
