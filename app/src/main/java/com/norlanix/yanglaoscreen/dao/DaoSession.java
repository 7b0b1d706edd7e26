/*
 * Sets up the greenDAO session for the UserDB entity: it copies the UserDBDao config, gives it an
 * identity scope of the requested type, builds and registers the DAO; clear() empties that scope.
 */
package com.norlanix.yanglaoscreen.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDBDaoConfig;

    private final UserDBDao userDBDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for UserDBDao.class; cloning keeps this session's identity
        // scope out of the shared config.
        userDBDaoConfig = daoConfigMap.get(UserDBDao.class).clone();
        userDBDaoConfig.initIdentityScope(type);

        userDBDao = new UserDBDao(userDBDaoConfig, this);

        registerDao(UserDB.class, userDBDao);
    }
    
    public void clear() {
        userDBDaoConfig.clearIdentityScope();
    }

    public UserDBDao getUserDBDao() {
        return userDBDao;
    }

}
