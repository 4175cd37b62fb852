/*
 * Builds SpannableStrings with colored parts. getHeaderColoredText colors every run of digits
 * using a color resource id. getTextWithColor colors the text between pairs of # markers, strips
 * the markers, and takes a color value.
 */
package com.drarefen.app.helpers;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

public class StringHelper {


    public static SpannableString getHeaderColoredText(Context context, String text, int color) {
        final SpannableString s = new SpannableString(text);
        int start = 0;
        int end = 0;
        // Each digit starts a span to the end of its run, so "ab12" gets spans 2 to 4 and 3 to 4,
        // both over the same digits.
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))){
                start = i;
                end = i;
                while(end < text.length() && Character.isDigit(text.charAt(end))) end++;
                createSpannableString(s,start,end,context, color);
            }
        }
        return s;
    }

    private static void createSpannableString(SpannableString s, int start, int end, Context context, int color) {
        if ( (start != -1) && (end != -1) ) {
            // The color argument is a resource id, resolved through ContextCompat.
            s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)),
                    start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    public static SpannableString getTextWithColor(final String txt, int color) {
        String plainText = txt.replace("#", "");
        SpannableString spanString = new SpannableString(plainText);

        int lastIndex = -1;
        int nombreIteration = 0;
        // The pre-increment resumes the search after the previous closing marker. nombreIteration
        // counts the markers already removed, 2 per pair, to map indices into plainText. Markers
        // must come in pairs, or secondBalise is -1 and setSpan throws.
        while (txt.indexOf('#', ++lastIndex) >= 0) {
            int firstBalise = txt.indexOf('#', lastIndex);
            int secondBalise = txt.indexOf('#', firstBalise + 1);
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(color);
            // Example: "a#bc#d#e#" gives plain text "abcde". The first pair at 1 and 4 colors 1 to
            // 3, "bc". The second pair at 6 and 8, minus 2, colors 4 to 5, "e".
            spanString.setSpan(foregroundSpan, firstBalise - nombreIteration, secondBalise - nombreIteration - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lastIndex = secondBalise;
            nombreIteration += 2;
        }

        return spanString;
    }
}
