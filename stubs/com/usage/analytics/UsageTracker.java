package com.usage.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app's second analytics SDK (page sessions): it only logs.
 */
public class UsageTracker {

    private static final String TAG = "UsageTracker";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }
}
