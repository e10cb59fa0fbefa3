package Eywa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EywaCoreTest {
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        resetDatabase();
        AppConfig.appContext = ctx;
        AppConfig.database = null;
        AppConfig.appState = new AppState(ctx);
    }

    static void resetDatabase() throws Exception {
        Field instance = DatabaseFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static Interactive session(long id, String title) {
        Interactive s = new Interactive();
        s.init(id, "1000", "2000", "WM1", "audio", "{\"url\":\"http://site.example/r\"}", "Active", 3,
                "{}", title, "sub", "http://site.example/logo.png", "App", "2", "1", "obj1");
        return s;
    }

    private String[] readRow(long id) {
        Cursor cursor = AppConfig.appState.getHelper(ctx).getReadableDatabase()
                .query("INTERACTIVETB", null, "_id=?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? new InteractiveTable().readRow(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void sessionRowIsInsertedReadUpdatedAndDeletedThroughAppState() {
        Interactive first = session(0, "Quiz");
        long id = AppConfig.appState.insertSession(first);
        assertEquals(id, first.getId());
        String[] row = readRow(id);
        assertEquals("Quiz", row[InteractiveColumn.TITLE.ordinal()]);
        assertEquals("3", row[InteractiveColumn.COUNTER.ordinal()]);
        assertEquals("2", row[InteractiveColumn.DELAYSTART.ordinal()]);
        assertEquals(String.valueOf(id), row[InteractiveColumn._id.ordinal()]);

        Interactive changed = session(id, "Final");
        assertEquals(1, AppConfig.appState.updateSession(changed));
        assertEquals("Final", readRow(id)[InteractiveColumn.TITLE.ordinal()]);

        assertEquals(1, AppConfig.appState.deleteSession(id));
        assertNull(readRow(id));
    }

    @Test
    public void anExplicitIdIsKeptAndATakenIdIsRefused() {
        assertEquals(7, AppConfig.appState.insert(session(7, "A")));
        assertEquals(-1, AppConfig.appState.insert(session(7, "B")));
        assertEquals("A", readRow(7)[InteractiveColumn.TITLE.ordinal()]);
        AppConfig.appState.reset();
        assertNull(readRow(7));
    }

    @Test
    public void upgradeDropsAndCreatesKeepingRowsAndClearsTheLicence() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("InteractiveSession"), null);
        old.execSQL("CREATE TABLE InteractiveTB(COUNTER INTEGER NOT NULL,TITLE TEXT,_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        old.execSQL("INSERT INTO InteractiveTB(COUNTER,TITLE,_id) VALUES(5,'Old',4)");
        old.setVersion(1);
        old.close();
        LicenseManager.storeLicense("KEY-1", "app", "client", ctx);

        Database helper = DatabaseFactory.create(ctx);
        assertEquals(UpgradePolicy.DROP_CREATE, helper.getUpgradePolicy());
        String[] row = readRow(4);
        assertEquals("Old", row[InteractiveColumn.TITLE.ordinal()]);
        assertEquals("5", row[InteractiveColumn.COUNTER.ordinal()]);
        assertNull(row[InteractiveColumn.LOGO.ordinal()]);
        assertEquals(0, Preferences.getStatusCount());

        assertNotEquals(0, LicenseManager.validateLicense("KEY-1", ctx));
        assertNull(LicenseManager.getStoredAppId());
        assertEquals("upgrade", Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void statusRecordStartsOnceAndKeepsConnectionAndLogin() {
        assertEquals("false", Preferences.getConnectionStatus());
        Preferences.initStatusRecord();
        Preferences.initStatusRecord();
        assertEquals(1, Preferences.getStatusCount());
        assertEquals("true", Preferences.getConnectionStatus());

        Preferences.setConnectionStatus("false");
        Preferences.setLoginStatus("false");
        assertEquals("false", Preferences.getPrefValue());
        assertEquals("false", Preferences.getListenSetting());

        Status status = new Status();
        status.setId(1L);
        status.setConnectionStatus("true");
        status.setLoginStatus("true");
        Preferences.saveStatus(status);
        assertEquals("true", Preferences.getConnectionStatus());
        assertEquals("true", Preferences.getLoginStatus());
        assertEquals(1, Preferences.getStatusCount());
        assertTrue(Preferences.load().getFirstTime() != null);
    }

    @Test
    public void aLicenceKeyNeverConfirmedOnlineIsNotValid() {
        assertNotEquals(0, LicenseManager.validateLicense("ANY-KEY", ctx));
        assertNotEquals(0, LicenseManager.validateLicense(null, ctx));
        assertNull(LicenseManager.getStoredClientKey());
        assertNull(Preferences.getLicense());
    }
}
