package cyrilix.dao.helper.upgrader;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

/**
 * 当数据库发生变化的时候，就实现这个接口的方法来做数据库的更新工作
 */
public interface SchemeUpgrader {

    /**
     * 升级数据库
     * @param db
     * @param connectionSource
     */
    void upgrade(SQLiteDatabase db, ConnectionSource connectionSource);

    /**
     * 创建数据库
     * @param db
     * @param connectionSource
     */
    void create(SQLiteDatabase db, ConnectionSource connectionSource);
}
