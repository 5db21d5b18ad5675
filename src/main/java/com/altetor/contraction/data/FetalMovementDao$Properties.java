package com.altetor.contraction.data;

import b.a.a.g;

/**
 * Properties of entity FetalMovement.<br/> Can be used for QueryBuilder and
 * for referencing column names.
 */
public class FetalMovementDao$Properties {
	public final static g Id = new g(0, Long.class, "id", true,
			"_id");
	public final static g StartTime = new g(1, Long.class,
			"StartTime", false, "START_TIME");
	public final static g TotalSencond = new g(2, Long.class,
			"TotalSencond", false, "TOTAL_SENCOND");
	public final static g TotalNum = new g(3, Integer.class,
			"TotalNum", false, "TOTAL_NUM");
	public final static g TotalValidNum = new g(4, Integer.class,
			"TotalValidNum", false, "TOTAL_VALID_NUM");
	public final static g StrDay = new g(5, String.class,
			"StrDay", false, "STR_DAY");
	public final static g UserId = new g(6, Integer.class, "UserId",
			false, "USER_ID");
	public final static g IsSync = new g(7, Boolean.class, "IsSync",
			false, "IS_SYNC");
	public final static g IsDelete = new g(8, Boolean.class, "IsDelete",
			false, "IS_DELETE");
}
