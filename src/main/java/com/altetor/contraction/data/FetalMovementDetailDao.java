/*
 * Persists FetalMovementDetail objects in the FETAL_MOVEMENT_DETAIL table, using the same greenDAO
 * hooks as the movement DAO but with only three columns: id, start time and a text Sequence.
 * bindValues writes fields into a prepared statement, and the readEntity methods read them back
 * from a cursor. After an insert, the new row id is copied into the entity.
 */
package com.altetor.contraction.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import com.altetor.contraction.data.model.FetalMovementDetail;

/**
 * DAO for table "FETAL_MOVEMENT_DETAIL".
 */
public class FetalMovementDetailDao extends
		AbstractDao<FetalMovementDetail, Long> {

	public static final String TABLENAME = "FETAL_MOVEMENT_DETAIL";

	public FetalMovementDetailDao(DaoConfig config) {
		super(config);
	}

	public FetalMovementDetailDao(DaoConfig config,
			DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// The column order sets the bind positions and cursor offsets used below.
		db.execSQL("CREATE TABLE " + constraint
				+ "'FETAL_MOVEMENT_DETAIL' (" +
				"'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'START_TIME' INTEGER," + // 1: StartTime
				"'SEQUENCE' TEXT);"); // 2: Sequence
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'FETAL_MOVEMENT_DETAIL'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt,
			FetalMovementDetail entity) {
		// Bindings are cleared first because null fields are skipped, so those fields bind as NULL
		// instead of holding an earlier entity's value.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Long StartTime = entity.getStartTime();
		if (StartTime != null) {
			stmt.bindLong(2, StartTime);
		}

		String Sequence = entity.getSequence();
		if (Sequence != null) {
			stmt.bindString(3, Sequence);
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public FetalMovementDetail readEntity(Cursor cursor, int offset) {
		// Columns are read from offset onward; with offset 2, id comes from column 2, StartTime
		// from 3 and Sequence from 4.
		FetalMovementDetail entity = new FetalMovementDetail(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // StartTime
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Sequence
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, FetalMovementDetail entity,
			int offset) {
		// Overwrites every field of the given instance, setting null wherever the column is NULL.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
		entity.setSequence(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
	}

	@Override
	protected Long updateKeyAfterInsert(FetalMovementDetail entity,
			long rowId) {
		// Stores the SQLite row id as the entity's key, so later updates and getKey use it.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(FetalMovementDetail entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

}
