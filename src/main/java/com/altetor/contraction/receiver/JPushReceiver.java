/*
 * Receives JPush broadcasts and routes them by action. Most actions are only logged. A received
 * notification whose JSON extra carries a questionID raises an alert through QuestionNotifier. An
 * opened notification is parsed into a Bundle and sent to the inquiry detail page, an article page
 * or the default page. Each launcher first checks whether the app process is running: if it is, it
 * starts activities directly; otherwise it starts the package's launch intent with the bundle
 * attached under a Constants key. The questionNotifier field is rebuilt at the start of each
 * onReceive, before any handler uses it.
 */
package com.altetor.contraction.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.altetor.contraction.activity.ContractionActivity;
import com.altetor.contraction.activity.InquiryQuestionActivity;
import com.altetor.contraction.activity.InquiryQuestionDetailActivity;
import com.altetor.contraction.activity.JumpActivity;
import com.altetor.contraction.activity.MainActivity;
import com.altetor.contraction.util.AppUtil;
import com.altetor.contraction.util.Constants;
import com.altetor.contraction.util.UserManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 JPush 接收器
 */
public class JPushReceiver extends BroadcastReceiver {

	/**
	 * Set anew by every onReceive from this receiver and the current context; handleQuestionNotice
	 * depends on it being set first.
	 */
	private QuestionNotifier questionNotifier;

	/**
	 * Formats every extra for the debug log as "key:..., value:..." lines. The notification id is
	 * read as an int and the connection flag as a boolean, the JSON extra is expanded to one line
	 * per JSON key, and all other keys are read as strings.
	 */
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra is skipped with an info log rather than parsed, because an empty
				// string makes JSONObject throw.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i("JPush", "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(
							bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - "
								+ json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed JSON only drops this entry from the output; the loop continues
					// with the remaining keys.
					Log.e("JPush", "Get message extra JSON error!");
				}

			} else {
				// getString yields null for a key holding a non-string value, which then prints as
				// "null".
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 点击通知后打开应用默认页面
	 */
	private void openDefaultPage(Context context, Bundle bundle) {
		// A live process gets ContractionActivity in a new task with the whole bundle. A dead one
		// gets the package's launch intent with RESET_TASK_IF_NEEDED, and the bundle travels under
		// EXTRA_DEFAULT_BUNDLE.
		if (AppUtil.isAppRunning(context)) {
			Intent i = new Intent(context, ContractionActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra(Constants.EXTRA_DEFAULT_BUNDLE, bundle);
			context.startActivity(i);
		} else {
			Log.i("NotificationReceiver", "the app process is dead");
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.putExtra(Constants.EXTRA_DEFAULT_BUNDLE, bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * 处理问题提醒通知
	 */
	private void handleQuestionNotice(Context ctx, String jsonStr) {
		// A null or empty payload is ignored.
		if (TextUtils.isEmpty(jsonStr))
			return;

		try {
			JSONObject json = new JSONObject(jsonStr);
			String questionID = json.optString("questionID", "");
			// Only a non-empty questionID fires the notifier, and the ID itself is not passed on.
			// For example, {"questionID":"42"} fires it, while {} or {"articleURL":"x"} returns
			// here.
			if (TextUtils.isEmpty(questionID))
				return;
			questionNotifier.onQuestionReceived();
		} catch (JSONException e) {
			// Malformed JSON is only printed, and no alert is raised.
			e.printStackTrace();
		}
	}

	/**
	 * 点击通知，跳转到某篇文章
	 */
	private void jumpToArticle(Context context, String jump, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("jump", jump);
		// A null or empty title is stored as "", so the title key never holds null.
		if (TextUtils.isEmpty(title))
			bundle.putString("title", "");
		else
			bundle.putString("title", title);

		if (AppUtil.isAppRunning(context)) {
			Intent i;
			// Home mode 0 picks MainActivity as the screen under the article page; any other value
			// picks ContractionActivity.
			if (UserManager.getInstance(context).getHomeMode() == 0)
				i = new Intent(context, MainActivity.class);
			else
				i = new Intent(context, ContractionActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			Intent intent = new Intent(context, JumpActivity.class);
			intent.putExtras(bundle);
			// startActivities stacks the intents in order, so JumpActivity opens on top and Back
			// returns to the chosen home screen; only the first intent carries NEW_TASK.
			context.startActivities(new Intent[] { i, intent });
		} else {
			Log.i("NotificationReceiver", "the app process is dead");
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// With the process dead, the article bundle is attached to the launch intent under
			// EXTRA_ARTICLE_BUNDLE instead of opening JumpActivity directly.
			intent.putExtra(Constants.EXTRA_ARTICLE_BUNDLE, bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * 点击问题通知，打开咨询问题详情页
	 */
	private void openInquiryPage(Context context, Bundle bundle) {
		if (AppUtil.isAppRunning(context)) {
			Intent i;
			if (UserManager.getInstance(context).getHomeMode() == 0)
				i = new Intent(context, MainActivity.class);
			else
				i = new Intent(context, ContractionActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			Intent listIntent = new Intent(context,
					InquiryQuestionActivity.class);
			Intent detailIntent = new Intent(context,
					InquiryQuestionDetailActivity.class);
			detailIntent.putExtras(bundle);
			// Builds a three-level stack of home, question list and detail page, where only the
			// detail page gets the notification's bundle, so Back walks from detail to list to
			// home.
			context.startActivities(new Intent[] { i, listIntent,
					detailIntent });
		} else {
			Log.i("NotificationReceiver", "the app process is dead");
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// With the process dead, the bundle travels on the launch intent under
			// EXTRA_QUESTION_BUNDLE.
			intent.putExtra(Constants.EXTRA_QUESTION_BUNDLE, bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * 通知栏通知点击后处理,有questionID 表示问题通知，有articleURL且articleURL不为空表示推送文章
	 */
	private void dispatchOpenedNotification(Context ctx, String extra) {
		final Bundle bundle = new Bundle();
		// Every JSON key is copied into the bundle as a string via optString. A null or empty
		// extra, or malformed JSON, leaves the bundle empty, and that later routes to the default
		// page.
		if (!TextUtils.isEmpty(extra)) {
			try {
				JSONObject json = new JSONObject(extra);
				Iterator<String> it = json.keys();
				while (it.hasNext()) {
					String myKey = it.next().toString();
					bundle.putString(myKey, json.optString(myKey));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		String questionID = bundle.getString("questionID", "");
		String articleURL = bundle.getString("articleURL", "");
		String articleTitle = bundle.getString("articleTitle", "");

		// questionID takes precedence over articleURL. For example,
		// {"questionID":"7","articleURL":"u"} opens the inquiry page, {"articleURL":"u"} jumps to
		// the article, and {} opens the default page.
		if (TextUtils.isEmpty(questionID) && TextUtils.isEmpty(articleURL))
			openDefaultPage(ctx, bundle);
		else if (!TextUtils.isEmpty(questionID))
			openInquiryPage(ctx, bundle);
		else
			jumpToArticle(ctx, articleURL, articleTitle);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A fresh notifier is built on every broadcast, before any branch below can use it.
		questionNotifier = new QuestionNotifier(this, context);
		Bundle bundle = intent.getExtras();
		// All extras are logged for every broadcast, before the action is examined.
		Log.d("JPush",
				"[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
						+ bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {// 注册
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {// 接收自定义消息
			Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {// 接收到通知
			Log.d("JPush",
					"[MyReceiver] 接收到推送下来的通知");
			// The notification id is only logged; the JSON extra alone decides whether a question
			// alert is raised.
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d("JPush",
					"[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
			String jsonExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			this.handleQuestionNotice(context, jsonExtra);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {// 用户点击了某个通知
			Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
			Log.d("JPush",
					"[MyReceiver] 用户点击打开了通知"
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));
			String jsonExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// Tapping a notification routes by its JSON extra to the question, article or default
			// page.
			this.dispatchOpenedNotification(context, jsonExtra);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Read from the intent itself, with false as the default when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to "
					+ connected);
		} else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - "
					+ intent.getAction());
		}
	}

}
