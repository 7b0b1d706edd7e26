/*
 * Wraps Activity navigation in a lazily created singleton: plain starts, starts with a Bundle,
 * start-and-finish, starts that request a result, and returning a result Bundle.
 */
package com.norlanix.yanglaoscreen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {

    public static IntentUtils instence = null;

    /**
     * The instance is created on the first call and reused afterwards; the class holds no state,
     * so every caller gets the same behaviour.
     */
    public static IntentUtils getInstence() {
        if (instence == null) {
            instence = new IntentUtils();
        }
        return instence;
    }

    private IntentUtils() {

    }

    /**
     * 跳转Activity
     *
     * @param context
     * @param clz
     */
    public void intent(Context context, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        context.startActivity(intent);
    }

    /**
     * context must be an Activity; otherwise the cast throws ClassCastException after the new
     * Activity has already been started.
     */
    public void intentAndFinish(Context context, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * 跳转Activity传递数据
     *
     * @param context
     * @param clz
     * @param bundle
     */
    public void intent(Context context, Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(context, clz);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startActivityForResult(Activity context, Class<?> clz, int position) {
        startActivityForResult(context, clz, position, null);
    }

    /**
     * position is passed as the request code, which comes back in the caller's onActivityResult; a
     * null bundle sends no extras.
     */
    public void startActivityForResult(Activity context, Class<?> clz, int position, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent, position);
    }

    /**
     * Finishes the Activity right after setting the result, so the caller receives resultCode and
     * the bundle's extras.
     */
    public void setResult(Activity context, Bundle bundle, int resultCode) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        context.setResult(resultCode, intent);
        context.finish();
    }

}
