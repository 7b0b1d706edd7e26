/*
 * RecyclerView adapter base holding a context, an inflater and an untyped data list whose size is
 * the item count. Subclasses create and fill the view holders, while this class wires every bound
 * row to the optional click and long-click listeners. The listeners can be set at any time,
 * because each row reads the field only when the event fires.
 */
package com.norlanix.yanglaoscreen.yhwifi.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a raw list. onBindViewHolder makes each row focusable for the D-pad and hands
 * clicks and long clicks to the listeners with the row's position; subclasses call super first.
 */
public abstract class BaseRviewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    /**
     * Raw list: subclasses cast its elements, and it must not be null, since getItemCount calls
     * size on it.
     */
    protected List listDatas;
    protected LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseRviewAdapter(Context context, List listDatas) {
        this.context = context;
        this.listDatas = listDatas;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        holder.itemView.setFocusable(true);
        // The position is the one captured when the row was last bound; notifying the adapter of
        // moved items rebinds the rows and refreshes it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press even when no listener is set, so no click
                // follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
