/*
 * Binds the main settings list to the recycle_seting layout and turns each row position into an
 * action: account or login, general settings, upgrade check, Wi-Fi, about, reboot and factory
 * reset. The adapter creates an UpgradePresenter and registers itself as its UpgradeCallBack, and
 * row 2 asks that presenter for an upgrade check. Focus changes highlight the focused row, with
 * their own drawables for the first and last rows. Reboot goes through this class's doReboot.
 * Factory reset clears both preference stores and then asks SystemOperationUtils to reboot without
 * UI.
 */
package com.norlanix.yanglaoscreen.adapter;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.activity.AboutActivity;
import com.norlanix.yanglaoscreen.activity.AccountActivity;
import com.norlanix.yanglaoscreen.activity.GeneralActivity;
import com.norlanix.yanglaoscreen.activity.LoginActivity;
import com.norlanix.yanglaoscreen.bean.SettingInfo;
import com.norlanix.yanglaoscreen.callback.UpgradeCallBack;
import com.norlanix.yanglaoscreen.presenter.UpgradePresenter;
import com.norlanix.yanglaoscreen.utils.IntentUtils;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil2;
import com.norlanix.yanglaoscreen.yhwifi.main.WifiActivity;
import com.norlanix.yarwardlib.utils.SystemOperationUtils;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.MyViewHolder> implements UpgradeCallBack {
    private List<SettingInfo> list;
    private Context context;
    /**
     * Created in the constructor with this adapter as the callback, so upgrade results come back
     * to UpSuccess and UpError.
     */
    private UpgradePresenter upgradePresenter;

    public SettingAdapter(Context context, List<SettingInfo> list) {
        // The presenter gets the constructor's context argument directly, so it does not depend on
        // the field being assigned first.
        upgradePresenter  = new UpgradePresenter(this,context);
        this.context = context;
        this.list = list;
    }

    @Override
    public SettingAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_seting, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SettingAdapter.MyViewHolder holder, final int position) {
        final SettingInfo settingInfo = list.get(position);
        holder.title.setText(settingInfo.getTitle());
        // Row 0 is the account row: an empty value shows a fixed placeholder, and any other value
        // is shown as is. Every other row shows its value unchanged.
        if (position == 0) {
            if (settingInfo.getValue().equals("")) {
                holder.value.setText("未登录");
            } else {
                holder.value.setText(settingInfo.getValue());
            }
        } else {
            holder.value.setText(settingInfo.getValue());
        }
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    // The first and last rows get the setting_list_up and setting_list_down
                    // drawables, and rows between get the color_blue_65 fill. In a one-row list,
                    // position 0 matches first, so that row takes the up drawable.
                    if (position==0){
                        holder.linear.setBackground(context.getDrawable(R.drawable.setting_list_up));
                    }else if (position==list.size()-1){
                        holder.linear.setBackground(context.getDrawable(R.drawable.setting_list_down));
                    }else {
                        holder.linear.setBackgroundColor(context.getResources().getColor(R.color.color_blue_65));
                    }
                    holder.pic.setImageResource(R.mipmap.next);
                    holder.value.setTextColor(context.getResources().getColor(R.color.whitesmoke));
                }else {
                    holder.linear.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    holder.pic.setImageResource(R.mipmap.next_gray);
                    holder.value.setTextColor(context.getResources().getColor(R.color.color_gray_82));
                }
                // The divider is hidden only on the last row. It is set on every focus change
                // because a recycled holder may have shown a different row before.
                if (position==list.size()-1){
                    holder.line.setVisibility(View.GONE);
                }else {
                    holder.line.setVisibility(View.VISIBLE);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position-to-action map: 0 account or login, 1 general settings, 2 upgrade check,
                // 3 Wi-Fi, 4 about, 5 reboot, 6 factory reset. Positions above 6 do nothing.
                if (position == 0) {
                    // An empty row-0 value sends the user to LoginActivity, and any other value
                    // opens AccountActivity.
                    if (settingInfo.getValue().equals("")) {
                        IntentUtils.getInstence().intent(context,LoginActivity.class);
                    } else {
                        IntentUtils.getInstence().intent(context, AccountActivity.class);
                    }
                } else if (position == 4) {
                    IntentUtils.getInstence().intent(context,AboutActivity.class);
                } else if (position == 1) {
                    // Row 1 checks the stored userName, not the row value. With no saved name the
                    // default "" opens LoginActivity; otherwise GeneralActivity opens.
                    String username = (String) SharedPreferencesUtil.getData("userName","");
                    if (username.equals("")){
                        IntentUtils.getInstence().intent(context,LoginActivity.class);
                    }else {
                        IntentUtils.getInstence().intent(context,GeneralActivity.class);
                    }
                } else if (position == 5) {//重启
                    dialog(context);
                } else if (position == 6) {//恢复出厂设置
                    dialog2(context);
                } else if (position == 2) {
                    // The true argument is passed to the presenter as is, and any result is
                    // reported back through UpSuccess or UpError.
                    upgradePresenter.getUpGrade(true);
                }else if (position == 3){
                    IntentUtils.getInstence().intent(context,WifiActivity.class);
                }
            }
        });
    }

    /**
     * Confirming dismisses the dialog and calls doReboot with the UI component, while cancelling
     * only dismisses it.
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
    private void dialog2(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否将设备恢复出厂设置？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Both preference stores are cleared first. The reboot then goes through
                // SystemOperationUtils with false, not through this class's doReboot.
                SharedPreferencesUtil.clean();
                SharedPreferencesUtil2.clean();
                SystemOperationUtils.doReboot(context,false);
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
     * Builds an explicit intent for the system-operation activity in the separate package,
     * choosing the UI or non-UI class by haveUI. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start it, and OPER_TYPE is sent as a byte. If the target is missing, startActivity
     * throws; the exception is caught and a short toast naming the package is shown.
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

    @Override
    public void UpSuccess(Object obj) {

    }

    @Override
    public void UpError(String error) {

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title,value;
        RelativeLayout linear;
        ImageView pic;
        View line;

        /**
         * Resolves the row's views once when the holder is created, so binding only sets text,
         * colours and listeners.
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
