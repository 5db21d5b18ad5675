package com.altetor.contraction.util;

/**
 * 常量
 */
public class Constants {
    // 打开登录页的请求码
    public static final int LOGIN_REQUEST_CODE = 1;
    // 登录页的结果：手机号登录成功（带 "userphone" 和 "moreinfo"）
    public static final int RESULT_LOGIN_PHONE = 2;
    // 登录页的结果：没有登录就返回
    public static final int GH_SWITCH_ACCOUNT_PASS = 3;
    // 打开首页时带上要打开的问题（推送）
    public static final String EXTRA_QUESTION_BUNDLE = "question_bundle";
}
