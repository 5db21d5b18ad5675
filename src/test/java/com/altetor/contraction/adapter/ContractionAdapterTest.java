/*
 * Tests the note the contraction adapter gives each row from the contraction's duration and its
 * gap to the one before. contraction builds a record that ends durationSeconds after its start,
 * and noteOf hands the adapter a newest-first list of one or two records and reads the newest
 * row's note; the second test stores a full series in the database instead.
 */
package com.altetor.contraction.adapter;

import static org.junit.Assert.assertEquals;

import com.altetor.contraction.TestSupport;
import com.altetor.contraction.activity.ContractionActivity;
import com.altetor.contraction.data.ContractionDaoExtend;
import com.altetor.contraction.data.model.Contraction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContractionAdapterTest {

    private static final long MINUTE = 60 * 1000;
    private static final long BASE = 1700000000000L;

    private ContractionActivity activity;
    private ContractionAdapter adapter;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        activity = Robolectric.buildActivity(ContractionActivity.class).setup().get();
        adapter = new ContractionAdapter(activity);
    }

    private static Contraction contraction(long start, long durationSeconds) {
        return new Contraction(null, start, start + durationSeconds * 1000, "");
    }

    // 新的在前
    private int noteOf(Contraction newest, Contraction previous) {
        // A raw List so Contraction objects can be passed to setData.
        List list = new ArrayList();
        list.add(newest);
        if (previous != null) {
            list.add(previous);
        }
        adapter.setData(list);
        // Index 0 is the newest, judged against index 1 when it exists.
        return adapter.getNoteIndex(0);
    }

    @Test
    public void noteFollowsDurationAndInterval() {
        // Without an earlier contraction there is no gap, so there is no note.
        assertEquals(ContractionAdapter.NOTE_NONE, noteOf(contraction(BASE, 40), null));
        // A 4-minute gap, but only 20 seconds long: irregular.
        assertEquals(ContractionAdapter.NOTE_IRREGULAR, noteOf(contraction(BASE + 4 * MINUTE, 20), contraction(BASE, 40)));
        // A gap of 11 minutes is too long: irregular.
        assertEquals(ContractionAdapter.NOTE_IRREGULAR, noteOf(contraction(BASE + 11 * MINUTE, 40), contraction(BASE, 40)));
        // A 40-second contraction after an 8-minute gap: regular.
        assertEquals(ContractionAdapter.NOTE_REGULAR, noteOf(contraction(BASE + 8 * MINUTE, 40), contraction(BASE, 40)));
        // 间隔5分钟以内还不到一小时，仍是规律宫缩
        assertEquals(ContractionAdapter.NOTE_REGULAR, noteOf(contraction(BASE + 4 * MINUTE, 40), contraction(BASE, 40)));
    }

    @Test
    public void gapsWithinFiveMinutesForAnHourMeanHospital() {
        // 先8分钟一次，第32分钟起4分钟一次
        for (long minute = 0; minute <= 92; minute += minute < 32 ? 8 : 4) {
            // Minutes 0, 8, 16, 24, 32 and then 36 to 92 in steps of 4: 20 records of 45 seconds
            // each.
            ContractionDaoExtend.addContraction(activity, contraction(BASE + minute * MINUTE, 45));
        }
        adapter.setData(ContractionDaoExtend.getAllContraction(activity));
        // Minute 92 has had gaps of at most 5 minutes since minute 32, a full 60 minutes.
        assertEquals(ContractionAdapter.NOTE_HOSPITAL, adapter.getNoteIndex(0)); // 第92分钟：4分钟一次已一小时
        // Index 1 is minute 88: 4-minute gaps since minute 32 add up to only 56 minutes.
        assertEquals(ContractionAdapter.NOTE_REGULAR, adapter.getNoteIndex(1));
        // 第52分钟：最近一小时已有10次，但5分钟以内的间隔才20分钟
        assertEquals(ContractionAdapter.NOTE_REGULAR, adapter.getNoteIndex(10));
    }
}
