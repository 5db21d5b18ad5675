package com.altetor.contraction.data;

import b.a.a.g;

/**
 * Properties of entity FetalMovementDetail.<br/> Can be used for
 * QueryBuilder and for referencing column names.
 */
public class FetalMovementDetailDao$Properties {
	public final static g Id = new g(0, Long.class, "id", true,
			"_id");
	public final static g StartTime = new g(1, Long.class,
			"StartTime", false, "START_TIME");
	public final static g Sequence = new g(2, String.class,
			"Sequence", false, "SEQUENCE");
}
