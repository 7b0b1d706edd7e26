/*
 * A singleton that shows at most one CommonProgressDialog at a time and closes it on dismiss.
 * show, dismiss and isShow are synchronized on the instance, so their changes to the dialog and
 * context fields do not interleave.
 */
package com.norlanix.commonlib.utils;

import android.content.Context;

import com.norlanix.commonlib.R;
import com.norlanix.commonlib.widget.CommonProgressDialog;

import java.lang.ref.WeakReference;

/**
 * ProgressDialog 提示
 */
public class CommonWaitDialogUtils {
    private static CommonWaitDialogUtils INSTANCE;
    private CommonProgressDialog progressDialog;
    //弱引用
    private static WeakReference<Context> mWeadReference;
    private Context mContext;

    private CommonWaitDialogUtils() {

    }

    public static CommonWaitDialogUtils getDefault() {
        if (INSTANCE == null) {
            synchronized (CommonWaitDialogUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommonWaitDialogUtils();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized void show(Context context) {
        // A dialog still showing from an earlier call goes first, so only one is ever on screen.
        dismiss();
        mWeadReference = new WeakReference<>(context);
        mContext = mWeadReference.get();
        // mContext keeps a strong reference to the context until dismiss clears it.
        progressDialog = new CommonProgressDialog(mContext, R.style.ProgressDialogStyle);
        progressDialog.show();
    }

    public synchronized void dismiss() {
        if (progressDialog != null) {
            // progressDialog stays set after it is dismissed; isShow reports false because of
            // isShowing, not because of a null check.
            progressDialog.dismiss();
        }

        if (mWeadReference != null) {
            mWeadReference.clear();
            mWeadReference = null;
        }

        mContext = null;
    }

    public synchronized boolean isShow() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }
}
