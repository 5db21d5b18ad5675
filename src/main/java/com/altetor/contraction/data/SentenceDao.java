/*
 * Reads and writes Sentence entities in the SQLite table SENTENCE through greenDAO's AbstractDao,
 * keyed by a Long id. createTable builds twelve columns in a fixed order; bindValues writes an
 * entity into a statement and the readEntity methods read a cursor row back, all in that same
 * order, which SentenceDao$Properties also follows. Inserting an entity with a null id lets SQLite
 * choose the key, and updateKeyAfterInsert then copies it into the entity.
 */
package com.altetor.contraction.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import com.altetor.contraction.data.model.Sentence;

/**
 * DAO for table "SENTENCE".
*/
public class SentenceDao extends AbstractDao<Sentence, Long> {

    /**
     * This must agree with the 'SENTENCE' literal used in createTable and dropTable.
     */
    public static final String TABLENAME = "SENTENCE";

    public SentenceDao(DaoConfig config) {
        super(config);
    }

    public SentenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true a repeated create does nothing; with false, execSQL throws when
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // QUESTION_ID has the same name and TEXT type as the column in QUESTION, but no foreign
        // key is declared, so SQLite does not check that a matching question row exists.
        db.execSQL("CREATE TABLE " + constraint + "'SENTENCE' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'QUESTION_ID' TEXT," + // 1: questionId
                "'SENTENCE_TIME' INTEGER," + // 2: sentenceTime
                "'TYPE' INTEGER," + // 3: type
                "'SENTENCE_TEXT' TEXT," + // 4: sentenceText
                "'SENTENCE_AUDIO_URL' TEXT," + // 5: sentenceAudioUrl
                "'HAS_READ_AUDIO' INTEGER," + // 6: hasReadAudio
                "'SENTENCE_IMAGE_URL' TEXT," + // 7: sentenceImageUrl
                "'CLINIC_NO' TEXT," + // 8: clinicNo
                "'CLINIC_NAME' TEXT," + // 9: clinicName
                "'DOCTOR_NAME' TEXT," + // 10: doctorName
                "'DOCTOR_ID' TEXT);"); // 11: doctorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SENTENCE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Sentence entity) {
        // Clearing first means every null field skipped below binds as SQL NULL rather than
        // keeping a value from the previous entity; column ordinal n uses bind index n+1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite assigns a new row id on insert.
            stmt.bindLong(1, id);
        }
 
        String questionId = entity.getQuestionId();
        if (questionId != null) {
            stmt.bindString(2, questionId);
        }
 
        Long sentenceTime = entity.getSentenceTime();
        if (sentenceTime != null) {
            stmt.bindLong(3, sentenceTime);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String sentenceText = entity.getSentenceText();
        if (sentenceText != null) {
            stmt.bindString(5, sentenceText);
        }
 
        String sentenceAudioUrl = entity.getSentenceAudioUrl();
        if (sentenceAudioUrl != null) {
            stmt.bindString(6, sentenceAudioUrl);
        }
 
        Boolean hasReadAudio = entity.getHasReadAudio();
        if (hasReadAudio != null) {
            // true is stored as 1 and false as 0; the readers treat any non-zero value as true, so
            // a stored 2 also reads back as true.
            stmt.bindLong(7, hasReadAudio ? 1L: 0L);
        }
 
        String sentenceImageUrl = entity.getSentenceImageUrl();
        if (sentenceImageUrl != null) {
            stmt.bindString(8, sentenceImageUrl);
        }
 
        String clinicNo = entity.getClinicNo();
        if (clinicNo != null) {
            stmt.bindString(9, clinicNo);
        }
 
        String clinicName = entity.getClinicName();
        if (clinicName != null) {
            stmt.bindString(10, clinicName);
        }
 
        String doctorName = entity.getDoctorName();
        if (doctorName != null) {
            stmt.bindString(11, doctorName);
        }
 
        String doctorId = entity.getDoctorId();
        if (doctorId != null) {
            stmt.bindString(12, doctorId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, the first column of this entity in the cursor; a
        // NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Sentence readEntity(Cursor cursor, int offset) {
        // The arguments must follow the Sentence constructor's parameter order; each column index
        // is offset plus the ordinal, so with offset 0 doctorId comes from column 11.
        Sentence entity = new Sentence(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // questionId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sentenceTime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sentenceText
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sentenceAudioUrl
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // hasReadAudio
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sentenceImageUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // clinicNo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // clinicName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // doctorName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // doctorId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sentence entity, int offset) {
        // Refills an existing entity in place, overwriting every field and setting a field to null
        // where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSentenceTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSentenceText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSentenceAudioUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHasReadAudio(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSentenceImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClinicNo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClinicName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDoctorName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDoctorId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Sentence entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's row id is the key itself, so it is
        // stored in the entity and also returned as the Long key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Sentence entity) {
        // Returns null both for a null entity and for an entity whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Sentence has setters, used by updateKeyAfterInsert and readEntity above, so the DAO
        // reports its entities as updateable.
        return true;
    }
    
}
