/*
 * Gives every RecyclerView item a fixed pixel offset: dividerHeight below and half of it on the
 * left and right.
 */
package com.norlanix.yanglaoscreen.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight = 10;
    public SimplePaddingDecoration(Context context) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.bottom = dividerHeight;
        // Integer division gives 10 / 2 = 5 per side, so items next to each other end up 10 pixels
        // apart.
        outRect.left = dividerHeight / 2;
        outRect.right = dividerHeight / 2;
    }
}
