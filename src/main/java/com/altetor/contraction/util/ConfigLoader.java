/*
 * Wraps each server call as a path plus alternating key and value parameters and queues it as a
 * ServerRequest. Each public method builds its own path and parameters, and several add the
 * current user id from UserManager. request then joins the base URL with the path and attaches the
 * localized network error text for the failure case.
 */
package com.altetor.contraction.util;

import android.content.Context;

import com.altetor.contraction.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 服务器接口：每个请求在后台线程发出，应答在主线程交给它的回调。
 * 服务器地址是设置 R.string.server_url。
 */
public class ConfigLoader {

    /** 服务器应答的回调（主线程） */
    public interface Callback {
        // 服务器接受了请求：它的应答
        void onSuccess(JSONObject result);

        // 服务器拒绝了请求，或者网络不通：要告诉用户的话
        void onFailure(String message);
    }

    // 请求依次在这个线程上发出
    private static final ExecutorService requests = Executors.newSingleThreadExecutor();

    // 给手机号发验证码
    public static void sendVerificationCode(Context context, String phone, Callback callback) {
        request(context, "code/send", callback, "phone", phone);
    }

    // 核对验证码
    public static void phoneLogin(Context context, String phone, String code, Callback callback) {
        request(context, "code/check", callback, "phone", phone, "code", code);
    }

    // 手机号登录账号（新手机号注册新账号），addData 是本机的预产期
    public static void accountLogin(Context context, String phone, String code, String addData, Callback callback) {
        request(context, "login/phone", callback, "phone", phone, "code", code, "add_data", addData);
    }

    public static void wechatLogin(Context context, String unionid, Callback callback) {
        request(context, "login/wechat", callback, "unionid", unionid);
    }

    public static void sendFeedback(Context context, String content, String phone, Callback callback) {
        request(context, "feedback", callback, "content", content, "phone", phone);
    }

    // 把当前用户的预产期 (yyyy-MM-dd) 存到服务器
    public static void updateDueDate(Context context, String date, Callback callback) {
        // The user id is read when the request is queued, not when it is sent, so a later account
        // change does not alter it.
        request(context, "user/duedate", callback, "userid", UserManager.getInstance(context).getUserId(), "edc", date);
    }

    // 远程参数：configVersion 是本机已有的参数版本
    public static void fetchConfig(Context context, int configVersion, int versionCode, Callback callback) {
        // configVersion is sent as "version" and versionCode as "app_version".
        request(context, "config", callback, "version", configVersion, "app_version", versionCode);
    }

    // 胎动记录同步：发出用户新的和已删除的记录（按开始时间），应答 "sessions" 是服务器上该用户的全部记录
    public static void syncFetalMovement(Context context, int userId, JSONArray sessions, JSONArray deleted, Callback callback) {
        // userId comes from the caller here instead of UserManager, so the caller decides whose
        // records are synced.
        request(context, "fetal/sync", callback, "userid", userId, "sessions", sessions, "deleted", deleted);
    }

    // 问诊：当前用户的问题（每个带它的对话）和是否付费会员
    public static void getQuestions(Context context, Callback callback) {
        request(context, "question/list", callback, "userid", UserManager.getInstance(context).getUserId());
    }

    // 问诊：提一个新问题，text 是它的第一句；应答是这个问题
    public static void newQuestion(Context context, String text, Callback callback) {
        request(context, "question/new", callback, "userid", UserManager.getInstance(context).getUserId(), "text", text);
    }

    // 问诊：在问题里再说一句，文字或图片（picture 为图片的 base64）；应答是这个问题
    public static void sendSentence(Context context, String questionId, String text, String picture, Callback callback) {
        request(context, "question/send", callback, "userid", UserManager.getInstance(context).getUserId(),
                "questionid", questionId, "text", text, "picture", picture);
    }

    // 问诊：一个问题和它的对话
    public static void getQuestion(Context context, String questionId, Callback callback) {
        request(context, "question/get", callback, "userid", UserManager.getInstance(context).getUserId(), "questionid", questionId);
    }

    private static void request(Context context, String path, Callback callback, Object... params) {
        // The path is appended with no separator added, so server_url must end with one. A
        // single-thread executor runs requests one at a time in the order queued, so a slow
        // request delays the ones after it.
        requests.execute(new ServerRequest(context.getString(R.string.server_url) + path,
                context.getString(R.string.network_error), callback, params));
    }
}
