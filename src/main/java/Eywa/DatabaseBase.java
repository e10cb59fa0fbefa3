package Eywa;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Rows of one table of a Database. A subclass names its helper and table in one of the two forms
 * (getHelper/getTable or createDatabase/createTable); each form defaults to the other.
 * An entity whose id is 0 gets the id SQLite chooses.
 */
public abstract class DatabaseBase {
    protected final Context context;

    public DatabaseBase(Context ctx) {
        context = ctx;
    }

    public Database getHelper(Context ctx) {
        return createDatabase(ctx);
    }

    public Database createDatabase(Context ctx) {
        return getHelper(ctx);
    }

    public TableBase getTable() {
        return createTable();
    }

    public TableBase createTable() {
        return getTable();
    }

    public Database getDbHelper(Context ctx) {
        return getHelper(ctx);
    }

    private SQLiteDatabase writable() {
        return getHelper(context).getWritableDatabase();
    }

    /** Returns the new row id, or -1 if the row was not inserted. */
    public long insert(Object rowEntry) {
        TableBase table = getTable();
        ContentValues values = table.toContentValues(rowEntry);
        if (table.getId(rowEntry) == 0) {
            values.remove(table.getPrimaryKey().toString());
        }
        long rowId = writable().insert(table.getTableName(), null, values);
        if (rowId != -1) {
            table.setId(rowEntry, rowId);
        }
        return rowId;
    }

    public long insertSession(Object rowEntry) {
        return insert(rowEntry);
    }

    /** Writes the entity over the row with its id; returns the number of rows changed. */
    public int updateSession(Object rowEntry) {
        TableBase table = getTable();
        return writable().update(table.getTableName(), table.toContentValues(rowEntry),
                table.getPrimaryKey() + "=?", new String[]{String.valueOf(table.getId(rowEntry))});
    }

    public int deleteSession(long rowId) {
        TableBase table = getTable();
        return writable().delete(table.getTableName(), table.getPrimaryKey() + "=?",
                new String[]{String.valueOf(rowId)});
    }

    /** Deletes every row of the table. */
    public void reset() {
        writable().delete(getTable().getTableName(), null, null);
    }
}
