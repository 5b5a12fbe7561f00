package com.sydarel.chinesebon.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a grid (or one-column) list: the given pixels around the list's edges and between
 * its items, in both directions.
 */
public class GridDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position < 0 ? 0 : position % spanCount;
        // Each column takes an equal share of the horizontal spacing.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.top = position >= 0 && position < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
