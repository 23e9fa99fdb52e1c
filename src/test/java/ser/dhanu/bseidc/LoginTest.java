/*
 * Covers the login step on Splash after the device is registered. Each test registers the known
 * number through AppDriver, types a password, taps Login and settles the tasks. It then checks
 * which activity starts and what message is shown.
 */
package ser.dhanu.bseidc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppDriver {

    /**
     * Leaves Splash on its login form, with the device already registered.
     */
    Splash registered() {
        Splash splash = launch(true);
        register(KNOWN_NUMBER);
        return splash;
    }

    void login(Splash splash, String password) {
        ((EditText) splash.findViewById(R.id.txtPass)).setText(password);
        splash.findViewById(R.id.btnLogin).performClick();
        settle();
    }

    @Test
    public void rightPasswordOpensTheMainScreen() {
        Splash splash = registered();
        login(splash, PASSWORD);
        // A matching password starts MainActivity and clears the password field.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", ((EditText) splash.findViewById(R.id.txtPass)).getText().toString());
    }

    @Test
    public void wrongPasswordOrManualTimeKeepsSplash() {
        Splash splash = registered();
        login(splash, "secret");
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());

        // With automatic time off, even the right password is refused: the time dialog appears and
        // no activity starts.
        Settings.System.putInt(splash.getContentResolver(), Settings.System.AUTO_TIME, 0);
        login(splash, PASSWORD);
        assertNotNull(dialog("Please Set Auto Date and Time!"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void exitFinishesSplash() {
        Splash splash = registered();
        splash.findViewById(R.id.btnExit).performClick();
        assertTrue(splash.isFinishing());
    }
}
