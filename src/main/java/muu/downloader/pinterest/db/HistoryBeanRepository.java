package muu.downloader.pinterest.db;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import muu.downloader.pinterest.bean.HistoryBean;

/**
 * Download record related operations
 */
public class HistoryBeanRepository {

    /**
     * Set lazily by getInstance. Since the field is public, it can also be read before creation.
     */
    public static HistoryBeanRepository instance;

    public static HistoryBeanRepository getInstance() {

        if (null == instance) {
            synchronized (HistoryBeanRepository.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (null == instance) {
                    instance = new HistoryBeanRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Save the record.
     *
     * @param history the record to save
     */
    public void insert(HistoryBean history) {
        // Every call builds a new DaoMaster and session, so entities are not shared through a
        // session cache between calls.
        DaoMaster helper = new DaoMaster(DbManager.getInstance().getWritableDatabase());
        DaoSession session = helper.newSession();
        HistoryBeanDao dao = session.getHistoryBeanDao();
        dao.insert(history);
    }

    /**
     * Delete the record.
     *
     * @param history the record which should be deleted
     */
    public void delete(HistoryBean history) {
        DaoMaster helper = new DaoMaster(DbManager.getInstance().getWritableDatabase());
        DaoSession session = helper.newSession();
        HistoryBeanDao dao = session.getHistoryBeanDao();
        dao.delete(history);
    }

    /**
     * @param historyId get the record by the history id.
     */
    public List<HistoryBean> findByHistoryId(String historyId) {
        // Queries use the readable database. Insert, delete and update use the writable one.
        DaoMaster helper = new DaoMaster(DbManager.getInstance().getReadableDatabase());
        DaoSession session = helper.newSession();
        HistoryBeanDao dao = session.getHistoryBeanDao();
        QueryBuilder<HistoryBean> queryBuilder = dao.queryBuilder();
        queryBuilder.where(HistoryBeanDao.Properties.HistoryId.eq(historyId));
        return queryBuilder.list();
    }

    /**
     * @param page load the page for the record, eight records per page ordered by date.
     */
    public List<HistoryBean> loadPage(int page) {
        DaoMaster helper = new DaoMaster(DbManager.getInstance().getReadableDatabase());
        DaoSession session = helper.newSession();
        HistoryBeanDao dao = session.getHistoryBeanDao();

        QueryBuilder<HistoryBean> queryBuilder = dao.queryBuilder();
        // Pages are ordered by the date column so the split into pages is stable.
        queryBuilder.orderDesc(HistoryBeanDao.Properties.Date);
        int count = 8;
        // Pages are zero-based. Page 0 covers records 0 to 7, and page 2 skips 16 records and
        // returns up to 8. A page past the end returns an empty list.
        int position = count * page;

        return queryBuilder.offset(position).limit(count).list();
    }

    /**
     * @param bean update the record.
     */
    public void update(HistoryBean bean) {
        DaoMaster helper = new DaoMaster(DbManager.getInstance().getWritableDatabase());
        DaoSession session = helper.newSession();
        HistoryBeanDao dao = session.getHistoryBeanDao();
        dao.update(bean);
    }

}
