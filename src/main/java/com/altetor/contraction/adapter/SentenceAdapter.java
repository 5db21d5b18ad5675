/*
 * Lays out a question's conversation, one row per sentence, aligned by who said it and showing
 * either its text or its picture. How pictures load and what a tap on one does is left to the
 * Callback the page sets. The picture's URI travels from getView to onClick on the image view's
 * tag.
 */
package com.altetor.contraction.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altetor.contraction.R;
import com.altetor.contraction.data.model.Sentence;
import com.altetor.contraction.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 问诊对话：每句一行，用户问的靠右、医生答的靠左；文字或图片（点图片看大图）
 */
public class SentenceAdapter extends BaseAdapter implements View.OnClickListener {

    /** 图片怎样载入、点图片时做什么，由问诊页决定 */
    public interface Callback {
        /**
         * Called from getView for each picture row; the view may be a recycled one that showed
         * another picture before.
         */
        void displayPicture(String uri, ImageView view);

        void onPictureClick(String uri);
    }

    private final Context context;
    /**
     * Must be set before the list binds any sentence with a picture, because getView and onClick
     * call it with no null check.
     */
    private Callback callback;
    private List<Sentence> sentences;

    public SentenceAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSentences(List<Sentence> sentences) {
        this.sentences = sentences;
    }

    // 离开页面：停下还在载入的图片
    public void release() {
        // ImageLoader is a process-wide singleton, so this stops its pending loads for the whole
        // app, not only this list's.
        ImageLoader.getInstance().stop();
    }

    @Override
    public int getCount() {
        return sentences == null ? 0 : sentences.size();
    }

    @Override
    public Object getItem(int position) {
        return sentences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sentence, parent, false);
        }
        Sentence sentence = sentences.get(position);
        boolean asked = sentence.getType() == Sentence.ASK_SENTENCE;
        TextView textView = ViewUtil.findViewCached(convertView, R.id.sentence_text);
        ImageView pictureView = ViewUtil.findViewCached(convertView, R.id.sentence_picture);

        ((LinearLayout) convertView).setGravity(asked ? Gravity.RIGHT : Gravity.LEFT);
        textView.setBackgroundResource(asked ? R.color.ask_background : R.color.white);
        String picture = sentence.getSentenceImageUrl();
        // Rows are recycled, so both branches set the visibility of both views; a null or empty
        // URL counts as a text sentence.
        if (TextUtils.isEmpty(picture)) {
            textView.setText(sentence.getSentenceText());
            textView.setVisibility(View.VISIBLE);
            pictureView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            pictureView.setVisibility(View.VISIBLE);
            pictureView.setTag(picture);
            pictureView.setOnClickListener(this);
            callback.displayPicture(picture, pictureView);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        callback.onPictureClick((String) v.getTag());
    }
}
