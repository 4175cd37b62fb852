/*
 * A RecyclerView that, under a GridLayoutManager with an adapter set, gives each child grid-style
 * layout animation parameters, so that a GridLayoutAnimationController can animate items by row
 * and column. In any other setup it falls back to the RecyclerView behaviour.
 */
package com.drarefen.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
            // Create layout animation parameters here if null
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }
            GridLayoutManager manager = (GridLayoutManager) getLayoutManager();
            int columns = manager.getSpanCount();
            int itemCount = count;
            animationParams.count = itemCount;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            animationParams.rowsCount = itemCount / columns;
            // Positions are counted back from the last item, which lands in the bottom-right cell.
            // With 9 items and 3 columns, rowsCount is 3. Index 4 gives invertedIndex 4, column 2
            // - 1 = 1 and row 2 - 1 = 1, and index 0 gives invertedIndex 8, column 0 and row 0.
            int invertedIndex = itemCount - 1 - index;
            animationParams.column = columns - 1 - (invertedIndex % columns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
