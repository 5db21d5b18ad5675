package cn.bmob.v3.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Bmob's update check: there is never a newer version, so it offers no update.
 */
public class BmobUpdateAgent {

    private static boolean updateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void update(Context context) {
        Log.d("BmobUpdateAgent", "no update (only on Wi-Fi: " + updateOnlyWifi + ")");
    }
}
