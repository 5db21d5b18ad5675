package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK (WeChat sign-in), which can't be had. With Platform, PlatformDb,
 * PlatformActionListener and cn.sharesdk.wechat.friends.Wechat it signs a user in so that the
 * app's own code after sign-in runs.
 */
public class ShareSDK {

    // the stand-in has no app key or server to set up
    public static void initSDK(Context context) {
    }
}
