/*
 * Versioned upgrader that uses ORMLite to create the Book, Chapter and DMUser tables, each only if
 * it does not already exist. Its supportVersion comes from DatabaseConfigUtil, and
 * TTUpgraderBuilder selects it on the create path.
 */
package cyrilix.dao.helper.upgrader.versions;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import cyrilix.dao.helper.DatabaseConfigUtil;
import cyrilix.dao.helper.model.Book;
import cyrilix.dao.helper.model.Chapter;
import cyrilix.dao.helper.model.DMUser;
import cyrilix.dao.helper.upgrader.AbstractSchemeVersionUpgrader;

/**
 * 创建三张表
 */
public class TTUpgraderBaseTime extends AbstractSchemeVersionUpgrader {


    @Override
    public void upgrade(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Delegates to create; because createTableIfNotExists skips tables that already exist,
        // running it again does no harm.
        create(db, connectionSource);
    }

    @Override
    public void create(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, Book.class);
            TableUtils.createTableIfNotExists(connectionSource, Chapter.class);
            TableUtils.createTableIfNotExists(connectionSource, DMUser.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike TTUpgraderUtils.execSQL, a failure is rethrown as an unchecked exception so
            // the caller learns that table creation failed.
            throw new RuntimeException(e);
        }
    }

    /**
     * 版本号 yyyyMMdd
     *
     * @return
     */
    @Override
    public int supportVersion() {
        return DatabaseConfigUtil.DB_VERSION_1_0_0_V20160321;
    }
}
