package ser.dhanu.bseidc;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppDriver {

    @Test
    public void knownNumberIsRegisteredFromTheServiceAndEnablesLogin() {
        Splash splash = launch(true);
        register(KNOWN_NUMBER);
        assertEquals("+91" + KNOWN_NUMBER, globals.dbHelper.getImeiNo());
        assertEquals("1", globals.workdivisions);
        assertEquals("3", globals.role_id);
        assertTrue(((Button) splash.findViewById(R.id.btnLogin)).isEnabled());
        assertEquals("Your Device Is Now Registred,You Can Login Now", ShadowToast.getTextOfLatestToast());
    }
}
