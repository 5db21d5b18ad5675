/*
 * Application subclass that, when the process starts, publishes itself to AppContextHolder and
 * initializes the shared image loader with default settings. It also reports whether a counting
 * session is still running, using the session start time kept by UserManager.
 */
package com.altetor.contraction.application;

import android.app.Application;
import android.content.Context;

import com.altetor.contraction.util.AppContextHolder;
import com.altetor.contraction.util.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    public Context appContext = null;
    private List entries = new ArrayList();
    private static final long SESSION_MILLIS = 60 * 60 * 1000; // 一次胎动计数为一小时

    /**
     * 正在数胎动（开始不到一小时）时不弹出提醒：用户已经在数了
     */
    public static boolean shouldSkipAlarm(Context context) {
        long startTime = UserManager.getInstance(context).getSessionStartTime();
        long elapsed = System.currentTimeMillis() - startTime;
        // A start time of 0 means no session was started, and a negative elapsed time (a start in
        // the future) does not count. Example: a start 59 minutes ago gives 3,540,000 < 3,600,000,
        // so the result is true; at exactly 60 minutes it is false.
        return startTime != 0 && elapsed >= 0 && elapsed < SESSION_MILLIS;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setAppContext(this);
        appContext = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this)); // 问诊对话里的图片
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        entries.clear();
        entries = null;
    }
}
