/*
 * Builds one upload of the current user's fetal-movement data and applies the server's reply.
 * sync() collects unsynced sessions, each with its detail sequence, plus the start times of
 * deleted ones, then hands both arrays to ConfigLoader, which reports back through onSuccess or
 * onFailure on this object. The userId captured in sync() is reused by both callbacks, so they act
 * on the same user even if the login changes in between.
 */
package com.altetor.contraction.activity;

import android.content.Context;
import android.widget.Toast;

import com.altetor.contraction.data.FetalMovementDaoExtend;
import com.altetor.contraction.data.FetalMovementDetailDaoExtend;
import com.altetor.contraction.data.model.FetalMovement;
import com.altetor.contraction.data.model.FetalMovementDetail;
import com.altetor.contraction.util.ConfigLoader;
import com.altetor.contraction.util.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 胎动记录同步：把当前用户未同步的和已删除的记录发给服务器，再取回服务器上该用户的全部记录。
 * 胎动记录页点“同步”时用它，MainActivity 的 SyncTask 保存记录后也用它（各自作为 Owner 收到结果）。
 */
class SyncController implements ConfigLoader.Callback {

	/** 同步结束时要告诉的界面 */
	interface Owner {
		void showSyncDone();

		void hideLoading();
	}

	final Owner owner;
	final Context context;
	int userId;

	SyncController(Owner owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	final void sync() {
		userId = UserManager.getInstance(context).getUserId();
		// 未登录时记下的记录交给已登录的用户
		FetalMovementDaoExtend.updateAllAnonymousData(context, userId);
		JSONArray sessions = new JSONArray();
		JSONArray deleted = new JSONArray();
		// A JSONException ends the loop, but the sessions gathered before it are still uploaded.
		try {
			for (FetalMovement movement : FetalMovementDaoExtend.getAllUnSyncFetalMovement(context, userId)) {
				FetalMovementDetail detail = FetalMovementDetailDaoExtend.getFetalMovementDetail(context, movement.getStartTime());
				// A session with no stored detail sends an empty JSON array string as its
				// sequence.
				sessions.put(new JSONObject().put("starttime", movement.getStartTime())
						.put("seconds", movement.getTotalSencond()).put("total", movement.getTotalNum())
						.put("valid", movement.getTotalValidNum()).put("strday", movement.getStrDay())
						.put("sequence", detail == null ? "[]" : detail.getSequence()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Deleted records are sent as their start times only.
		for (FetalMovement movement : FetalMovementDaoExtend.getAllDeletedFetalMovement(context, userId)) {
			deleted.put(movement.getStartTime());
		}
		ConfigLoader.syncFetalMovement(context, userId, sessions, deleted, this);
	}

	// 服务器已收下：标记已同步，删掉已删除的，存下本机没有的记录
	@Override
	public void onSuccess(JSONObject result) {
		// Local flags change only after the server accepted the upload; on failure nothing is
		// marked, so the same records go out again on the next sync.
		FetalMovementDaoExtend.updateAllUnSyncFetalMovement(context, userId);
		FetalMovementDaoExtend.delAllDeletedFetalMovement(context, userId);
		JSONArray sessions = result.optJSONArray("sessions");
		// A reply without a sessions array skips the loop and goes straight to showSyncDone.
		for (int i = 0; sessions != null && i < sessions.length(); i++) {
			JSONObject session = sessions.optJSONObject(i);
			// Each server session is written as a FetalMovement and a FetalMovementDetail sharing
			// its start time, with missing fields read as 0 or an empty string by the opt getters.
			long startTime = session.optLong("starttime");
			FetalMovementDaoExtend.addFetalMovementData(context, new FetalMovement(null, startTime,
					session.optLong("seconds"), session.optInt("total"), session.optInt("valid"),
					session.optString("strday"), userId, true, false));
			FetalMovementDetailDaoExtend.addFetalMovementDetailData(context,
					new FetalMovementDetail(null, startTime, session.optString("sequence")));
		}
		owner.showSyncDone();
	}

	@Override
	public void onFailure(String message) {
		// On failure only the loading indicator is hidden; showSyncDone is not called.
		owner.hideLoading();
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
