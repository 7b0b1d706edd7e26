/*
 * Registers this device with a server in two chained HTTP calls. register first looks up the
 * organisation for the typed org code. On status 200 it stores the server ip, port and orgId in
 * both SPCommon and ManagerConfig, then calls device, which posts a JSON description of the
 * device. On a second 200, device stores the service endpoints and the access token, derives the
 * RabbitMQ exchange and queue names, fills ManagerConfig and only then reports true. A non-200
 * status goes to onFaile with the server's desc, and parse or transport errors go to onError.
 */
package com.norlanix.commonlib.mvp.registermvp;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.stream.MalformedJsonException;
import com.norlanix.commonlib.bean.httpBean.RegisterBean;
import com.norlanix.commonlib.bean.httpResultBean.RegisterResultBean;
import com.norlanix.commonlib.bean.httpResultBean.ServiceTestBean;
import com.norlanix.commonlib.common.DeviceModel;
import com.norlanix.commonlib.common.ManagerConfig;
import com.norlanix.commonlib.http.RetrofitHttp;
import com.norlanix.commonlib.mvp.base.IBusiness;
import com.norlanix.commonlib.sp.SPCommon;
import com.norlanix.commonlib.utils.JxUtils;
import com.norlanix.commonlib.utils.RabbitMqQueueUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommonRegisterModel implements CommonRegisterConstract.RegisterModel {

    private String TAG = "RegisterBusiness";

    @Override
    public void register(String ip, String port, String info, String deviceIp, String orgCode, String deviceVersion, final IBusiness.CallBack<Boolean> callBack) {
        String url = "http://" + ip + ":" + port;
        String path = "/passport/app-rbac/orgs/" + orgCode;
        RetrofitHttp.getDefault().getString(url, path).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String str) {
                if (!TextUtils.isEmpty(str)) {
                    try {
                        ServiceTestBean bean = JxUtils.jsonToBean(str, ServiceTestBean.class);
                        if (bean != null && bean.getStatus() == 200) {
                            // The typed ip and port are saved only after the server has answered
                            // 200, so a failed lookup leaves earlier settings untouched.
                            SPCommon.getDefault().save("service_ip", ip);
                            SPCommon.getDefault().save("port_http", port);
                            SPCommon.getDefault().save("orgId", bean.getData().getOrgId());
                            ManagerConfig.getDefault().setServerIp(ip);
                            ManagerConfig.getDefault().setServerPort(port);
                            ManagerConfig.getDefault().setmOrgId(bean.getData().getOrgId());
                            // The device post carries the orgId from the answer, not the typed org
                            // code, and uses ManagerConfig's Android id as the device number.
                            device(ip, port, info, deviceIp, bean.getData().getOrgId(), ManagerConfig.getDefault().getAndroidId(), deviceVersion, callBack);
                        } else {
                            callBack.onFaile(bean.getDesc());
                        }
                    } catch (MalformedJsonException e) {
                        e.printStackTrace();
                        // fillInStackTrace returns the same exception with its trace reset to this
                        // point, so the caller still gets the original type and message.
                        callBack.onError(e.fillInStackTrace());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError(e.fillInStackTrace());
                    }
                } else if (callBack != null) {
                    // An empty answer still ends the registration, so the wait dialog goes.
                    callBack.onFaile("注册失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Describes this device to the server and, on success, stores what the app later needs for its
     * voice, hptv, socket and RabbitMQ connections. It is reached only from register after a 200
     * answer, so the server address and orgId are already saved.
     */
    private void device(String ip, String port, String info, String deviceIp, String orgId, String androidId, String deviceVersion, final IBusiness.CallBack<Boolean> callBack) {
        String deviceModel = DeviceModel.getDefault().getDevice();
        RegisterBean bean = new RegisterBean();
        bean.setDeviceModel(deviceModel);
        bean.setDeviceNum(androidId);
        bean.setDeviceType(ManagerConfig.getDefault().getDeviceType());
        bean.setOrgId(orgId);
        bean.setIp(deviceIp);
        bean.setParams(info);
        bean.setVersions(deviceVersion);
        String json = JxUtils.setJsonString(bean);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);
        String path = "/tdms/app-td/device/";
        // Uses the same base address as the org lookup, so both calls go to one host and port.
        String url = "http://" + ip + ":" + port;
        RetrofitHttp.getDefault().postFiledJsonString(url, path, requestBody).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String str) {
                if (!TextUtils.isEmpty(str)) {
                    try {
                        RegisterResultBean resultBean = JxUtils.jsonToBean(str, RegisterResultBean.class);
                        if (resultBean != null && resultBean.getStatus() == 200) {
                            Log.d("tag", "注册成功");
                            // Each value comes from a nested config object of the answer. If one
                            // is missing, the catch below reports the error through onError and
                            // onResult is skipped, but anything saved before that point stays
                            // saved.
                            SPCommon.getDefault().save("voiceIp", resultBean.getData().getVoiceConfig().getHost());
                            SPCommon.getDefault().save("voicePort", resultBean.getData().getVoiceConfig().getPort());
                            SPCommon.getDefault().save("hptvIp", resultBean.getData().getHptvConfig().getHost());
                            SPCommon.getDefault().save("hptvPort", resultBean.getData().getHptvConfig().getPort());
                            SPCommon.getDefault().save("deviceType", ManagerConfig.getDefault().getDeviceType());
                            SPCommon.getDefault().save("socketIp", resultBean.getData().getSocketConfig().getHost());
                            SPCommon.getDefault().save("socketPort", resultBean.getData().getSocketConfig().getPort());
                            SPCommon.getDefault().save("accessToken", resultBean.getData().getAccessToken());
                            // The exchange and server queue names are derived from the orgId. The
                            // local queue name also uses the server's deviceId and the device
                            // type.
                            String exChange = RabbitMqQueueUtils.getDefault().generateExChange(orgId);
                            String queueName = RabbitMqQueueUtils.getDefault().generateLocalQueueName(orgId, resultBean.getData().getDeviceId(), ManagerConfig.getDefault().getDeviceType());
                            String serverQueueName = RabbitMqQueueUtils.getDefault().generateServerQueueName(orgId);
                            ManagerConfig.getDefault().setExChangeName(exChange);
                            ManagerConfig.getDefault().setQueueName(queueName);
                            ManagerConfig.getDefault().setServerQueueName(serverQueueName);
                            ManagerConfig.getDefault().setDeviceId(resultBean.getData().getDeviceId());
                            ManagerConfig.getDefault().setRabbitMqPassWord(resultBean.getData().getMqConfig().getPassword());
                            ManagerConfig.getDefault().setRabbitMqUserName(resultBean.getData().getMqConfig().getUsername());
                            ManagerConfig.getDefault().setRabbitMqIp(resultBean.getData().getMqConfig().getHost());
                            ManagerConfig.getDefault().setRabbitMqPort(resultBean.getData().getMqConfig().getPort());
                            // nextPageKey decides where the presenter navigates after success. The
                            // access token is kept both in SPCommon and as ManagerConfig's login
                            // token.
                            ManagerConfig.getDefault().setmNextPage(resultBean.getData().getNextPageKey());
                            ManagerConfig.getDefault().setLoginToken(resultBean.getData().getAccessToken());
                            // onResult comes last so the presenter finds ManagerConfig fully
                            // filled when it starts RabbitMQ. An exception thrown inside the
                            // presenter's onResult is caught below and becomes onError.
                            callBack.onResult(true);
                        } else {
                            callBack.onFaile(resultBean.getDesc());
                        }

                    } catch (MalformedJsonException e) {
                        e.printStackTrace();
                        callBack.onError(e.fillInStackTrace());
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError(e.fillInStackTrace());
                    }
                } else if (callBack != null) {
                    // An empty answer still ends the registration, so the wait dialog goes.
                    callBack.onFaile("注册失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("tag", String.valueOf(e.getMessage()));
                // A failed device post is reported as an error even though register has already
                // stored the server address and orgId.
                callBack.onError(e.fillInStackTrace());
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
