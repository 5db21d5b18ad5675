/*
 * Maps each stored FetalMovement field to its ordinal, Java type, property name, primary-key flag
 * and column name, for use in query building and column references. The ordinals follow the same
 * column order that the DAO uses to create the table and read cursors.
 */
package com.altetor.contraction.data;

import de.greenrobot.dao.Property;

/**
 * Properties of entity FetalMovement.<br/> Can be used for QueryBuilder and
 * for referencing column names.
 */
public class FetalMovementDao$Properties {
	/**
	 * Only Id is flagged as the primary key, and it is stored in the _id column.
	 */
	public final static Property Id = new Property(0, Long.class, "id", true,
			"_id");
	public final static Property StartTime = new Property(1, Long.class,
			"StartTime", false, "START_TIME");
	public final static Property TotalSencond = new Property(2, Long.class,
			"TotalSencond", false, "TOTAL_SENCOND");
	public final static Property TotalNum = new Property(3, Integer.class,
			"TotalNum", false, "TOTAL_NUM");
	public final static Property TotalValidNum = new Property(4, Integer.class,
			"TotalValidNum", false, "TOTAL_VALID_NUM");
	public final static Property StrDay = new Property(5, String.class,
			"StrDay", false, "STR_DAY");
	public final static Property UserId = new Property(6, Integer.class, "UserId",
			false, "USER_ID");
	public final static Property IsSync = new Property(7, Boolean.class, "IsSync",
			false, "IS_SYNC");
	public final static Property IsDelete = new Property(8, Boolean.class, "IsDelete",
			false, "IS_DELETE");
}
