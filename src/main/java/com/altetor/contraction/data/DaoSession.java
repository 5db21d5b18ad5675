/*
 * Holds one DAO for each of the five entity types, all bound to the same database. The constructor
 * clones each DAO configuration from the given map, gives each clone its own identity scope of the
 * requested type, and builds each DAO with this session. It then registers each DAO under its
 * entity class so the base session's generic methods can find it. clear empties those scopes so
 * later reads go back to the database.
 */
package com.altetor.contraction.data;

import android.database.sqlite.SQLiteDatabase;

import com.altetor.contraction.data.model.Contraction;
import com.altetor.contraction.data.model.FetalMovement;
import com.altetor.contraction.data.model.FetalMovementDetail;
import com.altetor.contraction.data.model.Question;
import com.altetor.contraction.data.model.Sentence;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the shared configurations, and each copy carries the
     * identity scope its DAO uses.
     */
    private final DaoConfig contractionDaoConfig;
    private final DaoConfig fetalMovementDaoConfig;
    private final DaoConfig fetalMovementDetailDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig sentenceDaoConfig;

    private final ContractionDao contractionDao;
    private final FetalMovementDao fetalMovementDao;
    private final FetalMovementDetailDao fetalMovementDetailDao;
    private final QuestionDao questionDao;
    private final SentenceDao sentenceDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
        daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope on this session's copy, so sessions built from the same
        // map do not share cached entities; a missing map entry makes clone() throw a
        // NullPointerException here.
        contractionDaoConfig = daoConfigMap.get(ContractionDao.class).clone();
        // The scope type decides whether loaded entities are cached by key, in which case loading
        // the same id twice can return the same object.
        contractionDaoConfig.initIdentityScope(identityScopeType);

        fetalMovementDaoConfig = daoConfigMap.get(FetalMovementDao.class).clone();
        fetalMovementDaoConfig.initIdentityScope(identityScopeType);

        fetalMovementDetailDaoConfig = daoConfigMap.get(FetalMovementDetailDao.class).clone();
        fetalMovementDetailDaoConfig.initIdentityScope(identityScopeType);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(identityScopeType);

        sentenceDaoConfig = daoConfigMap.get(SentenceDao.class).clone();
        sentenceDaoConfig.initIdentityScope(identityScopeType);

        // Passing this lets each DAO reach the session it belongs to.
        contractionDao = new ContractionDao(contractionDaoConfig, this );
        fetalMovementDao = new FetalMovementDao(fetalMovementDaoConfig, this);
        fetalMovementDetailDao = new FetalMovementDetailDao(fetalMovementDetailDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        sentenceDao = new SentenceDao(sentenceDaoConfig, this);

        // Registration maps each entity class to its DAO, which the base session uses for generic
        // insert, update, delete and load calls that take only an entity.
        registerDao(Contraction.class, contractionDao);
        registerDao(FetalMovement.class, fetalMovementDao);
        registerDao(FetalMovementDetail.class, fetalMovementDetailDao);
        registerDao(Question.class, questionDao);
        registerDao(Sentence.class, sentenceDao);
    }
    
    /**
     * Objects already handed out keep their state, but later loads build fresh instances from the
     * database instead of reusing cached ones.
     */
    public void clear() {
        contractionDaoConfig.getIdentityScope().clear();
        fetalMovementDaoConfig.getIdentityScope().clear();
        fetalMovementDetailDaoConfig.getIdentityScope().clear();
        questionDaoConfig.getIdentityScope().clear();
        sentenceDaoConfig.getIdentityScope().clear();
    }

    public ContractionDao getContractionDao() {
        return contractionDao;
    }

    public FetalMovementDao getFetalMovementDao() {
        return fetalMovementDao;
    }

    public FetalMovementDetailDao getFetalMovementDetailDao() {
        return fetalMovementDetailDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public SentenceDao getSentenceDao() {
        return sentenceDao;
    }

}
