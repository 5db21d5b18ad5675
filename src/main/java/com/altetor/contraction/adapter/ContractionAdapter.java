/*
 * Feeds a ListView with contraction records held newest first, so the record at position + 1 is
 * the one before it in time. Each row shows start time, duration, the gap since that previous
 * start, and a type label chosen by getNoteIndex; tapping the label asks the activity to explain
 * that type. setData only swaps the list, so the caller must notify the view afterwards.
 */
package com.altetor.contraction.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altetor.contraction.R;
import com.altetor.contraction.activity.ContractionActivity;
import com.altetor.contraction.data.model.Contraction;
import com.altetor.contraction.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 宫缩记录列表（按时间降序）：开始时间、持续时间、与上一次的间隔、宫缩类型
 */
@SuppressLint("SimpleDateFormat")
public class ContractionAdapter extends BaseAdapter implements View.OnClickListener {

    // contraction_note_array 的序号（从1开始），0 表示无法判断
    public static final int NOTE_NONE = 0;
    public static final int NOTE_IRREGULAR = 1;
    public static final int NOTE_REGULAR = 2;
    public static final int NOTE_HOSPITAL = 3;

    /**
     * Thresholds in milliseconds: a contraction counts as regular at 30 s or longer with starts at
     * most 10 min apart, and as time for hospital once gaps have stayed within 5 min for an hour.
     */
    static final long REGULAR_DURATION = 30 * 1000; // 持续30秒以上
    static final long REGULAR_INTERVAL = 10 * 60 * 1000; // 间隔10分钟以内
    static final long HOSPITAL_INTERVAL = 5 * 60 * 1000; // 间隔5分钟以内
    static final long ONE_HOUR = 60 * 60 * 1000;

    private final ContractionActivity activity;
    private List contractions;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public ContractionAdapter(ContractionActivity activity) {
        this.activity = activity;
    }

    public void setData(List data) {
        contractions = data;
    }

    @Override
    public int getCount() {
        return contractions == null ? 0 : contractions.size();
    }

    @Override
    public Object getItem(int position) {
        return getContraction(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Contraction getContraction(int position) {
        // Out-of-range positions yield null, which is how the oldest row finds it has no
        // predecessor.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return (Contraction) contractions.get(position);
    }

    // 最新的一条
    public boolean isLatest(int position) {
        return position == 0;
    }

    /**
     * 根据持续时间、与上一次的间隔以及间隔在5分钟以内已持续多久判断宫缩类型
     */
    public int getNoteIndex(int position) {
        // Example: a 45 s contraction starting 4 min after the previous one passes both regular
        // tests and becomes NOTE_HOSPITAL only if isCloseForAnHour finds an hour of short gaps; a
        // 20 s one, or one starting 12 min after the last, is NOTE_IRREGULAR. The oldest row has
        // no previous record and gets NOTE_NONE.
        Contraction contraction = getContraction(position);
        Contraction previous = getContraction(position + 1);
        if (contraction == null || previous == null) {
            return NOTE_NONE;
        }
        long duration = contraction.getEndTime() - contraction.getStartTime();
        // The interval runs start to start, not from the previous end.
        long interval = contraction.getStartTime() - previous.getStartTime();
        if (duration < REGULAR_DURATION || interval > REGULAR_INTERVAL) {
            return NOTE_IRREGULAR;
        }
        if (isCloseForAnHour(position)) {
            return NOTE_HOSPITAL;
        }
        return NOTE_REGULAR;
    }

    // 到该次宫缩为止，每次间隔都在5分钟以内已持续一小时
    private boolean isCloseForAnHour(int position) {
        // Walks toward older records checking each gap between neighbours: any gap over 5 min
        // returns false, and reaching a record at least an hour before this one returns true.
        // Starts every 4 min back to 60 min earlier give true at the fifteenth step; a 6 min gap,
        // or a list that ends sooner, gives false.
        long start = getContraction(position).getStartTime();
        for (int i = position + 1; i < getCount(); i++) {
            long older = getContraction(i).getStartTime();
            if (getContraction(i - 1).getStartTime() - older > HOSPITAL_INTERVAL) {
                return false;
            }
            if (start - older >= ONE_HOUR) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_contraction, parent, false);
        }
        Contraction contraction = getContraction(position);
        Contraction previous = getContraction(position + 1);

        TextView startView = ViewUtil.findViewCached(convertView, R.id.contraction_start_time);
        TextView durationView = ViewUtil.findViewCached(convertView, R.id.contraction_duration);
        TextView intervalView = ViewUtil.findViewCached(convertView, R.id.contraction_interval);
        TextView typeView = ViewUtil.findViewCached(convertView, R.id.contraction_type);

        startView.setText(timeFormat.format(new Date(contraction.getStartTime())));
        durationView.setText(formatMillis(contraction.getEndTime() - contraction.getStartTime()));
        // The oldest row shows -- because it has no predecessor.
        intervalView.setText(previous == null ? "--" : formatMillis(contraction.getStartTime() - previous.getStartTime()));

        int note = getNoteIndex(position);
        // Notes start at 1, so note - 1 indexes the type string array; NOTE_NONE shows --.
        typeView.setText(note > NOTE_NONE ? activity.getResources().getStringArray(R.array.contraction_type_array)[note - 1] : "--");
        // The position tag lets the one shared click listener recompute the note for the tapped
        // row.
        typeView.setTag(position);
        typeView.setOnClickListener(this);
        return convertView;
    }

    // 点击宫缩类型显示解释
    @Override
    public void onClick(View v) {
        activity.showNote(getNoteIndex((Integer) v.getTag()));
    }

    private String formatMillis(long millis) {
        // Rounds to the nearest second before splitting into mm:ss: 89,600 ms gives 90 s and
        // 01:30; 100 min or more prints three-digit minutes.
        long seconds = (millis + 500) / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
