package com.altetor.contraction.data;

import de.greenrobot.dao.Property;

/**
 * Properties of entity FetalMovementDetail.<br/> Can be used for
 * QueryBuilder and for referencing column names.
 */
public class FetalMovementDetailDao$Properties {
	public final static Property Id = new Property(0, Long.class, "id", true,
			"_id");
	public final static Property StartTime = new Property(1, Long.class,
			"StartTime", false, "START_TIME");
	public final static Property Sequence = new Property(2, String.class,
			"Sequence", false, "SEQUENCE");
}
