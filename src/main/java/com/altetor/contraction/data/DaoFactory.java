/*
 * Lazily opens one database and one DaoSession shared by the whole process and hands out their
 * DAOs. Each getter calls checkInit first, so whichever getter runs first opens the database. Any
 * exception while opening or fetching is caught, and the getter then returns null;
 * ContractionDaoExtend checks for that null.
 */
package com.altetor.contraction.data;

import android.content.Context;

public class DaoFactory {

    /**
     * Changing this name makes the app open a different, initially empty database file.
     */
    public static final String DB_NAME = "cmcc_contraction.db";
    /**
     * Created once and kept for the life of the process; every DAO handed out belongs to this
     * session and shares its identity scopes.
     */
    private static DaoSession daoSession;


    private static void checkInit(Context context) {
        if (null == daoSession) {
            // Using the application context keeps the static helper from holding on to an
            // Activity; getWritableDatabase then creates the file or runs onUpgrade as needed.
            DaoMaster.OpenHelper helper = new ContractionOpenHelper(context.getApplicationContext(), DB_NAME, null);
            DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
            daoSession = daoMaster.newSession();
        }
    }

    public static ContractionDao getContractionDao(Context context) {
        ContractionDao contractionDao = null;
        try {
            checkInit(context);
            // If checkInit threw, this line is skipped and the caught exception leaves the result
            // null.
            contractionDao = daoSession.getContractionDao();
        } catch (Exception e) {
        }
        return contractionDao;
    }

    public static FetalMovementDao getFetalMovementDao(Context context) {
        FetalMovementDao fetalMovementDao = null;
        try {
            checkInit(context);
            fetalMovementDao = daoSession.getFetalMovementDao();
        } catch (Exception e) {
        }
        return fetalMovementDao;
    }

    public static FetalMovementDetailDao getFetalMovementDetailDao(Context context) {
        FetalMovementDetailDao fetalMovementDetailDao = null;
        try {
            checkInit(context);
            fetalMovementDetailDao = daoSession.getFetalMovementDetailDao();
        } catch (Exception e) {
        }
        return fetalMovementDetailDao;
    }

    public static QuestionDao getQuestionDao(Context context) {
        QuestionDao questionDao = null;
        try {
            checkInit(context);
            questionDao = daoSession.getQuestionDao();
        } catch (Exception e) {
        }
        return questionDao;
    }

    public static SentenceDao getSentenceDao(Context context) {
        SentenceDao sentenceDao = null;
        try {
            checkInit(context);
            sentenceDao = daoSession.getSentenceDao();
        } catch (Exception e) {
        }
        return sentenceDao;
    }
}
