/*
 * Lists fetal movement sessions as text rows in a plain ArrayAdapter and deletes one after a long
 * press and a confirmation. load picks the sessions, and show turns each one into a formatted
 * string that includes the valid movement times from the session's detail JSON. The dialog's OK
 * button removes the detail, marks the session deleted and reloads.
 */
package com.altetor.contraction.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.altetor.contraction.R;
import com.altetor.contraction.data.FetalMovementDaoExtend;
import com.altetor.contraction.data.FetalMovementDetailDaoExtend;
import com.altetor.contraction.data.model.FetalMovement;
import com.altetor.contraction.data.model.FetalMovementDetail;
import com.altetor.contraction.widget.AlertDialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * “今日记录”标签：今天的胎动记录，每条带有效胎动的时刻；长按删除
 */
public class RecordFragment extends BaseTabFragment implements AdapterView.OnItemLongClickListener,
		DialogInterface.OnClickListener {
	/**
	 * Kept parallel to the adapter's rows, so a list position indexes straight into it when
	 * deleting.
	 */
	List<FetalMovement> sessions = new ArrayList<FetalMovement>();
	private ArrayAdapter<String> adapter;
	private FetalMovement toDelete;

	// 这个标签的记录
	List<FetalMovement> load() {
		return FetalMovementDaoExtend.getMovementByDay(getActivity(), userId(), System.currentTimeMillis());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fetal_list, container, false);
		ListView list = (ListView) view.findViewById(R.id.fetal_list);
		list.setEmptyView(view.findViewById(R.id.fetal_empty));
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemLongClickListener(this);
		sessions = load();
		show();
		return view;
	}

	@Override
	void refresh() {
		sessions = load();
		show();
	}

	private void show() {
		// Clearing first makes a refresh replace the rows instead of adding to them.
		adapter.clear();
		for (FetalMovement session : sessions) {
			// The duration is whole minutes by integer division, so 3599 seconds gives 59.
			adapter.add(getString(R.string.fetal_session, session.getStrDay(),
					session.getTotalValidNum(), session.getTotalNum(), session.getTotalSencond() / 60,
					validTimes(session)));
		}
	}

	// 有效胎动发生在开始后的第几分几秒
	private String validTimes(FetalMovement session) {
		StringBuilder times = new StringBuilder();
		FetalMovementDetail detail = FetalMovementDetailDaoExtend.getFetalMovementDetail(getActivity(), session.getStartTime());
		try {
			// A session with no detail row is parsed as an empty array and gives an empty string.
			JSONArray sequence = new JSONArray(detail == null ? "[]" : detail.getSequence());
			for (int i = 0; i < sequence.length(); i++) {
				JSONObject movement = sequence.getJSONObject(i);
				// optBoolean and optLong default to false and 0, so an entry without these keys is
				// skipped or read as 0 seconds.
				if (movement.optBoolean("isValid")) {
					long seconds = movement.optLong("seconds");
					// Each time gets a leading space, so 125 seconds gives " 02:05". A
					// JSONException ends the loop, and the times gathered so far are returned.
					times.append(String.format(" %02d:%02d", seconds / 60, seconds % 60));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return times.toString();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Kept in a field because the dialog's click callback gets no position.
		toDelete = sessions.get(position);
		AlertDialogBuilder dialog = new AlertDialogBuilder(getActivity());
		dialog.setTitle(getString(R.string.title_alert));
		dialog.setMessage(getString(R.string.sure_to_delete));
		dialog.setPositiveButton(getString(R.string.ok), this);
		// The cancel button has no listener, so only the OK button reaches onClick below.
		dialog.setNegativeButton(getString(R.string.cancel), null);
		dialog.create().show();
		// Returning true consumes the long press, so it does not also count as a normal click.
		return true;
	}

	// 确认删除：已同步的标记删除（下次同步告诉服务器），未同步的直接删掉
	@Override
	public void onClick(DialogInterface dialog, int which) {
		FetalMovementDetailDaoExtend.delFetalMovementDetail(getActivity(), toDelete);
		FetalMovementDaoExtend.setFetalMovementDeleted(getActivity(), toDelete);
		refresh();
	}
}
