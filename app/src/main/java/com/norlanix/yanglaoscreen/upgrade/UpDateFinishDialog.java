/*
 * Shows a dialog with a looping sliding line and a ten-second countdown, then disables the
 * watchdog and either starts a system OTA update or reboots. The countdown starts in the
 * constructor, not on show(). A Timer thread ticks every second and posts the text updates and the
 * final step to a Handler on the constructing thread. setName must supply the name before the
 * countdown ends.
 */
package com.norlanix.yanglaoscreen.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.norlanix.yanglaoscreen.R;
import com.norlanix.yanglaoscreen.sharedpref.A10ConfigManger;
import com.norlanix.yarwardlib.utils.DeviceInfoUtils;
import com.norlanix.yarwardlib.utils.SystemOperationUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class UpDateFinishDialog extends Dialog {

    private View mView;
    private int mScreen_x;
    private Context mContext;
    private TextView mTxtUpDate;
    private Timer timer;
    private int timerIndex = 10;//重启倒计时秒数
    private Handler handler = new Handler();
    private String name;


    public UpDateFinishDialog(Context context, int theme) {
        super(context, theme);

        // The context must be an Activity, because its WindowManager supplies the screen width for
        // the animation; any other Context fails the cast.
        DisplayMetrics metric = new DisplayMetrics();
        mContext = context;
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreen_x = metric.widthPixels;
        initUI();
    }

    public UpDateFinishDialog(Context context) {
        this(context, R.style.UpDataDialog);
    }

    public void setName(String name) {
        this.name = name;
    }

    private void initUI() {
        setContentView(R.layout.update_finish_dialog);

        mView = findViewById(R.id.view_line3);
        TranslateAnimation animation = new TranslateAnimation(mView.getWidth(), mScreen_x - mView.getWidth(), 0.0f, 0.0f);
        animation.setDuration(1000);
        // A repeat count of -1 loops the one-second slide without end, restarting from the start
        // each time.
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        mView.startAnimation(animation);


        mTxtUpDate = (TextView) findViewById(R.id.txt_update);

        initTimer();
    }

    public void initTimer() {
        //开始计时
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // timerIndex starts at 10, so ticks one to ten show 10 down to 1, and the eleventh
                // tick sees 0 and runs the final step.
                if (timerIndex > 0) {
                    //更新时间
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            String s = "即将自动重启进行系统升级【" + timerIndex + "】";
                            SpannableStringBuilder text = new SpannableStringBuilder(s);
                            // The prefix is 13 characters, so the span runs from index 13 to just
                            // before the closing bracket and colors only the digits. For 10, s has
                            // length 16 and the span covers indexes 13 to 15.
                            text.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue_ff)), 13, s.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mTxtUpDate.setText(text);
                        }
                    });
                } else {
                    //关闭看门狗，升级或重启，并关闭dialog
                    handler.post(new Runnable() {
                        public void run() {
                            // A failure to write the watchdog file is printed, and the update or
                            // reboot goes ahead anyway.
                            try {
                                WatchDogUtil.disableWatchDog();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            //判断type
                            if (name.equals("update.zip")) {//系统OTA升级
                                // Only the name is checked. The build number is saved first, and
                                // the OTA call always uses the fixed path shown.
                                A10ConfigManger.getSystemConfigReposity().saveSysCode(DeviceInfoUtils.getBuilderNumber());
                                SystemOperationUtils.otaupdate(mContext, true, "/data/media/0/update.zip");
                            } else {
                                SystemOperationUtils.doReboot(mContext, false);
                            }
                            dismiss();

                        }
                    });
                    //关闭定时器
                    timer.cancel();
                }
                //倒计时
                timerIndex--;
            }
        }, 0, 1000);
    }


}
