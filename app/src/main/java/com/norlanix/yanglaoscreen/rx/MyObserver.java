/*
 * Base for request callbacks that adds a blocking loading dialog and the app's expired-login
 * handling to BaseObserver. The dialog is dismissed before the reply or error is passed on, so
 * subclass callbacks run with it closed. loginOut clears the stored app data, posts both logout
 * events, releases the WebSocket and shows a toast.
 */
package com.norlanix.yanglaoscreen.rx;

import android.app.ProgressDialog;
import android.content.Context;

import com.norlanix.yanglaoscreen.bean.BaseResponse;
import com.norlanix.yanglaoscreen.event.LoginOut;
import com.norlanix.yanglaoscreen.event.LoginOut2;
import com.norlanix.yanglaoscreen.utils.SharedPreferencesUtil;
import com.norlanix.yanglaoscreen.utils.ToastUtil;
import com.norlanix.yanglaoscreen.websocket.YhWebSocketHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Observer for the app's requests. With showDialog (the default) a loading dialog shows from
 * construction, which must then be on the main thread, until the reply or the error arrives.
 */
public abstract class MyObserver<T> extends BaseObserver<T> {

    /**
     * Kept for the toast in loginOut.
     */
    private Context context;
    private ProgressDialog dialog;

    public MyObserver(Context context) {
        this(context, true);
    }

    public MyObserver(Context context, boolean showDialog) {
        this.context = context;
        if (showDialog) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            // The dialog cannot be cancelled by the user; only onNext or onError closes it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    public void onNext(Response<BaseResponse<T>> btresponse) {
        dismiss();
        super.onNext(btresponse);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    /**
     * 登录失效: same as the account screen's logout.
     */
    @Override
    public void loginOut() {
        // Clears the whole SharedPreferencesUtil file, not just the login values.
        SharedPreferencesUtil.clean();
        EventBus.getDefault().post(new LoginOut());
        EventBus.getDefault().post(new LoginOut2());
        YhWebSocketHelper.getInstance().release();
        ToastUtil.showShort(context, "登录已失效,请重新登录");
    }

    private void dismiss() {
        // The null check covers showDialog false, and the isShowing check makes a second call do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
