package Eywa;

import android.database.Cursor;
import android.database.DatabaseUtils;

/**
 * The SDK's status record: row 1 of StatusTB (through AppConfig.database, an EywaDatabase) keeps the
 * first start time, the login (listening) status and the connection status as "true"/"false".
 * Without a record both read "false".
 */
public class Preferences {
    static final long STATUS_ID = 1L;

    static EywaDatabase database() {
        if (AppConfig.database == null) {
            AppConfig.database = new EywaDatabase(AppConfig.appContext);
        }
        return AppConfig.database;
    }

    static Status load() {
        EywaDatabase database = database();
        TableBase table = database.getTable();
        Cursor cursor = database.getHelper(AppConfig.appContext).getReadableDatabase().query(table.getTableName(),
                null, table.getPrimaryKey() + "=?", new String[]{String.valueOf(STATUS_ID)}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String[] row = table.readRow(cursor);
            Status status = new Status();
            status.setFirstTime(row[0]);
            status.setId(LongConverter.INSTANCE.parse(row[1]));
            status.setLoginStatus(row[2]);
            status.setConnectionStatus(row[3]);
            return status;
        } finally {
            cursor.close();
        }
    }

    public static int getStatusCount() {
        EywaDatabase database = database();
        return (int) DatabaseUtils.queryNumEntries(database.getHelper(AppConfig.appContext).getReadableDatabase(),
                database.getTable().getTableName());
    }

    /** Writes the first status record, once: connected and logged in as AppConfig.isAutoStart says. */
    public static void initStatusRecord() {
        if (getStatusCount() == 0) {
            Status status = new Status();
            status.setId(STATUS_ID);
            status.setFirstTime(String.valueOf(System.currentTimeMillis()));
            status.setLoginStatus(String.valueOf(AppConfig.isAutoStart));
            status.setConnectionStatus(String.valueOf(AppConfig.isAutoStart));
            database().insert(status);
        }
    }

    /** Writes the record; a status without a first time keeps the stored one. */
    public static void saveStatus(Status status) {
        Status stored = load();
        if (stored == null) {
            database().insert(status);
            return;
        }
        if (status.getFirstTime() == null) {
            status.setFirstTime(stored.getFirstTime());
        }
        database().updateSession(status);
    }

    public static String getConnectionStatus() {
        Status status = load();
        return status == null || status.getSdkConnected() == null ? "false" : status.getSdkConnected();
    }

    public static String getLoginStatus() {
        Status status = load();
        return status == null || status.getIsListening() == null ? "false" : status.getIsListening();
    }

    /** Whether a start alarm may start listening: the login status. */
    public static String getListenSetting() {
        return getLoginStatus();
    }

    /** Whether a session may start listening: the connection status. */
    public static String getPrefValue() {
        return getConnectionStatus();
    }

    /** The licence key stored after the online check, or null. */
    public static String getLicense() {
        return LicenseStore.get(null, LicenseStore.LICENSE);
    }

    public static void setConnectionStatus(String value) {
        Status status = current();
        status.setConnectionStatus(value);
        saveStatus(status);
    }

    public static void setLoginStatus(String value) {
        Status status = current();
        status.setLoginStatus(value);
        saveStatus(status);
    }

    private static Status current() {
        Status status = load();
        if (status == null) {
            status = new Status();
            status.setId(STATUS_ID);
            status.setFirstTime(String.valueOf(System.currentTimeMillis()));
        }
        return status;
    }
}
