package Eywa;

import android.content.Context;

public class AppState extends DatabaseBase {
    public AppState(Context ctx) {
        super(ctx);
    }

    @Override
    public Database getHelper(Context context) {
        return DatabaseFactory.getInstance(context);
    }

    @Override
    public TableBase getTable() {
        return new InteractiveTable();
    }
}
