/*
 * Maps the rows of one named table to and from typed objects. Subclasses supply the two
 * conversions, getContentValues for writes and assembleObj for reads. BaseDao sends single
 * inserts, updates, deletes and cursor queries to the shared SingleTableCRUDExecutor. List queries
 * and batch inserts open the database through SQLiteDatabaseManager directly, and each open is
 * paired with closeDataBase in a finally block. Each callback overload wraps its synchronous
 * counterpart in a Runnable given to a new per-call executor; the Runnable holds the BaseDao.class
 * lock, so these background jobs from every subclass run one at a time. A result is posted to the
 * main handler only if a listener is set when the job runs.
 */
package com.norlanix.commonlib.database.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.norlanix.commonlib.database.base.async.DeleteExecutor;
import com.norlanix.commonlib.database.base.async.FindAllExecutor;
import com.norlanix.commonlib.database.base.async.SaveExecutor;
import com.norlanix.commonlib.database.base.async.UpdateExecutor;
import com.norlanix.commonlib.database.base.callback.DataBaseExecutorExceptionCallback;
import com.norlanix.commonlib.database.base.callback.OnDeleteCallback;
import com.norlanix.commonlib.database.base.callback.OnFindAllCallback;
import com.norlanix.commonlib.database.base.callback.OnSaveCallback;
import com.norlanix.commonlib.database.base.callback.OnUpdateCallback;
import com.norlanix.commonlib.database.sql.SQLiteDatabaseManager;
import com.norlanix.commonlib.database.sql.SingleTableCRUDExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 所有Dao的基类. 该基类实现了Po 对象到Sq 层接口的隔离.
 * <p/>
 */
public abstract class BaseDao<T extends BasePo> implements SQLOperate<T> {

    /**
     * Used only by the Log.e calls in query, findAllBySql and saveList; the calls that go through
     * SingleTableCRUDExecutor log nothing here.
     */
    private final String TAG = "DATABASE_DAO";/* 日志Tag */
    /* 表名称*/
    protected final String TABLE_NAME;
    /* 单表sql操作执行类 */
    protected SingleTableCRUDExecutor mSingleTableCRUDExecutor;

    /**
     * The table name is fixed for the life of the DAO. query and the four-argument saveList take
     * the table as a parameter, but findAll and saveList(List) always pass TABLE_NAME.
     */
    protected BaseDao(String _tableName) {
        this.TABLE_NAME = _tableName;
        // Obtained once per DAO instance; every executor-backed method below reuses this
        // reference.
        this.mSingleTableCRUDExecutor = SingleTableCRUDExecutor.getInstance();
    }

    /**
     * 将外部Po对象转换成数据层可用的ContentValues
     *
     * @param _po 外部Po对象
     * @return 数据层可用的ContentValues
     */
    protected abstract ContentValues getContentValues(T _po);

    /**
     * 抽象方法，应对单表中的各个字段
     *
     * @param cursor Cursor对象
     * @return T 子类化的对象
     */
    protected abstract T assembleObj(Cursor cursor);

    /**
     * 对外提供保存T类型对象的方法
     *
     * @param _po T类型对象
     * @return 保存成功返回大于0的正数，失败返回-1
     */
    @Override
    public long save(T _po) {
        // Rejecting null here means getContentValues never receives null, and the caller gets an
        // exception rather than a -1 result.
        if (_po == null) {
            throw new IllegalArgumentException("the object to insert into db's " + TABLE_NAME + " is NULL");
        }

        ContentValues values = getContentValues(_po);
        // Passes no nullColumnHack and no exception callback, so the return value is whatever the
        // executor's insert reports; the javadoc above documents -1 for failure.
        return mSingleTableCRUDExecutor.insert(TABLE_NAME, null, values, null);
    }

    @Override
    public long save(ContentValues contentValues, DataBaseExecutorExceptionCallback callback) {
        // Same null rule as save(T), but the caller builds the ContentValues itself, so
        // getContentValues is skipped.
        if (null == contentValues) {
            throw new IllegalArgumentException("the object to insert into db's " + TABLE_NAME + " is NULL");
        }

        return mSingleTableCRUDExecutor.insert(TABLE_NAME, null, contentValues, callback);
    }

    /**
     * 异步操作
     */
    @Override
    public void save(final T po, OnSaveCallback callback) {
        final SaveExecutor executor = new SaveExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (BaseDao.class) {
                    // Any return value other than -1 counts as success. A null po throws inside
                    // the Runnable, so onFinish is not posted in that case.
                    final boolean result = save(po) != -1;
                    // The listener is read when the job runs, not at submit time; if none is set,
                    // the result is simply dropped.
                    if (executor.getListener() != null) {
                        // The result is handed back through SQLiteDatabaseManager.getMainHandler()
                        // instead of being delivered on the worker that did the insert.
                        SQLiteDatabaseManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                executor.getListener().onFinish(result);
                            }
                        });
                    }
                }
            }
        });
        executor.listen(callback);
    }

    @Override
    public boolean saveList(List<T> list) {
        // A null list returns false without touching the database. An empty list reaches the batch
        // insert, where the loop runs zero times and true is returned.
        return list != null && saveList(TABLE_NAME, null, list, null);
    }

    @Override
    public void saveList(final List<T> list, OnSaveCallback callback) {
        final SaveExecutor executor = new SaveExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (BaseDao.class) {
                    // Goes through the public saveList(List), so a null list produces false here
                    // instead of an exception.
                    boolean result = saveList(list);
                    if (executor.getListener() != null) {
                        SQLiteDatabaseManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                executor.getListener().onFinish(result);
                            }
                        });
                    }
                }
            }
        });
        executor.listen(callback);
    }

    /**
     * 外部删除数据的接口，删除操作通过T类型对象来标识
     *
     * @param _po 外部传入的对象
     * @return 成功返回删除条目的个数，失败返回-1
     */
    @Override
    public int delete(T _po) {
        // There is no generic way to find the row for a po, so a subclass must override this with
        // its own where clause. deleteAll and delete(String, String[]) do not depend on it.
        throw new IllegalStateException(
                "must be override in specific Dao according specific whereClause");
    }

    /**
     * 对外提供条件删除方式接口
     *
     * @param _whereClause sql语句的where 字段
     * @param _whereArgs   sql 语句的where 参数
     * @return 成功返回删除条目的个数，失败返回-1
     */
    @Override
    public int delete(String _whereClause, String[] _whereArgs) {
        // No exception callback is passed, so failures surface only as the executor's return
        // value.
        return mSingleTableCRUDExecutor.delete(TABLE_NAME, _whereClause, _whereArgs, null);
    }

    /**
     * 对外提供条件删除方式接口
     *
     * @param _whereClause sql语句的where 字段
     * @param _whereArgs   sql 语句的where 参数
     */
    @Override
    public void delete(final String _whereClause, final String[] _whereArgs,
                       OnDeleteCallback callback) {
        final DeleteExecutor executor = new DeleteExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (BaseDao.class) {
                    // Runs the synchronous conditional delete while holding the class lock, then
                    // posts the count it returns.
                    final int result = delete(_whereClause, _whereArgs);
                    if (executor.getListener() != null) {
                        SQLiteDatabaseManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                executor.getListener().onFinish(result);
                            }
                        });
                    }
                }
            }
        });
        executor.listen(callback);
    }

    /**
     * 删除表中所有数据
     *
     * @return 成功返回删除条目的个数，失败返回-1
     */
    @Override
    public int deleteAll() {
        // Null where clause and null args are the form used to target every row of TABLE_NAME.
        return mSingleTableCRUDExecutor.delete(TABLE_NAME, null, null, null);
    }

    /**
     * 删除表中所有数据
     */
    @Override
    public void deleteAll(OnDeleteCallback callback) {
        final DeleteExecutor executor = new DeleteExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (BaseDao.class) {
                    // Holds the same class lock as the other async jobs, so a queued save cannot
                    // interleave with this clear.
                    final int result = deleteAll();
                    if (executor.getListener() != null) {
                        SQLiteDatabaseManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                executor.getListener().onFinish(result);
                            }
                        });
                    }
                }
            }
        });
        executor.listen(callback);
    }

    /**
     * 更新操作
     *
     * @param _po 需要更新的po对象
     * @return 返回受更新的条数
     */
    @Override
    public int update(T _po) {
        // Like delete(T), a subclass must override this and supply the where clause that
        // identifies the po's row.
        throw new IllegalStateException(
                "must be override in specific Dao according specific whereClause");
    }

    @Override
    public void update(final T _po, OnUpdateCallback callback) {

        // Throws at once on the caller's thread, before any executor is created, so the callback
        // is never invoked.
        throw new IllegalStateException(
                "must be override in specific Dao according specific whereClause");
    }

    @Override
    public int update(T _po, DataBaseExecutorExceptionCallback _exceptionCallback) {
        // Same rule as update(T), and the exception callback is never consulted.
        throw new IllegalStateException(
                "must be override in specific Dao according specific whereClause");
    }

    /**
     * 更新数据库操作
     *
     * @param values      更新数据
     * @param whereClause 条件
     * @param whereArgs   条件参数
     * @return 返回更新数据条目
     */
    @Override
    public int update(ContentValues values, String whereClause,
                      String[] whereArgs) {
        // Null values are rejected before the executor is reached. A null whereClause is passed
        // through as is.
        if (values == null) {
            throw new IllegalArgumentException("the ContentValue to update " + TABLE_NAME
                    + " is NULL");
        }
        return mSingleTableCRUDExecutor.update(TABLE_NAME, values,
                whereClause, whereArgs, null);
    }

    /**
     * 更新操作
     *
     * @param values      更新数据
     * @param whereClause 更新条件
     * @param whereArgs   更新条件参数
     */
    @Override
    public void update(final ContentValues values, final String whereClause, final String[] whereArgs,
                       OnUpdateCallback callback) {
        final UpdateExecutor executor = new UpdateExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (BaseDao.class) {
                    // The affected-row count is delivered through onUpdated, unlike the save and
                    // delete paths, which use onFinish.
                    final int updateCount = update(values, whereClause, whereArgs);
                    if (executor.getListener() != null) {
                        SQLiteDatabaseManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                executor.getListener().onUpdated(updateCount);
                            }
                        });
                    }
                }
            }
        });
        executor.listen(callback);
    }

    /**
     * 更新数据库操作中包含异常处理回调
     *
     * @param _values            更新数据
     * @param _whereClause       条件
     * @param _whereArgs         条件参数
     * @param _exceptionCallback 异常处理回调
     * @return 返回更新数据条目
     */
    @Override
    public int update(ContentValues _values, String _whereClause,
                      String[] _whereArgs,
                      DataBaseExecutorExceptionCallback _exceptionCallback) {
        if (_values == null) {
            throw new IllegalArgumentException("the ContentValue to update " + TABLE_NAME
                    + " is NULL");
        }
        return mSingleTableCRUDExecutor.update(TABLE_NAME, _values,
                _whereClause, _whereArgs, _exceptionCallback);
    }


    /**
     * 对外提供query方法
     *
     * @param _columns       columns参数
     * @param _selection     where 参数
     * @param _selectionArgs 条件args
     * @param _groupBy       groupBy
     * @param _having        having
     * @param _orderBy       orderBy
     * @param _limit         limit 限制条目
     * @return 返回Cursor对象
     */
    @Override
    public Cursor queryToCursor(String[] _columns,
                                String _selection, String[] _selectionArgs, String _groupBy,
                                String _having, String _orderBy, String _limit) {

        // The Cursor is returned without being closed here, so the caller is responsible for
        // closing it.
        return mSingleTableCRUDExecutor.queryToCursor(TABLE_NAME, _columns,
                _selection, _selectionArgs, _groupBy, _having, _orderBy, _limit, null);
    }

    /**
     * 对外提供query方法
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
    @Override
    public Cursor queryToCursor(String[] _columns,
                                String _selection, String[] _selectionArgs, String _groupBy,
                                String _having, String _orderBy, String _limit,
                                DataBaseExecutorExceptionCallback _exceptionCallback) {

        return mSingleTableCRUDExecutor.queryToCursor(TABLE_NAME, _columns,
                _selection, _selectionArgs, _groupBy, _having, _orderBy, _limit,
                _exceptionCallback);
    }

    /**
     * 查询所有当前T类型所需的数据
     *
     * @return List集合对象
     */
    @Override
    public List<T> findAll() {
        // With every clause null and the limit null, query takes the seven-argument branch and
        // reads the whole table. Because no callback is passed, a failure is only logged and an
        // empty list comes back.
        return query(TABLE_NAME, null, null, null, null, null, null, null, null);
    }

    @Override
    public void findAll(final OnFindAllCallback<T> callback) {
        final FindAllExecutor executor = new FindAllExecutor();
        // The listener is set before the job is submitted, so it is already present when the job
        // checks getListener.
        executor.listen(callback);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (BaseDao.class) {
                    final List<T> list = findAll();
                    if (executor.getListener() != null) {
                        SQLiteDatabaseManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                executor.getListener().onFinish(list);
                            }
                        });
                    }
                }
            }
        });
        executor.listen(callback);
    }

    /**
     * 执行传入的sql语句
     *
     * @param _sql           sql语句
     * @param _selectionArgs 条件参数
     * @return List集合对象
     */
    @Override
    public List<T> findAllBySql(String _sql, String[] _selectionArgs) {

        // Starting with an empty list means a failed query returns an empty list, never null.
        List<T> result = new ArrayList<T>();
        Cursor cr = null;

        try {
            SQLiteDatabase db = SQLiteDatabaseManager.getInstance()
                    .openDataBase();
            // The SQL is run as given and is not limited to TABLE_NAME; assembleObj must be able
            // to read whatever columns that SQL selects.
            cr = db.rawQuery(_sql, _selectionArgs);
            result = queryResult(cr);
        } catch (Exception e) {
            // This overload has no exception callback, so a bad statement is only logged and the
            // caller sees an empty list.
            Log.e(TAG, "execute sql : " + _sql + " error", e);
        } finally {
            if (cr != null) {
                cr.close();
            }
            // Runs even when openDataBase itself threw, so each call to this method always makes
            // exactly one closeDataBase call.
            SQLiteDatabaseManager.getInstance().closeDataBase();
        }

        return result;
    }

    @Override
    public void findAllBySql(final String _sql, final String[] _selectionArgs,
                             OnFindAllCallback<T> callback) {
        final FindAllExecutor executor = new FindAllExecutor();
        executor.listen(callback);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (BaseDao.class) {
                    final List<T> list = findAllBySql(_sql,_selectionArgs);
                    if (executor.getListener() != null) {
                        SQLiteDatabaseManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                executor.getListener().onFinish(list);
                            }
                        });
                    }
                }
            }
        });
        executor.listen(callback);

    }


    /**
     * 查询数据，返回结果集
     */
    protected List<T> query(String _table, String[] _columns,
                            String _selection, String[] _selectionArgs, String _groupBy,
                            String _having, String _orderBy, String _limit,
                            DataBaseExecutorExceptionCallback _exceptionCallback) {

        List<T> result = new ArrayList<T>();
        Cursor cr = null;
        try {
            SQLiteDatabase db = SQLiteDatabaseManager.getInstance()
                    .openDataBase();

            // A null or empty limit selects the overload without a limit argument. For example,
            // "10" takes the else branch and returns at most ten rows.
            if (TextUtils.isEmpty(_limit)) {
                cr = db.query(_table, _columns, _selection, _selectionArgs,
                        _groupBy, _having, _orderBy);
            } else {
                cr = db.query(_table, _columns, _selection, _selectionArgs,
                        _groupBy, _having, _orderBy, _limit);
            }
            result = queryResult(cr);
        } catch (Exception e) {
            Log.e(TAG, "query " + _table + " error", e);
            if (_exceptionCallback != null) {
                // The callback is told about the failure, but the method still returns the empty
                // list it started with.
                _exceptionCallback.handleException(e, "查询" + _table + "异常");
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
            SQLiteDatabaseManager.getInstance().closeDataBase();
        }
        return result;
    }

    /**
     * 从cr中抽取多个对象，并返回集合列表
     */
    protected List<T> queryResult(Cursor _cr) {

        List<T> result = new ArrayList<T>();

        // A fresh cursor starts before the first row, so moveToNext visits every row in order; an
        // empty cursor yields an empty list. Each row is converted by assembleObj and added as
        // returned.
        while (_cr.moveToNext()) {
            T obj = assembleObj(_cr);
            result.add(obj);
        }

        return result;
    }

    /**
     * 批量插入操作(事务)
     */
    protected boolean saveList(String _table, String _nullColumnHack,
                               List<T> _values, DataBaseExecutorExceptionCallback _exceptionCallback) {

        boolean insertResult = false;

        try {
            SQLiteDatabase db = SQLiteDatabaseManager.getInstance().openDataBase();
            // Starts true and is cleared by any row that fails, so an empty list leaves it true
            // and the method returns true.
            boolean allInserted = true;
            try {
                // All rows go into one transaction, so the whole batch is either committed
                // together or rolled back together.
                db.beginTransaction();
                for (T valObj : _values) {
                    // This conversion sits outside the per-row try. If it throws, the loop ends
                    // and the exception is caught by the transaction-level handler below.
                    ContentValues val = getContentValues(valObj);
                    try {
                        // insertOrThrow reports failure by throwing; the -1 check also covers a
                        // returned failure code.
                        long result = db
                                .insertOrThrow(_table, _nullColumnHack, val);
                        if (result == -1) {
                            allInserted = false;
                        }
                    } catch (SQLiteConstraintException e) {
                        // A constraint violation does not stop the loop; later rows are still
                        // tried. For example, with three rows where the second breaks a unique
                        // constraint, rows one and three are inserted, but the transaction is not
                        // marked successful, so all three are rolled back and false is returned.
                        allInserted = false;
                        Log.e(TAG, "insertBatchObject " + _table
                                + " ConstraintException!", e);
                        if (_exceptionCallback != null) {
                            _exceptionCallback.handleSQLiteConstraintException(e, "插入"
                                    + _table + "记录违反表结构约束");
                        }
                    } catch (Exception e) {
                        allInserted = false;
                        Log.e(TAG, "insertBatchObject " + _table + " Exception!", e);
                        if (_exceptionCallback != null) {
                            _exceptionCallback.handleException(e, "批量插入" + _table
                                    + "异常");
                        }
                    }

                }
                // The commit flag is set only when every row succeeded; otherwise endTransaction
                // rolls back all the rows in the batch.
                if (allInserted) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                // the transaction itself failed, so the batch counts as failed
                allInserted = false;
                Log.e(TAG, "insertBatchObject " + _table + " error!", e);
                if (_exceptionCallback != null) {
                    _exceptionCallback.handleException(e, "批量插入" + _table
                            + "异常");
                }
            } finally {
                // In finally so the transaction begun above is always ended, committing or rolling
                // back according to the flag set earlier.
                db.endTransaction();
            }
            // Copied out only after endTransaction returns; if endTransaction throws, the outer
            // handler runs and insertResult stays false.
            insertResult = allInserted;

        } catch (Exception e) {
            // Reached when openDataBase or endTransaction throws, so the method returns its
            // initial false.
            Log.e(TAG, "insertBatchObject " + _table + " error!", e);
            if (_exceptionCallback != null) {
                _exceptionCallback.handleException(e, "事务执行批量插入" + _table
                        + "异常");
            }
        } finally {
            // Closes the database even when opening it failed, matching the pattern used by query
            // and findAllBySql.
            SQLiteDatabaseManager.getInstance().closeDataBase();
        }

        return insertResult;
    }
}
