package com.norlanix.commonlib.database.base.callback;

/**
 * 描述: 异步更新数据的结果回调
 */
public interface OnUpdateCallback {

    /**
     * @param updatedCount 更新成功的数字量
     */
    void onUpdated(int updatedCount);
}
