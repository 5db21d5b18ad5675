/*
 * Shows an alert naming the medal with share and close buttons, forwards share text to its
 * Callback and calls onClose when the user closes it. Only the medal name is saved across
 * recreation; the callback must be set again with setCallback.
 */
package com.altetor.contraction.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.altetor.contraction.R;

/**
 * 获得勋章的弹框：勋章名称，可以分享；关闭后回调
 */
public class ShowMedalDialog extends DialogFragment implements DialogInterface.OnClickListener {

    // 数胎动得到的勋章
    public static final int KIND_FETAL_MOVEMENT = 1;

    public interface Callback {
        void onShare(String text);

        void onClose();
    }

    private String medal;
    private Callback callback;

    public static ShowMedalDialog newInstance(String medal, int kind, boolean cancelable, Callback callback) {
        ShowMedalDialog dialog = new ShowMedalDialog();
        dialog.medal = medal; // kind：勋章的类别，目前只有数胎动一种
        dialog.callback = callback;
        // cancelable decides whether back or a touch outside can dismiss the dialog.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) { // 界面重建：取回勋章名称
            medal = savedInstanceState.getString("medal");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("medal", medal);
    }

    public String getMedal() {
        return medal;
    }

    // 界面重建后，所在的界面重新设置回调
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.medal_title)
                .setMessage(medal)
                .setPositiveButton(R.string.share, this)
                .setNegativeButton(R.string.close, null)
                .create();
    }

    /**
     * AlertDialog buttons dismiss the dialog after their listener runs, so a share is followed by
     * onDismiss and onClose as well.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onShare(getString(R.string.medal_share_text, medal));
    }

    /**
     * Every dismissal by the user, through Close, back, an outside touch or after Share, happens
     * while resumed and calls onClose.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (isResumed()) { // 界面重建也会关掉弹框，那不是用户关的
            callback.onClose();
        }
    }
}
