/*
 * Turns Alarm messages into rows of name, type and time text. The rows are refreshed by swapping
 * the whole list through onRefresh. The fields that fill each row depend on the message type.
 */
package com.norlanix.yanglaoscreen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.bean.Alarm;

import java.util.List;

/**
 * 报警列表适配器
 */
public class BedListAdapter  extends RecyclerView.Adapter<BedListAdapter.MyViewHolder> {
    private Context context;
    private List<Alarm> list;

    public BedListAdapter(Context context, List<Alarm> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_bed_list, parent, false);
        return new MyViewHolder(itemView);
    }

    /***
     * 刷新适配器
     * @param list
     */
    public void onRefresh(List<Alarm> list) {
        // The new list replaces the old reference, and notifyDataSetChanged redraws every row.
        // Passing null makes getItemCount throw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            Alarm alarm = list.get(position);
            // These stay empty for any msgType other than the two handled, so such rows show blank
            // text.
            String title = "";
            String type = "";
            String start = "";
            // For "alarmRemind" the row shows alarm name, content and start time. A "call" message
            // uses the name, content and startTime fields instead.
            if (alarm.getMsgType().equals("alarmRemind")) {
                title = alarm.getMsgContent().getAlarmName();
                type = alarm.getMsgContent().getAlarmContent();
                start = alarm.getMsgContent().getAlarmStartTime();

            }
            if (alarm.getMsgType().equals("call")) {
                title = alarm.getMsgContent().getName();
                type = alarm.getMsgContent().getContent();
                start = alarm.getMsgContent().getStartTime();
            }

            holder.name.setText(title);
            holder.type.setText(type);
            holder.time.setText(start);
        } catch (Exception e) {
            // A null msgType, a null msgContent or any other bind error shows the "数据异常"
            // placeholder in place of the row's data.
            holder.name.setText("数据异常");
            holder.type.setText("");
            holder.time.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, type, time;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            type = (TextView) view.findViewById(R.id.type);
            time = (TextView) view.findViewById(R.id.time);
        }
    }
}
