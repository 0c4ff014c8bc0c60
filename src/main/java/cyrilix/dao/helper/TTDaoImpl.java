/*
 * Extends ORMLite's base DAO so that, after the normal setup, its statement executor is replaced
 * by a TTStatementExecutor that handles creates and updates.
 */
package cyrilix.dao.helper;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class TTDaoImpl<T, ID> extends BaseDaoImpl<T, ID> {
    /**
     * Makes initialize run its setup only once per instance.
     */
    protected boolean initialized;

    public TTDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * The form DaoManager builds once ormlite_config.txt has given the table's config.
     */
    public TTDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public void initialize() throws SQLException {
        if (!initialized) {
            super.initialize();
            // This must follow super.initialize, which fills in the databaseType and tableInfo the
            // new executor is built from.
            this.statementExecutor = new TTStatementExecutor<>(this.databaseType, this.tableInfo, this);
            initialized = true;
        }
    }
}
