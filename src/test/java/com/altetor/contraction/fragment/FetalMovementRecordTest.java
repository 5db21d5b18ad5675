/*
 * Drives the fetal-movement record screen against the local database and a local HTTP server
 * started fresh for each test. Sessions are written the way the counting page saves them. The
 * activity is then opened and each tab is clicked to read the sessions it loaded, which pins down
 * which sessions each tab selects and in what order. Deleting from the history tab, logging in
 * from the sync button and syncing with the server, including a sync that fails, are checked
 * through the views, the local tables and the server's store.
 */
package com.altetor.contraction.fragment;

import static com.altetor.contraction.data.FetalMovementDaoExtend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.altetor.contraction.R;
import com.altetor.contraction.TestSupport;
import com.altetor.contraction.activity.FetalMovementRecordActivity;
import com.altetor.contraction.activity.LoginActivity;
import com.altetor.contraction.data.DaoFactory;
import com.altetor.contraction.data.FetalMovementDetailDaoExtend;
import com.altetor.contraction.data.model.FetalMovement;
import com.altetor.contraction.data.model.FetalMovementDetail;
import com.altetor.contraction.util.Constants;
import com.altetor.contraction.util.UserManager;
import com.altetor.server.AppServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class FetalMovementRecordTest {

    /**
     * Both are in milliseconds; start times below are given as offsets from today's midnight.
     */
    private static final long MIN = 60 * 1000L, DAY = 24 * 60 * MIN;
    /**
     * Detail stored with every session. The valid tap at 65 seconds is what the record list shows
     * as 01:05.
     */
    private static final String SEQUENCE = "[{\"seq\":0,\"seconds\":65,\"isValid\":true},{\"seq\":1,\"seconds\":70,\"isValid\":false}]";
    private final Context context = RuntimeEnvironment.getApplication();
    private final UserManager user = UserManager.getInstance(context);
    private AppServer server;
    private FetalMovementRecordActivity activity;
    private long today;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        server = TestSupport.startServer();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // 应用的时钟走到今天
        // Midnight at the start of the current day in the default time zone: formatting to a date
        // and parsing it back drops the time of day.
        today = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())).getTime();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // 与计数页保存一次胎动记录一样
    private FetalMovement add(int userId, long start, boolean sync) {
        // The session lasts 3600 seconds with 9 taps, 7 of them valid. The record list renders
        // these as 7 valid of 9 over 60 minutes.
        FetalMovement movement = new FetalMovement(null, start, 3600L, 9, 7,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start), userId, sync, false);
        addFetalMovementData(context, movement);
        // The detail is keyed by the session's start time, which is how
        // getFetalMovementDetail(context, today + MIN) reads it back later.
        FetalMovementDetailDaoExtend.addFetalMovementDetailData(context, new FetalMovementDetail(null, start, SEQUENCE));
        return movement;
    }

    private void open() {
        activity = Robolectric.buildActivity(FetalMovementRecordActivity.class).setup().get();
    }

    /**
     * Clicks the tab and finds its fragment by the tag of the fragment's class name. A
     * ChartFragment's sessions are read from its chart, and any other tab is read as a
     * RecordFragment. Start times are returned in the order the tab holds them.
     */
    private List<Long> tab(int id, Class<? extends BaseTabFragment> type) {
        activity.findViewById(id).performClick();
        BaseTabFragment tab = (BaseTabFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        List<FetalMovement> sessions = tab instanceof ChartFragment ? ((ChartFragment) tab).chart.sessions : ((RecordFragment) tab).sessions;
        List<Long> starts = new ArrayList<Long>();
        for (FetalMovement session : sessions) {
            starts.add(session.getStartTime());
        }
        return starts;
    }

    /**
     * Waits for the server's answer so that the assertions after a sync see its outcome.
     */
    private void sync() throws Exception {
        activity.findViewById(R.id.sync_button).performClick();
        TestSupport.awaitServer();
    }

    @Test
    public void eachTabShowsItsOwnSelectionAndIsReadAgainWhenShown() {
        user.setUserId(7);
        add(7, today + MIN, false);
        // This session is saved with user -1, as before any login, so user 7's tabs leave it out.
        add(-1, today + 2 * MIN, false);
        add(7, today - 6 * DAY, false);
        add(7, today - 10 * DAY, false);
        open();
        // Record tab: user 7's sessions of today, newest first.
        assertEquals(Arrays.asList(today + MIN), tab(R.id.shuddering_record, RecordFragment.class));
        ListView list = activity.findViewById(R.id.fetal_list);
        assertTrue(list.getAdapter().getItem(0).toString().contains("有效胎动 7 次（共 9 次），60 分钟\n有效胎动时刻： 01:05"));
        // Chart tab: sessions from six days ago up to today, oldest first. The one ten days ago is
        // left out.
        assertEquals(Arrays.asList(today - 6 * DAY, today + MIN), tab(R.id.counter, ChartFragment.class));
        // History tab: sessions before today, newest first.
        assertEquals(Arrays.asList(today - 6 * DAY, today - 10 * DAY), tab(R.id.history, HistoryFragment.class));

        add(7, today + 3 * MIN, false);
        // This session was added after the activity opened. Clicking the tab again reads the
        // database afresh and shows it.
        assertEquals(Arrays.asList(today + 3 * MIN, today + MIN), tab(R.id.shuddering_record, RecordFragment.class));
        add(7, today + 4 * MIN, false);
        assertEquals(3, tab(R.id.shuddering_record, RecordFragment.class).size());
    }

    @Test
    public void deletingMarksASyncedSessionAndDropsAnUnsyncedOne() {
        user.setUserId(7);
        // One synced session from yesterday and one unsynced from two days ago. History lists them
        // newest first, so position 0 is always the newest one remaining.
        add(7, today - DAY, true);
        add(7, today - 2 * DAY, false);
        open();
        tab(R.id.history, HistoryFragment.class);
        HistoryFragment history = (HistoryFragment) activity.getSupportFragmentManager().findFragmentByTag(HistoryFragment.class.getName());
        for (int i = 0; i < 2; i++) {
            // Each pass deletes item 0 through the long-click dialog. Idling the main looper runs
            // the posted work before the next pass.
            history.onItemLongClick(null, null, 0, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(history.sessions.isEmpty());
        // The synced session stays in the table marked deleted, so a later sync can tell the
        // server about it. The unsynced session and both details are removed outright.
        assertEquals(today - DAY, (long) getAllDeletedFetalMovement(context, 7).get(0).getStartTime());
        assertEquals(1, DaoFactory.getFetalMovementDao(context).count());
        assertEquals(0, DaoFactory.getFetalMovementDetailDao(context).count());
    }

    @Test
    public void syncAsksForLoginFirstThenSyncsAndASecondDeviceGetsTheSessionsBack() throws Exception {
        // No one is signed in yet, so the first click on sync opens the login page for a result
        // instead of syncing.
        add(-1, today + MIN, false);
        open();
        activity.findViewById(R.id.sync_button).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(Constants.LOGIN_REQUEST_CODE, login.requestCode);
        // Does what the login page would do: a server account is made and recorded as the current
        // user before the result comes back.
        int id = server.newUser();
        user.setUserId(id); // 登录页记下的用户
        shadowOf(activity).receiveResult(login.intent, Constants.RESULT_LOGIN_PHONE,
                new Intent().putExtra("userphone", "13800000001").putExtra("moreinfo", "注册成功"));
        shadowOf(Looper.getMainLooper()).runOneTask(); // 只跑登录后的同步，应答还没回来
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_loading).getVisibility());
        TestSupport.awaitServer();

        // The session saved with user -1 was sent under the new id with its detail sequence.
        // Locally it now belongs to that user and is marked synced.
        assertEquals(SEQUENCE, server.fetalMovements.get(id).get(today + MIN).getString("sequence"));
        assertEquals(1, getFetalMovementByUserId(context, id).size());
        assertTrue(getAllUnSyncFetalMovement(context, id).isEmpty());
        // Once the answer arrives, the loading view gives way to the done mark.
        assertEquals(View.GONE, activity.findViewById(R.id.history_loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_loading_hook).getVisibility());

        // Emptying both tables and opening the screen again acts as a second device of the same
        // user. Syncing fills the tables back from the server, including the sync flag and the
        // detail.
        DaoFactory.getFetalMovementDao(context).deleteAll();
        DaoFactory.getFetalMovementDetailDao(context).deleteAll();
        open();
        sync();
        assertEquals(Arrays.asList(today + MIN), tab(R.id.shuddering_record, RecordFragment.class));
        assertTrue(getFetalMovementByUserId(context, id).get(0).getIsSync());
        assertEquals(SEQUENCE, FetalMovementDetailDaoExtend.getFetalMovementDetail(context, today + MIN).getSequence());
    }

    @Test
    public void syncSendsOnlyThisUsersNewAndDeletedSessionsAndKeepsTheServersOnes() throws Exception {
        int id = server.newUser();
        user.setUserId(id);
        // A sorted map, which the server keeps using for this user, so its key set below comes out
        // in ascending start time.
        TreeMap<Long, JSONObject> held = new TreeMap<Long, JSONObject>();
        for (long start : new long[]{today - DAY, today - 2 * DAY}) {
            held.put(start, new JSONObject().put("starttime", start).put("seconds", 1800).put("total", 4).put("valid", 3)
                    .put("strday", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start)).put("sequence", "[]"));
        }
        server.fetalMovements.put(id, held);
        // Yesterday's session is synced and then deleted here. The sync therefore sends its start
        // time as deleted, and the server drops it.
        setFetalMovementDeleted(context, add(id, today - DAY, true));
        add(id, today + MIN, false);
        // This session belongs to another user, so it must not be sent and stays unsynced.
        add(id + 1, today + 2 * MIN, false);
        open();
        sync();

        // The server keeps its session from two days ago, gains today's and loses yesterday's.
        assertEquals(Arrays.asList(today - 2 * DAY, today + MIN), new ArrayList<Long>(server.fetalMovements.get(id).keySet()));
        assertEquals(null, server.fetalMovements.get(id + 1));
        assertTrue(getAllDeletedFetalMovement(context, id).isEmpty());
        assertTrue(getAllUnSyncFetalMovement(context, id).isEmpty());
        List<FetalMovement> kept = getFetalMovementByUserId(context, id);
        // Locally the server's session from two days ago is added beside today's, newest first,
        // with the valid count of 3 it had on the server.
        assertEquals(Arrays.asList(today + MIN, today - 2 * DAY), Arrays.asList(kept.get(0).getStartTime(), kept.get(1).getStartTime()));
        assertEquals(3, (int) kept.get(1).getTotalValidNum());
        assertEquals(1, getAllUnSyncFetalMovement(context, id + 1).size());
    }

    @Test
    public void failedSyncHidesTheLoadingAndKeepsSessionsUnsynced() throws Exception {
        user.setUserId(server.newUser());
        add(user.getUserId(), today + MIN, false);
        // With the server stopped the request fails. The screen must then hide both loading views
        // and show the network error toast.
        server.stop();
        open();
        sync();
        assertEquals(View.GONE, activity.findViewById(R.id.history_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.history_loading_hook).getVisibility());
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, getAllUnSyncFetalMovement(context, user.getUserId()).size());
    }
}
