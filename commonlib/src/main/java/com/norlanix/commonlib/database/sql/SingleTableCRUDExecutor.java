/*
 * Runs single-table SQL operations on the database shared through SQLiteDatabaseManager, with one
 * lazily created instance serving all callers. Each method opens the database and, in every method
 * except queryToCursor, closes it in a finally block so the open count stays balanced. Failures
 * caught inside the methods are logged and passed to the optional exception callback, constraint
 * violations from insert, update and the batches to handleSQLiteConstraintException and the rest
 * to handleException, and are not rethrown; callers see -1, false or a null cursor instead. The
 * batch methods run their rows in one transaction that is marked successful only while result is
 * still true.
 */
package com.norlanix.commonlib.database.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.norlanix.commonlib.database.base.callback.DataBaseExecutorExceptionCallback;

import java.util.List;

/**
 *
 *
 * <b>根据单个table执行CRUD的辅助类</b>。要想实现更复杂的数据库操作，需要您自己去实现比较复杂的查询（如以包含嵌套SQLite语句）
 * 或者更新，插入或删除表数据的方法
 */
public class SingleTableCRUDExecutor {

    private final String TAG = "DATABASE_DAO";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SingleTableCRUDExecutor singleOperator;

    private SingleTableCRUDExecutor() {
    }

    public static SingleTableCRUDExecutor getInstance() {
        if (singleOperator == null) {
            synchronized (SingleTableCRUDExecutor.class) {
                if (singleOperator == null) {
                    singleOperator = new SingleTableCRUDExecutor();
                }
            }
        }
        return singleOperator;
    }

    /**
     * 从指定数据库的指定表中查询数据
     *
     * @param table      要查询的表名
     * @param columns    要查询的字段
     * @param selection  查询的where语句（不包含where关键字）
     * @param selectArgs where语句中的？占位符值，顺序必须采用和条件语句中的顺序匹配
     * @param groupBy    分组语句(无分组传null)
     * @param having     having语句,（无则传null）
     * @param orderBy    排序语句（无则传null）
     * @param limit      范围（无则空白）
     * @return 查询成功返回对应cursor，若返回cursor为null或不可用请手动close
     */
    public Cursor queryToCursor(String table,
                                String[] columns,
                                String selection,
                                String[] selectArgs,
                                String groupBy,
                                String having,
                                String orderBy,
                                String limit,
                                DataBaseExecutorExceptionCallback dataBaseExecutorExceptionCallback) {
        Cursor cursor = null;
        try {
            // This openDataBase has no matching closeDataBase in this method, so the shared open
            // count stays one higher after each call and the database behind the returned cursor
            // stays open; the caller must close the cursor.
            SQLiteDatabase database = SQLiteDatabaseManager.getInstance().openDataBase();
            // A null or empty limit picks the seven-argument query, which adds no LIMIT clause.
            if (TextUtils.isEmpty(limit)) {
                cursor = database.query(table, columns, selection, selectArgs, groupBy, having, orderBy);
            } else {
                cursor = database.query(table, columns, selection, selectArgs, groupBy, having, orderBy, limit);
            }
        } catch (Exception e) {
            Log.e(TAG, "query " + table + " error", e);
            if (dataBaseExecutorExceptionCallback != null) {
                dataBaseExecutorExceptionCallback.handleException(e, "查询" + table + "异常");
            }
        }

        // Null when the query threw; the callback, if given, has already been told.
        return cursor;
    }

    /**
     * 查询指定table的符合条件的记录数目
     *
     * @param table      要查询的表名
     * @param whereStr   查询的where语句（不包含where关键字）
     * @param selectArgs where语句中的？占位符值，顺序必须采用和条件语句中的顺序匹配
     * @return 查询记录数（出错默认返回-1）
     */
    public int queryRecordsAmounts(String table, String whereStr, String[] selectArgs,
                                   DataBaseExecutorExceptionCallback dataBaseExecutorExceptionCallback) {
        Cursor cursor = null;
        // Opened outside the try, so a failure in getInstance or openDataBase propagates to the
        // caller instead of reaching the callback, and the finally below does not run for it.
        SQLiteDatabase database = SQLiteDatabaseManager.getInstance().openDataBase();
        int result = -1;
        try {
            // The table name and whereStr are concatenated into the SQL text and only selectArgs
            // are bound; for example table "user" with whereStr "age > ?" gives SELECT count(*) AS
            // AMOUNT FROM user WHERE age > ?.
            String sql = "SELECT count(*) AS AMOUNT FROM " + table;
            if (!TextUtils.isEmpty(whereStr)) {
                sql += " WHERE " + whereStr;
            }
            cursor = database.rawQuery(sql, selectArgs);
            // count(*) yields one row, so the loop reads it once; result stays -1 only when the
            // query throws.
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("AMOUNT");
                result = cursor.getInt(index);
            }
        } catch (Exception e) {
            Log.e(TAG, "query " + table + " records amount error", e);
            if (dataBaseExecutorExceptionCallback != null) {
                dataBaseExecutorExceptionCallback.handleException(e, "查询" + table + "记录数异常");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Balances the openDataBase above even when the query failed.
            SQLiteDatabaseManager.getInstance().closeDataBase();
        }
        return result;
    }


    /**
     * Inserts one row with insertOrThrow so failures arrive as exceptions and reach the callback;
     * returns the new row id, or -1 on any failure.
     */
    public long insert(String table, String nuleHack, ContentValues values,
                       DataBaseExecutorExceptionCallback dataBaseExecutorExceptionCallback
    ) {
        long rowNum = -1;
        try {
            SQLiteDatabase database = SQLiteDatabaseManager.getInstance().openDataBase();
            rowNum = database.insertOrThrow(table, nuleHack, values);
        } catch (SQLiteConstraintException constraintException) {
            Log.e(TAG, "insert " + table + " error,SQLiteConstraintException", constraintException);
            if (dataBaseExecutorExceptionCallback != null) {
                dataBaseExecutorExceptionCallback.handleSQLiteConstraintException(constraintException,
                        "插入" + table + "记录违反表结构约束");
            }
        } catch (Exception e) {
            Log.e(TAG, "insert " + table + " error", e);
            if (dataBaseExecutorExceptionCallback != null) {
                dataBaseExecutorExceptionCallback.handleException(e, "插入" + table + "记录异常");
            }
        } finally {
            // Balances the openDataBase in the try; openDataBase raises the count before fetching
            // the database, so even a failing fetch is brought back down here.
            SQLiteDatabaseManager.getInstance().closeDataBase();
        }

        return rowNum;
    }

    /**
     * 本方法采用事务批量插入table
     *
     * @param table          表名
     * @param nullColumnHack 字段可空的字段置为NULL的辅助，在字段可空的情况这里传null
     * @param values         ContentValues 集合
     * @return 全部成功则返回true
     */
    public boolean insertBatchContentValues(String table, String nullColumnHack, List<ContentValues> values,
                                            DataBaseExecutorExceptionCallback dataBaseExecutorExceptionCallback) {

        // Starts true and turns false on the first failed row; rowNum only carries each insert's
        // id to the -1 check.
        boolean result = true;
        long rowNum = -1;
        try {
            // The outer try catches failures of openDataBase and of endTransaction in the inner
            // finally; the inner try owns the transaction.
            SQLiteDatabase database = SQLiteDatabaseManager.getInstance().openDataBase();
            try {
                database.beginTransaction();
                for (ContentValues value : values) {
                    try {
                        // SQLiteDatabase.insert logs SQL errors and returns -1 rather than
                        // throwing, so a failed row normally ends the loop at this check.
                        rowNum = database.insert(table, nullColumnHack, value);
                        if (rowNum == -1) {
                            result = false;
                            break;//不再继续插入操作
                        }
                    } catch (SQLiteConstraintException constraintException) {
                        result = false;
                        Log.e(TAG, "insertBatchContentValues " + table + " ConstraintException!", constraintException);
                        if (dataBaseExecutorExceptionCallback != null) {
                            dataBaseExecutorExceptionCallback.handleSQLiteConstraintException(constraintException,
                                    "批量插入" + table + "记录违反表结构约束");
                        }
                    }
                }
                // Only a fully successful loop marks the transaction successful; otherwise
                // endTransaction rolls back every row inserted so far, so if the third of five
                // rows fails none of the five remain.
                if (result) {
                    database.setTransactionSuccessful();
                }
            } catch (Exception e) {
                // Any other exception, such as from beginTransaction or inside the loop, fails the
                // whole batch.
                result = false;
                if (dataBaseExecutorExceptionCallback != null) {
                    dataBaseExecutorExceptionCallback.handleException(e, "批量插入" + table + "异常");
                }
                Log.e(TAG, "insertBatchContentValues " + table + " error!", e);
            } finally {
                // Ends the transaction begun above, committing or rolling back according to
                // whether setTransactionSuccessful was called.
                database.endTransaction();
            }
        } catch (Exception e) {
            Log.e(TAG, "insertBatchContentValues " + table + " error!", e);
            result = false;
            if (dataBaseExecutorExceptionCallback != null) {
                dataBaseExecutorExceptionCallback.handleException(e, "事务执行，批量插入" + table + "异常");
            }
        } finally {
            // Balances openDataBase after the transaction has ended.
            SQLiteDatabaseManager.getInstance().closeDataBase();
        }
        return result;
    }

    /**
     * 根绝whereclause和alswerArgs更新table
     *
     * @param table       表名
     * @param values      值
     * @param whereClause where子句（不包含关键词where）
     * @param answerArgs  where子句中？占位符的默认值
     * @return -1 则表示该次更新未成功
     */
    public int update(String table, ContentValues values, String whereClause, String[] answerArgs,
                      DataBaseExecutorExceptionCallback dataBaseExecutorExceptionCallback) {
        // Holds the number of rows changed, which is 0 when whereClause matches nothing; -1 means
        // an exception was caught.
        int rowNum = -1;
        try {
            SQLiteDatabase database = SQLiteDatabaseManager.getInstance().openDataBase();
            rowNum = database.update(table, values, whereClause, answerArgs);
        } catch (SQLiteConstraintException constraintException) {
            Log.e(TAG, "update " + table + " error SQLiteConstraintException", constraintException);
            if (dataBaseExecutorExceptionCallback != null) {
                dataBaseExecutorExceptionCallback.handleSQLiteConstraintException(constraintException,
                        "更新" + table + "记录违反表结构约束");
            }
        } catch (Exception e) {
            Log.e(TAG, " update " + table + " error", e);
            if (dataBaseExecutorExceptionCallback != null) {
                dataBaseExecutorExceptionCallback.handleException(e, "更新" + table + "异常");
            }
        } finally {
            SQLiteDatabaseManager.getInstance().closeDataBase();
        }
        return rowNum;

    }

    /**
     * <b>此方法使用同一个 {@code whereClause} 依次以 {@code values} 中的数据参与更新</b>
     *
     * @param table          表名
     * @param values         需要更新的值集合
     * @param whereClause    需要更新的where子句
     * @param answerArgs     where子句中？占位符的值
     * @return 是否完全更新成功
     */
    public boolean updateBatch(String table, List<ContentValues> values, String whereClause,
                               String[] answerArgs,
                               DataBaseExecutorExceptionCallback dataBaseExecutorExceptionCallback) {
        // The same whereClause and answerArgs serve every ContentValues, so each item rewrites the
        // same matched rows in turn; two items setting status to 1 then 2 leave status 2.
        boolean result = true;
        try {
            SQLiteDatabase database = SQLiteDatabaseManager.getInstance().openDataBase();
            try {
                database.beginTransaction();
                for (ContentValues value : values) {
                    try {
                        // The count of updated rows is ignored, so an item that matches nothing
                        // does not fail the batch; only a constraint exception does, and the loop
                        // continues.
                        database.update(table, value, whereClause, answerArgs);
                    } catch (SQLiteConstraintException constraintException) {
                        result = false;
                        Log.e(TAG, "updateBatch " + table + " ConstraintException!", constraintException);
                        if (dataBaseExecutorExceptionCallback != null) {
                            dataBaseExecutorExceptionCallback.handleSQLiteConstraintException(constraintException,
                                    "批量更新" + table + "记录违反表结构约束");
                        }
                    }
                }
                // Commits only when no item raised a constraint exception; otherwise
                // endTransaction rolls back all items.
                if (result) {
                    database.setTransactionSuccessful();
                }
            } catch (Exception e) {
                result = false;
                Log.e(TAG, "updateBatch " + table + " error!", e);
                if (dataBaseExecutorExceptionCallback != null) {
                    dataBaseExecutorExceptionCallback.handleException(e, "批量更新" + table + "异常");
                }
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Log.e(TAG, "updateBatch " + table + " error!", e);
            result = false;
            if (dataBaseExecutorExceptionCallback != null) {
                dataBaseExecutorExceptionCallback.handleException(e, "事务执行批量更新" + table + "异常");
            }
        } finally {
            SQLiteDatabaseManager.getInstance().closeDataBase();
        }
        return result;
    }


    /**
     * <b>此方法顺序读取 {@code values},{@code whereClauses}集合中相同索引处的数据参与更新</b>
     *
     * @param table        表名
     * @param values       需要更新的值集合
     * @param whereClauses 需要更新的where子句
     * @param answerArgsList 每条where子句中？占位符的值
     * @return 是否完全更新成功
     */
    public boolean updateBatch(String table, List<ContentValues> values, List<String> whereClauses, List<String[]> answerArgsList,
                               DataBaseExecutorExceptionCallback dataBaseExecutorExceptionCallback
    ) {
        // Items are matched by index: values.get(i) updates the rows chosen by whereClauses.get(i)
        // and answerArgsList.get(i).
        boolean result = true;
        try {
            SQLiteDatabase database = SQLiteDatabaseManager.getInstance().openDataBase();
            try {
                database.beginTransaction();
                int i = 0;
                for (ContentValues value : values) {
                    try {
                        // If either list is shorter than values, get throws
                        // IndexOutOfBoundsException, which the catch of the transaction block
                        // handles, rolling back everything; extra entries in longer lists are
                        // ignored.
                        String whereClauseStr = whereClauses.get(i);
                        String[] answerArgs = answerArgsList.get(i);
                        database.update(table, value, whereClauseStr, answerArgs);
                    } catch (SQLiteConstraintException constraintException) {
                        result = false;
                        Log.e(TAG, "updateBatch " + table + " ConstraintException!", constraintException);
                        if (dataBaseExecutorExceptionCallback != null) {
                            dataBaseExecutorExceptionCallback.handleSQLiteConstraintException(constraintException,
                                    "批量更新" + table + "记录违反表结构约束");
                        }
                    }
                    // Incremented after the catch so a failed item still advances the index.
                    i++;
                }
                if (result) {
                    database.setTransactionSuccessful();
                }
            } catch (Exception e) {
                Log.e(TAG, "updateBatch " + table + " error!", e);
                result = false;
                if (dataBaseExecutorExceptionCallback != null) {
                    dataBaseExecutorExceptionCallback.handleException(e, "批量更新" + table + "异常");
                }
            } finally {
                // Ends the transaction on every inner path, so a failed item or a list-length
                // mismatch undoes all earlier updates in the batch.
                database.endTransaction();
            }
        } catch (Exception e) {
            Log.e(TAG, "updateBatch " + table + " error!", e);
            result = false;
            if (dataBaseExecutorExceptionCallback != null) {
                dataBaseExecutorExceptionCallback.handleException(e, "事务执行批量更新" + table + "异常");
            }
        } finally {
            SQLiteDatabaseManager.getInstance().closeDataBase();
        }
        return result;
    }


    /**
     * Deletes matching rows and returns their count, or -1 after an exception; a null whereClause
     * deletes every row, and constraint exceptions are not told apart here but reach
     * handleException.
     */
    public int delete(String table, String whereClause, String[] answerArgs,
                      DataBaseExecutorExceptionCallback dataBaseExecutorExceptionCallback) {
        int rowNum = -1;
        try {
            SQLiteDatabase database = SQLiteDatabaseManager.getInstance().openDataBase();
            rowNum = database.delete(table, whereClause, answerArgs);
        } catch (Exception e) {
            Log.e(TAG, "delete " + table + " error", e);
            if (dataBaseExecutorExceptionCallback != null) {
                dataBaseExecutorExceptionCallback.handleException(e, "删除" + table + "异常");
            }
        } finally {
            SQLiteDatabaseManager.getInstance().closeDataBase();
        }
        return rowNum;
    }

}
