/*
 * Concrete DatabaseBase whose createDatabase delegates to DatabaseFactory and whose createTable
 * supplies a new StatusTable.
 */
package Eywa;

import android.content.Context;

public class EywaDatabase extends DatabaseBase {

    public EywaDatabase(final Context ctx) {
        super(ctx);
    }

    @Override
    public Database createDatabase(final Context ctx) {
        return DatabaseFactory.create(ctx);
    }

    @Override
    public TableBase createTable() {
        return new StatusTable();
    }

}
