/*
 * Holds one instance of each of the ten DAOs over a shared database, each built on its own copy of
 * the master's DaoConfig so that entity caches belong to this session. The constructor clones each
 * config and starts its identity scope with the requested type. It then builds the DAO on that
 * config and registers it under its entity class, which lets the base session route calls for an
 * entity to the right DAO. clear() empties every identity scope, and the getters return the DAOs
 * built once in the constructor.
 */
package com.torrovia.doorbellphone.model.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.torrovia.doorbellphone.db.ADBean;
import com.torrovia.doorbellphone.db.ADPlayBean;
import com.torrovia.doorbellphone.db.CellBean;
import com.torrovia.doorbellphone.model.CommunityConfig;
import com.torrovia.doorbellphone.model.CommunityConfigTab;
import com.torrovia.doorbellphone.model.Doors;
import com.torrovia.doorbellphone.model.PushCheckModelCalling;
import com.torrovia.doorbellphone.model.PushCheckModelNotice;
import com.torrovia.doorbellphone.model.PushCheckModelUser;
import com.torrovia.doorbellphone.model.PushCheckModelWarning;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Private copies for this session; their identity scopes cache entities loaded through this
     * session and are emptied by clear().
     */
    private final DaoConfig aDBeanDaoConfig;
    private final DaoConfig aDPlayBeanDaoConfig;
    private final DaoConfig cellBeanDaoConfig;
    private final DaoConfig communityConfigDaoConfig;
    private final DaoConfig communityConfigTabDaoConfig;
    private final DaoConfig doorsDaoConfig;
    private final DaoConfig pushCheckModelCallingDaoConfig;
    private final DaoConfig pushCheckModelNoticeDaoConfig;
    private final DaoConfig pushCheckModelUserDaoConfig;
    private final DaoConfig pushCheckModelWarningDaoConfig;

    /**
     * Each DAO is built once per session and never replaced.
     */
    private final ADBeanDao aDBeanDao;
    private final ADPlayBeanDao aDPlayBeanDao;
    private final CellBeanDao cellBeanDao;
    private final CommunityConfigDao communityConfigDao;
    private final CommunityConfigTabDao communityConfigTabDao;
    private final DoorsDao doorsDao;
    private final PushCheckModelCallingDao pushCheckModelCallingDao;
    private final PushCheckModelNoticeDao pushCheckModelNoticeDao;
    private final PushCheckModelUserDao pushCheckModelUserDao;
    private final PushCheckModelWarningDao pushCheckModelWarningDao;

    /**
     * daoConfigMap must hold an entry for each of the ten DAO classes, as DaoMaster's constructor
     * registers them; a missing entry yields null and the clone call then throws.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions made from the same
        // map; starting the scope on the shared original would let sessions see each other's
        // cached entities.
        aDBeanDaoConfig = daoConfigMap.get(ADBeanDao.class).clone();
        aDBeanDaoConfig.initIdentityScope(type);

        aDPlayBeanDaoConfig = daoConfigMap.get(ADPlayBeanDao.class).clone();
        aDPlayBeanDaoConfig.initIdentityScope(type);

        cellBeanDaoConfig = daoConfigMap.get(CellBeanDao.class).clone();
        cellBeanDaoConfig.initIdentityScope(type);

        communityConfigDaoConfig = daoConfigMap.get(CommunityConfigDao.class).clone();
        communityConfigDaoConfig.initIdentityScope(type);

        communityConfigTabDaoConfig = daoConfigMap.get(CommunityConfigTabDao.class).clone();
        communityConfigTabDaoConfig.initIdentityScope(type);

        doorsDaoConfig = daoConfigMap.get(DoorsDao.class).clone();
        doorsDaoConfig.initIdentityScope(type);

        pushCheckModelCallingDaoConfig = daoConfigMap.get(PushCheckModelCallingDao.class).clone();
        pushCheckModelCallingDaoConfig.initIdentityScope(type);

        pushCheckModelNoticeDaoConfig = daoConfigMap.get(PushCheckModelNoticeDao.class).clone();
        pushCheckModelNoticeDaoConfig.initIdentityScope(type);

        pushCheckModelUserDaoConfig = daoConfigMap.get(PushCheckModelUserDao.class).clone();
        pushCheckModelUserDaoConfig.initIdentityScope(type);

        pushCheckModelWarningDaoConfig = daoConfigMap.get(PushCheckModelWarningDao.class).clone();
        pushCheckModelWarningDaoConfig.initIdentityScope(type);

        // The DAOs are created only after all ten configs have their scopes set, and each one
        // receives this session as its owner.
        aDBeanDao = new ADBeanDao(aDBeanDaoConfig, this);
        aDPlayBeanDao = new ADPlayBeanDao(aDPlayBeanDaoConfig, this);
        cellBeanDao = new CellBeanDao(cellBeanDaoConfig, this);
        communityConfigDao = new CommunityConfigDao(communityConfigDaoConfig, this);
        communityConfigTabDao = new CommunityConfigTabDao(communityConfigTabDaoConfig, this);
        doorsDao = new DoorsDao(doorsDaoConfig, this);
        pushCheckModelCallingDao = new PushCheckModelCallingDao(pushCheckModelCallingDaoConfig, this);
        pushCheckModelNoticeDao = new PushCheckModelNoticeDao(pushCheckModelNoticeDaoConfig, this);
        pushCheckModelUserDao = new PushCheckModelUserDao(pushCheckModelUserDaoConfig, this);
        pushCheckModelWarningDao = new PushCheckModelWarningDao(pushCheckModelWarningDaoConfig, this);

        // Maps each entity class to its DAO, so base-session methods that take only an entity or
        // its class, such as insert or load, can find the DAO.
        registerDao(ADBean.class, aDBeanDao);
        registerDao(ADPlayBean.class, aDPlayBeanDao);
        registerDao(CellBean.class, cellBeanDao);
        registerDao(CommunityConfig.class, communityConfigDao);
        registerDao(CommunityConfigTab.class, communityConfigTabDao);
        registerDao(Doors.class, doorsDao);
        registerDao(PushCheckModelCalling.class, pushCheckModelCallingDao);
        registerDao(PushCheckModelNotice.class, pushCheckModelNoticeDao);
        registerDao(PushCheckModelUser.class, pushCheckModelUserDao);
        registerDao(PushCheckModelWarning.class, pushCheckModelWarningDao);
    }
    
    public void clear() {
        // Only the caches are emptied, not the database rows; entities already handed out keep
        // their values, and later loads build new instances.
        aDBeanDaoConfig.clearIdentityScope();
        aDPlayBeanDaoConfig.clearIdentityScope();
        cellBeanDaoConfig.clearIdentityScope();
        communityConfigDaoConfig.clearIdentityScope();
        communityConfigTabDaoConfig.clearIdentityScope();
        doorsDaoConfig.clearIdentityScope();
        pushCheckModelCallingDaoConfig.clearIdentityScope();
        pushCheckModelNoticeDaoConfig.clearIdentityScope();
        pushCheckModelUserDaoConfig.clearIdentityScope();
        pushCheckModelWarningDaoConfig.clearIdentityScope();
    }

    public ADBeanDao getADBeanDao() {
        // Returns the DAO built in the constructor, so repeated calls give the same object and
        // share its identity scope.
        return aDBeanDao;
    }

    public ADPlayBeanDao getADPlayBeanDao() {
        return aDPlayBeanDao;
    }

    public CellBeanDao getCellBeanDao() {
        return cellBeanDao;
    }

    public CommunityConfigDao getCommunityConfigDao() {
        return communityConfigDao;
    }

    public CommunityConfigTabDao getCommunityConfigTabDao() {
        return communityConfigTabDao;
    }

    public DoorsDao getDoorsDao() {
        return doorsDao;
    }

    public PushCheckModelCallingDao getPushCheckModelCallingDao() {
        return pushCheckModelCallingDao;
    }

    public PushCheckModelNoticeDao getPushCheckModelNoticeDao() {
        return pushCheckModelNoticeDao;
    }

    public PushCheckModelUserDao getPushCheckModelUserDao() {
        return pushCheckModelUserDao;
    }

    public PushCheckModelWarningDao getPushCheckModelWarningDao() {
        return pushCheckModelWarningDao;
    }

}
