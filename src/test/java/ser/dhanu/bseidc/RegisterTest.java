/*
 * Covers device registration on Splash against the local SOAP server, and the update check that
 * runs at launch. It also checks that a service answering with non-XML text does not crash or hang
 * the app. The tests check what gets stored in the database and globals, the Login button's state,
 * and the toasts and dialogs shown.
 */
package ser.dhanu.bseidc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppDriver {

    @Test
    public void knownNumberIsRegisteredFromTheServiceAndLaterStartsSkipTheDialog() {
        Splash splash = launch(true);
        register(KNOWN_NUMBER);
        // A known number is stored with the +91 prefix, and its division and role come from the
        // service's answer.
        assertEquals("+91" + KNOWN_NUMBER, globals.dbHelper.getImeiNo());
        assertEquals("1", globals.workdivisions);
        assertEquals("3", globals.role_id);
        assertTrue(((Button) splash.findViewById(R.id.btnLogin)).isEnabled());
        assertEquals("Your Device Is Now Registred,You Can Login Now", ShadowToast.getTextOfLatestToast());

        // On a second launch the number is read from the database, so the mobile dialog is not
        // shown again.
        splash.finish();
        Splash again = launch(true);
        assertNull(mobileDialog());
        assertTrue(((Button) again.findViewById(R.id.btnLogin)).isEnabled());
        assertEquals("+91" + KNOWN_NUMBER, globals.device_id);
    }

    @Test
    public void emptyOrUnknownNumbersAreNotRegistered() {
        Splash splash = launch(true);
        Dialog mobile = mobileDialog();
        // An empty number only sets an error on the field, and the dialog stays open.
        mobile.findViewById(R.id.btnSave).performClick();
        assertEquals("Enter Mobile No !!", ((EditText) mobile.findViewById(R.id.txtMobileNo)).getError().toString());
        assertTrue(mobile.isShowing());

        // An unknown number stores nothing and keeps Login disabled.
        register("9000000000");
        assertEquals("Your Device Is Not Registred,Please Register It", ShadowToast.getTextOfLatestToast());
        assertFalse(((Button) splash.findViewById(R.id.btnLogin)).isEnabled());
        assertEquals("", globals.dbHelper.getImeiNo());
    }

    @Test
    public void updateCheckComparesTheAppVersionWithTheServices() {
        launch(true);
        assertNotNull(dialog("Updates is not available"));
        // Raising the service's latest version above the app's version makes the launch offer an
        // update. Its Yes button opens an https link.
        server.latestVersion = 2;
        Splash splash = launch(true);
        click(dialog("Update is available"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("https", shadowOf(splash).getNextStartedActivity().getData().getScheme());
    }

    /**
     * The timeout turns a hang on the unreadable answer into a failure instead of a stuck run.
     */
    @Test(timeout = 60000)
    public void unreadableAnswersNeitherCrashNorHang() throws Exception {
        serviceAnswersUnreadableText();
        launch(true);
        // No update dialog of either kind is shown when the answer cannot be read.
        assertNull(dialog("Update"));
        register(KNOWN_NUMBER);
        assertEquals("Your Device Is Not Registred,Please Register It", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceIdLookupThatFindsNoIdDoesNotCrash() {
        // With no device id available, the lookup returns an empty string.
        assertEquals("", Utils.getInstance().getImei(launch(true)));
    }
}
