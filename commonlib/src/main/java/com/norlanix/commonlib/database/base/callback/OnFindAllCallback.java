/*
 * Receives the list produced by an asynchronous find-all over BasePo entities.
 */
package com.norlanix.commonlib.database.base.callback;

import com.norlanix.commonlib.database.base.BasePo;

import java.util.List;

/**
 * 描述: 异步获取所有数据的回调
 *
 */
public interface OnFindAllCallback<T extends BasePo> {
    void onFinish(List<T> all);
}
