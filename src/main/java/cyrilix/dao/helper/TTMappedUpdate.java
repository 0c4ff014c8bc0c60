/*
 * Builds and runs an UPDATE by id for each object. update sets every non-id column except those
 * that TTMappedCreate.isNullIgnored excludes, then adds the id as the last argument, so the
 * argument list follows the placeholders in order. This code does not touch the object cache.
 */
package cyrilix.dao.helper;

import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.mapped.BaseMappedStatement;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * UPDATE by id built for each object: a field marked {@link NullIgnore} whose value is null is
 * left out, so the row keeps what is stored in that column.
 */
public class TTMappedUpdate<T, ID> extends BaseMappedStatement<T, ID> {
    private final DatabaseType databaseType;

    public TTMappedUpdate(DatabaseType databaseType, TableInfo<T, ID> tableInfo) {
        super(tableInfo, null, null);
        this.databaseType = databaseType;
    }

    public int update(DatabaseConnection databaseConnection, T data, ObjectCache objectCache) throws SQLException {
        List<FieldType> fieldTypes = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        StringBuilder sb = new StringBuilder("UPDATE ");
        databaseType.appendEscapedEntityName(sb, tableInfo.getTableName());
        sb.append(" SET ");
        for (FieldType fieldType : tableInfo.getFieldTypes()) {
            // For a DMUser with only Token set, this yields UPDATE DM_USER SET TOKEN = ? WHERE id
            // = ?, with names escaped by the database type.
            if (fieldType.isId() || TTMappedCreate.isNullIgnored(fieldType, data)) {
                continue;
            }
            // A comma goes only between kept columns, so the SET list has none leading or
            // trailing.
            if (!fieldTypes.isEmpty()) {
                sb.append(", ");
            }
            databaseType.appendEscapedEntityName(sb, fieldType.getColumnName());
            sb.append(" = ?");
            fieldTypes.add(fieldType);
            args.add(fieldType.extractJavaFieldToSqlArgValue(data));
        }
        // When every column is skipped, no query runs and 0 rows are reported.
        if (fieldTypes.isEmpty()) {
            return 0;
        }
        sb.append(" WHERE ");
        databaseType.appendEscapedEntityName(sb, idField.getColumnName());
        sb.append(" = ?");
        // The id type and value go last, matching the WHERE placeholder that comes after all the
        // SET placeholders.
        fieldTypes.add(idField);
        args.add(idField.extractJavaFieldToSqlArgValue(data));
        return databaseConnection.update(sb.toString(), args.toArray(), fieldTypes.toArray(new FieldType[0]));
    }
}
