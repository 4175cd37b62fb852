package com.drarefen.kizyplay.adapters.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a top margin above the first row of a list or grid, so the first items start below a
 * header drawn over the list.
 */
public class ListTopMarginDecoration extends RecyclerView.ItemDecoration {

    private final int m_top_margin;
    private final int m_nb_columns;

    /**
     * @param topMarginPx the space in pixels above the first row
     * @param nbColumns   the number of items in a row (1 for a list)
     */
    public ListTopMarginDecoration(int topMarginPx, int nbColumns) {
        m_top_margin = topMarginPx;
        m_nb_columns = nbColumns;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The first nbColumns positions make up the first row.
        if (position != RecyclerView.NO_POSITION && position < m_nb_columns) {
            outRect.top = m_top_margin;
        }
    }
}
