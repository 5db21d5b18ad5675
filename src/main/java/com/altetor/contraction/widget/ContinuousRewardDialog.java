/*
 * Shows an alert listing one line per day, with the date and valid-movement count of each given
 * session, under a title built from kind, with share and close buttons. kind and the sessions
 * survive recreation through the saved Bundle; the share listener does not and must be set again
 * with setOnShareListener. Share passes the reward share text to the listener.
 */
package com.altetor.contraction.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.altetor.contraction.R;
import com.altetor.contraction.data.model.FetalMovement;

import java.util.ArrayList;
import java.util.List;

/**
 * 连续3天、7天数胎动的奖励：列出这几天的有效胎动，可以分享
 */
public class ContinuousRewardDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * kind holds the day count itself and is formatted straight into the title and share text.
     */
    public static final int THREE_DAYS = 3;
    public static final int SEVEN_DAYS = 7;

    /** 点了分享 */
    public interface OnShareListener {
        void onShare(String text);
    }

    private int kind;
    private List<FetalMovement> sessions;
    private OnShareListener listener;

    public static ContinuousRewardDialog newInstance(int kind, List<FetalMovement> sessions, OnShareListener listener) {
        ContinuousRewardDialog dialog = new ContinuousRewardDialog();
        dialog.kind = kind;
        dialog.sessions = sessions;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) { // 界面重建：取回奖励的天数和这几天的记录
            kind = savedInstanceState.getInt("kind");
            sessions = (List<FetalMovement>) savedInstanceState.getSerializable("sessions");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("kind", kind);
        // Copied into an ArrayList because putSerializable needs a Serializable value; the
        // elements must be Serializable too, or saving fails.
        outState.putSerializable("sessions", new ArrayList<FetalMovement>(sessions));
    }

    public int getKind() {
        return kind;
    }

    // 界面重建后，所在的界面重新设置回调
    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        StringBuilder message = new StringBuilder();
        // Walks the list from its end, so a newest-first list such as getConsecutiveDaySessions
        // returns prints the oldest day first.
        for (int i = sessions.size() - 1; i >= 0; i--) {
            FetalMovement session = sessions.get(i);
            // Only the first ten characters of strDay are shown, so it must be at least that long.
            message.append(getString(R.string.reward_day_line, session.getStrDay().substring(0, 10),
                    session.getTotalValidNum())).append('\n');
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.reward_title, kind))
                .setMessage(message.toString().trim())
                .setPositiveButton(R.string.share, this)
                .setNegativeButton(R.string.close, null)
                .create();
    }

    // 分享
    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onShare(getString(R.string.reward_share_text, kind));
    }
}
