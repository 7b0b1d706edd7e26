/*
 * Unchecked exception for a failed DAO creation; its message replaces {className} with the class's
 * simple name, so a class named UserDao gives "UserDao.class generate failuer".
 */
package com.norlanix.commonlib.database.sql;

/**
 * 描述: 在{@link DaoGenerator#getDao(Class)}方法中通过反射生成dao时抛出的异常
 *
 */

public final class DaoGenerateException extends RuntimeException {

    private static final long serialVersionUID = -5808095287586369959L;

    private static final String EXCEPTION_MESSAGE = "{className}.class generate failuer";

    public DaoGenerateException(Class<?> c) {
        super(EXCEPTION_MESSAGE.replace("{className}", c.getSimpleName()));
    }
}
