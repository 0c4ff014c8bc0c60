/*
 * Runs one SQL statement, printing and swallowing any exception so that a failing statement does
 * not stop the caller.
 */
package cyrilix.dao.helper.upgrader;

import android.database.sqlite.SQLiteDatabase;

public class TTUpgraderUtils {

    public static void execSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
