package com.norlanix.commonlib.database.base.callback;

/**
 *
 *
 * 异步保存回调
 */
public interface OnSaveCallback {

    /**
     * 异步保存的结果
     *
     * @param success 为true代表数据保存成功
     */
    void onFinish(boolean success);
}
