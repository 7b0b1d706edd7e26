package com.norlanix.yanglaoscreen.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.annimon.stream.IntStream;
import com.norlanix.yanglaoscreen.R;

/**
 * Rebuilds the dot row, one dot per page. Index is 1-based: index 3 highlights the third dot,
 * while 0 or above pageCount highlights none.
 */
public class BottonView {
    public void initBottonView(LinearLayout linearLayout, int pageCount, int index, Context context){
        // Cleared first so repeated calls replace the dots instead of appending.
        linearLayout.removeAllViews();
        IntStream.range(0, pageCount).forEach(i -> {
            ImageView iv_cir_n = new ImageView(context);
            ImageView iv_cir_c = new ImageView(context);
            iv_cir_n.setImageResource(R.drawable.bed_cir_n);
            iv_cir_c.setImageResource(R.drawable.bed_cir_c);
            iv_cir_n.setPadding(10, 0, 10, 0);
            iv_cir_c.setPadding(10, 0, 10, 0);
            if (i == index-1)
                linearLayout.addView(iv_cir_c);
            else
                linearLayout.addView(iv_cir_n);
        });
    }
}
