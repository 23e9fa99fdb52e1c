/*
 * Checks Splash's first start: copying the bundled database when permissions are granted,
 * finishing when they are denied, and replacing an older database after an update.
 */
package ser.dhanu.bseidc;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppDriver {

    @Test
    public void grantedPermissionsCopyTheDatabaseAndShowSplash() {
        Splash splash = launch(true);
        assertTrue(splash.getDatabasePath("corp").exists());
        // The copied database already accepts the shared test password.
        assertEquals(1, globals.dbHelper.validateUser(PASSWORD));
        assertEquals(" B S E I D C ", splash.getActionBar().getTitle());
        // Login stays disabled and a dialog is showing, because no number is registered yet.
        assertFalse(((Button) splash.findViewById(R.id.btnLogin)).isEnabled());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedPermissionsFinishSplash() {
        // Clearing the helper reproduces a first start, before any database was opened.
        globals.dbHelper = null; // the first start: no database opened yet
        Splash splash = launch(false);
        assertTrue(splash.isFinishing());
        splash.onDestroy();
    }

    @Test
    public void anOlderDatabaseIsReplacedByTheBundledOneWhenTheAppIsUpdated() {
        // Marks a copy of the database as version 1 and changes its contents. The next launch must
        // replace it with the bundled version 2, restoring the login row and dropping the extra
        // table.
        String path = launch(true).getDatabasePath("corp").getPath();
        globals.dbHelper.close();
        SQLiteDatabase older = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        older.execSQL("delete from login_master");
        older.execSQL("create table older_only (x)");
        older.setVersion(1);
        older.close();
        launch(true);
        assertEquals("ok", row("pragma integrity_check")[0]);
        assertNull(row("select name from sqlite_master where name='older_only'"));
        assertEquals(1, globals.dbHelper.validateUser(PASSWORD));
        assertEquals("2", row("pragma user_version")[0]);
    }
}
