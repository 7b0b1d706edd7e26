/*
 * A singleton that holds one Toast and reuses it, so a new message replaces the text on screen
 * instead of queueing another toast.
 */
package com.norlanix.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * ToastUtils 底部弹框通知
 */
public class CommonToast {
    private static CommonToast commonToast;
    private static Toast mToast;

    private CommonToast() {

    }

    public static CommonToast getDefault() {
        if (commonToast == null) {
            synchronized (CommonToast.class) {
                if (commonToast == null) {
                    commonToast = new CommonToast();
                }
            }
        }
        return commonToast;
    }

    public void init(Context context) {
        // Must run before setToast, which uses mToast without a null check.
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public void setToast(String message) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        mToast.setText(message);
        mToast.show();
    }
}
