/*
 * Static holder for the application context, set in MyApplication.onCreate; getAppContext returns
 * null until then.
 */
package com.altetor.contraction.util;

import android.content.Context;

/**
 * Role:存储Application上下文的容器
 */
public class AppContextHolder {
    private static Context appContext = null;

    public static void setAppContext(Context applicationContext) {
        appContext = applicationContext;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
