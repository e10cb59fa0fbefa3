/*
 * Maps Interactive objects to and from the InteractiveTB SQLite table for the TableBase framework.
 * Each row travels as an 18-slot string array whose order matches both the InteractiveColumn
 * ordinals and the CREATE TABLE column order. getDefaultRow supplies fallback strings, readRow
 * fills the slots from a cursor, and bindValues writes them into an InsertHelper. toContentValues
 * instead reads an Interactive directly. Adding or reordering a column means changing the enum,
 * the SQL, and every hard-coded index and name here together.
 */
package Eywa;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

public class InteractiveTable extends TableBase {
    /**
     * Builds a fresh Interactive and passes each getter's value through its converter's toDb and
     * then fromDb, so each slot holds the string form of that field's default value. Slot 1 is
     * COUNTER, converted with IntegerConverter, and slot 17 is _id, converted with LongConverter;
     * the other sixteen slots use StringConverter.
     */
    @Override
    public String[] getDefaultRow() {
        final String[] defaultRow = new String[getColumns().length];
        final Interactive rowEntry = new Interactive();
        defaultRow[0] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getAppName()));
        defaultRow[1] = IntegerConverter.INSTANCE.fromDb(IntegerConverter.INSTANCE.toDb(rowEntry.getCounter()));
        defaultRow[2] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getDelayEnd()));
        defaultRow[3] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getDelayStart()));
        defaultRow[4] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getEndDate()));
        defaultRow[5] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getEndTime()));
        defaultRow[6] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getLogo()));
        defaultRow[7] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getObjectId()));
        defaultRow[8] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getResponse()));
        defaultRow[9] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getRules()));
        defaultRow[10] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getStartDate()));
        defaultRow[11] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getStartTime()));
        defaultRow[12] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getStatus()));
        defaultRow[13] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getSubtitle()));
        defaultRow[14] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getTitle()));
        defaultRow[15] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getType()));
        defaultRow[16] = StringConverter.INSTANCE.fromDb(StringConverter.INSTANCE.toDb(rowEntry.getWatermarkId()));
        defaultRow[17] = LongConverter.INSTANCE.fromDb(LongConverter.INSTANCE.toDb(rowEntry.getId()));
        return defaultRow;
    }

    @Override
    public String getTableName() {
        return "InteractiveTB";
    }

    @Override
    public Column getPrimaryKey() {
        return InteractiveColumn._id;
    }

    /**
     * Returns null for every index, so the table declares no unique key apart from _id.
     */
    @Override
    public String getUniqueKey(int keyIndex, int maxLength) {
        return null;
    }

    @Override
    public Column[] getColumns() {
        return InteractiveColumn.values();
    }

    @Override
    public String getCreateSql() {
        // COUNTER is the only NOT NULL column besides _id. _id is an AUTOINCREMENT primary key, so
        // SQLite assigns it when an insert leaves it null.
        return "CREATE TABLE IF NOT EXISTS InteractiveTB(APPNAME TEXT,COUNTER INTEGER NOT NULL,DELAYEND TEXT,DELAYSTART TEXT,ENDDATE TEXT,ENDTIME TEXT,LOGO TEXT,OBJECTID TEXT,RESPONSE TEXT,RULES TEXT,STARTDATE TEXT,STARTTIME TEXT,STATUS TEXT,SUBTITLE TEXT,TITLE TEXT,TYPE TEXT,WATERMARKID TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)";
    }

    @Override
    public String getDropSql() {
        return "DROP TABLE IF EXISTS InteractiveTB";
    }

    /**
     * Copies every field, including _id, under literal column names that must match getCreateSql.
     * Because _id is always put as a number, an insert from these values stores the object's
     * current id instead of letting SQLite pick one.
     */
    public ContentValues toContentValues(final Interactive rowEntry) {
        final ContentValues rowValues = new ContentValues();
        rowValues.put("APPNAME", rowEntry.getAppName());
        rowValues.put("COUNTER", rowEntry.getCounter());
        rowValues.put("DELAYEND", rowEntry.getDelayEnd());
        rowValues.put("DELAYSTART", rowEntry.getDelayStart());
        rowValues.put("ENDDATE", rowEntry.getEndDate());
        rowValues.put("ENDTIME", rowEntry.getEndTime());
        rowValues.put("LOGO", rowEntry.getLogo());
        rowValues.put("OBJECTID", rowEntry.getObjectId());
        rowValues.put("RESPONSE", rowEntry.getResponse());
        rowValues.put("RULES", rowEntry.getRules());
        rowValues.put("STARTDATE", rowEntry.getStartDate());
        rowValues.put("STARTTIME", rowEntry.getStartTime());
        rowValues.put("STATUS", rowEntry.getStatus());
        rowValues.put("SUBTITLE", rowEntry.getSubtitle());
        rowValues.put("TITLE", rowEntry.getTitle());
        rowValues.put("TYPE", rowEntry.getType());
        rowValues.put("WATERMARKID", rowEntry.getWatermarkId());
        rowValues.put("_id", rowEntry.getId());
        return rowValues;
    }

    /**
     * Casts to Interactive, so passing any other type throws ClassCastException.
     */
    @Override
    public ContentValues toContentValues(final Object rowEntry) {
        return toContentValues((Interactive) rowEntry);
    }

    /**
     * Looks up each column by name. getColumnIndex returns -1 when the cursor lacks that column,
     * and the default slot is used instead. For a query that selects only TITLE and _id, slots 14
     * and 17 come from the cursor and the other 16 come from getDefaultRow. Values are read with
     * the inherited getString, getInt and getLong helpers and turned back into strings by the
     * converters.
     */
    @Override
    public String[] readRow(final Cursor cursor) {
        final String[] rowValues = new String[getColumns().length];
        // Computed on every call, so each row read also builds a new Interactive.
        final String[] defaultValues = getDefaultRow();
        int columnIndex = cursor.getColumnIndex("APPNAME");
        rowValues[0] = ((columnIndex < 0) ? defaultValues[0] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("COUNTER");
        rowValues[1] = ((columnIndex < 0) ? defaultValues[1] : IntegerConverter.INSTANCE.fromDb(getInt(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("DELAYEND");
        rowValues[2] = ((columnIndex < 0) ? defaultValues[2] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("DELAYSTART");
        rowValues[3] = ((columnIndex < 0) ? defaultValues[3] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("ENDDATE");
        rowValues[4] = ((columnIndex < 0) ? defaultValues[4] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("ENDTIME");
        rowValues[5] = ((columnIndex < 0) ? defaultValues[5] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("LOGO");
        rowValues[6] = ((columnIndex < 0) ? defaultValues[6] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("OBJECTID");
        rowValues[7] = ((columnIndex < 0) ? defaultValues[7] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("RESPONSE");
        rowValues[8] = ((columnIndex < 0) ? defaultValues[8] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("RULES");
        rowValues[9] = ((columnIndex < 0) ? defaultValues[9] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("STARTDATE");
        rowValues[10] = ((columnIndex < 0) ? defaultValues[10] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("STARTTIME");
        rowValues[11] = ((columnIndex < 0) ? defaultValues[11] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("STATUS");
        rowValues[12] = ((columnIndex < 0) ? defaultValues[12] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("SUBTITLE");
        rowValues[13] = ((columnIndex < 0) ? defaultValues[13] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("TITLE");
        rowValues[14] = ((columnIndex < 0) ? defaultValues[14] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("TYPE");
        rowValues[15] = ((columnIndex < 0) ? defaultValues[15] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("WATERMARKID");
        rowValues[16] = ((columnIndex < 0) ? defaultValues[16] : StringConverter.INSTANCE.fromDb(getString(cursor, columnIndex)));
        columnIndex = cursor.getColumnIndex("_id");
        rowValues[17] = ((columnIndex < 0) ? defaultValues[17] : LongConverter.INSTANCE.fromDb(getLong(cursor, columnIndex)));
        return rowValues;
    }

    /**
     * Binds slot i at position i+1, so APPNAME binds at 1 and _id at 18; this relies on the
     * helper's columns following the CREATE TABLE order. A null slot binds SQL NULL, which lets
     * AUTOINCREMENT assign _id but makes the insert fail the NOT NULL rule on COUNTER.
     */
    @Override
    public void bindValues(final DatabaseUtils.InsertHelper writer, final String[] rowEntry) {
        if (rowEntry[0] == null) {
            writer.bindNull(1);
        } else {
            writer.bind(1, StringConverter.INSTANCE.toBind(rowEntry[0]));
        }
        // COUNTER is parsed by IntegerConverter and bound as a number to match its INTEGER column.
        if (rowEntry[1] == null) {
            writer.bindNull(2);
        } else {
            writer.bind(2, IntegerConverter.INSTANCE.parse(rowEntry[1]));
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
        if (rowEntry[4] == null) {
            writer.bindNull(5);
        } else {
            writer.bind(5, StringConverter.INSTANCE.toBind(rowEntry[4]));
        }
        if (rowEntry[5] == null) {
            writer.bindNull(6);
        } else {
            writer.bind(6, StringConverter.INSTANCE.toBind(rowEntry[5]));
        }
        if (rowEntry[6] == null) {
            writer.bindNull(7);
        } else {
            writer.bind(7, StringConverter.INSTANCE.toBind(rowEntry[6]));
        }
        if (rowEntry[7] == null) {
            writer.bindNull(8);
        } else {
            writer.bind(8, StringConverter.INSTANCE.toBind(rowEntry[7]));
        }
        if (rowEntry[8] == null) {
            writer.bindNull(9);
        } else {
            writer.bind(9, StringConverter.INSTANCE.toBind(rowEntry[8]));
        }
        if (rowEntry[9] == null) {
            writer.bindNull(10);
        } else {
            writer.bind(10, StringConverter.INSTANCE.toBind(rowEntry[9]));
        }
        if (rowEntry[10] == null) {
            writer.bindNull(11);
        } else {
            writer.bind(11, StringConverter.INSTANCE.toBind(rowEntry[10]));
        }
        if (rowEntry[11] == null) {
            writer.bindNull(12);
        } else {
            writer.bind(12, StringConverter.INSTANCE.toBind(rowEntry[11]));
        }
        if (rowEntry[12] == null) {
            writer.bindNull(13);
        } else {
            writer.bind(13, StringConverter.INSTANCE.toBind(rowEntry[12]));
        }
        if (rowEntry[13] == null) {
            writer.bindNull(14);
        } else {
            writer.bind(14, StringConverter.INSTANCE.toBind(rowEntry[13]));
        }
        if (rowEntry[14] == null) {
            writer.bindNull(15);
        } else {
            writer.bind(15, StringConverter.INSTANCE.toBind(rowEntry[14]));
        }
        if (rowEntry[15] == null) {
            writer.bindNull(16);
        } else {
            writer.bind(16, StringConverter.INSTANCE.toBind(rowEntry[15]));
        }
        if (rowEntry[16] == null) {
            writer.bindNull(17);
        } else {
            writer.bind(17, StringConverter.INSTANCE.toBind(rowEntry[16]));
        }
        // The _id slot is parsed as a long and bound at position 18.
        if (rowEntry[17] == null) {
            writer.bindNull(18);
        } else {
            writer.bind(18, LongConverter.INSTANCE.parse(rowEntry[17]));
        }
    }

    /**
     * Stores a row id on the entry, for example the one the database assigned after an insert.
     */
    public void setId(final Interactive rowEntry, final long rowId) {
        rowEntry.setId(rowId);
    }

    /**
     * The Object overloads of setId and getId cast to Interactive and throw ClassCastException for
     * any other type.
     */
    @Override
    public void setId(final Object rowEntry, final long rowId) {
        setId((Interactive) rowEntry, rowId);
    }

    public long getId(final Interactive rowEntry) {
        return rowEntry.getId();
    }

    @Override
    public long getId(final Object rowEntry) {
        return getId((Interactive) rowEntry);
    }
}
