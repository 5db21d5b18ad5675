package com.altetor.contraction.data;

import android.content.Context;

public class DaoFactory {

    public static final String DB_NAME = "cmcc_contraction.db";
    private static DaoSession daoSession;


    private static void checkInit(Context context) {
        if (null == daoSession) {
            DaoMaster.OpenHelper helper = new ContractionOpenHelper(context.getApplicationContext(), DB_NAME, null);
            DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
            daoSession = daoMaster.newSession();
        }
    }

    public static ContractionDao getContractionDao(Context context) {
        ContractionDao contractionDao = null;
        try {
            checkInit(context);
            contractionDao = daoSession.getContractionDao();
        } catch (Exception e) {
        }
        return contractionDao;
    }
}
