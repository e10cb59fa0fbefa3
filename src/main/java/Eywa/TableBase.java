package Eywa;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

/**
 * One SQLite table: its SQL, its columns in row order, and the mapping between an entity, its
 * ContentValues and its row of strings (readRow/bindValues, used to back up and restore rows).
 */
public abstract class TableBase {
    public abstract String[] getDefaultRow();

    public abstract String getTableName();

    public abstract Column getPrimaryKey();

    public abstract String getUniqueKey(int keyIndex, int maxLength);

    public abstract Column[] getColumns();

    public abstract String getCreateSql();

    public abstract String getDropSql();

    public abstract ContentValues toContentValues(Object rowEntry);

    public abstract String[] readRow(Cursor cursor);

    public abstract void bindValues(DatabaseUtils.InsertHelper writer, String[] rowEntry);

    public abstract void setId(Object rowEntry, long rowId);

    public abstract long getId(Object rowEntry);

    protected String getString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    protected Integer getInt(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    protected Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }
}
