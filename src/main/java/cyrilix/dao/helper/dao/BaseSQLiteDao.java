/*
 * Generic wrapper over an ORMLite RuntimeExceptionDao for one entity class, taken from the shared
 * TTDatabaseHelper in the constructor. Subclasses add their own queries through the protected
 * mDao.
 */
package cyrilix.dao.helper.dao;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import cyrilix.dao.helper.TTDatabaseHelper;

public class BaseSQLiteDao<T, K> {
    protected RuntimeExceptionDao<T, K> mDao;

    private Class<T> mClass;

    public BaseSQLiteDao(Class<T> aClass) {
        mClass = aClass;
        mDao = TTDatabaseHelper.getInstance().getRuntimeExceptionDao(mClass);
    }

    public T findByKey(K key) {
        return mDao.queryForId(key);
    }

    public void save(T t) {
        // createOrUpdate inserts when the id is null or not yet stored, and updates otherwise.
        mDao.createOrUpdate(t);
    }

    /**
     * Calls save once for each item, with no surrounding transaction.
     */
    public void saveAll(Collection<T> TCollection) {
        for (T t : TCollection) {
            save(t);
        }
    }

    public void delete(T t) {
        mDao.delete(t);
    }

    public void deleteByList(Collection<T> TCollection) {
        mDao.delete(TCollection);
    }

    /**
     * Any exception, including the runtime wrapper's, gives an empty immutable list instead of
     * being thrown.
     */
    public List<T> getAll() {
        List<T> TList;
        try {
            TList = mDao.queryForAll();
        } catch (Exception e) {
            TList = Collections.emptyList();
        }
        return TList;
    }

    /**
     * fieldName must be the column name, not the Java field name; on failure the error is printed
     * and an empty list is returned, so callers cannot tell a failure from no match.
     */
    public List<T> searchListsByKey(String fieldName, Object key) {
        List<T> TList;
        try {
            TList = mDao.queryForEq(fieldName, key);
        } catch (Exception e) {
            e.printStackTrace();
            TList = Collections.emptyList();
        }
        return TList;
    }

    /**
     * Returns the first match in query order, or null when there is no match; for example, two
     * rows sharing the key give whichever row the query lists first.
     */
    public T getValueByKey(String fieldName, Object key) {
        try {
            List<T> baseTList = searchListsByKey(fieldName, key);
            if (baseTList != null && baseTList.size() > 0) {
                return baseTList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes every row of mClass's table through TableUtils; SQL errors are printed, not thrown.
     */
    public void clearTable() {
        try {
            TableUtils.clearTable(mDao.getConnectionSource(), mClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
