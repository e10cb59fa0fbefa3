package Eywa;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLiteOpenHelper over a DatabaseSchema: creates its tables, and on a version upgrade applies the
 * subclass's UpgradePolicy. backupTables/restoreTables keep the rows (as readRow strings) across a
 * drop and create; columns an older table lacks read as the table's defaults.
 */
public abstract class Database extends SQLiteOpenHelper {
    protected final Context context;
    protected final DatabaseSchema schema;
    private final Map<String, List<String[]>> backup = new HashMap<String, List<String[]>>();

    public Database(Context context, DatabaseSchema schema) {
        super(context, schema.getName(), null, schema.getVersion());
        this.context = context;
        this.schema = schema;
    }

    public abstract UpgradePolicy getUpgradePolicy();

    public abstract void upgradeWithBackup(Context context, SQLiteDatabase db);

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (TableBase table : schema.getTables()) {
            db.execSQL(table.getCreateSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (getUpgradePolicy() == UpgradePolicy.DROP_CREATE) {
            upgradeWithBackup(context, db);
        }
    }

    /**
     * Reads every row of the given tables (null: all of the schema) into memory; a table the old
     * version lacks has no rows. Returns false if a table cannot be read.
     */
    public boolean backupTables(Context context, SQLiteDatabase db, TableBase[] tables) {
        backup.clear();
        try {
            for (TableBase table : tables == null ? schema.getTables() : tables) {
                List<String[]> rows = new ArrayList<String[]>();
                if (DatabaseUtils.longForQuery(db, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?",
                        new String[]{table.getTableName()}) > 0) {
                    Cursor cursor = db.query(table.getTableName(), null, null, null, null, null, null);
                    while (cursor.moveToNext()) {
                        rows.add(table.readRow(cursor));
                    }
                    cursor.close();
                }
                backup.put(table.getTableName(), rows);
            }
            return true;
        } catch (Exception e) {
            Logger.logError("Database", "backup failed " + e);
            backup.clear();
            return false;
        }
    }

    public void dropAndCreateTables(SQLiteDatabase db) {
        for (TableBase table : schema.getTables()) {
            db.execSQL(table.getDropSql());
        }
        onCreate(db);
    }

    /**
     * Inserts the rows backupTables kept into the given tables (null: all of the schema).
     */
    public void restoreTables(Context context, SQLiteDatabase db, TableBase[] tables) {
        for (TableBase table : tables == null ? schema.getTables() : tables) {
            List<String[]> rows = backup.remove(table.getTableName());
            if (rows == null) {
                continue;
            }
            DatabaseUtils.InsertHelper writer = new DatabaseUtils.InsertHelper(db, table.getTableName());
            for (String[] row : rows) {
                writer.prepareForInsert();
                table.bindValues(writer, row);
                writer.execute();
            }
            writer.close();
        }
    }
}
