/*
 * Shows a progress dialog that is built lazily on the first show() and reused afterwards, with its
 * message reapplied from text on every show. When cancelable is set, the back key cancels the
 * dialog, which hides it and then notifies the optional OnLoadingCancelListener.
 */
package com.norlanix.yanglaoscreen.yhwifi.wifi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class Loading{
    private boolean cancelable = false;
    private String text="连接中";
    private Context mContext;

    private ProgressDialog mDialog;

    private OnLoadingCancelListener mCancelListener;

    public Loading(Context context) {
        this.mContext = context;
    }

    /**
     * initDialog copies this onto the dialog only once, so that part takes effect only if set
     * before the first show(); the back-key handler reads the field live on each key press.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void show() {
        if(mDialog == null) {
            initDialog();
        }
        mDialog.setMessage(text);
        mDialog.show();
    }

    public void hide() {
        if(isShowing()) {
            try {
                // An IllegalArgumentException from dismiss is ignored, so hide never passes it on.
                mDialog.dismiss();
            }catch (IllegalArgumentException e){}
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    private void initDialog() {
        try {

            mDialog = new ProgressDialog(mContext);
            mDialog.setCancelable(cancelable);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    hide();
                    if (mCancelListener != null) {
                        mCancelListener.onCancel();
                    }
                }
            });
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Returning false leaves the key to default handling; with cancelable true the
                    // dialog is cancelled here explicitly, which fires the cancel listener above.
                    if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                    }
                    return false;
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setOnCancelListener( OnLoadingCancelListener listener) {
        this.mCancelListener = listener;
    }

    public interface OnLoadingCancelListener {
        void onCancel();
    }

}
