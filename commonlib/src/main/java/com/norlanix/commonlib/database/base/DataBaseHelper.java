package com.norlanix.commonlib.database.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 默认SQLiteOpenHelper扩展，使升级与降级更有规范性
 *
 */
public abstract class DataBaseHelper extends SQLiteOpenHelper {

    /** 当前数据库版本 */
    private int mDbVersion = 1;
    /** 当前数据库名称 */
    private String mDbName = "default_name";

    /**
     * Name and version are also kept here, so the getters can report them and onCreate knows how
     * far to build.
     */
    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
        this.mDbName = name;
        this.mDbVersion = version;
    }

    public DataBaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /* 创建方法 */
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        // A new database is built by replaying every upgrade step from 0, so creation and upgrade
        // share one path. Example: version 3 runs upgradeTo 1, 2, 3.
        onUpgrade(sqliteDatabase, 0, mDbVersion);
    }

    /* 升级方法，做版本类升级后具体操作 */
    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase,
                          int oldVersion, int newVersion) {
        int old = oldVersion;
        // The pre-increment skips the version already present. Example: old 2, new 4 runs
        // upgradeTo 3, then 4.
        while (++old <= newVersion) {
            upgradeTo(sqliteDatabase, old);
        }
    }

    /* 降级方法，做版本类降级后具体操作 */
    @Override
    public void onDowngrade(SQLiteDatabase sqliteDatabase, int oldVersion,
                            int newVersion) {
        int old = oldVersion - 1;
        // This runs from the version below oldVersion down to newVersion inclusive, each step
        // named by the version it reaches. Example: old 4, new 2 calls downgradeTo 3, 2.
        while (old >= newVersion) {
            downgradeTo(sqliteDatabase, old);
            old--;
        }
    }

    /**
     * 业务降级接口
     *
     * @param _sqliteDatabase SQLiteDatabase
     * @param _version 已经降级的数据库版本
     */
    protected abstract void downgradeTo(SQLiteDatabase _sqliteDatabase,
                                        int _version);

    /**
     * 业务升级
     *
     * @param _sqliteDatabase SQLiteDatabase
     * @param _version 已经升级的数据库版本
     */
    protected abstract void upgradeTo(SQLiteDatabase _sqliteDatabase,
                                      int _version);

    /**
     * 添加字段到表
     *
     * @param _sqliteDatabase
     *            数据库
     * @param _tableName
     *            需要添加列的工作表
     * @param _columnName
     *            需要添加的字段名称
     * @param _columnTypeStr
     *            完全字段类型描述(如需字段名称后有 not null 要一块添加进来)
     */
    protected void addColumn2Table(SQLiteDatabase _sqliteDatabase,
                                   String _tableName, String _columnName, String _columnTypeStr) {
        // Names and type text are concatenated into the statement unquoted, so they must already
        // be valid SQL.
        String alterSQL = "ALTER TABLE " + _tableName + " ADD COLUMN "
                + _columnName + " " + _columnTypeStr + ";";
        _sqliteDatabase.execSQL(alterSQL);
    }

    /**
     * 删除数据库表
     *
     * @param _sqliteDatabase
     *            数据库
     * @param _tableName
     *            表名称
     */
    protected void dropTable(SQLiteDatabase _sqliteDatabase, String _tableName) {
        // Without IF EXISTS, SQLite raises an error when the table is absent.
        String dropSQL = "DROP TABLE " + _tableName + ";";
        _sqliteDatabase.execSQL(dropSQL);
    }

    /**
     * 对已经存在的表名重新命名
     *
     * @param _sqliteDatabase 数据库
     * @param _oldName 原表名
     * @param _newName 新表名
     */
    protected void reNameTable(SQLiteDatabase _sqliteDatabase, String _oldName,
                               String _newName) {
        String sql = "ALTER TABLE " + _oldName + " RENAME TO " + _newName
                + ";";
        _sqliteDatabase.execSQL(sql);
    }

    public int getDbVersion() {
        return mDbVersion;
    }

    /**
     * This changes only the version onCreate replays up to; the version given to SQLiteOpenHelper
     * is unchanged.
     */
    public void setDbVersion(int _dbVersion) {
        this.mDbVersion = _dbVersion;
    }

    public String getDbName() {
        return mDbName;
    }
}
