/*
 * Gives one greenDAO session its own HistoryBeanDao, set up with the identity scope the DaoMaster
 * passed in, and registers it for HistoryBean entities.
 */
package muu.downloader.pinterest.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import muu.downloader.pinterest.bean.HistoryBean;

public class DaoSession extends AbstractDaoSession {
    public final HistoryBeanDao historyBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so that this session's identity scope stays out of the config map that other
        // sessions from the same DaoMaster share.
        DaoConfig historyBeanDaoConfig = daoConfigMap.get(HistoryBeanDao.class).clone();
        historyBeanDaoConfig.initIdentityScope(type);
        historyBeanDao = new HistoryBeanDao(historyBeanDaoConfig, this);
        registerDao(HistoryBean.class, historyBeanDao);
    }

    public HistoryBeanDao getHistoryBeanDao() {
        return historyBeanDao;
    }
}
