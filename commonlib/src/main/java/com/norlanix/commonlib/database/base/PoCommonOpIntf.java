package com.norlanix.commonlib.database.base;

import android.database.Cursor;

/**
 * 单个Po对象公共操作接口
 *
 */
public interface PoCommonOpIntf {

    /**
     * 从cursor中读取记录内容，并根据字段名称对应原值给当前po对象各个字段赋值
     *
     * @param cr
     *            数据库cursor
     */
    void assemblePOFromCursor_SameFieldName(Cursor cr);

}
