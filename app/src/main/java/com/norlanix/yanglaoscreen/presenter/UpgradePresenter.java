/*
 * Asks the server for the latest app version and always hands the raw response to UpgradeCallBack.
 * When asked, it also opens UpgradeActivity itself if the server build is newer than the installed
 * versionCode. The static getVersionNum is shared with MqttManager, and both fill the Bundle with
 * the same string keys.
 */
package com.norlanix.yanglaoscreen.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.norlanix.yanglaoscreen.activity.UpgradeActivity;
import com.norlanix.yanglaoscreen.bean.ResponseData;
import com.norlanix.yanglaoscreen.callback.UpgradeCallBack;
import com.norlanix.yanglaoscreen.http.RequestUtils;
import com.norlanix.yanglaoscreen.rx.MyObserver;
import com.norlanix.yanglaoscreen.utils.IntentUtils;
import com.norlanix.yanglaoscreen.utils.JsonUtil;

import org.json.JSONException;

public class UpgradePresenter {


    private UpgradeCallBack upgradeCallBack;
    private Context context;


    public UpgradePresenter(UpgradeCallBack upgradeCallBack, Context context) {
        this.upgradeCallBack = upgradeCallBack;
        this.context = context;
    }

    /**
     * With isShowDialog false the callback alone decides what to do. With true, the
     * compare-and-launch below also runs, after the callback has returned.
     */
    public void getUpGrade(boolean isShowDialog) {
        RequestUtils.upGrade(context, new MyObserver<ResponseData>(context,false) {
            @Override
            public void onSuccess(Object response) {
                upgradeCallBack.UpSuccess(response);
                if(isShowDialog){
                    try {
                        // Each field is read from the raw response through JsonUtil. A
                        // JSONException from any read skips the launch, although the callback has
                        // already been called.
                        String versionName = JsonUtil.getNewInstance() .getValue(response,"versionName");
                        String packageUrl = JsonUtil.getNewInstance().getValue(response,"packageUrl");
                        String packageName = JsonUtil.getNewInstance().getValue(response,"packageName");
                        String description = JsonUtil.getNewInstance() .getValue(response,"description");
                        int versionNum = JsonUtil.getNewInstance().getintValue(response,"versionNum");
                        // A versionNum of 0 returns before updateType is read or any screen is
                        // opened.
                        if(versionNum==0){
                            return;
                        }

                        int updateType = JsonUtil.getNewInstance().getintValue(response,"updateType");
                        int currentVersionNum = getVersionNum(UpgradePresenter.this.context);
                        // The comparison is strict: server 20 against installed 19 opens the
                        // screen, while an equal or lower version does nothing.
                        if (versionNum > currentVersionNum ){
                            Bundle bundle = new Bundle();
                            bundle.putString("versionName",versionName);
                            bundle.putString("packageUrl",packageUrl);
                            bundle.putString("description",description);
                            bundle.putString("versionNum",versionNum+"");
                            bundle.putString("packageName",packageName);
                            bundle.putString("updateType",updateType+"");
                            IntentUtils.getInstence().intent(UpgradePresenter.this.context, UpgradeActivity.class,bundle);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Throwable e, String errorMsg) {
            }
        });
    }

    /**
     * 获取当前的软件版本号
     */
    public static int getVersionNum(Context context) {
        // Stays 0 if the package lookup throws NameNotFoundException, which makes any positive
        // server version count as newer.
        int versionNum = 0;
        // Reads the integer versionCode of this app's own package, not the versionName string.
        try {
            // 获取softwareVersion
            versionNum = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionNum;
    }


}
