/*
 * Binds a list of SettingInfo rows to the recycle_seting layout for a general-settings screen. The
 * row's position, not its data, decides both the value text and where a click leads. Each bind
 * attaches two listeners: a focus listener that recolours the row, arrow icon and value text, and
 * a click listener that first notifies the MyCallBack and then opens SettingActivity2 or
 * SettingActivity3 through IntentUtils. doReboot sends an explicit intent to a system-operation
 * activity in a separate package, and the confirmation dialog calls it with the UI variant.
 */
package com.norlanix.yanglaoscreen.adapter;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.activity.SettingActivity2;
import com.norlanix.yanglaoscreen.activity.SettingActivity3;
import com.norlanix.yanglaoscreen.bean.SettingInfo;
import com.norlanix.yanglaoscreen.callback.MyCallBack;
import com.norlanix.yanglaoscreen.utils.IntentUtils;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;

import java.util.List;

public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.MyViewHolder> {
    /**
     * Rows are shown in list order, and only positions 0 to 2 get their own value text and click
     * target, so the list must keep that order.
     */
    private List<SettingInfo> list;
    private Context context;

    public void setCallBack(MyCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Assigned through setCallBack, and the click listener calls it on every click, so it must be
     * set before any row is clicked.
     */
    public MyCallBack callBack;
    public GeneralAdapter(Context context, List<SettingInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_seting, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // i is captured by the listeners below, so each listener acts on the position this holder
        // was last bound to.
        SettingInfo settingInfo = list.get(i);
        myViewHolder.title.setText(settingInfo.getTitle());
        // Rows 0 and 1 show the first label only when the stored value is exactly "0"; any other
        // value, including another number, shows the second label.
        if (i == 0) {
            if (settingInfo.getValue().equals("0")) {
                myViewHolder.value.setText("开");
            } else {
                myViewHolder.value.setText("关");
            }
        } else if (i == 1) {
            if (settingInfo.getValue().equals("0")) {
                myViewHolder.value.setText("开");
            } else {
                myViewHolder.value.setText("关");
            }
        } else if (i == 2) {
            // Row 2 with value "1" shows a fixed label. Any other value shows a duration from
            // shared preferences: with no saved general3_time, the default 8 gives "8s".
            if (settingInfo.getValue().equals("1")) {
                myViewHolder.value.setText("关");
            } else {
                myViewHolder.value.setText(SharedPreferencesUtil.getData("general3_time", 8) + "s");

            }
        }
        // The item must be focusable to receive focus at all, and focus is what drives the
        // highlight in the listener below.
        myViewHolder.itemView.setFocusable(true);
        myViewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // Row 0 gets the setting_list_up drawable, and every other row gets the plain
                    // color_blue_65 fill.
                    if (i==0){
                        myViewHolder.linear.setBackground(context.getDrawable(R.drawable.setting_list_up));
                    }else if (i==list.size()-1){
                        myViewHolder.linear.setBackgroundColor(context.getResources().getColor(R.color.color_blue_65));
                    }else {
                        myViewHolder.linear.setBackgroundColor(context.getResources().getColor(R.color.color_blue_65));
                    }
                    myViewHolder.pic.setImageResource(R.mipmap.next);
                    myViewHolder.value.setTextColor(context.getResources().getColor(R.color.whitesmoke));
                }else {
                    myViewHolder.linear.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    myViewHolder.pic.setImageResource(R.mipmap.next_gray);
                    myViewHolder.value.setTextColor(context.getResources().getColor(R.color.color_gray_82));
                }
                // The divider is hidden only on the last row. It is set again on each focus change
                // because holders are reused across positions.
                if (i==list.size()-1){
                    myViewHolder.line.setVisibility(View.GONE);
                }else {
                    myViewHolder.line.setVisibility(View.VISIBLE);
                }
            }
        });
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback fires before navigation for every row, including positions with no
                // target.
                callBack.click();
                Bundle bundle = new Bundle();
                // The type extra tells SettingActivity2 which setting it handles: "general1" for
                // row 0 and "general2" for row 1. Row 2 opens SettingActivity3 with no bundle.
                if (i ==0) {
                    bundle.putString("type","general1");
                    IntentUtils.getInstence().intent(context,SettingActivity2.class,bundle);
                } else if (i ==2){
                    IntentUtils.getInstence().intent(context, SettingActivity3.class);

                } else if (i ==1){
                    bundle.putString("type","general2");
                    IntentUtils.getInstence().intent(context,SettingActivity2.class,bundle);
                }
            }
        });
    }
    /**
     * Shows a confirm/cancel dialog. Confirming dismisses it and calls doReboot with the UI
     * component, while cancelling only dismisses it.
     */
    private void dialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否将设备重新启动？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doReboot(context, true);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    private static final String packageName = "com.norlanix.yarwardpermission";
    private static final String noUIClassName = "com.norlanix.yarwardpermission.SystemOperation";
    private static final String UIClassName = "com.norlanix.yarwardpermission.SystemOperationUI";
    private static final String FLAGNAME = "OPER_TYPE";
    /**
     * Starts an activity in another package through an explicit ComponentName, where haveUI picks
     * the SystemOperationUI class and false picks SystemOperation. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start it, and OPER_TYPE travels as a byte, so the receiver must read a
     * byte. If the target is not installed, startActivity throws and a short toast naming the
     * package is shown instead.
     */
    public static void doReboot(Context context, boolean haveUI) {
        try {
            Intent intent = new Intent();
            if(haveUI) {
                intent.setComponent(new ComponentName(packageName, UIClassName));
            } else {
                intent.setComponent(new ComponentName(packageName, noUIClassName));
            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(FLAGNAME, (byte)2);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "请确保软件安装完整[" + packageName + "]", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    public void setPosition(int pos) {
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title,value;
        RelativeLayout linear;
        ImageView pic;
        View line;

        /**
         * Looks up the row's views once per inflated layout, so binding only sets text, colours
         * and listeners.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            value = itemView.findViewById(R.id.value);
            linear = itemView.findViewById(R.id.linear);
            pic = itemView.findViewById(R.id.pic_setting);
            line = itemView.findViewById(R.id.line);
        }
    }
}
