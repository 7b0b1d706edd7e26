package com.norlanix.commonlib.database.base;

import android.content.ContentValues;
import android.database.Cursor;

import com.norlanix.commonlib.database.base.callback.DataBaseExecutorExceptionCallback;
import com.norlanix.commonlib.database.base.callback.OnDeleteCallback;
import com.norlanix.commonlib.database.base.callback.OnFindAllCallback;
import com.norlanix.commonlib.database.base.callback.OnSaveCallback;
import com.norlanix.commonlib.database.base.callback.OnUpdateCallback;

import java.util.List;

/**
 * <p/>
 * 暴露给上层的接口，通过T可以直接操作SQLite对应的表格
 * <p/>
 */
public interface SQLOperate<T extends BasePo> {


    /**
     * 保存数据至数据库
     *
     * @param _po po对象
     * @return 是否插入成功
     */
    long save(T _po);

    /**
     * 保存数据至数据库
     *
     * @param contentValues 数据库对象
     * @param callback      异步回调类
     * @return 是否插入成功
     */
    long save(ContentValues contentValues, DataBaseExecutorExceptionCallback callback);

    /**
     * Asynchronous save. BaseDao runs it on an executor under a lock shared by every DAO. The
     * callback runs on the main thread and gets true unless the insert returned -1.
     */
    void save(T po, OnSaveCallback callback);

    /**
     * Inserts every element in one transaction, all or nothing. It returns true only when each row
     * went in; otherwise nothing is kept. BaseDao returns false for a null list and true for an
     * empty one.
     */
    boolean saveList(List<T> list);

    /**
     * Asynchronous form of saveList(List). The same all-or-nothing result is posted to the
     * callback on the main thread.
     */
    void saveList(List<T> list, OnSaveCallback callback);

    /**
     * 删除当前表格内所有数据
     *
     * @return 影响条数
     */
    int deleteAll();

    /**
     * 删除当前表格内所有数据
     */
    void deleteAll(OnDeleteCallback callback);

    /**
     * 移除一条数据
     *
     * @param _po 数据po实体
     * @return 是否移除成功
     */
    int delete(T _po);

    /**
     * 删除符合删除规则的数据
     *
     * @param whereClause sql语句的where 字段
     * @param whereArgs   sql 语句的where 参数
     * @return 是否移除成功
     */
    int delete(String whereClause, String[] whereArgs);

    /**
     * 删除符合删除规则的数据
     *
     * @param whereClause sql 语句的where 字段
     * @param whereArgs   sql 语句的where 参数
     * @param callback    回调
     */
    void delete(String whereClause, String[] whereArgs, OnDeleteCallback callback);

    /***
     * 更新一条数据
     *
     * @param po 需要更新的po对象
     * @return 更新后的条数
     */
    int update(T po);

    /***
     * 更新一条数据
     *
     * @param po 需要更新的po对象
     */
    void update(T po, OnUpdateCallback callback);

    /**
     * 更新一条数据
     *
     * @param _po                po对象
     * @param _exceptionCallback 数据库操作回调
     */
    int update(T _po, DataBaseExecutorExceptionCallback _exceptionCallback);

    /**
     * 更新数据库操作
     *
     * @param _values     更新数据
     * @param _whereClause 条件
     * @param _whereArgs  条件参数
     * @return 返回更新数据条目
     */
    int update(ContentValues _values, String _whereClause,
               String[] _whereArgs);

    /**
     * 更新一条数据
     *
     * @param _values     更新数据
     * @param _whereClause 条件
     * @param _whereArgs  条件参数
     * @param callback    数据库操作回调
     */
    void update(ContentValues _values, String _whereClause,
                String[] _whereArgs, OnUpdateCallback callback);

    /**
     * 更新数据库操作中包含异常处理回调
     *
     * @param _values            更新数据
     * @param _whereClause       条件
     * @param _whereArgs         条件参数
     * @param _exceptionCallback 异常处理回调
     * @return 返回更新数据条目
     */
    int update(ContentValues _values, String _whereClause,
               String[] _whereArgs,
               DataBaseExecutorExceptionCallback _exceptionCallback);

    /**
     * 查询当前表格内满足条件的数据
     *
     * @param _columns       columns参数
     * @param _selection     where 参数
     * @param _selectionArgs 条件args
     * @param _groupBy       groupBy
     * @param _having        having
     * @param _orderBy       orderBy
     * @param _limit         limit 限制条目
     * @return 数据结果集
     */
    Cursor queryToCursor(String[] _columns,
                         String _selection, String[] _selectionArgs, String _groupBy,
                         String _having, String _orderBy, String _limit);

    /**
     * 查询当前表格内满足条件的数据
     *
     * @param _columns           columns参数
     * @param _selection         where 参数
     * @param _selectionArgs     条件args
     * @param _groupBy           groupBy
     * @param _having            having
     * @param _orderBy           orderBy
     * @param _limit             limit 限制条目
     * @param _exceptionCallback 异常处理回调
     * @return 返回Cursor对象
     */
    Cursor queryToCursor(String[] _columns,
                         String _selection, String[] _selectionArgs, String _groupBy,
                         String _having, String _orderBy, String _limit,
                         DataBaseExecutorExceptionCallback _exceptionCallback);

    /**
     * 查询当前表格内所有数据
     *
     * @return 数据结果集
     */
    List<T> findAll();

    /**
     * 获取所有数据
     *
     * @param callback 回调
     */
    void findAll(OnFindAllCallback<T> callback);

    /**
     * 使用sql 语句查询当前表格内的数据
     *
     * @param _sql           sql执行语句
     * @param _selectionArgs sql所带参数
     * @return 数据结果集
     */
    List<T> findAllBySql(String _sql, String[] _selectionArgs);

    /**
     * 使用sql 语句查询当前表格内的数据
     *
     * @param _sql           sql执行语句
     * @param _selectionArgs sql所带参数
     * @param callback       回调
     */
    void findAllBySql(String _sql, String[] _selectionArgs, OnFindAllCallback<T> callback);
}
