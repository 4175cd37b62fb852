/*
 * Converts a margin in dp to pixels using the display density, truncated to int, and builds a
 * GridLeftRightDecoration for the given column count; for example 8dp at density 2.0 gives 16px.
 */
package com.drarefen.kizyplay.helpers;

import android.content.Context;
import android.util.TypedValue;

import com.drarefen.kizyplay.adapters.decoration.GridLeftRightDecoration;

public class RecyclerViewDecorationHelper {
    public static GridLeftRightDecoration getDecorator(Context context, float marginDp, int columnCount) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, context.getResources().getDisplayMetrics());
        return new GridLeftRightDecoration(columnCount, (int) px);
    }
}
