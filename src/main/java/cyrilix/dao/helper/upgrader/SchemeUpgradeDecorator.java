/*
 * Wraps another SchemeUpgrader and forwards upgrade and create to it. Subclasses can override
 * either method to add version-specific steps around the wrapped call. When the wrapped upgrader
 * is null, both calls do nothing.
 */
package cyrilix.dao.helper.upgrader;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

/**
 * 通过装饰器模式对细化不同版本之间的区别
 */
public class SchemeUpgradeDecorator implements SchemeUpgrader {

    /**
     * Wrapped upgrader; it may be null, and both methods check for that before forwarding.
     */
    protected SchemeUpgrader parentUpgrader;

    public SchemeUpgradeDecorator(SchemeUpgrader upgrader) {
        parentUpgrader = upgrader;
    }

    /**
     * 升级数据库
     * @param db
     * @param connectionSource
     */
    @Override
    public void upgrade(SQLiteDatabase db, ConnectionSource connectionSource) {
        if (parentUpgrader != null) {
            parentUpgrader.upgrade(db, connectionSource);
        }
    }

    /**
     * 创建数据库
     * @param db
     * @param connectionSource
     */
    @Override
    public void create(SQLiteDatabase db, ConnectionSource connectionSource) {
        if (parentUpgrader != null) {
            parentUpgrader.create(db, connectionSource);
        }
    }

}
