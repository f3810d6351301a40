/*
 * Builds one session that holds a DAO for each of six entity types, all working on the session's
 * database. The constructor clones each table's DaoConfig from the supplied map and gives each
 * clone an identity scope of the requested type. It then builds each DAO on its clone and
 * registers the DAO under its entity class, so the base session can route entity operations to it.
 * clear() empties those per-session scopes, and the getters return the same DAO instances for as
 * long as the session lives.
 */
package com.telvitia.signporgect.greendao.dao;

import com.telvitia.signporgect.forummoudle.bean.ChangeSkillEntity;
import com.telvitia.signporgect.forummoudle.bean.TopicBean;
import com.telvitia.signporgect.paipan.bean.DateChangeText;
import com.telvitia.signporgect.paipan.bean.PaipanEntity;
import com.telvitia.signporgect.questionmoudle.bean.AnswersBean;
import com.telvitia.signporgect.questionmoudle.bean.QuestionDetailsRespon;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configuration objects for the six tables; they hold the identity scopes that
     * clear() empties.
     */
    private final DaoConfig changeSkillEntityDaoConfig;
    private final DaoConfig topicBeanDaoConfig;
    private final DaoConfig dateChangeTextDaoConfig;
    private final DaoConfig paipanEntityDaoConfig;
    private final DaoConfig answersBeanDaoConfig;
    private final DaoConfig questionDetailsResponDaoConfig;

    private final ChangeSkillEntityDao changeSkillEntityDao;
    private final TopicBeanDao topicBeanDao;
    private final DateChangeTextDao dateChangeTextDao;
    private final PaipanEntityDao paipanEntityDao;
    private final AnswersBeanDao answersBeanDao;
    private final QuestionDetailsResponDao questionDetailsResponDao;

    /**
     * The map must hold an entry for each of the six DAO classes; a missing one makes get return
     * null, and the clone call that follows then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned before its identity scope is set, so the scope is set on this
        // session's own config object and not on the instance kept in the map.
        changeSkillEntityDaoConfig = daoConfigMap.get(ChangeSkillEntityDao.class).clone();
        changeSkillEntityDaoConfig.initIdentityScope(type);

        topicBeanDaoConfig = daoConfigMap.get(TopicBeanDao.class).clone();
        topicBeanDaoConfig.initIdentityScope(type);

        dateChangeTextDaoConfig = daoConfigMap.get(DateChangeTextDao.class).clone();
        dateChangeTextDaoConfig.initIdentityScope(type);

        paipanEntityDaoConfig = daoConfigMap.get(PaipanEntityDao.class).clone();
        paipanEntityDaoConfig.initIdentityScope(type);

        answersBeanDaoConfig = daoConfigMap.get(AnswersBeanDao.class).clone();
        answersBeanDaoConfig.initIdentityScope(type);

        questionDetailsResponDaoConfig = daoConfigMap.get(QuestionDetailsResponDao.class).clone();
        questionDetailsResponDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, and each one receives
        // this session as its owner.
        changeSkillEntityDao = new ChangeSkillEntityDao(changeSkillEntityDaoConfig, this);
        topicBeanDao = new TopicBeanDao(topicBeanDaoConfig, this);
        dateChangeTextDao = new DateChangeTextDao(dateChangeTextDaoConfig, this);
        paipanEntityDao = new PaipanEntityDao(paipanEntityDaoConfig, this);
        answersBeanDao = new AnswersBeanDao(answersBeanDaoConfig, this);
        questionDetailsResponDao = new QuestionDetailsResponDao(questionDetailsResponDaoConfig, this);

        // Registering each DAO under its entity class lets the base session's generic methods find
        // the right DAO from an entity's class.
        registerDao(ChangeSkillEntity.class, changeSkillEntityDao);
        registerDao(TopicBean.class, topicBeanDao);
        registerDao(DateChangeText.class, dateChangeTextDao);
        registerDao(PaipanEntity.class, paipanEntityDao);
        registerDao(AnswersBean.class, answersBeanDao);
        registerDao(QuestionDetailsRespon.class, questionDetailsResponDao);
    }
    
    /**
     * Drops the cached entities held in each identity scope of this session; database rows are not
     * touched, so later loads read the rows again.
     */
    public void clear() {
        changeSkillEntityDaoConfig.clearIdentityScope();
        topicBeanDaoConfig.clearIdentityScope();
        dateChangeTextDaoConfig.clearIdentityScope();
        paipanEntityDaoConfig.clearIdentityScope();
        answersBeanDaoConfig.clearIdentityScope();
        questionDetailsResponDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor, so repeated calls on one session
     * always yield the same DAO.
     */
    public ChangeSkillEntityDao getChangeSkillEntityDao() {
        return changeSkillEntityDao;
    }

    public TopicBeanDao getTopicBeanDao() {
        return topicBeanDao;
    }

    public DateChangeTextDao getDateChangeTextDao() {
        return dateChangeTextDao;
    }

    public PaipanEntityDao getPaipanEntityDao() {
        return paipanEntityDao;
    }

    public AnswersBeanDao getAnswersBeanDao() {
        return answersBeanDao;
    }

    public QuestionDetailsResponDao getQuestionDetailsResponDao() {
        return questionDetailsResponDao;
    }

}
