/*
 * Counts rapid taps on a view and, once the count reaches a limit shared by all instances, opens a
 * dialog that can start the launcher3 home app or a caller-supplied system settings page.
 * setViewA10BackRoad attaches an instance whose callback shows a countdown toast at the 15th
 * counted tap and builds the dialog when the limit is hit. The overload that takes a count first
 * overwrites the static limit, which then applies to every instance. Tap counting lives in
 * onClick, which compares each tap's uptime with the uptime of the previous tap.
 */
package com.norlanix.yanglaoscreen.utils;

import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.norlanix.yanglaoscreen.view.TargetChooseDialog;
import com.norlanix.yarwardlib.utils.DebugUtils;

/**
 * 可以给view或者viewgroup设置的OnClicker
 */
public class FrequentlyOnClicker implements View.OnClickListener {
    /**
     * 两次点击按钮之间的点击间隔需少于1800毫秒才计入连续点击
     */
    protected static final long MIN_CLICK_INTERVAL = 1800;
    //密码校验
    private static final String PWD = "3585668";
    /**
     * 限制点击多少次  默认值20
     */
    protected static int clickTimesLimit = 20;
    /**
     * Receives every counted tap and the limit-reached event; it must be non-null before the first
     * quick tap, since onClick calls it without a check.
     */
    protected ClickCompleteCallBack callBack;

    protected long mLastClickTime;

    protected int mClickTimes = 0;

    private GoSystemSettingIntf goSystemSettingIntf;
    public FrequentlyOnClicker(int timesLimit, ClickCompleteCallBack clickCompleteCallBack){
            this.callBack = clickCompleteCallBack;
    }

    public FrequentlyOnClicker(ClickCompleteCallBack clickCompleteCallBack){
        this.callBack = clickCompleteCallBack;
    }

    public void setClickCompleteCallBack(ClickCompleteCallBack callBack){
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // uptimeMillis is monotonic, so changes to the wall clock cannot break the interval check.
        long currentTime = SystemClock.uptimeMillis();
        long time = currentTime - mLastClickTime;
        mLastClickTime = currentTime;
        // A tap more than 1800 ms after the previous one resets the count to 0 without counting
        // itself, so counting starts with the second quick tap. Taps at 0, 1000 and 2000 ms give
        // counts 0, 1 and 2, so the default limit of 20 needs 21 taps.
        if(time < MIN_CLICK_INTERVAL) {
            int clickTimes = ++mClickTimes;
            callBack.singleClick(clickTimes);
            // Because this tests for equality rather than >=, allClickComplete fires once per run;
            // further quick taps keep counting past the limit without firing again until a pause
            // resets the count.
            if(clickTimesLimit == mClickTimes){
                callBack.allClickComplete();
            }
        }else{
            mClickTimes = 0;
        }
    }


    public interface ClickCompleteCallBack{
        void singleClick(int clickTimes);
        void allClickComplete();
    }

    public interface GoSystemSettingIntf{
        /**进系统设置页*/
        void goSystemSettingPage();
    }

    /**设置A10退出AppView*/
    public static void setViewA10BackRoad(final View v, Context context, final FragmentManager fragmentManager, GoSystemSettingIntf goSystemSettingIntf){
    if(!v.isClickable()){
			v.setClickable(true);
    }
            v.setOnClickListener(new FrequentlyOnClicker(
                    new ClickCompleteCallBack() {
                        @Override
                        public void singleClick(int clickTimes) {
                            // With the default limit of 20, this toast says 5 steps remain.
                            if(clickTimes  == 15){
                                Toast.makeText(context, "还有"+(clickTimesLimit - clickTimes)+"步进入工程模式", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void allClickComplete() {
                            final TargetChooseDialog targetChooseDialog = TargetChooseDialog.newInstance(PWD);
                            targetChooseDialog.setButtonClicklistener(new TargetChooseDialog.ButtonClickListener() {
                                @Override
                                public void goLauncher3() {
                                    DebugUtils.echoDebugMsg("goLauncher3----------------------------");
                                    goLauncher3_(context);
                                }

                                @Override
                                public void goSystemSetting() {
                                    // Without a settings handler, the dialog's settings choice
                                    // does nothing.
                                    if(goSystemSettingIntf != null) {
                                        DebugUtils.echoDebugMsg("goSystemSetting----------------------------");
                                        goSystemSettingIntf.goSystemSettingPage();
                                    }
                                }
                            });
                            targetChooseDialog.show(fragmentManager, "targetChooseDialog");

                        }
                    })
            );
    }
    /**跳转Launcher3*/
    public static void goLauncher3_(Context context){
        try {
            Intent intent = new Intent();
            // This is an explicit component in the launcher3 package; any exception from
            // startActivity, such as the activity not existing, is swallowed.
            ComponentName comp = new ComponentName("com.android.launcher3","com.android.launcher3.Launcher");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**设置 点击目标次数
     * @param times  默认20*/
    public static void setViewA10BackRoad(View view, int times, Context context, FragmentManager fragmentManager, GoSystemSettingIntf goSystemSettingIntf) {
        clickTimesLimit = times;
        setViewA10BackRoad(view, context, fragmentManager, goSystemSettingIntf);
    }
}
