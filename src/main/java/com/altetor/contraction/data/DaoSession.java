package com.altetor.contraction.data;

import android.database.sqlite.SQLiteDatabase;

import com.altetor.contraction.data.model.Contraction;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig contractionDaoConfig;

    private final ContractionDao contractionDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
        daoConfigMap) {
        super(db);

        contractionDaoConfig = daoConfigMap.get(ContractionDao.class).clone();
        contractionDaoConfig.initIdentityScope(identityScopeType);

        contractionDao = new ContractionDao(contractionDaoConfig, this );

        registerDao(Contraction.class, contractionDao);
    }
    
    public void clear() {
        contractionDaoConfig.getIdentityScope().clear();
    }

    public ContractionDao getContractionDao() {
        return contractionDao;
    }

}
