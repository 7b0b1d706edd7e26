/*
 * Draws one tile per BedInfo in a RecyclerView, showing name, bed name, heart rate, breath rate
 * and a status area. onBindViewHolder picks the case from the occupant name, mattress binding,
 * mattress status and state string. It then hands off to initBg (normal styling followed by alarm
 * overrides) or initBgNoColor (off-bed styling), or styles the tile itself for empty, unbound or
 * signal-fault beds. Rows are recycled, so each branch resets the views it depends on. Alarm chips
 * built at run time are cleared at the start of every bind.
 */
package com.norlanix.yanglaoscreen.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.bean.BedInfo;

import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class BedAdapter extends RecyclerView.Adapter<BedAdapter.MyViewHolder> {
    private Context context;
    private List<BedInfo> list;
    /**
     * Format patterns for the rate labels. They are read from resources in onCreateViewHolder, so
     * they are null until the first holder is created.
     */
    String formatStringHr, formatStringBr;

    public BedAdapter(Context context, List<BedInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_bed, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView);
        formatStringHr = context.getResources().getString(R.string.hr);
        formatStringBr = context.getResources().getString(R.string.br);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            BedInfo bedInfo = list.get(position);
            // initBg adds chip views to down_bj on each bind. Clearing them first stops a recycled
            // holder from piling up chips from earlier rows.
            holder.down_bj.removeAllViews();
            holder.name.setText(bedInfo.getOldmanName());
            if (bedInfo.getOldmanName() != null) {
                // Text size shrinks as the name gets longer: up to 5 chars gives 12, more than 10
                // gives 6, and 6 to 10 gives 8. For example, a 7-char name gets 8.
                if (bedInfo.getOldmanName().length() <= 5) {
                    holder.name.setTextSize(12);
                } else if (bedInfo.getOldmanName().length() > 10) {
                    holder.name.setTextSize(6);
                } else {
                    holder.name.setTextSize(8);
                }
            }
            // Appending "" turns the heart value into text before it goes into the resource
            // pattern. It may later be replaced by the "- -" placeholder.
            String hrString = bedInfo.getHeartbeat() + "";
            String hr = String.format(formatStringHr, hrString);

            String brString = bedInfo.getBreath() + "";
            String br = String.format(formatStringBr, brString);


            holder.bed_name.setText(bedInfo.getBedName());
            if (bedInfo.getBedName() != null) {
                // Bed names longer than 10 chars get size 4, shorter than 6 get 8, and 6 to 10 get
                // 6. For example, "Room 12-A" (9 chars) gets 6.
                if (bedInfo.getBedName().length() > 10) {
                    holder.bed_name.setTextSize(4);
                } else if (bedInfo.getBedName().length() < 6) {
                    holder.bed_name.setTextSize(8);
                } else {
                    holder.bed_name.setTextSize(6);
                }
            }
            // Status styling runs only when the occupant name is non-null. An empty name is
            // treated as an unoccupied bed.
            if (bedInfo.getOldmanName() != null) {
                if (bedInfo.getOldmanName().isEmpty()) {
                    holder.bj_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_pt));
                    // setBackground replaces the background set on the line above, so the drawable
                    // is what shows.
                    holder.bj_bg.setBackground(context.getDrawable(R.mipmap.weiguanglian));
                    holder.pic.setVisibility(View.INVISIBLE);
                    holder.pt_text.setText("");
                    holder.hr.setVisibility(View.INVISIBLE);
                    holder.br.setVisibility(View.INVISIBLE);
                    holder.name.setVisibility(View.INVISIBLE);
                    holder.line.setVisibility(View.INVISIBLE);
                    hr = String.format(formatStringHr, "- -");
                    br = String.format(formatStringBr, "- -");
                } else {
                    if (bedInfo.isBindMattress()) {
                        if (bedInfo.getMattressStatus() == 1) {
                            // State is compared with localized resource strings. In-bed and
                            // body-movement both use the normal/alarm path. A null state throws
                            // here and is caught below.
                            if (bedInfo.getState().equals(context.getString(R.string.state_zaichuang)) ||
                                    bedInfo.getState().equals(context.getString(R.string.state_tidong))) {
                                initBg(holder, bedInfo);
                            } else if (bedInfo.getState().equals(context.getString(R.string.state_lichuang))) {
                                initBgNoColor(holder, bedInfo);
                                hr = String.format(formatStringHr, "- -");
                                br = String.format(formatStringBr, "- -");
                            } else if (bedInfo.getState().equals("")) {
                                initBg(holder, bedInfo);
                            }
                        } else if (bedInfo.getMattressStatus() == 2) {
                            //床垫信号异常
                            holder.bj_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_pt));
                            holder.pic.setImageResource(R.mipmap.icon_xgbaojing_new);
                            holder.pt_text.setText("床垫信号异常");
                            holder.pt_text.setTextColor(context.getResources().getColor(R.color.job_red));
                            holder.hr.setTextColor(context.getResources().getColor(R.color.gray_text));
                            holder.br.setTextColor(context.getResources().getColor(R.color.gray_text));
                            hr = String.format(formatStringHr, "- -");
                            br = String.format(formatStringBr, "- -");
                            holder.down_pt.setVisibility(View.VISIBLE);

                        }
                        // These five views are shown after both mattress-status branches. This
                        // undoes the INVISIBLE set by the empty-name or unbound branch on a
                        // recycled holder.
                        holder.pic.setVisibility(View.VISIBLE);
                        holder.hr.setVisibility(View.VISIBLE);
                        holder.br.setVisibility(View.VISIBLE);
                        holder.name.setVisibility(View.VISIBLE);
                        holder.line.setVisibility(View.VISIBLE);


                    } else {
                        // A bed with no mattress bound gets the same look as an unoccupied bed.
                        holder.bj_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_pt));
                        holder.bj_bg.setBackground(context.getDrawable(R.mipmap.weiguanglian));
                        holder.pic.setVisibility(View.INVISIBLE);
                        holder.pt_text.setText("");
                        holder.hr.setVisibility(View.INVISIBLE);
                        holder.br.setVisibility(View.INVISIBLE);
                        holder.name.setVisibility(View.INVISIBLE);
                        holder.line.setVisibility(View.INVISIBLE);
                        hr = String.format(formatStringHr, "- -");
                        br = String.format(formatStringBr, "- -");
                    }
                }
            }
            // The labels are set last because several branches above swap the values for "- -".
            holder.hr.setText(hr);
            holder.br.setText(br);
        } catch (Exception e) {
            // Any failure during bind is logged with its stack trace, and the row keeps whatever
            // was set before the exception.
            Log.e("BedActivity", "获取床垫列表失败 " + ExceptionUtils.getStackTrace(e));
        }

    }

    /**
     * Styles an off-bed tile. offStatus 1 and 0 differ only in icon; both show red "离床" text and
     * gray rates. Any other offStatus only makes down_pt visible and changes nothing else.
     */
    private void initBgNoColor(MyViewHolder holder, BedInfo bedInfo) {
        holder.down_pt.setVisibility(View.VISIBLE);
        if (bedInfo.getOffStatus() == 1) {
            holder.bj_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_pt));
            holder.pic.setImageResource(R.mipmap.icon_lichuang_new);
            holder.pt_text.setText("离床");
            holder.pt_text.setTextColor(context.getResources().getColor(R.color.red));
            holder.hr.setTextColor(context.getResources().getColor(R.color.gray_text));
            holder.br.setTextColor(context.getResources().getColor(R.color.gray_text));
        } else if (bedInfo.getOffStatus() == 0) {
            //离床报警
            holder.bj_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_pt));
            holder.pic.setImageResource(R.mipmap.icon_lichuangbaojing_new);
            holder.pt_text.setText("离床");
            holder.pt_text.setTextColor(context.getResources().getColor(R.color.red));
            holder.hr.setTextColor(context.getResources().getColor(R.color.gray_text));
            holder.br.setTextColor(context.getResources().getColor(R.color.gray_text));
        }
    }

    private void initBg(MyViewHolder holder, BedInfo bedInfo) {
        // initPt first sets the normal green look. The checks below then override it for each
        // abnormal reading, so a bed with no abnormal flag stays green.
        initPt(holder);
        // Each alarm condition adds its own chip to down_bj, so several alarms stack. For example,
        // wet and breath flags together give two chips.
        if (bedInfo.getWetStatus() == 1) {
            //尿湿
            holder.hr.setTextColor(context.getResources().getColor(R.color.whitesmoke));
            holder.bj_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_bj));
            holder.down_pt.setVisibility(View.GONE);
            holder.down_bj.setVisibility(View.VISIBLE);
            holder.pic.setImageResource(R.mipmap.icon_zaichuang_new);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Zero width with weight 1 gives each chip an equal share of a horizontal parent. With
            // two chips, each takes half.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            linearParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.setLayoutParams(linearParams);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            TextView textView = new TextView(context);
            // setTextSize(float) reads the value as sp. The padding below is in pixels.
            textView.setTextSize(5);
            textView.setText("尿湿");
            textView.setTextColor(context.getResources().getColor(R.color.whitesmoke));
            ImageView imageView = new ImageView(context);
            imageView.setPadding(6, 6, 0, 6);
            imageView.setImageResource(R.mipmap.icon_niaoshi_new);
            linearLayout.addView(imageView);
            linearLayout.addView(textView);
            holder.down_bj.addView(linearLayout);
        }
        if (bedInfo.getBreathStatus() == 0) {
            //呼吸异常
            holder.br.setTextColor(context.getResources().getColor(R.color.whitesmoke));
            holder.hr.setTextColor(context.getResources().getColor(R.color.whitesmoke));
            holder.bj_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_bj));
            holder.down_pt.setVisibility(View.GONE);
            holder.down_bj.setVisibility(View.VISIBLE);
            holder.pic.setImageResource(R.mipmap.icon_zaichuang_new);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            linearParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.setLayoutParams(linearParams);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            TextView textView = new TextView(context);
            textView.setTextSize(5);
            textView.setText("呼吸");
            textView.setTextColor(context.getResources().getColor(R.color.whitesmoke));
            ImageView imageView = new ImageView(context);
            imageView.setPadding(6, 6, 0, 6);
            imageView.setImageResource(R.mipmap.icon_huxi_new);
            linearLayout.addView(imageView);
            linearLayout.addView(textView);
            holder.down_bj.addView(linearLayout);
        }
        if (bedInfo.getHeartStatus() == 0) {
            //心率异常
            holder.br.setTextColor(context.getResources().getColor(R.color.whitesmoke));
            holder.hr.setTextColor(context.getResources().getColor(R.color.whitesmoke));
            holder.bj_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_bj));
            holder.down_pt.setVisibility(View.GONE);
            holder.down_bj.setVisibility(View.VISIBLE);
            holder.pic.setImageResource(R.mipmap.icon_zaichuang_new);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            linearParams.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.setLayoutParams(linearParams);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            TextView textView = new TextView(context);
            textView.setTextSize(5);
            textView.setText("心率");
            textView.setTextColor(context.getResources().getColor(R.color.whitesmoke));
            ImageView imageView = new ImageView(context);
            imageView.setPadding(6, 6, 0, 6);
            imageView.setImageResource(R.mipmap.icon_xinlv_new);
            linearLayout.addView(imageView);
            linearLayout.addView(textView);
            holder.down_bj.addView(linearLayout);

        }
        // This check runs last. It shows down_pt and hides down_bj, so any chips added above stay
        // attached but are hidden, and the body-movement label and icon are what show.
        if (bedInfo.getMovstatus() == 0) {
            //体动异常
            holder.br.setTextColor(context.getResources().getColor(R.color.whitesmoke));
            holder.hr.setTextColor(context.getResources().getColor(R.color.whitesmoke));
            holder.bj_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_bj));
            holder.down_pt.setVisibility(View.VISIBLE);
            holder.down_bj.setVisibility(View.GONE);
            holder.pt_text.setText("体动");
            holder.pt_text.setTextColor(context.getResources().getColor(R.color.whitesmoke));
            holder.pic.setImageResource(R.mipmap.icon_tidongbaojing_new);
        }
    }

    /**
     * Sets every view that the alarm branches change back to the normal state, so a recycled
     * holder does not keep alarm colors or icons.
     */
    private void initPt(MyViewHolder holder) {
        holder.br.setTextColor(context.getResources().getColor(R.color.whitesmoke));
        holder.hr.setTextColor(context.getResources().getColor(R.color.whitesmoke));
        holder.down_pt.setVisibility(View.VISIBLE);
        holder.down_bj.setVisibility(View.GONE);
        holder.pic.setImageResource(R.mipmap.icon_zaichuang_new);
        holder.pt_text.setText("正常");
        holder.pt_text.setTextColor(context.getResources().getColor(R.color.text_n_green));
        holder.bj_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_green));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views. baojing1 to baojing3 are looked up but not used by the bind code
     * shown.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, hr, br, bed_name, pt_text;
        LinearLayout down_pt, down_bj, bj_bg, baojing1, baojing2, baojing3;
        ImageView pic;
        View line;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            hr = (TextView) view.findViewById(R.id.hr);
            br = (TextView) view.findViewById(R.id.br);
            bed_name = (TextView) view.findViewById(R.id.bed_name);
            pt_text = (TextView) view.findViewById(R.id.pt_text);
            down_pt = (LinearLayout) view.findViewById(R.id.down_pt);
            down_bj = (LinearLayout) view.findViewById(R.id.down_bj);
            bj_bg = (LinearLayout) view.findViewById(R.id.bj_bg);
            baojing1 = (LinearLayout) view.findViewById(R.id.baojing1);
            baojing2 = (LinearLayout) view.findViewById(R.id.baojing2);
            baojing3 = (LinearLayout) view.findViewById(R.id.baojing3);
            pic = (ImageView) view.findViewById(R.id.pic);
            line = view.findViewById(R.id.line);
        }
    }
}
