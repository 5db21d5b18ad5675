/*
 * Collects two text values and one button for a single-button alert, then builds it in create().
 * The setters only store values, so they must be called before create() to take effect.
 */
package com.altetor.contraction.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.altetor.contraction.R;

/**
 * 按天数只提示一次的对话框：已连续使用的天数和建议的数胎动时间
 */
public class LimitDialog {

    private final Context context;
    private String days = "";
    private String minutes = "";
    private String buttonText;
    private DialogInterface.OnClickListener buttonListener;

    public LimitDialog(Context context) {
        this.context = context;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public void setButton(String text, DialogInterface.OnClickListener listener) {
        buttonText = text;
        buttonListener = listener;
    }

    public AlertDialog create() {
        // Both values are inserted into the limit_dialog_message format string. If a setter was
        // skipped, an empty string is inserted in its place.
        return new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.limit_dialog_message, days, minutes))
                .setPositiveButton(buttonText, buttonListener)
                .create();
    }
}
