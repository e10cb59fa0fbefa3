/*
 * Maps Status objects to and from the four-column StatusTB table, using the same slot-array
 * approach as InteractiveTable. Rows move as four-slot string arrays ordered by StatusColumn:
 * FIRSTTIME, _id, ISLISTENING, SDKCONNECTED. Here _id is the second slot, so its index is 1 and
 * its bind position is 2, and the other three columns are nullable text.
 */
package Eywa;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

public class StatusTable extends TableBase {
    /**
     * Slot 1 holds the default _id as a string via LongConverter; the other three slots go through
     * StringConverter, each taken from a freshly built Status.
     */
    @Override
    public String[] getDefaultRow() {
        final String[] defaultRow = new String[getColumns().length];
        final Status rowEntry = new Status();
        defaultRow[0] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getFirstTime()));
        defaultRow[1] = LongConverter.INSTANCE.fromDb(LongConverter.INSTANCE.toDb(rowEntry.getId()));
        defaultRow[2] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getIsListening()));
        defaultRow[3] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getSdkConnected()));
        return defaultRow;
    }

    @Override
    public String getTableName() {
        return "StatusTB";
    }

    @Override
    public Column getPrimaryKey() {
        return StatusColumn._id;
    }

    @Override
    public String getUniqueKey(int keyIndex, int maxLength) {
        return null;
    }

    @Override
    public Column[] getColumns() {
        return StatusColumn.values();
    }

    @Override
    public String getCreateSql() {
        // The column order here must match StatusColumn and the hard-coded slot indices below.
        return "CREATE TABLE IF NOT EXISTS StatusTB(FIRSTTIME TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,ISLISTENING TEXT,SDKCONNECTED TEXT)";
    }

    @Override
    public String getDropSql() {
        return "DROP TABLE IF EXISTS StatusTB";
    }

    /**
     * Puts _id along with the three text fields, so an insert from these values carries the
     * object's own id.
     */
    public ContentValues toContentValues(final Status rowEntry) {
        final ContentValues rowValues = new ContentValues();
        rowValues.put("FIRSTTIME", rowEntry.getFirstTime());
        rowValues.put("_id", rowEntry.getId());
        rowValues.put("ISLISTENING", rowEntry.getIsListening());
        rowValues.put("SDKCONNECTED", rowEntry.getSdkConnected());
        return rowValues;
    }

    @Override
    public ContentValues toContentValues(final Object rowEntry) {
        return toContentValues((Status) rowEntry);
    }

    /**
     * A column missing from the cursor takes its default slot. For a cursor with only ISLISTENING,
     * slot 2 comes from the cursor and slots 0, 1 and 3 come from a fresh default Status.
     */
    @Override
    public String[] readRow(final Cursor cursor) {
        final String[] rowValues = new String[getColumns().length];
        final String[] defaultValues = getDefaultRow();
        int columnIndex = cursor.getColumnIndex("FIRSTTIME");
        rowValues[0] = ((columnIndex < 0) ? defaultValues[0] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("_id");
        rowValues[1] = ((columnIndex < 0) ? defaultValues[1] : LongConverter.INSTANCE.fromDb(getLong(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("ISLISTENING");
        rowValues[2] = ((columnIndex < 0) ? defaultValues[2] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("SDKCONNECTED");
        rowValues[3] = ((columnIndex < 0) ? defaultValues[3] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        return rowValues;
    }

    /**
     * Binds slot i at position i+1. The id in slot 1 is parsed by LongConverter and bound at
     * position 2, and a null id binds NULL so AUTOINCREMENT assigns it.
     */
    @Override
    public void bindValues(final DatabaseUtils.InsertHelper writer, final String[] rowEntry) {
        if (rowEntry[0] == null) {
            writer.bindNull(1);
        } else {
            writer.bind(1, StringConverter.INSTANCE.toBind(rowEntry[0]));
        }
        if (rowEntry[1] == null) {
            writer.bindNull(2);
        } else {
            writer.bind(2, LongConverter.INSTANCE.parse(rowEntry[1]));
        }
        if (rowEntry[2] == null) {
            writer.bindNull(3);
        } else {
            writer.bind(3, StringConverter.INSTANCE.toBind(rowEntry[2]));
        }
        if (rowEntry[3] == null) {
            writer.bindNull(4);
        } else {
            writer.bind(4, StringConverter.INSTANCE.toBind(rowEntry[3]));
        }
    }

    public void setId(final Status rowEntry, final long rowId) {
        rowEntry.setId(rowId);
    }

    /**
     * The Object overloads cast to Status and throw ClassCastException for any other type.
     */
    @Override
    public void setId(final Object rowEntry, final long rowId) {
        setId((Status) rowEntry, rowId);
    }

    public long getId(final Status rowEntry) {
        return rowEntry.getId();
    }

    @Override
    public long getId(final Object rowEntry) {
        return getId((Status) rowEntry);
    }
}
