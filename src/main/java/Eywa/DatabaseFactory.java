package Eywa;

import android.content.Context;

public class DatabaseFactory implements DatabaseSchema {
    private static Database instance;

    private DatabaseFactory() {
    }

    public static Database getInstance(Context context) {
        // Uses the application context so the singleton does not keep the caller's context alive.
        if (instance == null) {
            synchronized (DatabaseFactory.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(
                            context.getApplicationContext(),
                            new DatabaseFactory()
                    );
                }
            }
        }
        return instance;
    }

    public static Database create(Context context) {
        return getInstance(context);
    }

    /**
     * Returned as is by getTables, in the order declared.
     */
    private static final TableBase[] migrations = {
            new StatusTable(),
            new InteractiveTable()
    };

    @Override
    public String getName() {
        return "InteractiveSession";
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public TableBase[] getTables() {
        return migrations;
    }
}
