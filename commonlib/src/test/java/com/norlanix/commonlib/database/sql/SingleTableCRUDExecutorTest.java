/*
 * Checks SingleTableCRUDExecutor and BaseDao.saveList against a real Robolectric SQLite database
 * built by BaseDaoTest.CareDbHelper. Each batch call must be kept whole or dropped whole, and
 * later record counts prove which rows survived. Failure messages gathered by one callback show
 * which calls reported errors and in what order. setUp and tearDown reset the shared database
 * manager so that every test gets its own manager.
 */
package com.norlanix.commonlib.database.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.norlanix.commonlib.database.base.BaseDaoTest;
import com.norlanix.commonlib.database.base.callback.DataBaseExecutorExceptionCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleTableCRUDExecutorTest {
    /**
     * The executor is a process-wide singleton, so it always works through whatever
     * SQLiteDatabaseManager setUp last initialized.
     */
    private final SingleTableCRUDExecutor sql = SingleTableCRUDExecutor.getInstance();
    private final List<String> errors = new ArrayList<>();
    /**
     * Every callback kind keeps only its message, in call order, so the test can check both which
     * failures were reported and their sequence without caring which handler fired.
     */
    private final DataBaseExecutorExceptionCallback callback = new DataBaseExecutorExceptionCallback() {
        @Override
        public void handleException(Exception e, String message) {
            errors.add(message);
        }

        @Override
        public void handleSQLException(Exception e, String message) {
            errors.add(message);
        }

        @Override
        public void handleSQLiteException(Exception e, String message) {
            errors.add(message);
        }

        @Override
        public void handleSQLiteConstraintException(Exception e, String message) {
            errors.add(message);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Drops the manager left by an earlier test before a new one is initialized on the version
        // 2 helper.
        BaseDaoTest.forgetDatabaseManager();
        SQLiteDatabaseManager.initialize(new BaseDaoTest.CareDbHelper(RuntimeEnvironment.getApplication(), 2));
    }

    @After
    public void tearDown() throws Exception {
        BaseDaoTest.forgetDatabaseManager();
    }

    /** A batch (executor or BaseDao.saveList) is kept whole or not at all; counts follow; failures reach the callback. */
    @Test
    public void batchesAreAllOrNothingAndCountsFollowThem() {
        assertTrue(sql.insertBatchContentValues("bed", null, Arrays.asList(bed("b1", "1床", 70), bed("b2", "2床", 80)), callback));
        // b1 already exists, so the second row breaks the key and b3 must not be kept either.
        assertFalse(sql.insertBatchContentValues("bed", null, Arrays.asList(bed("b3", "3床", 90), bed("b1", "重复", 0)), callback));
        // The same rule through the DAO: the duplicate b2 makes saveList drop b4 too.
        assertFalse(DaoGenerator.getDefault().getDao(BaseDaoTest.BedDao.class).saveList(
                Arrays.asList(new BaseDaoTest.Bed("b4", "4床", 60), new BaseDaoTest.Bed("b2", "重复", 0))));
        // Only b1 (rate 70) and b2 (rate 80) remain from three batches.
        assertEquals(2, sql.queryRecordsAmounts("bed", null, null, callback));
        // Of rates 70 and 80, only b2 passes heartRate>75, so the count is 1.
        assertEquals(1, sql.queryRecordsAmounts("bed", "heartRate>?", new String[]{"75"}, callback));

        // One where clause serves both value sets: b1 goes to 71, then to 72.
        assertTrue(sql.updateBatch("bed", Arrays.asList(rate(71), rate(72)), "id=?", new String[]{"b1"}, callback));
        // The null name for b2 breaks a table constraint, so the rate 99 written to b1 in the same
        // batch is undone as well, and b1 stays at 72.
        assertFalse(sql.updateBatch("bed", Arrays.asList(rate(99), name(null)), Arrays.asList("id=?", "id=?"),
                Arrays.asList(new String[]{"b1"}, new String[]{"b2"}), callback));
        assertEquals(1, sql.queryRecordsAmounts("bed", "heartRate=?", new String[]{"72"}, callback));
        // At this point only the failed update has reached the callback, so the list holds exactly
        // its message.
        assertTrue(errors.toString(), errors.size() == 1 && errors.get(0).equals("批量更新bed记录违反表结构约束"));

        // Both calls on ward report failure as -1, and their messages follow the update message at
        // indices 1 and 2.
        assertEquals(-1, sql.insert("ward", null, bed("b9", "9床", 0), callback));
        assertEquals(-1, sql.queryRecordsAmounts("ward", null, null, callback));
        assertEquals(Arrays.asList("插入ward记录异常", "查询ward记录数异常"), errors.subList(1, 3));
    }

    /**
     * Builds on rate() so that a full bed row carries the rate, id and name columns.
     */
    private static ContentValues bed(String id, String name, int heartRate) {
        ContentValues values = rate(heartRate);
        values.put("id", id);
        values.put("name", name);
        return values;
    }

    private static ContentValues rate(int heartRate) {
        ContentValues values = new ContentValues();
        values.put("heartRate", heartRate);
        return values;
    }

    private static ContentValues name(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return values;
    }
}
