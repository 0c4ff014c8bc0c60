/*
 * Builds and runs an ORMLite INSERT whose column list is chosen for each object. insert walks the
 * table's field types and skips a generated id that still holds its default, as well as any field
 * that isNullIgnored reports. It collects placeholders and argument values in matching order, then
 * runs the statement through the connection. A key returned by the database is written back into
 * the id field, and a stored object is put into the object cache under its id. TTMappedUpdate also
 * uses isNullIgnored.
 */
package cyrilix.dao.helper;

import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.mapped.BaseMappedStatement;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.GeneratedKeyHolder;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * INSERT built for each object: an unset generated id is left to the database, and a field marked
 * {@link NullIgnore} whose value is null is left out, so its column stays empty.
 */
public class TTMappedCreate<T, ID> extends BaseMappedStatement<T, ID> {

    public TTMappedCreate(DatabaseType databaseType, TableInfo<T, ID> tableInfo) {
        // No prepared SQL or argument types are given to the base class, because insert builds
        // both for each call.
        super(tableInfo, null, null);
    }

    public int insert(DatabaseType databaseType, DatabaseConnection databaseConnection, T data, ObjectCache objectCache) throws SQLException {
        List<FieldType> fieldTypes = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (FieldType fieldType : tableInfo.getFieldTypes()) {
            // A Long id that is still null is left to the database; a NullIgnore field holding
            // null is dropped, so its column gets whatever the table gives it.
            if ((fieldType.isGeneratedId() && fieldType.isObjectsFieldValueDefault(data)) || isNullIgnored(fieldType, data)) {
                continue;
            }
            // Separators go only between kept columns, so the column names and the ? marks stay
            // aligned.
            if (!fieldTypes.isEmpty()) {
                columns.append(", ");
                values.append(", ");
            }
            databaseType.appendEscapedEntityName(columns, fieldType.getColumnName());
            values.append('?');
            fieldTypes.add(fieldType);
            args.add(fieldType.extractJavaFieldToSqlArgValue(data));
        }
        StringBuilder sb = new StringBuilder("INSERT INTO ");
        databaseType.appendEscapedEntityName(sb, tableInfo.getTableName());
        sb.append(" (").append(columns).append(") VALUES (").append(values).append(')');

        // A one-element array, so the anonymous holder below can store the key.
        final Number[] key = new Number[1];
        GeneratedKeyHolder keyHolder = null;
        // A holder is passed only for a generated id; otherwise key[0] stays null and the id the
        // object already has is kept.
        if (idField != null && idField.isGeneratedId()) {
            keyHolder = new GeneratedKeyHolder() {
                @Override
                public void addKey(Number number) {
                    key[0] = number;
                }
            };
        }
        int rows = databaseConnection.insert(sb.toString(), args.toArray(), fieldTypes.toArray(new FieldType[0]), keyHolder);
        if (key[0] != null) {
            idField.assignIdValue(data, key[0], objectCache);
        }
        // The object is cached only when a row was actually written and the table has an id to key
        // it by.
        if (rows > 0 && objectCache != null && idField != null) {
            objectCache.put(clazz, idField.extractJavaFieldValue(data), data);
        }
        return rows;
    }

    /**
     * True for a field marked {@link NullIgnore} whose value in data is null.
     */
    static boolean isNullIgnored(FieldType fieldType, Object data) throws SQLException {
        return fieldType.getField().isAnnotationPresent(NullIgnore.class) && fieldType.extractRawJavaFieldValue(data) == null;
    }
}
