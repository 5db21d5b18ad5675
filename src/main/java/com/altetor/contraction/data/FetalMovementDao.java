/*
 * Persists FetalMovement objects in the FETAL_MOVEMENT table through the greenDAO base class,
 * which calls these overrides to move data each way. Writing goes through bindValues, which copies
 * entity fields into a prepared statement. Reading goes through readKey and the two readEntity
 * methods, which pull the same nine columns back from a cursor. They all depend on one fixed
 * column order, shared with createTable and the Properties ordinals, and after an insert the new
 * row id becomes the entity's key.
 */
package com.altetor.contraction.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import com.altetor.contraction.data.model.FetalMovement;

/**
 * DAO for table "FETAL_MOVEMENT".
 */
public class FetalMovementDao extends AbstractDao<FetalMovement, Long> {

	public static final String TABLENAME = "FETAL_MOVEMENT";

	public FetalMovementDao(DaoConfig config) {
		super(config);
	}

	public FetalMovementDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// When ifNotExists is false no clause is added, so creating a table that already exists
		// makes execSQL throw.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// The column order here fixes the bind positions and cursor offsets used below, and
		// Boolean fields are stored as INTEGER.
		db.execSQL("CREATE TABLE " + constraint + "'FETAL_MOVEMENT' ("
				+ "'_id' INTEGER PRIMARY KEY ," + // 0: id
				"'START_TIME' INTEGER," + // 1: StartTime
				"'TOTAL_SENCOND' INTEGER," + // 2: TotalSencond
				"'TOTAL_NUM' INTEGER," + // 3: TotalNum
				"'TOTAL_VALID_NUM' INTEGER," + // 4: TotalValidNum
				"'STR_DAY' TEXT," + // 5: StrDay
				"'USER_ID' INTEGER," + // 6: UserId
				"'IS_SYNC' INTEGER," + // 7: IsSync
				"'IS_DELETE' INTEGER);"); // 8: IsDelete
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'FETAL_MOVEMENT'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, FetalMovement entity) {
		// Bindings are cleared first so that a null field, which is skipped below, binds as NULL
		// instead of keeping a value from an earlier entity.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// Bind positions are 1-based, one above each column's ordinal.
			stmt.bindLong(1, id);
		}

		Long StartTime = entity.getStartTime();
		if (StartTime != null) {
			stmt.bindLong(2, StartTime);
		}

		Long TotalSencond = entity.getTotalSencond();
		if (TotalSencond != null) {
			stmt.bindLong(3, TotalSencond);
		}

		Integer TotalNum = entity.getTotalNum();
		if (TotalNum != null) {
			stmt.bindLong(4, TotalNum);
		}

		Integer TotalValidNum = entity.getTotalValidNum();
		if (TotalValidNum != null) {
			stmt.bindLong(5, TotalValidNum);
		}

		String StrDay = entity.getStrDay();
		if (StrDay != null) {
			stmt.bindString(6, StrDay);
		}

		Integer UserId = entity.getUserId();
		if (UserId != null) {
			stmt.bindLong(7, UserId);
		}

		Boolean IsSync = entity.getIsSync();
		if (IsSync != null) {
			// Booleans are written as 1 or 0 to fit the INTEGER column.
			stmt.bindLong(8, IsSync ? 1l : 0l);
		}

		Boolean IsDelete = entity.getIsDelete();
		if (IsDelete != null) {
			stmt.bindLong(9, IsDelete ? 1l : 0l);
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
	public FetalMovement readEntity(Cursor cursor, int offset) {
		// The offset is where this entity's columns begin in the cursor row; with offset 3, id is
		// read from column 3 and IsDelete from column 11.
		FetalMovement entity = new FetalMovement(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // StartTime
				cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // TotalSencond
				cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // TotalNum
				cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // TotalValidNum
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // StrDay
				cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // UserId
				cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // IsSync
				cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // IsDelete
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, FetalMovement entity, int offset) {
		// Refills a given instance in place, with the same null handling as the constructing
		// readEntity.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
		entity.setTotalSencond(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
		entity.setTotalNum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
		entity.setTotalValidNum(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
		entity.setStrDay(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
		// Any non-zero stored value reads as true, and a NULL column stays null.
		entity.setIsSync(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
		entity.setIsDelete(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
	}

	@Override
	protected Long updateKeyAfterInsert(FetalMovement entity, long rowId) {
		// The row id that SQLite assigned becomes the entity's id, so a later getKey or update
		// finds this row.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(FetalMovement entity) {
		// A null entity gives a null key instead of throwing.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

}
