/*
 * Feeds a list view with one row per question from a list the caller supplies, and opens the
 * conversation screen for the tapped row. getView binds the text, time and two markers onto a
 * recycled row and stores the question's id on that row, and onClick reads the id back and starts
 * the detail activity with it under the extra "questionID".
 */
package com.altetor.contraction.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altetor.contraction.R;
import com.altetor.contraction.activity.InquiryQuestionDetailActivity;
import com.altetor.contraction.data.model.Question;
import com.altetor.contraction.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 问诊列表：每个问题一行，第一句、提问时间、有新回答的标记、已结束的标记；点一行打开它的对话
 */
public class QuestionAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private List<Question> questions;

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference, so the caller must call notifyDataSetChanged afterwards for the
     * list to redraw.
     */
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be shown before any questions arrive.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question, parent, false);
        }
        Question question = questions.get(position);
        TextView textView = ViewUtil.findViewCached(convertView, R.id.question_text);
        TextView timeView = ViewUtil.findViewCached(convertView, R.id.question_time);
        View newView = ViewUtil.findViewCached(convertView, R.id.question_new);
        View closedView = ViewUtil.findViewCached(convertView, R.id.question_closed);

        textView.setText(question.getQuestionText());
        // The question time is epoch milliseconds, formatted in the device's default time zone
        // with a new formatter for each row.
        timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(question.getQuestionTime())));
        // Boolean.TRUE.equals treats a null hasNew as false, so the marker is hidden and nothing
        // is unboxed.
        newView.setVisibility(Boolean.TRUE.equals(question.getHasNew()) ? View.VISIBLE : View.GONE);
        closedView.setVisibility(question.getQuestionState() == 5 ? View.VISIBLE : View.GONE);
        // The text view's id serves only as the tag key; onClick casts the value back to String,
        // so getQuestionId must return a String.
        convertView.setTag(R.id.question_text, question.getQuestionId());
        convertView.setOnClickListener(this);
        return convertView;
    }

    // 打开这个问题的对话
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, InquiryQuestionDetailActivity.class);
        intent.putExtra("questionID", (String) v.getTag(R.id.question_text));
        context.startActivity(intent);
    }
}
