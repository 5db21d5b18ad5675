/*
 * Reuses RecordFragment's list, formatting and delete, and changes only the query: it asks the DAO
 * for the sessions other than those of the current day.
 */
package com.altetor.contraction.fragment;

import com.altetor.contraction.data.FetalMovementDaoExtend;
import com.altetor.contraction.data.model.FetalMovement;

import java.util.List;

/**
 * “历史”标签：今天以外的全部胎动记录，与“今日记录”一样显示和删除
 */
public class HistoryFragment extends RecordFragment {

	@Override
	List<FetalMovement> load() {
		return FetalMovementDaoExtend.getMovementExceptDay(getActivity(), userId(), System.currentTimeMillis());
	}
}
