package cn.bmob.v3;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bmob cloud SDK's initialisation: it only logs the application id.
 */
public class Bmob {

    public static void initialize(Context context, String applicationId) {
        Log.d("Bmob", "initialize " + applicationId);
    }
}
