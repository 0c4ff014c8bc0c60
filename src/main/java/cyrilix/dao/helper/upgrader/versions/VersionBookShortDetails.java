/*
 * Versioned upgrader that adds a BOOK_ST_DETAIL varchar column to the BOOK table.
 * TTUpgraderBuilder selects it on the upgrade path when the old version is below its
 * supportVersion.
 */
package cyrilix.dao.helper.upgrader.versions;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import cyrilix.dao.helper.DatabaseConfigUtil;
import cyrilix.dao.helper.upgrader.AbstractSchemeVersionUpgrader;
import cyrilix.dao.helper.upgrader.TTUpgraderUtils;

/**
 * 升级数据库
 */
public class VersionBookShortDetails extends AbstractSchemeVersionUpgrader {

    @Override
    public int supportVersion() {
        return DatabaseConfigUtil.DB_VERSION_1_0_1_V20180501;
    }

    @Override
    public void upgrade(SQLiteDatabase db, ConnectionSource connectionSource) {
        // upgrade and create both run the same single ALTER statement.
        create(db, connectionSource);
    }

    @Override
    public void create(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // execSQL prints and swallows SQL errors, so a failing ALTER, for example when the
            // column already exists, does not stop the remaining upgraders.
            TTUpgraderUtils.execSQL(db, "alter table BOOK add BOOK_ST_DETAIL varchar");
        } catch (Exception e) {

        }

    }
}
