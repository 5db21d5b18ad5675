package com.altetor.contraction.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息与设置，保存在 SharedPreferences
 */
public class UserManager {

    private static final String PREFS_NAME = "user_info";

    private final SharedPreferences preferences;

    private UserManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static UserManager getInstance(Context context) {
        return new UserManager(context);
    }
}
