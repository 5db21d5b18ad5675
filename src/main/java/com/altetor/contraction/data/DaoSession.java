package com.altetor.contraction.data;

import a.a.a.b.d;
import a.a.a.c_2;

import android.database.sqlite.SQLiteDatabase;

import com.altetor.contraction.data.model.Contraction;

import java.util.Map;

public class DaoSession extends c_2 {

    private final a.a.a.c.a_2 contractionDaoConfig;

    private final ContractionDao contractionDao;

    public DaoSession(SQLiteDatabase db, d identityScopeType, Map<Class<? extends a.a.a.a_2<?, ?>>, a.a.a.c.a_2>
        daoConfigMap) {
        super(db);

        contractionDaoConfig = daoConfigMap.get(ContractionDao.class).a();
        contractionDaoConfig.a(identityScopeType);

        contractionDao = new ContractionDao(contractionDaoConfig, this );

        registerDao(Contraction.class, contractionDao);
    }
    
    public void clear() {
        contractionDaoConfig.b().a();
    }

    public ContractionDao getContractionDao() {
        return contractionDao;
    }

}
