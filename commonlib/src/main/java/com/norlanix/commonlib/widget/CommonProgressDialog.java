/*
 * Modal wait dialog with the common_dialog_progress layout and the caller's theme. Back and
 * outside taps cannot close it, so whoever shows it must dismiss it.
 */
package com.norlanix.commonlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.norlanix.commonlib.R;

/**
 * 等待框：转圈和提示文字，不可取消
 */
public class CommonProgressDialog extends Dialog {

    public CommonProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
