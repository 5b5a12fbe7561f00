/*
 * Item decoration that reserves the same pixel gap above and to the right of each RecyclerView
 * item, leaving the left and bottom offsets at zero.
 */
package com.sydarel.chinesebon.user.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds a fixed top and right spacing to every item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels, fixed at construction and applied to every item whatever its position.
     */
    private int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.top = spacing;
        outRect.right = spacing;
    }

}
