/*
 * Static helpers manage fetal-movement detail rows that are keyed by StartTime. A detail row
 * relates to a FetalMovement through an equal StartTime value. Adding skips the insert when a row
 * with that StartTime already exists. Deleting removes the first detail row whose StartTime
 * matches the given movement.
 */
package com.altetor.contraction.data;

import android.content.Context;

import com.altetor.contraction.data.model.FetalMovement;
import com.altetor.contraction.data.model.FetalMovementDetail;

import java.util.List;

public class FetalMovementDetailDaoExtend {

	public static void addFetalMovementDetailData(Context context,
			FetalMovementDetail data) {
		FetalMovementDetailDao daodata = DaoFactory
				.getFetalMovementDetailDao(context);
		if (daodata == null) {
			return;
		}

		FetalMovementDetail existing = getFetalMovementDetail(context, data.getStartTime());
		if (existing == null) {
			daodata.insert(data);
		}
	}

	public static void delFetalMovementDetail(Context context, FetalMovement data) {
		FetalMovementDetailDao daodata = DaoFactory
				.getFetalMovementDetailDao(context);
		if (daodata == null) {
			return;
		}

		FetalMovementDetail detail = getFetalMovementDetail(context, data.getStartTime());
		if (detail != null) {
			daodata.delete(detail);
		}
	}

	/**
	 * The DAO is used without a null check here, while both other methods check it before calling
	 * in. With no ordering, the first of any duplicate StartTime rows is returned.
	 */
	public static FetalMovementDetail getFetalMovementDetail(Context context, Long lStartTime) {

		FetalMovementDetailDao daodata = DaoFactory.getFetalMovementDetailDao(context);

		List<FetalMovementDetail> list = daodata.queryBuilder()
				.where(FetalMovementDetailDao$Properties.StartTime.eq(lStartTime))
				.list();

		if ((list != null) && (list.size() != 0)) {
			return list.get(0);
		} else {
			return null;
		}
	}
}
