package com.norlanix.commonlib.database.base.callback;

/**
 * 描述: 异步删除数据的结果回调
 *
 */
public interface OnDeleteCallback {

    /**
     *
     * @param deletedCount 删除成功的数据个数
     */
    void onFinish(int deletedCount);
}
