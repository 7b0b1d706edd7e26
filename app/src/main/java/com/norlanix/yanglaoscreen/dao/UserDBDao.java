/*
 * Maps UserDB objects to rows of table USER_DB for greenDAO. The static methods create or drop the
 * table, bindValues writes an entity's fields into a statement, readEntity and readKey rebuild
 * objects from a cursor, and the key methods tie the autoincrement _id column to the entity's rid.
 * Every part relies on one column order: property ordinal n, the n-th column in createTable, bind
 * index n+1 and cursor position offset+n must stay aligned, so adding or moving a column means
 * editing all of them together.
 */
package com.norlanix.yanglaoscreen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_DB".
*/
public class UserDBDao extends AbstractDao<UserDB, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_DB";

    /**
     * Properties of entity UserDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Rid is the only property flagged as primary key and maps to column _id; ordinals 0 to 13
         * follow the column order in createTable.
         */
        public final static Property Rid = new Property(0, Long.class, "rid", true, "_id");
        public final static Property EmpId = new Property(1, String.class, "empId", false, "EMP_ID");
        public final static Property UserStatus = new Property(2, int.class, "userStatus", false, "USER_STATUS");
        public final static Property Sex = new Property(3, int.class, "sex", false, "SEX");
        public final static Property DeptId = new Property(4, String.class, "deptId", false, "DEPT_ID");
        public final static Property WorkingPicture = new Property(5, String.class, "workingPicture", false, "WORKING_PICTURE");
        public final static Property PhoneNum = new Property(6, String.class, "phoneNum", false, "PHONE_NUM");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
        public final static Property UserId = new Property(8, String.class, "userId", false, "USER_ID");
        public final static Property OrgId = new Property(9, String.class, "orgId", false, "ORG_ID");
        public final static Property IsSpeciallyInvite = new Property(10, int.class, "isSpeciallyInvite", false, "IS_SPECIALLY_INVITE");
        public final static Property DataDeptIds = new Property(11, String.class, "dataDeptIds", false, "DATA_DEPT_IDS");
        public final static Property EmpName = new Property(12, String.class, "empName", false, "EMP_NAME");
        public final static Property IsFrozen = new Property(13, int.class, "isFrozen", false, "IS_FROZEN");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form.
     */
    public UserDBDao(DaoConfig config) {
        super(config);
    }
    
    public UserDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER_DB" (...),
        // so repeating it is harmless; with false, SQLite rejects it when the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // int fields get NOT NULL columns while String and Long fields get nullable ones, which is
        // why bindValues skips only nulls of the latter and readEntity checks isNull only for
        // them.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: rid
                "\"EMP_ID\" TEXT," + // 1: empId
                "\"USER_STATUS\" INTEGER NOT NULL ," + // 2: userStatus
                "\"SEX\" INTEGER NOT NULL ," + // 3: sex
                "\"DEPT_ID\" TEXT," + // 4: deptId
                "\"WORKING_PICTURE\" TEXT," + // 5: workingPicture
                "\"PHONE_NUM\" TEXT," + // 6: phoneNum
                "\"USER_NAME\" TEXT," + // 7: userName
                "\"USER_ID\" TEXT," + // 8: userId
                "\"ORG_ID\" TEXT," + // 9: orgId
                "\"IS_SPECIALLY_INVITE\" INTEGER NOT NULL ," + // 10: isSpeciallyInvite
                "\"DATA_DEPT_IDS\" TEXT," + // 11: dataDeptIds
                "\"EMP_NAME\" TEXT," + // 12: empName
                "\"IS_FROZEN\" INTEGER NOT NULL );"); // 13: isFrozen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example ifExists true gives DROP TABLE IF EXISTS "USER_DB"; with false, SQLite
        // reports an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDB entity) {
        // Statements are reused across rows, so bindings are cleared first; a skipped null field
        // then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long rid = entity.getRid();
        if (rid != null) {
            // Bind index is the property ordinal plus one, so rid goes to 1 and isFrozen to 14. A
            // null rid leaves _id NULL, and AUTOINCREMENT assigns the next id on insert.
            stmt.bindLong(1, rid);
        }
 
        String empId = entity.getEmpId();
        if (empId != null) {
            stmt.bindString(2, empId);
        }
        // Primitive int fields are always bound because their columns are NOT NULL.
        stmt.bindLong(3, entity.getUserStatus());
        stmt.bindLong(4, entity.getSex());
 
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(5, deptId);
        }
 
        String workingPicture = entity.getWorkingPicture();
        if (workingPicture != null) {
            stmt.bindString(6, workingPicture);
        }
 
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(7, phoneNum);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(10, orgId);
        }
        stmt.bindLong(11, entity.getIsSpeciallyInvite());
 
        String dataDeptIds = entity.getDataDeptIds();
        if (dataDeptIds != null) {
            stmt.bindString(12, dataDeptIds);
        }
 
        String empName = entity.getEmpName();
        if (empName != null) {
            stmt.bindString(13, empName);
        }
        stmt.bindLong(14, entity.getIsFrozen());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDB entity) {
        // Cleared first for the same reason as the other overload, so skipped nulls bind as NULL.
        stmt.clearBindings();
 
        Long rid = entity.getRid();
        if (rid != null) {
            stmt.bindLong(1, rid);
        }
 
        String empId = entity.getEmpId();
        if (empId != null) {
            stmt.bindString(2, empId);
        }
        stmt.bindLong(3, entity.getUserStatus());
        stmt.bindLong(4, entity.getSex());
 
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(5, deptId);
        }
 
        String workingPicture = entity.getWorkingPicture();
        if (workingPicture != null) {
            stmt.bindString(6, workingPicture);
        }
 
        String phoneNum = entity.getPhoneNum();
        if (phoneNum != null) {
            stmt.bindString(7, phoneNum);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(9, userId);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(10, orgId);
        }
        stmt.bindLong(11, entity.getIsSpeciallyInvite());
 
        String dataDeptIds = entity.getDataDeptIds();
        if (dataDeptIds != null) {
            stmt.bindString(12, dataDeptIds);
        }
 
        String empName = entity.getEmpName();
        if (empName != null) {
            stmt.bindString(13, empName);
        }
        stmt.bindLong(14, entity.getIsFrozen());
    }

    @Override
    protected final Long updateKeyAfterInsert(UserDB entity, long rowId) {
        // Writes the generated row id back into rid so the entity now has a key; inserting an
        // entity with null rid into an empty table gives rowId 1, and rid becomes 1.
        entity.setRid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserDB entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getRid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserDB entity) {
        // A null rid means the entity has no row yet; unlike getKey, this dereferences the entity,
        // so it must not be null.
        return entity.getRid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks UserDB as updatable for the base class.
        return true;
    }
    
    @Override
    public UserDB readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so with offset 0 isFrozen
        // is read from position 13. Nullable columns go through isNull so a NULL _id becomes a
        // null rid rather than 0; NOT NULL int columns are read directly.
        UserDB entity = new UserDB( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // empId
            cursor.getInt(offset + 2), // userStatus
            cursor.getInt(offset + 3), // sex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deptId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // workingPicture
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phoneNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // orgId
            cursor.getInt(offset + 10), // isSpeciallyInvite
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dataDeptIds
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // empName
            cursor.getInt(offset + 13) // isFrozen
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserDB entity, int offset) {
        // Refills an existing object in place, column by column in the same order as the
        // constructor call above.
        entity.setRid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmpId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserStatus(cursor.getInt(offset + 2));
        entity.setSex(cursor.getInt(offset + 3));
        entity.setDeptId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWorkingPicture(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhoneNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrgId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsSpeciallyInvite(cursor.getInt(offset + 10));
        entity.setDataDeptIds(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmpName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsFrozen(cursor.getInt(offset + 13));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity at offset; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
}
