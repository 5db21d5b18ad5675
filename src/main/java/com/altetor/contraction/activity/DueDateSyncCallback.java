/*
 * Records the outcome of sending the due date to the server: success marks it synced, and failure
 * logs the message and leaves it marked unsynced.
 */
package com.altetor.contraction.activity;

import android.util.Log;

import com.altetor.contraction.util.ConfigLoader;

import org.json.JSONObject;

/**
 * 预产期同步的回调：记下是否已同步
 */
class DueDateSyncCallback implements ConfigLoader.Callback {
	final SettingActivity activity;

	DueDateSyncCallback(SettingActivity owner) {
		activity = owner;
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.persist.setDueDateSynced(true);
	}

	@Override
	public void onFailure(String message) {
		Log.i("syncDueDate", message);
		activity.persist.setDueDateSynced(false);
	}
}
