/*
 * Static helpers that read the app's version from the package manager and check whether a dialog
 * can be shown, whether the app has a running task, and whether a given package is installed.
 */
package com.altetor.contraction.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

/**
 * 应用信息
 */
public class AppUtil {

    // 当前版本名
    public static String getVersionName() {
        Context context = AppContextHolder.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, this returns an empty name, and the version code below
            // returns 0.
            return "";
        }
    }

    // 当前版本号
    public static int getVersionCode() {
        Context context = AppContextHolder.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // 现在能否弹出对话框：界面还在，屏幕亮着
    public static boolean canShowDialog(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // False for any Context that is not an Activity, for a finishing activity, and when the
        // screen is not interactive.
        return context instanceof Activity && !((Activity) context).isFinishing() && power.isInteractive();
    }

    // 应用的界面是否还在（有本应用的任务）
    public static boolean isAppRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks and matches on the package of each task's base activity.
        for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(100)) {
            if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWechatInstalled(Context context) {
        try {
            // Only tests whether the package exists; flag 0 asks for no extra information.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
