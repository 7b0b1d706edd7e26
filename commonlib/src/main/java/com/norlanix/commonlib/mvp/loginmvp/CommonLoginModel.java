/*
 * Sends the login request and turns its JSON answer into callback calls. The credentials go as a
 * JSON body, and the device and organisation details read from ManagerConfig go as headers. The
 * answer is parsed into LoginResultBean. Status 200 stores the user's details and token in
 * LoginInfoConfig and passes the user info to onResult. Any other status goes to onFaile, an empty
 * answer gives a fixed failure text, and parse or transport errors go to onError.
 */
package com.norlanix.commonlib.mvp.loginmvp;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.stream.MalformedJsonException;
import com.norlanix.commonlib.bean.httpBean.LoginBean;
import com.norlanix.commonlib.bean.httpResultBean.LoginResultBean;
import com.norlanix.commonlib.common.LoginInfoConfig;
import com.norlanix.commonlib.common.ManagerConfig;
import com.norlanix.commonlib.http.RetrofitHttp;
import com.norlanix.commonlib.mvp.base.IBusiness;
import com.norlanix.commonlib.utils.JxUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CommonLoginModel implements CommonLoginConstract.LoginModel {

    private String TAG = "LoginModel";


    @Override
    public void login(String loginName, String password, final IBusiness.CallBack<LoginResultBean.DataBean.UserInfoBean> callBack) {

        LoginBean loginBean = new LoginBean();

        loginBean.setLoginName(loginName);

        loginBean.setLoginPassword(password);

        Map<String, String> headers = new HashMap<>();
        // The job type header is a fixed value; every other header is read from ManagerConfig at
        // call time, so it reflects the device's current binding.
        headers.put("jobTypeCode", "NURSE");
        headers.put("deviceType", ManagerConfig.getDefault().getDeviceType());
        headers.put("deviceId", ManagerConfig.getDefault().getDeviceId());
        headers.put("orgId", ManagerConfig.getDefault().getmOrgId());
        headers.put("deptId", ManagerConfig.getDefault().getDeptId());
        // The access token sent is the one ManagerConfig holds now, not the token this login
        // returns.
        headers.put("accessToken", ManagerConfig.getDefault().getLoginToken());

        // The bean becomes a JSON string, and that string is wrapped in a body with a UTF-8 JSON
        // media type.
        String mediaData = JxUtils.setJsonString(loginBean);

        MediaType gsonType = MediaType.parse("application/json; charset=utf-8");

        RequestBody requestBody = RequestBody.create(gsonType, mediaData);

        // The base address joins the scheme, the configured server IP and the port with a colon,
        // and the login path is passed as a separate argument. No scheduler is chosen here, so the
        // callbacks below run on whichever thread the returned observable emits on.
        RetrofitHttp.getDefault().postFiledJsonStringAndHeader("http://" + ManagerConfig.getDefault().getServerIp() + ":" + ManagerConfig.getDefault().getServerPort(), "/passport/app-rbac/logins", headers, requestBody)

                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        Log.d(TAG,response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // The catch of the checked MalformedJsonException below shows that
                                // jsonToBean can throw it for text that cannot be parsed. Both
                                // catches report the same way.
                                LoginResultBean loginResult = JxUtils.jsonToBean(response, LoginResultBean.class);

                                // Only status 200 counts as success; a parsed answer with any
                                // other status sends its desc text to onFaile.
                                if (loginResult != null && loginResult.getStatus() == 200) {
                                    Log.d(TAG, "登录成功");
                                    // The user's details are stored before onResult, so the
                                    // presenter and later screens can read them from
                                    // LoginInfoConfig.
                                    LoginInfoConfig.getDefault().setUserName(loginResult.getData().getUserInfo().getEmpName());
                                    LoginInfoConfig.getDefault().setUserId(loginResult.getData().getUserInfo().getEmpId());
                                    LoginInfoConfig.getDefault().setUserTitle(loginResult.getData().getUserInfo().getEmpTitle());
                                    LoginInfoConfig.getDefault().setWorkingPicture(loginResult.getData().getUserInfo().getWorkingPicture());
                                    // The value is turned into a string by concatenation, so 1
                                    // becomes "1".
                                    LoginInfoConfig.getDefault().setSex(loginResult.getData().getUserInfo().getSex() + "");
                                    // The new token is stored in LoginInfoConfig, not in
                                    // ManagerConfig, which supplied the token for this request's
                                    // header.
                                    LoginInfoConfig.getDefault().setLoginToken(loginResult.getData().getLoginToken());
                                    callBack.onResult(loginResult.getData().getUserInfo());
                                } else {

                                    callBack.onFaile(loginResult.getDesc());
                                }

                            } catch (MalformedJsonException e) {
                                if (callBack != null) {

                                    // fillInStackTrace returns the same exception, with its stack
                                    // trace recorded again at this point.
                                    callBack.onError(e.fillInStackTrace());
                                }
                                e.printStackTrace();

                            } catch (Exception e) {

                                if (callBack != null) {

                                    callBack.onError(e.fillInStackTrace());
                                }
                                e.printStackTrace();
                            }
                        } else if (callBack != null) {
                            // An empty answer still ends the login, so the wait dialog goes.
                            callBack.onFaile("登录失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Transport failures, such as a connection that cannot be opened, arrive
                        // here instead of onNext.
                        if (callBack != null) {

                            callBack.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
