package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for ShareSDK's platform (see ShareSDK). showUser signs in this device's user of the
 * platform: an id made once and kept, reported to the listener as ACTION_USER_INFOR.
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final Context context;
    private PlatformActionListener listener;
    private PlatformDb db;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    // single sign-on or not: the stand-in signs in the same way
    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        SharedPreferences prefs = context.getSharedPreferences("sharesdk_" + getName(), Context.MODE_PRIVATE);
        String id = prefs.getString("unionid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("unionid", id).apply();
        }
        db = new PlatformDb(id, getName() + " user");
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("unionid", id);
        res.put("openid", id);
        res.put("nickname", db.getUserName());
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    public PlatformDb getDb() {
        return db;
    }
}
