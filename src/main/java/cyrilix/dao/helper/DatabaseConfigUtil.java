/*
 * Holds the schema version constants and, when run on its own through main, writes the ORMLite
 * table config file.
 */
package cyrilix.dao.helper;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
    public static final int DB_VERSION_1_0_0_V20160321 = 20160321;

    public static final int DB_VERSION_1_0_1_V20180501 = 20180501;

    public static void main(String[] args) throws SQLException, IOException {
        writeConfigFile("ormlite_config.txt");
    }

    /**
     * TTDatabaseHelper uses this value as its database version, so a schema change needs a new
     * constant returned here.
     */
    public static int getCurrentDataBaseVersion() {
        return DB_VERSION_1_0_1_V20180501;
    }
}
