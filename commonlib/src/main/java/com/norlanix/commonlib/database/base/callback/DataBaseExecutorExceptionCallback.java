package com.norlanix.commonlib.database.base.callback;

/**
 * 描述:
 *
 * <b>数据库操作的异常回调</b>。数据库操作发生异常，您可以重新执行某些方法，但不能引发递归执行数据库方法
 *
 */

public interface DataBaseExecutorExceptionCallback {

    /**
     * 数据库发生无法预料的异常通过此接口通知您
     *
     * @param e       捕获到的 Exception
     * @param message 对操作步骤，和发生原因的简要描述（如 “插入XXXX表异常”）
     */
    void handleException(Exception e, String message);

    /**
     * 数据库发生SqlException异常通过此接口通知您
     *
     * @param e
     * @param message
     */
    void handleSQLException(Exception e, String message);

    /**
     * 数据库发生SQLiteException异常通过此接口通知您
     *
     * @param e
     * @param message
     */
    void handleSQLiteException(Exception e, String message);

    /**
     * 当对数据库执行 <b>修改或插入</b>操作违规（字段策越/字段不能为NULL/字段格式不符合等等）
     *
     * @param e       捕获到的 Exception
     * @param message 对操作步骤，和发生原因的简要描述（如 “插入XXXX表字段无法空”）
     */
    void handleSQLiteConstraintException(Exception e, String message);


}
