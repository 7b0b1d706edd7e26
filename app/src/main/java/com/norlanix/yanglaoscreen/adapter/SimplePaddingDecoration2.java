/*
 * Gives every RecyclerView item a fixed pixel offset: dividerHeight below and a third of it on
 * each side.
 */
package com.norlanix.yanglaoscreen.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimplePaddingDecoration2 extends RecyclerView.ItemDecoration {
    private int dividerHeight = 15;
    public SimplePaddingDecoration2(Context context) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.bottom = dividerHeight;
        // Integer division gives 15 / 3 = 5 per side, so items side by side sit 10 pixels apart
        // while rows sit 15 apart.
        outRect.left = dividerHeight / 3;
        outRect.right = dividerHeight / 3;
    }
}
