/*
 * Keeps one shared DaoGenerator that builds each DAO class once through its no-argument
 * constructor, even a private one, and returns the cached instance on later calls; getDao is
 * synchronized, so concurrent callers share one instance.
 */
package com.norlanix.commonlib.database.sql;

import androidx.collection.ArrayMap;

import com.norlanix.commonlib.database.base.BaseDao;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicReference;

public final class DaoGenerator {

    private static final AtomicReference<DaoGenerator> INSTANCE = new AtomicReference<>();
    private final ArrayMap<Class<? extends BaseDao>, BaseDao> mDaoMap  ;

    private DaoGenerator(){
        mDaoMap=new ArrayMap<>();
    }

    public static DaoGenerator getDefault(){
        DaoGenerator r;
        // A thread that loses the compare-and-set discards its own instance and loops to read the
        // winner's.
        while ((r = INSTANCE.get()) == null) {
            r = new DaoGenerator();
            if (INSTANCE.compareAndSet(null, r)) {
                break;
            }
        }
        return r;
    }

    public synchronized <T extends BaseDao> T getDao(Class<T> daoClass)throws DaoGenerateException{
        try {
            BaseDao daoInstance = mDaoMap.get(daoClass);
            if (daoInstance == null) {
                Constructor<T> constructor = daoClass.getDeclaredConstructor();
                //dao的构造方法可能不可访问
                constructor.setAccessible(true);
                daoInstance = constructor.newInstance();
                mDaoMap.put(daoClass, daoInstance);
            }
            return daoClass.cast(daoInstance);
        } catch (Exception e) {
            // Any failure, such as no no-argument constructor or a throwing constructor, becomes
            // DaoGenerateException and nothing is cached.
            throw new DaoGenerateException(daoClass);
        }
    }

}
