package Eywa;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseHelper extends Database {

    public DatabaseHelper(Context applicationContext, DatabaseSchema factory) {
        super(applicationContext, factory);
    }

    @Override
    public UpgradePolicy getUpgradePolicy() {
        return UpgradePolicy.DROP_CREATE;
    }

    @Override
    public void upgradeWithBackup(Context context, SQLiteDatabase db) {
        try {
            // Tables are dropped only after a successful backup; a false result leaves the schema
            // as it was.
            if (backupTables(context, db, null)) {

                dropAndCreateTables(db);

                restoreTables(context, db, null);

                Logger.logDebugTag("backupAndRestore done..");
            }
        } catch (Exception ex) {
            Logger.logError("backupAndRestore error.." + ex);
            ex.printStackTrace();
        }
    }

    public void sendUpgradeBroadcast() {
        // No broadcast is sent when no application context is set.
        if (AppConfig.appContext != null) {
            Logger.logDebug("Databasehelper", "broadcastIntent");
            Intent broadcastIntent = new Intent("upgrade");
            broadcastIntent.setAction("upgrade");
            AppConfig.appContext.sendBroadcast(broadcastIntent);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // After the base upgrade, listeners get an "upgrade" broadcast and the stored license is
        // cleared.
        super.onUpgrade(db, oldVersion, newVersion);
        Logger.logDebug("Databasehelper", "onUpgrade db upgraded");
        sendUpgradeBroadcast();
        LicenseStore.clearLicense();
    }
}
