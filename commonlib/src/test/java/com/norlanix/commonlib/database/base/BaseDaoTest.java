/*
 * Exercises the database base classes as a host would. CareDbHelper defines schema steps, Bed maps
 * a row and BedDao binds Bed to the bed table. Each test registers a helper with
 * SQLiteDatabaseManager and gets its DAO from DaoGenerator. Sync calls are checked directly and
 * async calls by waiting on the main looper. Upgrade and downgrade are checked by opening files
 * written at other versions. SQLiteDatabaseManager's static state is cleared around each test so
 * every test starts from its own initialize call.
 */
package com.norlanix.commonlib.database.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.norlanix.commonlib.database.sql.DaoGenerator;
import com.norlanix.commonlib.database.sql.SQLiteDatabaseManager;
import com.norlanix.commonlib.database.sql.SingleTableCRUDExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** C1: a host's DataBaseHelper and BaseDao subclasses on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class BaseDaoTest {

    /** Version 1 makes the bed table, version 2 adds the heartRate column. */
    public static class CareDbHelper extends DataBaseHelper {
        public CareDbHelper(Context context, int version) {
            super(context, "care.db", version);
        }

        @Override
        protected void upgradeTo(SQLiteDatabase db, int version) {
            // Called once per version step, so a new database opened at version 2 runs step 1 then
            // step 2 and ends with id, name and heartRate.
            if (version == 1) {
                db.execSQL("CREATE TABLE bed (id TEXT PRIMARY KEY, name TEXT NOT NULL)");
            } else if (version == 2) {
                // DEFAULT 0 gives rows written at version 1 a heartRate of 0.
                addColumn2Table(db, "bed", "heartRate", "INTEGER DEFAULT 0");
            }
        }

        /**
         * No schema change on downgrade; downgradeStepsToEachLowerVersion overrides this to record
         * the steps.
         */
        @Override
        protected void downgradeTo(SQLiteDatabase db, int version) {
        }
    }

    public static class Bed implements BasePo {
        String id;
        String name;
        int heartRate;

        public Bed(String id, String name, int heartRate) {
            this.id = id;
            this.name = name;
            this.heartRate = heartRate;
        }

        @Override
        public void assemblePOFromCursor_SameFieldName(Cursor cr) {
            // getColumnIndexOrThrow throws if a column is missing, so a table without heartRate
            // cannot be read into Bed.
            id = cr.getString(cr.getColumnIndexOrThrow("id"));
            name = cr.getString(cr.getColumnIndexOrThrow("name"));
            heartRate = cr.getInt(cr.getColumnIndexOrThrow("heartRate"));
        }

        @Override
        public String toString() {
            return id + " " + name + " " + heartRate;
        }
    }

    public static class BedDao extends BaseDao<Bed> {
        /**
         * Private constructor, yet DaoGenerator creates it and hands out one shared instance per
         * class, as assertSame checks.
         */
        private BedDao() {
            super("bed");
        }

        @Override
        protected ContentValues getContentValues(Bed po) {
            // Writes heartRate too, so this DAO needs the version 2 schema.
            ContentValues values = new ContentValues();
            values.put("id", po.id);
            values.put("name", po.name);
            values.put("heartRate", po.heartRate);
            return values;
        }

        @Override
        protected Bed assembleObj(Cursor cursor) {
            Bed bed = new Bed(null, null, 0);
            bed.assemblePOFromCursor_SameFieldName(cursor);
            return bed;
        }

        @Override
        public int update(Bed po) {
            // Rows are matched by the primary key id, so update and delete touch at most one row.
            return update(getContentValues(po), "id=?", new String[]{po.id});
        }

        @Override
        public int delete(Bed po) {
            return delete("id=?", new String[]{po.id});
        }
    }

    @Before
    @After
    public void forgetDatabase() throws Exception {
        forgetDatabaseManager();
    }

    /** SQLiteDatabaseManager keeps the first helper for the life of the process. */
    public static void forgetDatabaseManager() throws Exception {
        // Both static fields are found by name and nulled, so the next initialize installs the new
        // helper.
        for (String name : new String[]{"dataBaseHelper", "databaseManager"}) {
            Field field = SQLiteDatabaseManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void daoSavesFindsUpdatesAndDeletes() {
        SQLiteDatabaseManager.initialize(new CareDbHelper(RuntimeEnvironment.getApplication(), 2));
        BedDao dao = DaoGenerator.getDefault().getDao(BedDao.class);
        assertSame(dao, DaoGenerator.getDefault().getDao(BedDao.class));

        assertTrue(dao.save(new Bed("b1", "1床", 70)) > 0);
        assertTrue(dao.saveList(Arrays.asList(new Bed("b2", "2床", 80), new Bed("b3", "3床", 90))));
        assertEquals(1, dao.update(new Bed("b2", "2床", 85)));
        assertEquals(1, dao.delete(new Bed("b3", "3床", 90)));
        // After b2's heart rate becomes 85 and b3 is deleted, two of three rows remain, in
        // insertion order.
        assertEquals("[b1 1床 70, b2 2床 85]", dao.findAll().toString());
        assertEquals(2, SingleTableCRUDExecutor.getInstance().queryRecordsAmounts("bed", null, null, null));

        AtomicReference<Boolean> saved = new AtomicReference<>();
        // Callbacks store false, null or -2 when called off the main thread, so a wrong thread
        // fails the assertion instead of passing.
        dao.save(new Bed("b4", "4床", 60), success -> saved.set(success && onMain()));
        assertEquals(true, awaitOnMain(saved));
        AtomicReference<List<Bed>> all = new AtomicReference<>();
        dao.findAll(list -> all.set(onMain() ? list : null));
        assertEquals("[b1 1床 70, b2 2床 85, b4 4床 60]", awaitOnMain(all).toString());
    }

    /** Every async form runs off the main thread and reports its result on the main thread. */
    @Test
    public void asyncFormsReportOnTheMainThread() {
        SQLiteDatabaseManager.initialize(new CareDbHelper(RuntimeEnvironment.getApplication(), 2));
        BedDao dao = DaoGenerator.getDefault().getDao(BedDao.class);

        AtomicReference<Boolean> savedList = new AtomicReference<>();
        dao.saveList(Arrays.asList(new Bed("b1", "1床", 70), new Bed("b2", "2床", 80), new Bed("b3", "3床", 90)),
                success -> savedList.set(success && onMain()));
        assertEquals(true, awaitOnMain(savedList));

        ContentValues values = new ContentValues();
        values.put("heartRate", 100);
        AtomicReference<Integer> updated = new AtomicReference<>();
        // The text "75" compares numerically because heartRate has INTEGER affinity. Of 70, 80 and
        // 90 it matches b2 and b3, so 2 rows become 100.
        dao.update(values, "heartRate>?", new String[]{"75"}, count -> updated.set(onMain() ? count : -2));
        assertEquals(2, (int) awaitOnMain(updated));

        AtomicReference<List<Bed>> found = new AtomicReference<>();
        dao.findAllBySql("SELECT * FROM bed WHERE heartRate=? ORDER BY id", new String[]{"100"},
                list -> found.set(onMain() ? list : null));
        assertEquals("[b2 2床 100, b3 3床 100]", awaitOnMain(found).toString());

        AtomicReference<Integer> deleted = new AtomicReference<>();
        dao.delete("id=?", new String[]{"b1"}, count -> deleted.set(onMain() ? count : -2));
        assertEquals(1, (int) awaitOnMain(deleted));

        AtomicReference<Integer> cleared = new AtomicReference<>();
        dao.deleteAll(count -> cleared.set(onMain() ? count : -2));
        // After b1 is deleted only b2 and b3 remain, so deleteAll reports 2.
        assertEquals(2, (int) awaitOnMain(cleared));
        assertEquals(0, dao.findAll().size());
    }

    /** Opening a version 1 database with the version 2 helper adds the column and keeps the rows. */
    @Test
    public void upgradeAddsTheColumnAndKeepsRows() {
        Context app = RuntimeEnvironment.getApplication();
        CareDbHelper v1 = new CareDbHelper(app, 1);
        // At version 1 bed has no heartRate column, so the row gets only id and name.
        v1.getWritableDatabase().execSQL("INSERT INTO bed (id, name) VALUES ('b1', '1床')");
        v1.close();

        SQLiteDatabaseManager.initialize(new CareDbHelper(app, 2));
        BedDao dao = DaoGenerator.getDefault().getDao(BedDao.class);
        // The version 1 row survives the upgrade with heartRate 0.
        assertEquals("[b1 1床 0]", dao.findAll().toString());
        assertTrue(dao.save(new Bed("b2", "2床", 75)) > 0);
        assertEquals("[b1 1床 0, b2 2床 75]", dao.findAll().toString());
    }

    /** Opening a version 4 database with a version 2 helper steps down to 3, then to 2. */
    @Test
    public void downgradeStepsToEachLowerVersion() {
        Context app = RuntimeEnvironment.getApplication();
        // Creating the file at version 4 runs steps 1 to 4; steps 3 and 4 change nothing in
        // CareDbHelper.
        CareDbHelper v4 = new CareDbHelper(app, 4);
        v4.getWritableDatabase();
        v4.close();

        List<Integer> steps = new ArrayList<>();
        CareDbHelper v2 = new CareDbHelper(app, 2) {
            @Override
            protected void downgradeTo(SQLiteDatabase db, int version) {
                steps.add(version);
            }
        };
        // Opening the version 4 file with a version 2 helper calls downgradeTo(3) then
        // downgradeTo(2), and the file ends at version 2.
        assertEquals(2, v2.getWritableDatabase().getVersion());
        v2.close();
        assertEquals(Arrays.asList(3, 2), steps);
    }

    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Idles the main looper until a callback stores a result or 10 seconds pass. On timeout it
     * returns null, so the caller's assertion fails instead of hanging.
     */
    static <T> T awaitOnMain(AtomicReference<T> result) {
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Lets the background DAO thread run between idles.
            Thread.yield();
        }
        return result.get();
    }
}
