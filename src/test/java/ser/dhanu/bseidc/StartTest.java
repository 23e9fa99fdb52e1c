package ser.dhanu.bseidc;

import static org.junit.Assert.*;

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
        assertEquals(1, globals.dbHelper.validateUser(PASSWORD));
        assertEquals(" B S E I D C ", splash.getActionBar().getTitle());
        assertFalse(((Button) splash.findViewById(R.id.btnLogin)).isEnabled());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedPermissionsFinishSplash() {
        Splash splash = launch(false);
        assertTrue(splash.isFinishing());
    }
}
