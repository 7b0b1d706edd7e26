/*
 * Lists users for D-pad or remote navigation, with focus highlighting and a per-row mark for
 * delete mode. Arrow keys set the mark on the focused row: right sets it, and left, up and down
 * clear it. A click then reports the row and whether the mark was set through CountCallBack. The
 * mark lives in the ImageView tag, which is reset on every bind.
 */
package com.norlanix.yanglaoscreen.adapter;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.bean.UserInfo;
import com.norlanix.yanglaoscreen.callback.CountCallBack;

import java.util.List;

public class CountAdapter extends RecyclerView.Adapter<CountAdapter.MyViewHolder> {
    private Context context;
    private List<UserInfo> list;
    private CountCallBack countCallBack;

    public CountAdapter(Context context, List<UserInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Must be called before any row is clicked, because the click listener calls countCallBack
     * without a null check.
     */
    public void setCountCallBack(CountCallBack countCallBack) {
        this.countCallBack = countCallBack;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_count, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.name.setText(list.get(position).getName());
        holder.itemView.setFocusable(true);
        // Focused rows get the blue background and unfocused ones gray, giving the focus cue on a
        // key-driven screen.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.rel.setBackgroundColor(context.getResources().getColor(R.color.blue_bff));
                } else {
                    holder.rel.setBackgroundColor(context.getResources().getColor(R.color.gray_958));
                }

            }
        });
        // Every bind resets the mark to "n", so a recycled row never starts in delete mode.
        holder.pic.setImageResource(R.mipmap.d_n);
        holder.pic.setTag("n");

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
                    holder.pic.setImageResource(R.mipmap.d_n);
                    holder.pic.setTag("n");
                }
                // Right sets the mark to "c" with the d_c icon. For example, right then OK on a
                // row calls click(true, user).
                if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    holder.pic.setImageResource(R.mipmap.d_c);
                    holder.pic.setTag("c");
                }
                if (i == KeyEvent.KEYCODE_DPAD_UP) {
                    holder.pic.setImageResource(R.mipmap.d_n);
                    holder.pic.setTag("n");
                }
                if (i == KeyEvent.KEYCODE_DPAD_DOWN) {
                    holder.pic.setImageResource(R.mipmap.d_n);
                    holder.pic.setTag("n");
                }
                return false;
            }
        });
        // position is captured when the row is bound, so the reported user is the one at that
        // index when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            // Tag "n" means delete mode is not selected and reports false; any other tag reports
            // true.
            if (holder.pic.getTag().equals("n")) {
                Log.i("setOnKeyListener", "没选择删除");
                countCallBack.click(false, list.get(position));
            } else {
                Log.i("setOnKeyListener", "选择删除");
                countCallBack.click(true, list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the title, icon and background container looked up in the row layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RelativeLayout rel;
        ImageView pic;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.title);
            pic = (ImageView) view.findViewById(R.id.pic);
            rel = (RelativeLayout) view.findViewById(R.id.rel);
        }
    }
}
