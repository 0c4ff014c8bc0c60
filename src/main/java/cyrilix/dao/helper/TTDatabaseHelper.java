/*
 * Owns the single SQLite file used through ORMLite, builds it from the generated table config, and
 * hands schema creation and upgrades to TTUpgraderBuilder. The static instance is built from
 * EnvironmentUtils.getApplication() when the class first loads, and BaseSQLiteDao takes its DAOs
 * from that instance. listAllTables and clearTable run raw SQL against the same file.
 */
package cyrilix.dao.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.util.HashSet;
import java.util.Set;

import cyrilix.basecommon.utils.EnvironmentUtils;
import cyrilix.dao.R;
import cyrilix.dao.helper.upgrader.TTUpgraderBuilder;

public class TTDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private final static String DATABASE_NAME = "lively.db";
    /**
     * Comes from DatabaseConfigUtil; when this value is higher than the version stored on the
     * device, Android calls onUpgrade with the two values.
     */
    private static final int DATABASE_VERSION = DatabaseConfigUtil.getCurrentDataBaseVersion();
    private static TTDatabaseHelper instance = new TTDatabaseHelper(EnvironmentUtils.getApplication());

    public TTDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    public static TTDatabaseHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A new database is passed to the builder as the range from 0 to the current version.
        TTUpgraderBuilder upgrader = new TTUpgraderBuilder(0, DATABASE_VERSION);
        upgrader.create(database, connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        TTUpgraderBuilder upgrader = new TTUpgraderBuilder(oldVersion, newVersion);
        upgrader.upgrade(database, connectionSource);
    }

    public Set<String> listAllTables() {
        // Reads the table names from sqlite_master through the singleton, not through this object.
        Cursor c = getInstance().getReadableDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type=?", new String[]{"table"});
        Set<String> tables = new HashSet<String>();
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                // Names are upper-cased, so callers must compare against upper-case names, and
                // names that differ only by case become a single entry.
                tables.add(c.getString(0).toUpperCase());
                c.moveToNext();
            }
        }
        c.close();
        return tables;
    }

    public void clearTable(String tableName) {
        // Deletes every row but leaves the table and its schema in place.
        getWritableDatabase().execSQL("DELETE FROM " + tableName);
    }
}
