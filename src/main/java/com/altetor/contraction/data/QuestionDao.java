/*
 * Reads and writes Question entities in the SQLite table QUESTION through greenDAO's AbstractDao,
 * keyed by a Long id. createTable and dropTable manage the schema, bindValues copies an entity
 * into a statement, and the readEntity methods copy a cursor row back. All of them share one
 * column order, 0 to 7, which QuestionDao$Properties also follows, so moving a column in one place
 * shifts every later value.
 */
package com.altetor.contraction.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import com.altetor.contraction.data.model.Question;

/**
 * DAO for table "QUESTION".
*/
public class QuestionDao extends AbstractDao<Question, Long> {

    /**
     * This must match the 'QUESTION' literal written into createTable and dropTable.
     */
    public static final String TABLENAME = "QUESTION";

    public QuestionDao(DaoConfig config) {
        super(config);
    }

    public QuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true a repeated create does nothing; with false, execSQL throws if
        // QUESTION already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'QUESTION' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'QUESTION_ID' TEXT," + // 1: questionId
                "'QUESTION_TIME' INTEGER," + // 2: questionTime
                "'QUESTION_TEXT' TEXT," + // 3: questionText
                "'QUESTION_IMAGE_URL' TEXT," + // 4: questionImageUrl
                "'USER_ID' INTEGER," + // 5: userID
                "'QUESTION_STATE' INTEGER," + // 6: questionState
                "'HAS_NEW' INTEGER);"); // 7: hasNew
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUESTION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Question entity) {
        // Clearing first makes every null field skipped below bind as SQL NULL instead of keeping
        // the previous entity's value; bind indexes are 1-based, so column ordinal n uses index
        // n+1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, and SQLite then assigns a new row id to the INTEGER
            // PRIMARY KEY column on insert.
            stmt.bindLong(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
 
        Long questionTime = entity.getQuestionTime();
        if (questionTime != null) {
            stmt.bindLong(3, questionTime);
        }
 
        String questionText = entity.getQuestionText();
        if (questionText != null) {
            stmt.bindString(4, questionText);
        }
 
        String questionImageUrl = entity.getQuestionImageUrl();
        if (questionImageUrl != null) {
            stmt.bindString(5, questionImageUrl);
        }
 
        Integer userID = entity.getUserID();
        if (userID != null) {
            stmt.bindLong(6, userID);
        }
 
        Integer questionState = entity.getQuestionState();
        if (questionState != null) {
            stmt.bindLong(7, questionState);
        }
 
        Boolean hasNew = entity.getHasNew();
        if (hasNew != null) {
            // Booleans are stored as 1 or 0, and readEntity maps any non-zero value back to true.
            stmt.bindLong(8, hasNew ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start; with offset 3, id comes
        // from column 3 and hasNew from column 10.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Question readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so SQL NULL becomes a Java null rather than a
        // number from getLong or getInt.
        Question entity = new Question(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // questionTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // questionText
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // questionImageUrl
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // userID
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // questionState
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // hasNew
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Question entity, int offset) {
        // Overwrites every field of the given entity, id included, and sets a field to null where
        // its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestionTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setQuestionText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestionImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserID(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setQuestionState(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setHasNew(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Question entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the row id is the _id value, so writing it back makes
        // getKey return the stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Question entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Question has setters, used by updateKeyAfterInsert and the three-argument readEntity, so
        // its instances are reported as updateable.
        return true;
    }
    
}
