package com.drarefen.kizyplay.adapters.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the columns of a grid: the outer edges and the gaps between columns all get the same
 * width.
 */
public class GridLeftRightDecoration extends RecyclerView.ItemDecoration {

    private final int m_column_count;
    private final int m_space;

    /**
     * @param columnCount the number of columns of the grid
     * @param px          the space in pixels at each edge and between two columns
     */
    public GridLeftRightDecoration(int columnCount, int px) {
        m_column_count = columnCount;
        m_space = px;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % m_column_count;
        // Each item takes its share of the spaces so every column keeps the same width: with 2
        // columns and 16px, the left item gets 16 left and 8 right, the right one 8 and 16.
        outRect.left = m_space - column * m_space / m_column_count;
        outRect.right = (column + 1) * m_space / m_column_count;
    }
}
