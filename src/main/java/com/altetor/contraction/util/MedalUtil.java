/*
 * Computes rewards from the user's stored fetal-movement sessions: getNewMedal maps the current
 * session count to a medal index, and getConsecutiveDaySessions collects one session per day for
 * the unbroken run of days ending today.
 */
package com.altetor.contraction.util;

import android.content.Context;

import com.altetor.contraction.data.FetalMovementDaoExtend;
import com.altetor.contraction.data.model.FetalMovement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 勋章与连续奖励
 */
public class MedalUtil {

    // 累计数胎动达到这些次数时获得勋章，顺序同 R.array.medal_str
    private static final int[] MEDAL_SESSIONS = {1, 10, 30};

    /**
     * 刚刚获得的勋章（R.array.medal_str 的序号，从1开始），没有为 0
     */
    public static int getNewMedal(Context context) {
        List<FetalMovement> sessions = FetalMovementDaoExtend.getFetalMovementByUserId(context,
                UserManager.getInstance(context).getUserId());
        // Only an exact count matches: 10 sessions give medal 2 while 11 give 0, so a medal
        // appears only when the count has just reached a threshold; a null list counts as 0.
        int count = sessions == null ? 0 : sessions.size();
        for (int i = 0; i < MEDAL_SESSIONS.length; i++) {
            if (count == MEDAL_SESSIONS[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * 截至今天连续每天都有记录的那些天，每天最新的一条（今天在前）
     */
    public static List<FetalMovement> getConsecutiveDaySessions(Context context, int userId) {
        List<FetalMovement> result = new ArrayList<FetalMovement>();
        Calendar day = Calendar.getInstance();
        // Steps back one day at a time from now and stops at the first day without a session, so
        // if today has none the result is empty.
        while (true) {
            List<FetalMovement> sessions = FetalMovementDaoExtend.getMovementByDay(context, userId,
                    day.getTimeInMillis());
            if (sessions == null || sessions.isEmpty()) {
                return result;
            }
            result.add(sessions.get(0));
            day.add(Calendar.DAY_OF_YEAR, -1);
        }
    }
}
