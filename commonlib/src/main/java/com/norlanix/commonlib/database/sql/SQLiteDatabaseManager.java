/*
 * Shares one writable SQLiteDatabase from a DataBaseHelper across callers by reference counting.
 * initialize must run first: it stores the helper and a main-thread Handler once, and getInstance
 * throws until it has. Each openDataBase must be paired with one closeDataBase; the database is
 * fetched on the first open and closed when the count returns to zero. The transaction methods act
 * on the database last fetched and throw only if none has ever been fetched.
 */
package com.norlanix.commonlib.database.sql;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.norlanix.commonlib.database.base.DataBaseHelper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class SQLiteDatabaseManager {

    private final String TAG = "SQLiteDatabaseManager";

    private static volatile SQLiteDatabaseManager databaseManager;

    private SQLiteDatabase database;

    private static DataBaseHelper dataBaseHelper;
    private static Handler mMainHandler;//主线程Handler


    private AtomicInteger databaseOpenCounter;

    private SQLiteDatabaseManager() {
        databaseOpenCounter = new AtomicInteger();
    }


    public static void initialize(DataBaseHelper databaseHelper) {
        // Only the first non-null helper is kept; later calls with another helper change nothing.
        if (dataBaseHelper == null) {
            synchronized (SQLiteDatabaseManager.class) {
                if (dataBaseHelper == null) {
                    dataBaseHelper = databaseHelper;
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
    }

    public static SQLiteDatabaseManager getInstance() {
        if (dataBaseHelper == null) {
            throw new IllegalStateException(SQLiteDatabaseManager.class.getSimpleName() + " is not initialized," +
                    "call initialize() method first");
        }
        if (databaseManager == null) {
            synchronized (SQLiteDatabaseManager.class) {
                if (databaseManager == null) {
                    databaseManager = new SQLiteDatabaseManager();
                }
            }
        }
        return databaseManager;
    }

    public static Handler getMainHandler() {
        return Objects.requireNonNull(mMainHandler, "mMainHandler is not initialized, " +
                "call initialize() method first");
    }


    /**
     * open current database.
     *
     * @return open database
     */
    public synchronized SQLiteDatabase openDataBase() {
        // Only the 0 to 1 step fetches the database; for example two opens then one close leave
        // the count at 1 and the database open.
        if (databaseOpenCounter.incrementAndGet() == 1) {
            database = dataBaseHelper.getWritableDatabase();

        }
        return database;
    }

    /**
     * close current database.
     */
    public synchronized void closeDataBase() {
        // The field keeps its reference after close; the next openDataBase that brings the count
        // back to 1 replaces it.
        if (databaseOpenCounter.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * These three methods need an earlier openDataBase and hold the same lock as open and close.
     */
    public synchronized void beginTransaction() {
        if (database == null) {
            throw new IllegalStateException("The SQLiteDatabase is not inited,call openDataBase() first");
        }
        database.beginTransaction();
    }

    public synchronized void setTranscationSuccessful() {
        if (database == null) {
            throw new IllegalStateException("The SQLiteDatabase is not inited,call openDataBase() first");
        }
        database.setTransactionSuccessful();
    }

    public synchronized void endTranscation() {
        if (database == null) {
            throw new IllegalStateException("The SQLiteDatabase is not inited,call openDataBase() first");
        }
        database.endTransaction();
    }

}
