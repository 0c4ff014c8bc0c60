/*
 * Replaces ORMLite's create and update paths with TTMappedCreate and TTMappedUpdate and leaves
 * every other statement to the base executor. Each mapped statement is built the first time it is
 * needed and then reused for this table.
 */
package cyrilix.dao.helper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.stmt.StatementExecutor;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;

public class TTStatementExecutor<T, ID> extends StatementExecutor<T, ID> {
    /**
     * This subclass keeps its own copies of the constructor arguments so it can build the mapped
     * statements later.
     */
    protected DatabaseType databaseType;
    protected TableInfo<T, ID> tableInfo;
    protected TTMappedCreate mappedInsert;
    protected TTMappedUpdate mappedUpdate;

    public TTStatementExecutor(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {
        super(databaseType, tableInfo, dao);
        this.databaseType = databaseType;
        this.tableInfo = tableInfo;
    }

    @Override
    public int update(DatabaseConnection databaseConnection, T data, ObjectCache objectCache) throws SQLException {
        // Built on the first update, then reused for every later update on this table.
        if (this.mappedUpdate == null) {
            this.mappedUpdate = new TTMappedUpdate<>(this.databaseType, this.tableInfo);
        }
        return this.mappedUpdate.update(databaseConnection, data, objectCache);
    }

    @Override
    public int create(DatabaseConnection databaseConnection, T data, ObjectCache objectCache) throws SQLException {
        if (this.mappedInsert == null) {
            this.mappedInsert = new TTMappedCreate<>(this.databaseType, this.tableInfo);
        }
        // Unlike the update call, insert also takes the database type.
        return this.mappedInsert.insert(this.databaseType, databaseConnection, data, objectCache);
    }

}
