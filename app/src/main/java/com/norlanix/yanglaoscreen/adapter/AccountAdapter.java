/*
 * Binds a list of SettingInfo entries to recycle_account rows, one title/value pair per row. The
 * list reference passed in is kept as is, and nothing in the adapter replaces it.
 */
package com.norlanix.yanglaoscreen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.bean.SettingInfo;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.MyViewHolder> {
    private Context context;
    private List<SettingInfo> list;
    public AccountAdapter(Context context, List<SettingInfo> list) {
        this.context = context;
        this.list=list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_account, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // position indexes straight into the list, so the list must not shrink without notifying
        // the adapter.
        SettingInfo settingInfocell=list.get(position);
        holder.title.setText(settingInfocell.getTitle());
        holder.value.setText(settingInfocell.getValue());
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list, so an empty list shows no rows.
        return list.size();
    }

    /**
     * Looks up each row's views once. linear is looked up but never bound in onBindViewHolder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title,value;
        RelativeLayout linear;
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            value = (TextView) view.findViewById(R.id.value);
            linear=(RelativeLayout)view.findViewById(R.id.linear);
        }
    }
}
