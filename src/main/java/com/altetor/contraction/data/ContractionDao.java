/*
 * Maps Contraction objects to the CONTRACTION SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, and bindValues writes an entity into a prepared
 * statement. readKey and readEntity build keys and entities from cursor rows, and
 * updateKeyAfterInsert copies the generated row id back into the entity. The ordinals in
 * Properties, the column order in CREATE TABLE, the bind indexes and the cursor offsets must all
 * agree.
 */
package com.altetor.contraction.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.altetor.contraction.data.model.Contraction;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CONTRACTION".
*/
public class ContractionDao extends AbstractDao<Contraction, Long> {

    public static final String TABLENAME = "CONTRACTION";

    /**
     * Properties of entity Contraction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are the ordinal, Java type, property name, primary-key flag and column
         * name; ordinal 0 is the _id key column, and each ordinal is also the cursor offset that
         * readEntity uses.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartTime = new Property(1, Long.class, "StartTime", false, "START_TIME");
        public final static Property EndTime = new Property(2, Long.class, "EndTime", false, "END_TIME");
        public final static Property StrDay = new Property(3, String.class, "StrDay", false, "STR_DAY");
    }


    public ContractionDao(DaoConfig config) {
        super(config);
    }
    
    public ContractionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'CONTRACTION'
        // (...), so running it against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is an INTEGER PRIMARY KEY, SQLite assigns the row id whenever the id is left
        // unbound on insert.
        db.execSQL("CREATE TABLE " + constraint + "'CONTRACTION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'START_TIME' INTEGER," + // 1: StartTime
                "'END_TIME' INTEGER," + // 2: EndTime
                "'STR_DAY' TEXT);"); // 3: StrDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTRACTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Contraction entity) {
        // The statement is reused across entities, and null fields are skipped below, so without
        // this reset a null field would keep the previous entity's value instead of being bound as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so the column with ordinal n is bound at n+1.
            stmt.bindLong(1, id);
        }
 
        Long StartTime = entity.getStartTime();
        if (StartTime != null) {
            stmt.bindLong(2, StartTime);
        }
 
        Long EndTime = entity.getEndTime();
        if (EndTime != null) {
            stmt.bindLong(3, EndTime);
        }
 
        String StrDay = entity.getStrDay();
        if (StrDay != null) {
            stmt.bindString(4, StrDay);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the entity can also be
        // read from a wider row; offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Contraction readEntity(Cursor cursor, int offset) {
        // Each column is null-checked so that NULL values become null fields instead of whatever
        // getLong or getString would return for NULL.
        Contraction entity = new Contraction( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // StartTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // EndTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // StrDay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contraction entity, int offset) {
        // Refills an existing instance in place, reading the same column order as the overload
        // that constructs a new entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEndTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStrDay(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Contraction entity, long rowId) {
        // The SQLite row id becomes the entity's id, so a later update or delete of the same
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contraction entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class issue UPDATE statements for this table.
        return true;
    }
    
}
