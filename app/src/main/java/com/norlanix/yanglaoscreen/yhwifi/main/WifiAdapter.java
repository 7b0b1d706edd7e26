/*
 * Binds each network row of WifiActivity's list: onCreateViewHolder inflates item_wifi_list,
 * ViewHolder caches its child views, and onBindViewHolder reads the WifiResultBean at the position
 * and sets the name, status text, colours, signal bars and status icon. The list is the one
 * WifiActivity owns; it refills it on the UI thread and then calls setData and
 * notifyDataSetChanged. Connected rows use the _select drawables and the select colour. Saved and
 * unsaved rows share the plain drawables and the lock logic, and differ only in the status line.
 */
package com.norlanix.yanglaoscreen.yhwifi.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.yhwifi.mvp.view.BaseRviewAdapter;

import java.util.List;

/**
 * Renders WifiResultBean rows in three styles by connection type: 0 connected, 1 saved, anything
 * else unsaved. Every branch resets the views it uses, because holders are recycled.
 */
public class WifiAdapter extends BaseRviewAdapter<WifiAdapter.ViewHolder> {


    /**
     * The list is raw; onBindViewHolder casts each element to WifiResultBean, so any other element
     * type throws ClassCastException.
     */
    public WifiAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged() afterwards, as
     * WifiActivity does.
     */
    public void setData(List<WifiResultBean> listDatas) {
        this.listDatas = listDatas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only so the row gets its layout params; attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new ViewHolder(mInflater.inflate(R.layout.item_wifi_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The base class binding runs first, then this row's styling is applied on top of it.
        super.onBindViewHolder(holder, position);
        final WifiResultBean bean = (WifiResultBean) listDatas.get(position);
        holder.tvWifiName.setText(bean.getSSID());

        if (bean.getConnectionType() == 0) {
            holder.clLayout.setBackgroundResource(R.drawable.bg_wifi_item_select);
            holder.tvWifiName.setTextColor(ContextCompat.getColor(context, R.color.select_color));
            holder.tvWifiStatus.setTextColor(ContextCompat.getColor(context, R.color.select_color));
            holder.tvWifiStatus.setVisibility(View.VISIBLE);
            if (bean.getIp().equals("0.0.0.0")) {
                holder.tvWifiStatus.setText("连接中...");
            } else {
                holder.tvWifiStatus.setText(context.getResources().getString(R.string.connected) + bean.getIp());
            }

            // Level in dBm maps to bars: ≥ -70 gives 4, ≥ -80 gives 3, ≥ -85 gives 2, ≥ -90 gives
            // 1, otherwise 0. For example -75 gives wifi3, -90 gives wifi1 and -91 gives wifi0.
            if (bean.getLevel() >= -70) {
                holder.ivWifi.setImageResource(R.drawable.wifi4_select);
            } else if (bean.getLevel() >= -80) {
                holder.ivWifi.setImageResource(R.drawable.wifi3_select);
            } else if (bean.getLevel() >= -85) {
                holder.ivWifi.setImageResource(R.drawable.wifi2_select);
            } else if (bean.getLevel() >= -90) {
                holder.ivWifi.setImageResource(R.drawable.wifi1_select);
            } else {
                holder.ivWifi.setImageResource(R.drawable.wifi0_select);
            }

            // Connected rows always show the check mark, even on secured networks. Setting both
            // the visibility and the image clears any lock icon or GONE state left by a recycled
            // holder.
            holder.ivStatus.setVisibility(View.VISIBLE);
            holder.ivStatus.setImageResource(R.drawable.ic_baseline_done_24);
        } else if (bean.getConnectionType() == 1) {
            holder.clLayout.setBackgroundResource(R.drawable.bg_wifi_item);
            // Both text colours are set back to the non-selected values, because this holder may
            // last have shown a connected row in the select colour.
            holder.tvWifiName.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            holder.tvWifiStatus.setTextColor(ContextCompat.getColor(context, R.color.item_txt_color));
            holder.tvWifiStatus.setVisibility(View.VISIBLE);
            holder.tvWifiStatus.setText(context.getResources().getString(R.string.saved));

            // These are the same thresholds as the connected branch, but with the plain drawables,
            // so -80 still gives three bars.
            if (bean.getLevel() >= -70) {
                holder.ivWifi.setImageResource(R.drawable.wifi4);
            } else if (bean.getLevel() >= -80) {
                holder.ivWifi.setImageResource(R.drawable.wifi3);
            } else if (bean.getLevel() >= -85) {
                holder.ivWifi.setImageResource(R.drawable.wifi2);
            } else if (bean.getLevel() >= -90) {
                holder.ivWifi.setImageResource(R.drawable.wifi1);
            } else {
                holder.ivWifi.setImageResource(R.drawable.wifi0);
            }

            // An exact "[ESS]" match means an open network, so no lock icon is shown. Any other
            // capabilities string shows the lock.
            if (bean.getCapabilities().equals("[ESS]")) {
                holder.ivStatus.setVisibility(View.GONE);
            } else {
                holder.ivStatus.setVisibility(View.VISIBLE);
                holder.ivStatus.setImageResource(R.drawable.ic_baseline_lock_24);
            }
        } else {//未保存的
            // The background is reset here too, since a recycled connected row would otherwise
            // keep its highlighted background.
            holder.clLayout.setBackgroundResource(R.drawable.bg_wifi_item);
            // The status text colour is not reset in this branch because the status view is
            // hidden.
            holder.tvWifiName.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            // Unsaved rows show no status text.
            holder.tvWifiStatus.setVisibility(View.GONE);

            if (bean.getLevel() >= -70) {
                holder.ivWifi.setImageResource(R.drawable.wifi4);
            } else if (bean.getLevel() >= -80) {
                holder.ivWifi.setImageResource(R.drawable.wifi3);
            } else if (bean.getLevel() >= -85) {
                holder.ivWifi.setImageResource(R.drawable.wifi2);
            } else if (bean.getLevel() >= -90) {
                holder.ivWifi.setImageResource(R.drawable.wifi1);
            } else {
                holder.ivWifi.setImageResource(R.drawable.wifi0);
            }

            if (bean.getCapabilities().equals("[ESS]")) {
                holder.ivStatus.setVisibility(View.GONE);
            } else {
                holder.ivStatus.setVisibility(View.VISIBLE);
                holder.ivStatus.setImageResource(R.drawable.ic_baseline_lock_24);
            }
        }
    }

    /**
     * The views are found once per inflated row and reused for each later bind, so every bind
     * branch must set what it shows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout clLayout;
        private ImageView ivWifi;
        private TextView tvWifiName;
        private TextView tvWifiStatus;
        private ImageView ivStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            clLayout = itemView.findViewById(R.id.cl_layout);
            ivWifi = itemView.findViewById(R.id.iv_wifi);
            tvWifiName = itemView.findViewById(R.id.tv_wifi_name);
            tvWifiStatus = itemView.findViewById(R.id.tv_wifi_status);
            ivStatus = itemView.findViewById(R.id.iv_status);
        }
    }
}
