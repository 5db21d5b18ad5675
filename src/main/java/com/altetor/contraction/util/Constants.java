/*
 * Shared request codes, result codes, the in-app broadcast action and intent extra keys; the
 * request and result codes are the distinct values 1 to 8. ACTION_LOGIN is also what
 * QuestionNotifier sends for a doctor's reply.
 */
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

    // 问诊：登录状态或问题有更新的广播
    public static final String ACTION_LOGIN = "com.altetor.contraction.ACTION_LOGIN";
    // 问诊发图片：选图片来源的弹窗、相册、相机的请求码
    public static final int REQUEST_PICK_PHOTO_MENU = 4;
    public static final int REQUEST_GALLERY = 5;
    public static final int REQUEST_CAMERA = 6;
    // 选图片来源弹窗的结果：相册、拍照
    public static final int RESULT_PICK_GALLERY = 7;
    public static final int RESULT_TAKE_PHOTO = 8;
    // 打开首页时带上要打开的问题（推送）
    public static final String EXTRA_QUESTION_BUNDLE = "question_bundle";
    // 点开推送时带上的：没有问题和文章时的默认内容、要打开的文章
    public static final String EXTRA_DEFAULT_BUNDLE = "default_bundle";
    /**
     * Extras are matched by these plain string keys, so sender and receiver must both use the
     * constants.
     */
    public static final String EXTRA_ARTICLE_BUNDLE = "article_bundle";
}
