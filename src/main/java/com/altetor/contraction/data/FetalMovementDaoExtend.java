/*
 * Static helpers read and write fetal-movement records through the DAO from DaoFactory. Most of
 * them return null or do nothing when that DAO is null. A record is matched by user id plus
 * StrDay. Deletion is mostly soft: the IsDelete flag hides a row from nearly every query here.
 * Some methods pair up around syncing: unsynced rows are read and then flagged synced, and synced
 * soft-deleted rows are read and then hard-deleted. Rows stored under user id -1 act as anonymous
 * data and can be moved to a real user.
 */
package com.altetor.contraction.data;

import android.annotation.SuppressLint;
import android.content.Context;

import de.greenrobot.dao.query.WhereCondition;

import com.altetor.contraction.data.model.FetalMovement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FetalMovementDaoExtend {

	/**
	 * Inserts only when no non-deleted row exists for the same user and StrDay. If a match exists,
	 * the new data is dropped silently, with no update and no signal to the caller.
	 */
	public static void addFetalMovementData(Context context, FetalMovement data) {
		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		if (daodata == null) {
			return;
		}

		// The lookup ignores soft-deleted rows, so a day whose row is marked deleted can still
		// receive a fresh insert.
		FetalMovement existing = getFetalMovement(daodata, data.getUserId(), data.getStrDay());
		if (existing == null) {
			daodata.insert(data);
		}
	}

	/**
	 * The whereOr and the following where are combined with AND. Deleted rows of both the user and
	 * the anonymous owner are excluded, and results come newest StartTime first.
	 */
	public static List<FetalMovement> getAllFetalMovement(Context context, int iUserId) {
		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		if (daodata == null) {
			return null;
		}

		// records of this user or of the anonymous user (-1)
		List<FetalMovement> list = daodata.queryBuilder()
				.whereOr(FetalMovementDao$Properties.UserId.eq(iUserId),
						FetalMovementDao$Properties.UserId.eq(-1), new WhereCondition[0])
				.where(FetalMovementDao$Properties.IsDelete.eq(false))
				.orderDesc(FetalMovementDao$Properties.StartTime).list();

		return list;
	}

	/**
	 * Takes the DAO itself rather than a Context, so it must be non-null. The query has no
	 * ordering, so if several rows match, which one list.get(0) returns is not fixed by this code.
	 */
	public static FetalMovement getFetalMovement(FetalMovementDao daodata, int iUserId, String strDay) {

		List<FetalMovement> list = daodata.queryBuilder()
				.where(FetalMovementDao$Properties.StrDay.eq(strDay),
						new WhereCondition[]{FetalMovementDao$Properties.UserId.eq(iUserId),
						FetalMovementDao$Properties.IsDelete.eq(false)}).list();

		if ((list != null) && (list.size() != 0)) {
			return list.get(0);
		} else {
			return null;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static List<FetalMovement> getMovementByDay(Context context, int iUserId, long lDatetime) {

		// The day string uses the device's default time zone. The LIKE date + "%" match below
		// accepts any StrDay that begins with that yyyy-MM-dd prefix, including values with extra
		// trailing text.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(lDatetime);

		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		if (daodata == null) {
			return null;
		}

		List<FetalMovement> list = daodata.queryBuilder()
				.where(FetalMovementDao$Properties.UserId.eq(iUserId),
						new WhereCondition[]{FetalMovementDao$Properties.StrDay.like(date + "%"),
						FetalMovementDao$Properties.IsDelete.eq(false)})
				.orderDesc(FetalMovementDao$Properties.StartTime).list();

		return list;
	}

	public static List<FetalMovement> getMovementExceptDay(Context context, int iUserId, long lDatetime) {

		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		if (daodata == null) {
			return null;
		}
		
		// Collects the StrDay values of the given day's rows. The notIn below then returns all of
		// the user's non-deleted rows from every other day.
		List<FetalMovement> listHistory = getMovementByDay(context, iUserId, lDatetime);
		List<String> listString = new ArrayList<String>();
		for (int i = 0; i < listHistory.size(); i++) {
			listString.add(listHistory.get(i).getStrDay());
		}
		
		List<FetalMovement> listAll = daodata.queryBuilder()
				.where(FetalMovementDao$Properties.UserId.eq(iUserId),
						new WhereCondition[]{FetalMovementDao$Properties.StrDay.notIn(listString),
						FetalMovementDao$Properties.IsDelete.eq(false)})
				.orderDesc(FetalMovementDao$Properties.StartTime).list();
	
		return listAll;
	}
	
	public static List<FetalMovement> getFetalMovementByUserId(Context context, int iUserId) {
		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		if (daodata == null) {
			return null;
		}

		List<FetalMovement> list = daodata.queryBuilder()
				.where(FetalMovementDao$Properties.UserId.eq(iUserId),
						new WhereCondition[]{FetalMovementDao$Properties.IsDelete.eq(false)})
				.orderDesc(FetalMovementDao$Properties.StartTime).list();

		return list;
	}

	/**
	 * The gt comparison is strict, so a row whose StartTime equals datetime exactly is not
	 * returned.
	 */
	public static List<FetalMovement> getFetalMovementAfterDay(Context context,
			int iUserId, long datetime) {

		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		if (daodata == null) {
			return null;
		}

		List<FetalMovement> list = daodata.queryBuilder()
				.where(FetalMovementDao$Properties.UserId.eq(iUserId),
						new WhereCondition[]{FetalMovementDao$Properties.StartTime.gt(datetime),
						FetalMovementDao$Properties.IsDelete.eq(false)})
				.orderDesc(FetalMovementDao$Properties.StartTime).list();

		return list;
	}

	/**
	 * Hard-deletes the stored non-deleted row that matches the given object's user and StrDay.
	 * That row may be a different instance from the argument.
	 */
	public static void delFetalMovement(Context context, FetalMovement data) {
		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		if (daodata == null) {
			return;
		}

		FetalMovement existing = getFetalMovement(daodata, data.getUserId(), data.getStrDay());
		if (existing != null) {
			daodata.delete(existing);
		}
	}

	/**
	 * Matches StartTime across all users, not just one user. Unlike most methods here, the DAO is
	 * used without a null check.
	 */
	public static boolean isFetalMovementStored(Context context, long datetime) {
		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		List<FetalMovement> list = daodata.queryBuilder()
				.where(FetalMovementDao$Properties.StartTime.eq(datetime),
						new WhereCondition[]{FetalMovementDao$Properties.IsDelete.eq(false)})
				.list();

		if ((list == null) || (list.size() == 0)) {
			return false;
		}

		return true;
	}

	/**
	 * Synced rows become tombstones that getAllDeletedFetalMovement later finds and
	 * delAllDeletedFetalMovement purges.
	 */
	public static void setFetalMovementDeleted(Context context, FetalMovement model) {
		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		if (daodata == null) {
			return;
		}

		if (model.getIsSync()) {//如果已同步， 标记删除并更新
			model.setIsDelete(true);
			daodata.update(model);
		} else {//如果未同步，则直接删除
			daodata.delete(model);
		}
	}

	public static List<FetalMovement> getAllDeletedFetalMovement(Context context, int iUserId) {
		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		if (daodata == null) {
			return null;
		}

		List<FetalMovement> list = daodata.queryBuilder()
				.where(FetalMovementDao$Properties.UserId.eq(iUserId),
						new WhereCondition[]{FetalMovementDao$Properties.IsSync.eq(true),
						FetalMovementDao$Properties.IsDelete.eq(true)})
				.list();

		return list;
	}

	/**
	 * Hard-deletes each synced soft-deleted row of the user, one delete call per row.
	 */
	public static void delAllDeletedFetalMovement(Context context, int iUserId) {
		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		List<FetalMovement> list = getAllDeletedFetalMovement(context, iUserId);

		if ((daodata != null) && (list != null) && (list.size() != 0)) {
			for (int i = 0; i < list.size(); i++) {
				daodata.delete(list.get(i));
			}
		}
	}

	/**
	 * Only non-deleted anonymous rows are read, so soft-deleted ones keep user id -1. Each row is
	 * updated individually. Calling this with -1 rewrites the rows with the same id.
	 */
	public static void updateAllAnonymousData(Context context, int iUserId) {
		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		List<FetalMovement> list = getFetalMovementByUserId(context, -1);
		if ((daodata == null) || (list == null) || (list.size() == 0)) {
			return;
		}

		for (int i = 0; i < list.size(); i++) {
			list.get(i).setUserId(iUserId);
			daodata.update(list.get(i));
		}
	}

	public static List<FetalMovement> getAllUnSyncFetalMovement(Context context, int iUserId) {
		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		if (daodata == null) {
			return null;
		}

		List<FetalMovement> list = daodata.queryBuilder()
				.where(FetalMovementDao$Properties.UserId.eq(iUserId),
						new WhereCondition[]{FetalMovementDao$Properties.IsSync.eq(false),
						FetalMovementDao$Properties.IsDelete.eq(false)})
				.orderDesc(FetalMovementDao$Properties.StartTime).list();

		return list;
	}

	/**
	 * Flags every non-deleted unsynced row of the user as synced, one update per row. Soft-deleted
	 * unsynced rows are left untouched because the query filters them out.
	 */
	public static void updateAllUnSyncFetalMovement(Context context, int iUserId) {
		FetalMovementDao daodata = DaoFactory.getFetalMovementDao(context);
		List<FetalMovement> list = getAllUnSyncFetalMovement(context, iUserId);

		if ((daodata != null) && (list != null) && (list.size() != 0)) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIsSync(true);
				daodata.update(list.get(i));
			}
		}
	}

}
