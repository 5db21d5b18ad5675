/*
 * Tests the fetal-movement and detail DAOs against a freshly reset database: how adding handles
 * duplicate records and details, queries by day and time returned newest first, anonymous records
 * (user -1) shown with a user and then handed to them, the synced and deleted flags, and upgrading
 * a database that holds only the contraction table. add stores a one-hour record with StrDay
 * formatted from its start, and starts reduces a result list to its start times so order can be
 * compared.
 */
package com.altetor.contraction.data;

import static com.altetor.contraction.data.FetalMovementDaoExtend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.altetor.contraction.TestSupport;
import com.altetor.contraction.data.model.FetalMovement;
import com.altetor.contraction.data.model.FetalMovementDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FetalMovementDataTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private long today;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        Calendar calendar = Calendar.getInstance();
        // A fixed 9 o'clock, so adding a minute or an hour stays on the same calendar day.
        calendar.set(2024, Calendar.MAY, 10, 9, 0, 0);
        // Cleared so stored start times match today exactly.
        calendar.set(Calendar.MILLISECOND, 0);
        today = calendar.getTimeInMillis();
    }

    // 与 MainActivity 一样：StrDay 是开始时间 "yyyy-MM-dd HH:mm:ss"
    private FetalMovement add(int userId, long startTime, boolean sync) {
        String strDay = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startTime);
        // One hour with counts 10 and 8; only the user, start and sync flag vary between calls.
        FetalMovement movement = new FetalMovement(null, startTime, 3600L, 10, 8, strDay, userId, sync, false);
        addFetalMovementData(context, movement);
        return movement;
    }

    private static List<Long> starts(List<FetalMovement> list) {
        List<Long> starts = new ArrayList<Long>();
        for (FetalMovement movement : list) {
            starts.add(movement.getStartTime());
        }
        return starts;
    }

    @Test
    public void addKeepsOneRecordPerUserAndStartAndOneDetail() {
        FetalMovement movement = add(1, today, false);
        // The same user and start again does not add a second record; user 2 at the same start
        // does.
        add(1, today, false);
        add(2, today, false);
        assertEquals(1, getFetalMovementByUserId(context, 1).size());
        assertEquals(1, getFetalMovementByUserId(context, 2).size());
        assertTrue(isFetalMovementStored(context, today));
        // Lookup is by start time; a start one second later is not found.
        assertFalse(isFetalMovementStored(context, today + 1000));

        FetalMovementDetailDaoExtend.addFetalMovementDetailData(context, new FetalMovementDetail(null, today, "1,2"));
        // A second detail with the same start time leaves the first sequence in place.
        FetalMovementDetailDaoExtend.addFetalMovementDetailData(context, new FetalMovementDetail(null, today, "3"));
        assertEquals("1,2", FetalMovementDetailDaoExtend.getFetalMovementDetail(context, today).getSequence());
        FetalMovementDetailDaoExtend.delFetalMovementDetail(context, movement);
        assertNull(FetalMovementDetailDaoExtend.getFetalMovementDetail(context, today));
        FetalMovementDetailDaoExtend.delFetalMovementDetail(context, movement); // 没有详细记录时什么也不删
    }

    @Test
    public void queriesByDayAndTimeNewestFirst() {
        add(1, today + 60000, false);
        add(1, today, false);
        add(1, today - DAY, false);
        add(2, today + 1000, false);
        // 当天的记录（LIKE "yyyy-MM-dd%"），不论几点
        assertEquals(Arrays.asList(today + 60000, today), starts(getMovementByDay(context, 1, today + 3600000)));
        assertEquals(Arrays.asList(today - DAY), starts(getMovementExceptDay(context, 1, today)));
        // No record falls on tomorrow, so all three come back.
        assertEquals(3, getMovementExceptDay(context, 1, today + DAY).size());
        // Only records starting strictly after the given moment: today itself is left out.
        assertEquals(Arrays.asList(today + 60000), starts(getFetalMovementAfterDay(context, 1, today)));
    }

    @Test
    public void anonymousRecordsShowWithTheUserAndAreHandedToHim() {
        add(-1, today, false);
        add(1, today - DAY, false);
        add(2, today + 1000, false);
        // User 1's list includes the anonymous record and leaves out user 2's, newest first.
        assertEquals(Arrays.asList(today, today - DAY), starts(getAllFetalMovement(context, 1)));

        // Reassigns every -1 record to user 1, after which none are left anonymous.
        updateAllAnonymousData(context, 1);
        assertEquals(Arrays.asList(today, today - DAY), starts(getFetalMovementByUserId(context, 1)));
        assertTrue(getFetalMovementByUserId(context, -1).isEmpty());
    }

    @Test
    public void deletedAndUnsyncedFlags() {
        FetalMovement synced = add(1, today, true);
        FetalMovement local = add(1, today - DAY, false);
        add(1, today - 2 * DAY, false);
        // Unsynced records only, newest first.
        assertEquals(Arrays.asList(today - DAY, today - 2 * DAY), starts(getAllUnSyncFetalMovement(context, 1)));

        setFetalMovementDeleted(context, synced); // 已同步：标记删除
        setFetalMovementDeleted(context, local); // 未同步：直接删除
        assertEquals(Arrays.asList(today - 2 * DAY), starts(getAllFetalMovement(context, 1)));
        assertFalse(isFetalMovementStored(context, today));
        // The synced record is still in the table but is listed only as deleted.
        assertEquals(Arrays.asList(today), starts(getAllDeletedFetalMovement(context, 1)));

        // Marks user 1's remaining unsynced records as synced.
        updateAllUnSyncFetalMovement(context, 1);
        assertTrue(getAllUnSyncFetalMovement(context, 1).isEmpty());
        delAllDeletedFetalMovement(context, 1);
        assertTrue(getAllDeletedFetalMovement(context, 1).isEmpty());
        // Only the record from two days ago is left in the table.
        assertEquals(1, DaoFactory.getFetalMovementDao(context).count());
    }

    @Test
    public void contractionOnlyDatabaseGetsTheNewTablesOnUpgrade() {
        // Builds by hand a database holding just the contraction table with one row.
        SQLiteDatabase old = context.openOrCreateDatabase(DaoFactory.DB_NAME, Context.MODE_PRIVATE, null);
        ContractionDao.createTable(old, false);
        old.execSQL("INSERT INTO CONTRACTION (START_TIME, END_TIME, STR_DAY) VALUES (1, 2, '1970-01-01')");
        // Version 1, so opening it through the DAO layer has to add the fetal-movement tables.
        old.setVersion(1);
        old.close();

        add(1, today, false);
        // The new tables work and the old contraction row is still there after the upgrade.
        assertEquals(1, getFetalMovementByUserId(context, 1).size());
        assertEquals(1, ContractionDaoExtend.getAllContraction(context).size());
    }
}
