/*
 * Static helpers that build each request from stored settings, such as the org id and the
 * registered device id, plus the caller's arguments. Each helper gets a freshly built MyApiService
 * from RetrofitManager, applies the transformer from RxHelper.observableIO2Main(context) and
 * subscribes the caller's observer. Because the service is rebuilt on every call, a changed server
 * address takes effect on the next request. Results and errors reach the caller only through that
 * observer.
 */
package com.norlanix.yanglaoscreen.http;

import android.content.Context;
import android.util.Log;

import com.norlanix.yanglaoscreen.activity.AboutActivity;
import com.norlanix.yanglaoscreen.bean.AlarmBean;
import com.norlanix.yanglaoscreen.bean.DeviceBean;
import com.norlanix.yanglaoscreen.bean.ResponseData;
import com.norlanix.yanglaoscreen.rx.MyObserver;
import com.norlanix.yanglaoscreen.rx.RxHelper;
import com.norlanix.yanglaoscreen.sharedpref.A10ConfigManger;
import com.norlanix.yanglaoscreen.utils.DeptUtils;

/**
 * 请求
 */
public class RequestUtils {
    /**
     * 登陆
     */
    public static void login(Context context, String loginName, String loginPassword, MyObserver<ResponseData> observer) {
        RetrofitManager.getApiService(context).Login(loginName, loginPassword).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 获取LOGO
     */
    public static void getLogo(Context context, MyObserver<ResponseData> observer) {
        // Concatenating with "" turns the stored id into text; a null id becomes the
        // four-character string "null" and is sent as is.
        String orgId = A10ConfigManger.a10SharedPrefTool.getOrgid() + "";
        RetrofitManager.getApiService(context).getLogo(orgId).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 关闭报警
     */
    public static void closeAlarm(Context context, String alarmId, MyObserver<ResponseData> observer) {
        String org_id = A10ConfigManger.a10SharedPrefTool.getOrgid() + "";
        AlarmBean alarmBean = new AlarmBean();
        alarmBean.setAlarmIds(alarmId);
        alarmBean.setAlarmTerminal("itmt");
        alarmBean.setOrgId(org_id);
        RetrofitManager.getApiService(context).close(alarmBean).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 获取床垫列表
     */
    public static void getMattress(Context context, String deptIds, int page, int size, MyObserver<ResponseData> observer) {
        String org_id = A10ConfigManger.a10SharedPrefTool.getOrgid() + "";
        // This method takes page before size, while the service takes size before page, so the
        // order is swapped here: getMattress(ctx, "3", 1, 20, obs) sends size=20 and page=1.
        RetrofitManager.getApiService(context).getMattress(org_id, deptIds, size, page).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 获取最新固件
     */
    public static void upGrade(Context context, MyObserver<ResponseData> observer) {
        // The device id is converted to text the same way as the org id, so an unset id is sent as
        // "null".
        String deviceId = A10ConfigManger.a10SharedPrefTool.getKeyRegisterDeviceid() + "";
        RetrofitManager.getApiService(context).getUpGrade(deviceId).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }


    public static void deviceUp(Context context, MyObserver<ResponseData> observer) {
    }

    /**
     * 上传当前版本信息
     */
    public static void deviceVersion(Context context, MyObserver<ResponseData> observer) {
        String org_id = A10ConfigManger.a10SharedPrefTool.getOrgid() + "";
        // After the + "" concatenation deviceId is never null; a missing stored id shows up here
        // as the text "null".
        String deviceId = A10ConfigManger.a10SharedPrefTool.getKeyRegisterDeviceid() + "";
        // The upload is skipped when the stored id is empty or was null. In that case the observer
        // is never subscribed, so it receives no callback at all.
        if (deviceId.equals("") || deviceId == null || deviceId.equals("null")) {
            Log.e("deviceVersion", "devicesId为空 不上传版本信息");
        } else {
            Log.e("deviceVersion", "devicesId不为空 正常上传版本信息");
            DeviceBean deviceBean = new DeviceBean();
            deviceBean.setDeviceId(deviceId);
            String versionName = AboutActivity.getAppVersionName(context);
            // The "V" prefix is added to the installed version name, so version name 1.2.3 is
            // reported as "V1.2.3".
            String a10version = "V" + versionName;
            deviceBean.setDeviceVersion(a10version);
            // The same id goes into both the request body and the path segment.
            RetrofitManager.getApiService(context).deviceUp(deviceBean, deviceId).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
        }
    }


    /**
     * 云端告警列表
     */
    public static void getNetCallAlarm(Context context, MyObserver<ResponseData> observer) {
        String org_id = A10ConfigManger.a10SharedPrefTool.getOrgid() + "";
        // The department ids are turned into text with + "" and passed on unchanged, so their
        // format is whatever DeptUtils returns.
        String dept_id = DeptUtils.getDeptIds() + "";
        RetrofitManager.getApiService(context).getRt(org_id, dept_id).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }
}
